/*
 * Base application class whose startup turns off the device-root check and automatic version
 * checks before the parent's setup runs. It then prepares the contact database singleton and hands
 * control to the subclass's initOnCreate hook, logging how long startup took. When memory is
 * trimmed because the UI is hidden, and the current process is not the service process, it lowers
 * presence priority on a background thread.
 */
package com.huawei.honorcircle;

import android.app.Application;

import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.sdk.logic.PresenceSenderProxy;
import com.huawei.hae.mcloud.rt.utils.RootUtils;
import com.huawei.hwebgappstore.addition.SCTParentApplication;
import com.huawei.hwebgappstore.util.Log;

public abstract class AbstractMCloudIMApplication extends SCTParentApplication {
	/**
	 * Takes the runtime subclass's simple name, so each concrete application logs under its own
	 * name.
	 */
	protected final String TAG = getClass().getSimpleName();

	@Override
	public void onCreate() {
		long startTime = System.currentTimeMillis();
		Log.e("onCreate start : " + startTime);
		// disable the device root check
		RootUtils.setIsCheckDeviceRoot(false);
		// disable automatic version check and download
		getGlobalDataManager().setAutoDownloadAndCheckVersion(false);
		// Both settings above are applied before the parent's onCreate runs.
		super.onCreate();
		// Called only for the side effect of creating the singleton with the application context;
		// the returned instance is discarded.
		ContactDBManager.getInstance(getApplicationContext());
		// Subclass initialization runs last, after the parent and the contact database are set up.
		initOnCreate();
		long elapsedMillis = System.currentTimeMillis() - startTime;
		Log.e("onCreate end : " + elapsedMillis);
	}

	protected abstract void initOnCreate();

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Presence is adjusted only outside the service process, and only for the UI-hidden level.
		if (AppConfig.getInstance().isNotServiceProcess(this)) {
			if (level == Application.TRIM_MEMORY_UI_HIDDEN) {
				// UI went to background: lower the presence priority
				ThreadPoolManager.getInstance().submit(new Runnable() {
					@Override
					public void run() {
						PresenceSenderProxy.getInstance().sendPresencePriority(0, getPackageName());
					}
				});
			}
		}
	}
}
