package com.huawei.hae.mcloud.rt.pluginloader;

/**
 * Where bundle plug-ins resolve the runtime: the package name of the app that hosts the bus
 * router.
 */
public class PluginClassLoader {
    private static volatile String sRuntimePackageName;

    private PluginClassLoader() {
    }

    public static void setRuntimePackageName(String packageName) {
        sRuntimePackageName = packageName;
    }
}
