/*
 * Passes every broadcast it receives, with its context and intent, to a new Smack
 * ConnectivtyChangedReceiver, so network-change handling happens in that class.
 */
package com.huawei.it.mchat.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.jivesoftware.smack.ConnectivtyChangedReceiver;

/**
 * Broadcast Receiver to detect network connection changes
 *
 * 网络变化时的重连广播接收者
 *
 */
public class XmppReconnectBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivtyChangedReceiver reconnectBroadCastReceiver = new ConnectivtyChangedReceiver();
        reconnectBroadCastReceiver.onReceive(context, intent);
    }
}
