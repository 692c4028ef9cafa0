package com.huawei.hae.mcloud.bundle.im.imbundles;

/**
 * The IM's name for the "DownloadBundle" service contract, which
 * com.huawei.hae.mcloud.bundle.downloadbundle.DownloadBundle holds in full.
 */
public interface DownloadBundle extends com.huawei.hae.mcloud.bundle.downloadbundle.DownloadBundle {

    final class Proxy {
        private Proxy() {
        }

        public static com.huawei.hae.mcloud.bundle.downloadbundle.DownloadBundle asInterface() {
            return com.huawei.hae.mcloud.bundle.downloadbundle.DownloadBundle.Proxy.asInterface();
        }
    }
}
