/*
 * Smack packet listener that logs every packet it is handed, as its full XML text, at debug level
 * under the SMACK tag.
 */
package com.huawei.hae.mcloud.im.xmpp.send;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public class PacketSendListener implements PacketListener {

    private final String TAG = "SMACK";

    @Override
    public void processPacket(Packet packet) {

        LogTools.getInstance().d(TAG, "###### 发送报文 ##########" + "==" + packet.toXML());
    }
}
