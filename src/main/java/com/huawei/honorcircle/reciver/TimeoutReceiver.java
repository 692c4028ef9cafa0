/*
 * Receives a broadcast and shows the text of its errorType string extra to the user as a toast
 * through ToastUtils.
 */
package com.huawei.honorcircle.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hwebgappstore.util.ToastUtils;

public class TimeoutReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("errorType");
		ToastUtils.show(context, msg, true);
	}

}
