/*
 * Base for content decoders. It holds the message to rewrite and the login used for per-user
 * paths, and subclasses fill the body in parserRawBody.
 */
package com.huawei.hae.mcloud.im.api.msgparser.parsermachine;

import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

public abstract class IParserMachine {
    protected AbstractMessage abstractMessage;
    protected LoginAuth loginAuth;

    public IParserMachine(AbstractMessage abstractMessage,LoginAuth loginAuth){
        this.abstractMessage = abstractMessage;
        this.loginAuth = loginAuth;
    }

    protected abstract void parserRawBody();

}
