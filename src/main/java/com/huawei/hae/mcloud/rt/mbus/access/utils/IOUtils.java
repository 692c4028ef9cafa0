package com.huawei.hae.mcloud.rt.mbus.access.utils;

/**
 * The bus runtime's name for the stream helpers (dumpStream, closeSilently) of
 * com.huawei.hae.mcloud.im.api.commons.utils.IOUtils.
 */
public abstract class IOUtils extends com.huawei.hae.mcloud.im.api.commons.utils.IOUtils {
}
