/*
 * Abstract contract for a holder of message callbacks: a refresh-state listener, a Handler and an
 * unread-count listener.
 */
package com.huawei.honorcircle.page.model.notification;

import android.os.Handler;

public abstract class MsgHelper {

    public abstract onReceiveMessage getRetMsgListener();

    public abstract void setRetMsgListener(onReceiveMessage messageListener);

    public abstract void setDemoHandler(Handler demoHandler);

    public abstract void setMsgListener(UpdateMsgListener msgListener);

}
