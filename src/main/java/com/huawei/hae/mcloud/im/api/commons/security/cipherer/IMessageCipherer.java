/*
 * Turns message bodies into transport form and back, both for whole XMPP Messages and for plain
 * strings.
 */
package com.huawei.hae.mcloud.im.api.commons.security.cipherer;

import org.jivesoftware.smack.packet.Message;

public interface IMessageCipherer {

    Message decode(Message msg);

    String decode(String content);

    Message encode(Message msg);

    String encode(String content);
}
