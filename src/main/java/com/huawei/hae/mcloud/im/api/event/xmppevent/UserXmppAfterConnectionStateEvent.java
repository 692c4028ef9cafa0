/*
 * Connection-state event whose constructor presets the type to XMPP_AUTO_LOGIN_SUCCESS; reporting
 * any other login type needs a later setLoginEventType call.
 */
package com.huawei.hae.mcloud.im.api.event.xmppevent;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;

/**
 * xmpp登陆成功后事件
 * 
 *
 */
public class UserXmppAfterConnectionStateEvent  extends ConnectionStateEvent {

    private static final long serialVersionUID = -2121357900174626773L;
    
    public UserXmppAfterConnectionStateEvent() {
        this.setLoginEventType(ConnectionStateEventType.XMPP_AUTO_LOGIN_SUCCESS);
    }

}
