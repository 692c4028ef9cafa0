/*
 * Wraps a caller-supplied string as a Smack packet whose XML output is exactly that string, sent
 * verbatim.
 */
package com.huawei.it.smackx.packet;

import org.jivesoftware.smack.packet.Packet;

public class RawPacket extends Packet {
    
    private String text;
    
    public RawPacket(String text){
        this.text = text;
    }

    @Override
    public String toXML() {
        return text;
    }

}
