/*
 * Queries Android's ConnectivityManager. getNetworkState classifies the link as WIFI, MOBILE or
 * NONE. isConnectivityAvailable reports whether any network is connected. showToast shows a long
 * toast, centered on screen, from a string resource.
 */
package com.huawei.hwebgappstore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

public class NetworkUtils {

	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	public static int getNetworkState(Context mContext) {
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		int value = NONE;
		// Wi-Fi is checked first, so WIFI wins when both links are up, and a link that is still
		// CONNECTING already counts.
		if (null != wifi && (wifi.getState() == NetworkInfo.State.CONNECTED || wifi.getState() == NetworkInfo.State.CONNECTING)) {
			value = WIFI;
		} else {
			// Mobile is queried only when Wi-Fi is missing or neither connected nor connecting; if
			// both fail, the result stays NONE.
			NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED || mobile.getState() == NetworkInfo.State.CONNECTING)) {
				value = MOBILE;
			}
		}
		return value;
	}

	/**
	 * 获取当前网络状态
	 */
	public static boolean isConnectivityAvailable(Context mContext) {

		boolean amIConnected = false;
		ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager or a null network array leaves the result false.
		if (conMan != null) {
			NetworkInfo[] netInfos = conMan.getAllNetworkInfo();
			if (netInfos != null) {
				for (int i = 0; i < netInfos.length; i++) {
					// Unlike getNetworkState, only CONNECTED counts here, and the loop stops at
					// the first match.
					if (NetworkInfo.State.CONNECTED == netInfos[i].getState()) {
						amIConnected = true;
						break;
					}
				}
			}
		}
		return amIConnected;
	}

	// 显示提示信息
	public static void showToast(Context context, int resouceId) {
		Toast toast = Toast.makeText(context, resouceId, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
