package com.huawei.hae.mcloud.rt.bundle.midl;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the network bundle (alias NetworkBundle): HTTP requests sent by the bundle, which
 * adds the login token when isLogin is set. The answer map holds the body as an InputStream under
 * "result".
 */
public interface NetworkBundle {
    String SERVICES_ALIAS = "NetworkBundle";

    HashMap<String, Object> httpGet(Context context, String url, String params, boolean isLogin, boolean isEncrypted,
            Map<String, String> headers);

    HashMap<String, Object> httpPost(Context context, String url, String params, boolean isLogin, boolean isEncrypted,
            Map<String, String> headers, String body);

    class Proxy implements NetworkBundle {
        private static final Proxy sProxy = new Proxy();

        protected Proxy() {
        }

        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public HashMap<String, Object> httpGet(Context context, String url, String params, boolean isLogin,
                boolean isEncrypted, Map<String, String> headers) {
            return call("httpGet", context, url, params, isLogin, isEncrypted, headers);
        }

        @Override
        public HashMap<String, Object> httpPost(Context context, String url, String params, boolean isLogin,
                boolean isEncrypted, Map<String, String> headers, String body) {
            return call("httpPost", context, url, params, isLogin, isEncrypted, headers, body);
        }

        /**
         * Blocking call; null when the bus or the bundle fails (logged).
         */
        @SuppressWarnings("unchecked")
        protected HashMap<String, Object> call(String method, Object... args) {
            try {
                return (HashMap<String, Object>) MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, method, args);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                return null;
            }
        }
    }
}
