/*
 * Callback given the application context when the user's account is kicked.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

import android.content.Context;

public interface IUserAccountKickedHandler {

    void tellUserAccountKicked(Context context);

}
