/*
 * Broadcast receiver that only logs each broadcast it receives and takes no other action.
 */
package com.huawei.honorcircle.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hwebgappstore.util.Log;

public class BootStrapReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("onReceive");
	}

}
