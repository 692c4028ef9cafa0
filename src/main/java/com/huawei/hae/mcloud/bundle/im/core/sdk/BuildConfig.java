package com.huawei.hae.mcloud.bundle.im.core.sdk;

/**
 * This class contains build information.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.huawei.hae.mcloud.bundle.im.core.sdk";
  public static final String BUILD_VERSION = "1.6.16";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String COMPATIBLE_VERSION = "1.0.1";
  public static final String BUILD_TIME= "2017-08-10T03:03Z";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
