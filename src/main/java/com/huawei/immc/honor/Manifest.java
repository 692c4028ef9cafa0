/*
 * Permission name strings: two standard Android permissions and one permission declared under the
 * app's own package.
 */
package com.huawei.immc.honor;

public final class Manifest {
  public static final class permission {
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String JPUSH_MESSAGE = "com.huawei.immc.honor.permission.JPUSH_MESSAGE";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
  }
}
