package com.huawei.hae.mcloud.bundle.im.imbundles;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * Client of the tool bundle: the device id and the runtime environment (the server set in use).
 */
public interface ToolBundle {
    String SERVICES_ALIAS = "ToolBundle";

    String getDeviceId();

    String getRuntimeEnvironment();

    class Proxy implements ToolBundle {
        private static final Proxy sProxy = new Proxy();

        private Proxy() {
        }

        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public String getDeviceId() {
            return call("getDeviceId");
        }

        @Override
        public String getRuntimeEnvironment() {
            return call("getRuntimeEnvironment");
        }

        /**
         * Blocking; null when the bus or the bundle fails (logged).
         */
        private String call(String method) {
            try {
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, method);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                return null;
            }
        }
    }
}
