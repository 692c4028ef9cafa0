package com.huawei.hae.mcloud.im.sdk.logic.group.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.StringUtils;
import com.huawei.hae.mcloud.im.api.logic.group.IXmppGroupManager;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.XmppManagerProxy;

public enum XmppGroupManagerProxy implements IXmppGroupManager {

    INSTANCE;

    private final static String TAG = XmppGroupManagerProxy.class.getSimpleName();

    @Override
    public String getRoomJID(String roomId, String destServiceName) {
        String serviceName = getConServiceName();

        String roomJID = getRoomJID(serviceName, roomId, destServiceName);
        LogTools.getInstance().d(TAG, "getRoomJID==  " + roomJID);
        return roomJID;
    }

    /**
     * 获取XMPP连接的服务器地址
     */
    public String getConServiceName() {
        // Uses the server name stored on the current login auth first. When that is empty, it
        // reads the name from the XMPP manager and writes it back, so later calls skip the lookup.
        String serviceName = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getServiceName();
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = XmppManagerProxy.getInstance().getServiceName();
            MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().setServiceName(serviceName);
        }
        return serviceName;
    }

    @Override
    public String getChatJID(String nickName, String resource) {
        String serviceName = getConServiceName();
        String roomJID = getChatJID(serviceName, nickName, resource);
        LogTools.getInstance().d(TAG, "getChatJID==  " + roomJID);
        return roomJID;
    }

    @Override
    public String getChatJID(String nickName) {
        return getChatJID(nickName, "");
    }

    private String getRoomJID(String serviceName, String roomAddr, String destServiceName) {
        // A null server name gives null. The resource passed on is empty, so room addresses built
        // here never carry a /resource part.
        return serviceName == null ? null : getRoomJID(serviceName, roomAddr, destServiceName, "");
    }

    private String getChatJID(String serviceName, String userNameOrJid, String resource) {
        // Input that already contains @ counts as a full JID and is returned unchanged, and so is
        // any input when serviceName is null. Example: nickName "alice", service "host", resource
        // "phone" gives "alice@host/phone"; with an empty resource it gives "alice@host".
        if (serviceName != null && !userNameOrJid.contains("@")) {
            StringBuffer sb = new StringBuffer();
            sb.append(userNameOrJid).append("@").append(serviceName);
            if (!StringUtils.isEmpty(resource)) {
                sb.append("/").append(resource);
            }
            return sb.toString();
        }
        return userNameOrJid;
    }

    private String getRoomJID(String serviceName, String roomId, String destServiceName, String resource) {
        String roomAddress;
        if (roomId != null && isJID(serviceName, roomId, destServiceName)) {
            roomAddress = roomId;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(roomId).append("@").append(destServiceName).append(".").append(serviceName);
            if (!StringUtils.isEmpty(resource)) {
                stringBuilder.append("/").append(resource);
            }

            roomAddress = stringBuilder.toString();
        }
        return roomAddress;
    }

    private boolean isJID(String serviceName, String roomId, String destServiceName) {
        // This is a plain substring test: both names must occur somewhere in roomId, not
        // necessarily after an @.
        return roomId.contains(serviceName) && roomId.contains(destServiceName);
    }


    @Override
    public boolean isExitRoom(String mRoomJid, String mNickName) {
        // Makes a synchronous call through the service client. A null result is read as true,
        // meaning the user has left the room.
        Object object = MCloudIMServiceClient.getInstance().requestResultSyncObject(
                "XmppGroupManager", "isExitRoom", new Object[]{mRoomJid, mNickName});
        if (object != null)
            return (Boolean) object;
        return true;
    }
}
