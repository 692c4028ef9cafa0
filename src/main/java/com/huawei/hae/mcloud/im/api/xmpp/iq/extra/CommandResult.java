/*
 * Pairs a request id with the Command answered for it. Both are only stored and returned.
 */
package com.huawei.hae.mcloud.im.api.xmpp.iq.extra;

import com.huawei.it.smackx.pubsub.Command;

import java.io.Serializable;

/**
 * 公众号命令的结果：id（请求的标识）和服务端应答的命令
 */
public class CommandResult implements Serializable {
    private static final long serialVersionUID = -3390935417745224318L;

    private String id;

    /**
     * A non-null Command must itself be serializable, or serializing this object fails.
     */
    private Command command;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }
}
