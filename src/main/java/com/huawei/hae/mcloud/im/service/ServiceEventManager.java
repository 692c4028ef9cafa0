/*
 * Single-instance event sink that forwards every IMEvent to the IXmppCallback stored by
 * setXmppEventCallback.
 */
package com.huawei.hae.mcloud.im.service;

import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.message.IXmppCallback;
import com.huawei.hae.mcloud.im.api.service.logic.IEventManager;

public enum ServiceEventManager implements IEventManager {
    INSTANCE;
    private IXmppCallback xmppEventCallback;

    @Override
    public boolean send(IMEvent event) {
        // Calls the callback directly, so setXmppEventCallback must have been called first. Always
        // reports true.
        xmppEventCallback.sendEvent(event);
        return true;
    }

    /**
     * 回调方法
     */
    public void setXmppEventCallback(IXmppCallback xmppEventCallback) {
        this.xmppEventCallback = xmppEventCallback;
    }
}
