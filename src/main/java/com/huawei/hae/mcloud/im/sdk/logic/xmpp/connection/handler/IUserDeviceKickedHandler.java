/*
 * Callback given the application context when the user's device is kicked.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

import android.content.Context;

public interface IUserDeviceKickedHandler {

    void tellUserDeviceKicked(Context context);

}
