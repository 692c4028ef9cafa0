package com.huawei.hae.mcloud.rt.data;

/**
 * Kinds of bundle, as the meta-data com.huawei.hae.mcloud.BUNDLE_TYPE names them (by name or by
 * index): a bundle file (APK) installed into the bundle folder, a package already on the device
 * (EXTERNAL, such as the host app itself) and a zipped JS bundle.
 */
public enum BundleType {
    APK(0), EXTERNAL(1), JSBUNDLE(2);

    private final int index;

    BundleType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
