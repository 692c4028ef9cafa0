/*
 * Contract for holding an XMPP connection: getting the connection, disconnecting it, and
 * registering listeners for sent packets, received packets and connection events.
 */
package com.huawei.it.mchat.smack;

import com.huawei.it.mchat.smack.listener.XmppConnectionListener;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 简要描述：连接接口
 * 
 */
public interface XmppConnectionService {

    /**
     * 得到到服务器的连接
     */
    public abstract XMPPConnection getXmppConnection() throws XMPPException;

    /**
     * 断开连接
     */
    public abstract void disconnect();

    /**
     * 发送报文的监听，所有发送消息的地方均会调用
     */
    public abstract void addSendPacketListener(PacketListener listener);

    /**
     * 接收报文的监听，所有收到消息的地方均会调用
     */
    public abstract void addReceivedPacketListener(PacketListener listener);

    /**
     * 连接的容错，重连机制等，各种事件回调
     */
    public abstract void addConnectionListener(ConnectionListener listener);

    /**
     * Registers the project's own XmppConnectionListener type, separate from the Smack
     * ConnectionListener that addConnectionListener takes.
     */
    public abstract void addListener(XmppConnectionListener xmppConnectionListener);

}
