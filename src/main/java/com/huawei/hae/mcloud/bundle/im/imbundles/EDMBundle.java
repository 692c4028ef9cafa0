package com.huawei.hae.mcloud.bundle.im.imbundles;

import android.content.Context;
import android.os.IBinder;

import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the document (EDM) bundle: its token and site info, file upload and download. Results
 * and progress come back through the IMBusAccessCallback binder that is passed.
 */
public interface EDMBundle {
    String SERVICES_ALIAS = "EDMBundle";

    void getEdmTokenAndSiteInfoAsync(Callback<Void> callback, Context context, HashMap<String, String> params, IBinder binder);

    void uploadAsync(Callback<Void> callback, Context context, HashMap<String, String> params, IBinder binder);

    void downloadAsync(Callback<Void> callback, Context context, Map<String, String> params, IBinder binder);

    class Proxy implements EDMBundle {
        private static final Proxy sProxy = new Proxy();

        private Proxy() {
        }

        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public void getEdmTokenAndSiteInfoAsync(Callback<Void> callback, Context context, HashMap<String, String> params,
                IBinder binder) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "getEdmTokenAndSiteInfo", callback, context, params, binder);
        }

        @Override
        public void uploadAsync(Callback<Void> callback, Context context, HashMap<String, String> params, IBinder binder) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "upload", callback, context, params, binder);
        }

        @Override
        public void downloadAsync(Callback<Void> callback, Context context, Map<String, String> params, IBinder binder) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "download", callback, context, params, binder);
        }
    }
}
