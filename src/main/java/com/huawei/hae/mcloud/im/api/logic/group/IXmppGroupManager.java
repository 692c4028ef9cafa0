package com.huawei.hae.mcloud.im.api.logic.group;

/**
 * 此为xmpp连接中的组相关的方法工具
 */
public interface IXmppGroupManager {

    /**
     * 拿到对应的单聊的jid
     *
     * @param toW3Account 接收方账号  新版中为企业账号
     * @return
     */
    String getChatJID(String toW3Account);
    /**
     * 拿到对应的单聊的jid
     *
     * @param toW3Account 接收方账号  新版中为企业账号
     * @param domain      所属服务端连接的域名
     * @return
     */
    String getChatJID(String toW3Account, String domain);

    /**
     * 拿到对应的群的jid
     *
     * @param roomName 群名
     * @param domain   所属服务端连接的域名
     * @return
     */
    String getRoomJID(String roomName, String domain);

    /**
     * 判断是否已离开群聊
     *
     * @param roomName 群名
     * @param domain   所属服务端连接的域名
     * @return
     */
    boolean isExitRoom(String roomName, String domain);

}
