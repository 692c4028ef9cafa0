/*
 * Connection-state event whose constructor presets the type to BEFORE_XMPP_LOGIN; the payload
 * stays null unless setVo is called.
 */
package com.huawei.hae.mcloud.im.api.event.xmppevent;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;

/**
 * xmpp登录前的事件
 * 
 *
 */
public class UserXmppBeforeConnectionStateEvent extends ConnectionStateEvent {

    private static final long serialVersionUID = -2121357900174626772L;

    public UserXmppBeforeConnectionStateEvent() {
        this.setLoginEventType(ConnectionStateEventType.BEFORE_XMPP_LOGIN);
    }

}
