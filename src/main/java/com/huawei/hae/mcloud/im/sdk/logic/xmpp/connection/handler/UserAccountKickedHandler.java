/*
 * Single-instance enum implementation of the account-kicked callback, reached through INSTANCE.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

import android.content.Context;

public enum UserAccountKickedHandler implements IUserAccountKickedHandler {
    INSTANCE;

    @Override
    public void tellUserAccountKicked(Context context) {
    }
}
