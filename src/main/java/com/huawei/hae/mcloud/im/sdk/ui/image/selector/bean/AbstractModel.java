package com.huawei.hae.mcloud.im.sdk.ui.image.selector.bean;

/**
 * The SDK's picked image or video: the selector's model of the same name, so both kinds go into
 * the selector's lists.
 */
public class AbstractModel extends com.huawei.multi.image.selector.bean.AbstractModel {

    public AbstractModel(String path, String name, long time, long size) {
        super(path, name, time, size);
    }
}
