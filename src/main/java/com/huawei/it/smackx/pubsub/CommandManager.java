/*
 * Sends a Command over the stored connection through a new CommandIQ on each call and returns the
 * server's reply as a Command, passing on any XMPPException.
 */
package com.huawei.it.smackx.pubsub;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;

public class CommandManager {
    private Connection con;
    public CommandManager(Connection con) {
        this.con = con;
    }
    public Command getCommandResults(Command command) throws XMPPException {
        CommandIQ commandIQ = new CommandIQ();
        Command reply = commandIQ.sendCommandForm(con, command);
        return reply;
    }
}
