package com.huawei.hae.mcloud.bundle.im.imbundles;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * Client of the configuration bundle: values kept per package, and public values that every app
 * reads.
 */
public interface ConfigBundle {
    String SERVICES_ALIAS = "ConfigBundle";

    String getPublicValue(String key);

    void setValueAsync(Callback<Void> callback, String packageName, String key, String value);

    class Proxy implements ConfigBundle {
        private static final Proxy sProxy = new Proxy();

        private Proxy() {
        }

        public static Proxy asInterface() {
            return sProxy;
        }

        /**
         * Blocking; null when the bus or the bundle fails (logged).
         */
        @Override
        public String getPublicValue(String key) {
            try {
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "getPublicValue", key);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                return null;
            }
        }

        @Override
        public void setValueAsync(Callback<Void> callback, String packageName, String key, String value) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "setValue", callback, packageName, key, value);
        }
    }
}
