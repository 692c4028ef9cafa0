package com.huawei.hae.mcloud.rt.mbus.mbusrouter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.helper.BundleServiceFindHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The bus router that MBusAccess binds to: each findService runs BundleServiceFindHelper on a
 * worker thread (the lookup may wait for other installs) against the app's runtime.
 */
public class BusRouterService extends Service {

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private final IBusRouterService.Stub mBinder = new IBusRouterService.Stub() {
        @Override
        public void findService(final String servicesAlias, final boolean forceInstall, final IBusRouterCallback callback) {
            final MCloudRunTime runTime = (MCloudRunTime) getApplication();
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    BundleServiceFindHelper.findService(runTime, servicesAlias, forceInstall, callback);
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }
}
