/*
 * Single-instance enum implementation of the device-kicked callback, reached through INSTANCE.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

import android.content.Context;

public enum UserDeviceKickedHandler implements IUserDeviceKickedHandler {

    INSTANCE;

    @Override
    public void tellUserDeviceKicked(Context context) {
    }
}
