package com.huawei.hae.mcloud.android.im.aidl.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.huawei.hae.mcloud.android.im.aidl.service";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from default config.
  public static final String BUILD_VERSION = "1.6.16";
  public static final String BUILD_TIME = "2017-08-10T03:03Z";
  public static final String COMPATIBLE_VERSION = "1.0.1";
}
