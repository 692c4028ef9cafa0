/*
 * Manages XMPP multi-user chat rooms through Smack over the connection that
 * MCloudConnectionFactory provides. Callers get room JIDs and user JIDs from the
 * getRoomJID/getChatJID helpers, which add the server domain when it is missing. The
 * create/join/configure/membership methods pass those JIDs to MultiUserChat. Configuration changes
 * fetch the room's form, answer selected fields and send it back. Membership removal and room
 * disbanding first join the room as the current user. Most methods log and return false or null on
 * XMPPException instead of throwing.
 */
package com.huawei.hae.mcloud.im.service.xmpp;

import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.logic.group.IXmppGroupManager;
import com.huawei.hae.mcloud.im.xmpp.connect.MCloudConnectionFactory;
import com.huawei.hae.mcloud.im.xmpp.impl.XmppManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;

/**
 * xmpp群组管理，单实例
 */
public enum XmppGroupManager implements IXmppGroupManager {
    INSTANCE;

    private static final String TAG = XmppGroupManager.class.getSimpleName();

    /**
     * Returns null when no connection can be obtained. Otherwise it builds an unjoined
     * MultiUserChat for the resolved room JID.
     */
    public MultiUserChat createMultiUserChat(String mucJid, String serviceName) {
        LogTools.getInstance().d(TAG, "createMultiUserChat====" + mucJid);
        XMPPConnection con = getXMPPConnection();
        return con == null ? null : new MultiUserChat(con, getRoomJID(con, mucJid, serviceName));
    }

    /**
     * Converts a factory XMPPException into a logged null, so every caller must handle a null
     * connection.
     */
    private XMPPConnection getXMPPConnection() {
        XMPPConnection connection = null;
        try {
            connection = MCloudConnectionFactory.getInstance().getXmppConnection();
        } catch (XMPPException e) {
            LogTools.getInstance().e(TAG, "Connection is null", e);
        }
        return connection;
    }

    /**
     * Reports the room's persistent flag from its disco info. It is false for a null chatId, for a
     * null RoomInfo, or when the connection or lookup throws. Because the factory is called
     * directly, its exception is caught here too.
     */
    @Override
    public boolean isExitRoom(String chatId, String serviceName) {
        boolean isPersistent = false;
        if (chatId != null) {
            try {
                XMPPConnection con = MCloudConnectionFactory.getInstance().getXmppConnection();
                String roomJid = getRoomJID(con, chatId, serviceName);
                LogTools.getInstance().d("", "=============isExitRoom " + roomJid);

                RoomInfo roomInfo = MultiUserChat.getRoomInfo(con, roomJid);
                if (roomInfo != null) {
                    isPersistent = roomInfo.isPersistent();
                    LogTools.getInstance().d("", roomJid + "=============isExitRoom " + isPersistent);
                }
            } catch (XMPPException e) {
                LogTools.getInstance().e(TAG, e.getMessage() + "," + chatId + " room is not exits", e);
            }
        }
        return isPersistent;
    }

    /**
     * 创建一个即时房间
     */
    public MultiUserChat createInstantGroupChat(String mucJid, String chatName, String serviceName, String account) throws XMPPException {
        // Passes true for both isPublic and isPersistent.
        return createGroupChat(mucJid, chatName, serviceName, true, true, account);
    }

    public MultiUserChat createReservedGroupChat(String mucJid, String chatName, String serviceName, boolean isPublic, String account) {
        return createGroupChat(mucJid, chatName, serviceName, isPublic, true, account);
    }

    /**
     * Returns null when the connection is missing or not connected, and also when any XMPP step
     * throws. A partially created room may then already exist on the server.
     */
    private MultiUserChat createGroupChat(String mucJid, String chatName, String serviceName, boolean isPublic, boolean isPersistent, String account) {
        MultiUserChat muc = null;

        try {
            XMPPConnection con = getXMPPConnection();
            if (con != null && con.isConnected()) {
                muc = new MultiUserChat(con, getRoomJID(con, mucJid, serviceName));
                LogTools.getInstance().d(TAG, "muc create=========");
                // account is used as this occupant's nickname in the new room.
                muc.create(account);

                Form form = muc.getConfigurationForm();
                Form submitForm = form.createAnswerForm();
                // Copies the server default into the answer form for every non-hidden field that
                // has a variable. The fields not overridden below then keep their defaults when
                // the form is submitted.
                Iterator<FormField> iter = form.getFields();
                FormField field = null;

                while (iter.hasNext()) {
                    field = iter.next();
                    if (!"hidden".equals(field.getType()) && field.getVariable() != null) {
                        submitForm.setDefaultAnswer(field.getVariable());
                    }
                }

                /**
                 * 设置房间拥有者
                 */
                List<String> owners = new ArrayList<String>();
                // The connected user's full JID becomes the only listed room owner.
                owners.add(con.getUser());
                LogTools.getInstance().d(TAG, "muc create=========conn.getUser()");
                /**
                 * 设置房间持续
                 */
                submitForm.setAnswer("muc#roomconfig_persistentroom", isPersistent);
                submitForm.setAnswer("muc#roomconfig_roomowners", owners);
                submitForm.setAnswer("muc#roomconfig_roomname", chatName);
                /**
                 * 设置房间是否公开
                 */
                submitForm.setAnswer("muc#roomconfig_publicroom", isPublic);
                /**
                 * 设置房间只委任的人可以进入
                 */
                submitForm.setAnswer("muc#roomconfig_membersonly", false);
                LogTools.getInstance().d(TAG, "muc create=========submitForm===before");
                // Sending the form is what configures the room; until then the server keeps the
                // room locked as newly created.
                muc.sendConfigurationForm(submitForm);
                LogTools.getInstance().d(TAG, "muc create=========submitForm===after");
            }
        } catch (XMPPException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
            return null;
        }
        return muc;
    }

    /**
     * 更新群名称
     */
    public boolean updateRoomName(MultiUserChat multiUserChat, String groupname) {

        boolean isSuccess = true;
        try {
            Form form = multiUserChat.getConfigurationForm();
            Form submitForm = form.createAnswerForm();
            /**
             * 更新群名称
             */
            submitForm.setAnswer("muc#roomconfig_roomname", transformString(groupname));
            submitForm.setAnswer("muc#roomconfig_persistentroom", true);
            // 发送更改群配置表单
            multiUserChat.sendConfigurationForm(submitForm);
        } catch (XMPPException e) {
            isSuccess = false;
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        return isSuccess;
    }

    /**
     * 转义一些特殊字符
     */
    public static String transformString(String xmlString) {
        // "&" must be escaped first; otherwise the "&" in entities added by the later steps would
        // be escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c". Single quotes are left as
        // they are.
        if (xmlString.contains("&")) {
            xmlString = xmlString.replace("&", "&amp;");
        }
        if (xmlString.contains("<")) {
            xmlString = xmlString.replace("<", "&lt;");
        }
        if (xmlString.contains(">")) {
            xmlString = xmlString.replace(">", "&gt;");
        }
        if (xmlString.contains("\"")) {
            xmlString = xmlString.replace("\"", "&quot;");
        }
        return xmlString;
    }

    /**
     * Calls with an empty resource, so no "/resource" part is ever appended on this path.
     */
    public String getRoomJID(XMPPConnection con, String mucJid, String serviceName) {
        return getRoomJID(con, mucJid, serviceName, "");

    }

    private String getRoomJID(XMPPConnection connection, String mucJid,
                              String serviceName, String resource) {
        String jid;
        if (mucJid != null && isJID(connection, mucJid, serviceName)) {
            jid = mucJid;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(mucJid).append("@").append(serviceName).append(".")
                    .append(connection.getServiceName());

            if (!TextUtils.isEmpty(resource)) {
                sb.append("/").append(resource);
            }
            jid = sb.toString();
        }
        return jid;
    }

    private boolean isJID(XMPPConnection connection, String jid, String serviceName) {
        return jid.contains(connection.getServiceName()) && jid.contains(serviceName);
    }

    @Override
    public String getRoomJID(String chatId, String serverName) {
        XMPPConnection con = getXMPPConnection();
        return con == null ? null : getRoomJID(con, chatId, serverName);
    }

    /**
     * 获取个人JID
     */
    @Override
    public String getChatJID(String chatId, String resource) {
        XMPPConnection con = getXMPPConnection();
        // An id without "@" becomes "id@domain/resource", and the resource part is added only when
        // it is non-empty. Ids already containing "@", or any id when there is no connection, are
        // returned unchanged. For example, "alice" with "mim" gives "alice@domain/mim".
        if (con != null && !chatId.contains("@")) {
            StringBuffer sb = new StringBuffer();
            sb.append(chatId).append("@").append(con.getServiceName());
            if (!TextUtils.isEmpty(resource)) {
                sb.append("/").append(resource);
            }
            chatId = sb.toString();
        }
        return chatId;
    }

    /**
     * 获取个人JID
     */
    @Override
    public String getChatJID(String chatId) {
        return getChatJID(chatId, "mim");
    }

    /**
     * Returns true immediately if the chat is already joined. It returns false without trying when
     * XmppManager reports no login, and false if the join throws.
     */
    public boolean joinRoom(MultiUserChat multiUserChat, String chatID) {
        boolean isSuccess = false;
        if (multiUserChat.isJoined()) {
            isSuccess = true;
        } else if (!XmppManager.INSTANCE.isLogin()) {
            LogTools.getInstance().d(TAG, "join room connection is not okay");
            LogTools.getInstance().e(TAG, "XMPP连接断开    ");
            return false;
        } else {
            try {
                DiscussionHistory history = new DiscussionHistory();
                // Zero history stanzas means the server replays no earlier room messages on join.
                // chatID is used as the nickname, and the server gets up to 30000 ms to answer.
                history.setMaxStanzas(0);
                long now = System.currentTimeMillis();
                LogTools.getInstance().d(TAG, "chatID==" + chatID);
                multiUserChat.join(chatID, null, history, 30000);
                isSuccess = true;
                LogTools.getInstance().d(TAG, "===join room by account,room:"
                        + multiUserChat.getRoom() + ",muc.isJoined() "
                        + multiUserChat.isJoined() + ",chatID:" + chatID);
            } catch (Exception e) {
                LogTools.getInstance().e(TAG, multiUserChat.getNickname() + multiUserChat.getRoom(), e);
            }
        }

        return isSuccess;
    }

    /**
     * 通过群Id删除群成员
     */
    public boolean deleteMemberInRoom(String groupId, String serverName, List<String> memberAccounts) {
        boolean isDeleteSuccess = false;
        try {
            // Passes isMove true, so the removed members would also be handled as kicked. Any
            // exception, including runtime ones, becomes false.
            isDeleteSuccess = revokeMembership(groupId, serverName, memberAccounts, true);
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        return isDeleteSuccess;
    }

    /**
     * 设置是否只允许受邀人进入
     */
    public boolean updateMembersOnlyAttribute(MultiUserChat muc, Boolean isMembersOnly) {
        boolean isSuccess = true;
        try {
            Form form = muc.getConfigurationForm();
            Form submitForm = form.createAnswerForm();
            // Persistence is re-sent as true together with the members-only change.
            submitForm.setAnswer("muc#roomconfig_membersonly", isMembersOnly.booleanValue());
            submitForm.setAnswer("muc#roomconfig_persistentroom", true);
            muc.sendConfigurationForm(submitForm);
        } catch (XMPPException e) {
            isSuccess = false;
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        return isSuccess;
    }

    public boolean queryMembersOnlyAttribute(String roomId, String serviceName) {
        // Defaults to true, so a failed room-info query reports the room as members-only.
        boolean isMembersOnly = true;
        String roomJID = getRoomJID(roomId, serviceName);
        RoomInfo roomInfo = null;
        try {
            roomInfo = MultiUserChat.getRoomInfo(getXMPPConnection(), roomJID);
            isMembersOnly = roomInfo.isMembersOnly();
        } catch (XMPPException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        return isMembersOnly;
    }

    /**
     * 添加成员
     *
     * @param users 成员信息
     */
    public boolean addMemberInRoom(List<String> users, MultiUserChat muc) {
        boolean isSuccess = false;
        if (!XmppManager.INSTANCE.isLogin()) {
            LogTools.getInstance().e(TAG, "XMPP连接断开    ");
        } else {
            List<String> adminList = new ArrayList<String>();
            // Each account is turned into "account@domain/mim", then invited individually. The
            // invitations are sent before membership is granted, so they have already gone out
            // even if the grant below fails.
            for (String w3account : users) {
                String userJID = getChatJID(w3account, "mim");
                adminList.add(userJID);
                muc.invite(userJID, "");
            }

            try {
                // Grants membership to all collected JIDs in one request; a failure makes the
                // whole call return false.
                muc.grantMembership(adminList);
                isSuccess = true;
            } catch (XMPPException e) {
                LogTools.getInstance().e(TAG, e.getMessage(), e);
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    public boolean quitRoom(String roomId, String serviceName, String userID) {
        boolean result = false;
        try {
            // Revokes the given user with isMove false, so no kick is attempted. Any exception
            // becomes false.
            result = revokeMembership(roomId, serviceName, userID, false);
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * 转交群主
     */
    public void grantOwnerShip(MultiUserChat muc, String w3account) throws XMPPException {
        // After ownership moves to the other account, the connected user's own affiliation is set
        // to member.
        muc.grantOwnership(getChatJID(w3account));
        muc.grantMembership(getXMPPConnection().getUser());
    }

    /**
     * Requires a login. It joins the room as the current user, ignoring whether the join
     * succeeded, then revokes the bare JID. It leaves the room if the revoked id equals the login
     * user, and kicks by nickname userID when isMove is set. It returns true unless the login
     * check fails; XMPP errors propagate to the caller.
     */
    private boolean revokeMembership(String roomId, String serviceName, String userID, boolean isMove) throws XMPPException {
        if (!XmppManager.INSTANCE.isLogin()) {
            LogTools.getInstance().e(TAG, "XMPP连接断开    ");
            return false;
        }
        XMPPConnection con = getXMPPConnection();
        MultiUserChat muc = new MultiUserChat(con, getRoomJID(con, roomId, serviceName));
        joinRoom(muc, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
        // An empty resource yields the bare JID "id@domain", because getChatJID appends a resource
        // only when it is non-empty.
        String member = getChatJID(userID, "");

        muc.revokeMembership(member);
        if (IMServiceApplicationHolder.getInstance().getLoginUser().equals(userID)) {
            muc.leave();
        }

        if (isMove) {
            muc.kickParticipant(userID, "");
        }
        return true;
    }

    /**
     * Same sequence as the single-member overload, but it revokes all members' bare JIDs in one
     * request and never leaves the room.
     */
    private boolean revokeMembership(String roomId, String serviceName, List<String> members, boolean isMove) throws XMPPException {
        if (!XmppManager.INSTANCE.isLogin()) {
            LogTools.getInstance().e(TAG, "XMPP连接断开    ");
            return false;
        }
        XMPPConnection con = getXMPPConnection();
        MultiUserChat muc = new MultiUserChat(con, getRoomJID(con, roomId, serviceName));
        joinRoom(muc, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());

        List<String> memberJid = new ArrayList<String>();
        for (String member : members) {
            memberJid.add(getChatJID(member, ""));
        }
        muc.revokeMembership(memberJid);

        if (isMove) {
            for (String member : memberJid) {
            }
        }
        return true;

    }

    /**
     * 解散群
     */
    public boolean disbandRoom(String roomId, String serviceName) {
        boolean isSuccess = false;
        if (!XmppManager.INSTANCE.isLogin()) {
            LogTools.getInstance().e(TAG, "XMPP连接断开    ");
        } else {
            XMPPConnection con = getXMPPConnection();
            MultiUserChat muc = new MultiUserChat(con, getRoomJID(con, roomId, serviceName));
            joinRoom(muc, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
            try {
                muc.destroy("", getRoomJID(roomId, serviceName));
                isSuccess = true;
            } catch (XMPPException e) {
                LogTools.getInstance().e(TAG, e.getMessage(), e);
            }
        }
        return isSuccess;
    }

}
