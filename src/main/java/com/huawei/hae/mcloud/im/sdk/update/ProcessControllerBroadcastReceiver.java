/*
 * Handles ordered broadcasts from the IM service that decide whether this client drops or
 * re-establishes its AIDL connection. On ACTION_DESTROY_SERVICE it compares the running service's
 * version code and the SDK package code with the "startServiceVersion" extra, and disconnects when
 * the running service is older or the SDK code differs. On ACTION_KILL_PROCESS it rebinds on a
 * pool thread. Every branch passes the intent's extras on as result extras, so later receivers in
 * the ordered chain see them.
 */
package com.huawei.hae.mcloud.im.sdk.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

/**
 * 主要用来接收来自于im服务内的步骤，用来决定是否停止服务或者重新让服务绑定。
 */
public class ProcessControllerBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = ProcessControllerBroadcastReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, final Intent intent) {

		LogTools.getInstance().d(
				TAG,
				"ProcessControllerBroadcastReceiver !!!!!!!!!!!!!!!!RECEIVER!!!!!!+"
						+ MCloudIMServiceClient.getInstance()
								.getRunningServiceVersionCode());

		String action = intent.getAction();

		// 释放aidl服务
		if ("ACTION_DESTROY_SERVICE".equals(action)) {

			// Must hold a decimal integer. The check below parses it with Integer.parseInt, which
			// throws on null or non-numeric text. Example: running "3" and extra "5" disconnects
			// because 3 < 5. Running "5", extra "5" and SDK code 4 also disconnects, because the
			// SDK code differs.
			String startServiceVersion = intent
					.getStringExtra("startServiceVersion");

			// 要么当前进程不为空，而且当前进程的版本比较低。
			// 要么当前进程与sdk的版本不一致，那么我们需要断开aidl的连接。
			if ((MCloudIMServiceClient.getInstance()
					.getRunningServiceVersionCode() != null && Integer.parseInt(MCloudIMServiceClient
					.getInstance().getRunningServiceVersionCode())
					< Integer.parseInt(startServiceVersion))
					|| MCloudIMServiceClient.getInstance()
							.getSdkPackageCode() != Integer
							.parseInt(startServiceVersion)) {

				LogTools.getInstance().d(
						TAG,
						"ProcessControllerBroadcastReceiver !!!!!!!!!!!!!!!!!!!!!!===UNBINDER PROCESS===="
								+ context.getPackageName());

				// Runs when either clause holds. When the running version code is null, only the
				// SDK package code comparison can trigger it.
				MCloudIMServiceClient.getInstance()
						.disconnectedAidlConnection();

			}
			// 让广播向下继续执行拉起新的进程
			Bundle extras = intent.getExtras();

			// 设置返回值
			this.setResultExtras(extras);
		} else if ("ACTION_KILL_PROCESS".equals(action)) { // 这个应该是拉起新进程的。

			LogTools.getInstance()
					.d(TAG,
							"ProcessControllerBroadcastReceiver !!!!!!!!!!!!!!!!!!!!!!===ACTION_START_NEW_PROCESS======"
									+ context.getPackageName());

			// The rebind runs on a pool thread. goAsync keeps the broadcast open until the result
			// extras are set there after setRemoteService returns, so the next receivers get them.
			final PendingResult pendingResult = goAsync();
			// setRemoteService runs off the main thread. The pending result is finished only after
			// it returns, so the broadcast is not released before the rebind.
			ThreadPoolManager.getInstance().submit(new Runnable() {
				@Override
				public void run() {

					MCloudIMServiceClient.getInstance().setRemoteService();

					Bundle extras = intent.getExtras();
					// 设置返回值
					pendingResult.setResultExtras(extras);
					pendingResult.finish();
				}
			});

		} else {
			// Any other action only forwards the extras unchanged to the next receiver.
			Bundle extras = intent.getExtras();

			// 设置返回值
			this.setResultExtras(extras);
		}

	}

}
