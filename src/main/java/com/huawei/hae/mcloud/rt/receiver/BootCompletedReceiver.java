/*
 * Broadcast receiver whose onReceive ignores both the context and the intent, so any broadcast
 * delivered to it has no effect.
 */
package com.huawei.hae.mcloud.rt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent data) {
	}
}
