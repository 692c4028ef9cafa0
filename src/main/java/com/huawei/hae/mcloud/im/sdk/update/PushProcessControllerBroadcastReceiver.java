/*
 * Push-service counterpart of the IM process controller. ACTION_DESTROY_SERVICE_PUSH disconnects
 * the push client's AIDL connection only when the running push service reports a version code
 * lower than the "startServiceVersion" extra. ACTION_KILL_PROCESS_PUSH asks the push client to
 * rebind on a pool thread. No result extras are set in any branch, and the rebind is not tied to
 * the broadcast's lifetime.
 */
package com.huawei.hae.mcloud.im.sdk.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudPushServiceClient;

/**
 * 主要用来接收来自于im服务内的步骤，用来决定是否停止服务或者重新让服务绑定。
 */
public class PushProcessControllerBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = PushProcessControllerBroadcastReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, final Intent intent) {

		String action = intent.getAction();
		LogTools.getInstance().d(TAG,
				  "ProcessControllerBroadcastReceiver !!!!!!!!!!!!!!!!!!!!!!===action==="
				  + action);
		// 释放aidl服务
		if ("ACTION_DESTROY_SERVICE_PUSH"
				.equals(action)) {

			// Parsed with Integer.parseInt only after the running version code is non-null. A null
			// running code skips parsing and disconnecting entirely.
			String startServiceVersion = intent
					.getStringExtra("startServiceVersion");

			// remoteVersion < startServiceVersion
			if (MCloudPushServiceClient.getInstance()
					.getRunningServiceVersionCode() != null
					&& Integer.parseInt(MCloudPushServiceClient.getInstance()
							.getRunningServiceVersionCode())
							< Integer.parseInt(startServiceVersion)) {
				LogTools.getInstance().d(
						TAG,
						"ProcessControllerBroadcastReceiver !!!!!!!!!!!!!!!!!!!!!!==="+ context.getPackageName());

				// Example: running "2", extra "4" gives 2 < 4, so the push AIDL connection is
				// dropped.
				MCloudPushServiceClient.getInstance()
						.disconnectedAidlConnection();

			}

		} else if ("ACTION_KILL_PROCESS_PUSH"
				.equals(action)) { // 这个应该是拉起新进程的。

			LogTools.getInstance()
					.d(TAG,
							"ProcessControllerBroadcastReceiver !!!!!!!!!!!!!!!!!!!!!!===ACTION_START_NEW_PROCESS======"
									+ context.getPackageName());

			ThreadPoolManager.getInstance().submit(new Runnable() {
				@Override
				public void run() {
					LogTools.getInstance().d(TAG,"onReceive============setRemoteService===");
					// Runs asynchronously. onReceive returns before the rebind completes.
					MCloudPushServiceClient.getInstance().setRemoteService();
				}
			});

		} 


	}

}
