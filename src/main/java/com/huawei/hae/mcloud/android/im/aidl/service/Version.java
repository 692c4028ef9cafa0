package com.huawei.hae.mcloud.android.im.aidl.service;

/**
 * kims服务层版本信息<br/>
 *
 */
public interface Version {
    /**
     * 版本号
     */
    public static final String BUILD_PACKAGE_VERSION = "1.6.16";

    /**
     *打包时间
     */
    public static final String BUILD_PACKAGE_TIME = "2017-08-10T03:03Z";

    /**
     * service层需要兼容的gallery&kims版本号
     */
    public static final String SERVICE_COMPATIBLE_VERSION = "1.0.1";
}
