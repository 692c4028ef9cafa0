package org.jivesoftware.smackx.ping;

/**
 * Stand-in for the vendor Smack fork's ping success listener: told when the server answered a ping.
 */
public interface PingSuccessListener {
    void pingSuccess();
}
