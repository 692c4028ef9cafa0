package com.huawei.hae.mcloud.bundle.im.imbundles;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The runtime's NetworkBundle client (com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle) with the
 * form post that the IM's Volley stack also sends.
 */
public interface NetworkBundle extends com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle {

    HashMap<String, Object> httpForm(Context context, String url, String params, boolean isLogin, boolean isEncrypted,
            Map<String, String> headers, HashMap<String, Object> formParams);

    class Proxy extends com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle.Proxy implements NetworkBundle {
        private static final NetworkBundle.Proxy sProxy = new NetworkBundle.Proxy();

        private Proxy() {
        }

        public static NetworkBundle.Proxy asInterface() {
            return sProxy;
        }

        @Override
        public HashMap<String, Object> httpForm(Context context, String url, String params, boolean isLogin,
                boolean isEncrypted, Map<String, String> headers, HashMap<String, Object> formParams) {
            return call("httpForm", context, url, params, isLogin, isEncrypted, headers, formParams);
        }
    }
}
