/*
 * Enum singleton holding the platform name constant for EDM transfers.
 */
package com.huawei.hae.mcloud.im.sdk.commons.filetransfer;

public enum FileTransferFactory {

    INSTANCE;

    public static final String EDM_PLATFORM = "edm";
}
