/*
 * Gives bundle-side helpers one place to reach the Android context, logging, the global and bundle
 * data managers, the bundle and dialog helpers, and a Handler.
 */
package com.huawei.hae.mcloud.rt;

import android.content.Context;
import android.os.Handler;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.helper.BundleDialogHelper;
import com.huawei.hae.mcloud.rt.helper.BundleHelper;
import com.huawei.hae.mcloud.rt.manager.BundleDataManager;
import com.huawei.hae.mcloud.rt.manager.GlobalDataManager;

/**
 * The bundle runtime as its helpers see it; the application (MCloudRunTimeImpl) is the runtime.
 */
public interface MCloudRunTime {

    Context getAndroidContext();

    LogTools getLogTool();

    GlobalDataManager getGlobalDataManager();

    BundleDataManager getBundleDataManager();

    BundleHelper getBundleHelper();

    BundleDialogHelper getBundleDialogHelper();

    Handler getMainHandler();
}
