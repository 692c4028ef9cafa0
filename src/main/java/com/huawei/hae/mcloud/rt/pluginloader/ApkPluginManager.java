package com.huawei.hae.mcloud.rt.pluginloader;

import android.content.Intent;

/**
 * Keeps what the bundle plug-ins of this process share: the intent of the bus router.
 */
public class ApkPluginManager {
    private static final ApkPluginManager INSTANCE = new ApkPluginManager();

    private volatile Intent mRouterIntent;

    private ApkPluginManager() {
    }

    public static ApkPluginManager getInstance() {
        return INSTANCE;
    }

    public void setRouterIntent(Intent routerIntent) {
        this.mRouterIntent = routerIntent;
    }
}
