package com.huawei.hae.mcloud.rt;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.helper.BundleDialogHelper;
import com.huawei.hae.mcloud.rt.helper.BundleHelper;
import com.huawei.hae.mcloud.rt.manager.BundleDataManager;
import com.huawei.hae.mcloud.rt.manager.GlobalDataManager;
import com.huawei.hae.mcloud.rt.manager.MagManager;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * The application as bundle runtime: it holds the runtime's managers (ready from construction, so
 * subclasses may set switches before onCreate) and, in onCreate, sets the MAG addresses, registers
 * the app's own bundle and the bundle files already installed, and opens the bus (MBusAccess), which
 * the app calls before its own init of it.
 */
public class MCloudRunTimeImpl extends Application implements MCloudRunTime {

    private final GlobalDataManager mGlobalDataManager = new GlobalDataManager();
    private final BundleHelper mBundleHelper = new BundleHelper(this);
    private final BundleDataManager mBundleDataManager = new BundleDataManager(this);
    private final BundleDialogHelper mBundleDialogHelper = new BundleDialogHelper(this);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        LogTools.getInstance().init(this);
        new MagManager().setMagEnvironment(this);
        mBundleDataManager.createAllBundles();
        MBusAccess.getInstance().init(this);
    }

    @Override
    public Context getAndroidContext() {
        return this;
    }

    @Override
    public LogTools getLogTool() {
        return LogTools.getInstance();
    }

    @Override
    public GlobalDataManager getGlobalDataManager() {
        return mGlobalDataManager;
    }

    @Override
    public BundleDataManager getBundleDataManager() {
        return mBundleDataManager;
    }

    @Override
    public BundleHelper getBundleHelper() {
        return mBundleHelper;
    }

    @Override
    public BundleDialogHelper getBundleDialogHelper() {
        return mBundleDialogHelper;
    }

    @Override
    public Handler getMainHandler() {
        return mMainHandler;
    }
}
