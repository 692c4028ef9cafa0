package org.jivesoftware.smackx.ping;

/**
 * Stand-in for the XEP-0199 ping API of later Smack versions (3.2.1 has none): told when a ping of the server got
 * no answer.
 */
public interface PingFailedListener {
    void pingFailed();
}
