/*
 * Sends a Command form over the connection given at construction, through one CommandIQ created
 * with the manager, and returns the server's reply Command; getCommandIQ exposes that same
 * CommandIQ object.
 */
package com.huawei.hae.mcloud.im.service.xmpp.iq;

import com.huawei.it.smackx.pubsub.Command;
import com.huawei.it.smackx.pubsub.CommandIQ;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;

public class CommandManager {
    
    private Connection con;
    private CommandIQ commandIQ;

    public CommandManager(Connection connection) {
        this.con = connection;
        this.commandIQ = new CommandIQ();
    }

    public Command getCommandResults(Command command) throws XMPPException {
        Command result = commandIQ.sendCommandForm(con, command);

        return result;
    }

    public CommandIQ getCommandIQ() {
        return commandIQ;
    }
}
