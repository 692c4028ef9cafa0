/*
 * Manages group chats for the logged-in user, keeping MultiUserChat objects in a map keyed by room
 * JID that holds chats weakly. getGroupChat is the shared lookup: it needs a login and a room
 * stored in the local database, reuses or creates the chat and can join it. updateRoomName,
 * addMemberInRoom, updateMembersOnlyAttribute and grantOwnerShip call it with joining requested,
 * then delegate to XmppGroupManager. The creation paths build a room JID, create the room, cache
 * it and add members. quitRoom drops the cache entry and clearMucMap empties the map. A remark
 * change goes through a server extension, then an event message to the room, then a local database
 * update.
 */
package com.huawei.hae.mcloud.im.service.xmpp.chat.manager;

import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.IMResultCode;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.IMConstantDefine;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.logic.IRoomChatManager;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.message.entity.EventMucMessage;
import com.huawei.hae.mcloud.im.service.impl.RoomMessageSender;
import com.huawei.hae.mcloud.im.service.utils.HandleGroupMemberRemarks;
import com.huawei.hae.mcloud.im.service.xmpp.XmppGroupManager;
import com.huawei.hae.mcloud.im.xmpp.connect.MCloudConnectionFactory;
import com.huawei.hae.mcloud.im.xmpp.impl.XmppManager;
import com.huawei.it.smackx.muc.ItemExt;
import com.huawei.it.smackx.muc.RoomMemberExtManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.collections.ReferenceMap;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Function : 群聊管理
 */
public final class RoomChatManager implements IRoomChatManager {

    /**
     * Created when the class loads; the constructor reads the application context from
     * IMServiceApplicationHolder, so that holder must be usable before the first access.
     */
    private static RoomChatManager instance = new RoomChatManager();
    /**
     * 日志打印tag
     */
    private static final String TAG = RoomChatManager.class.getSimpleName();

    // 强引用键, 弱引用值
    private Map<String, MultiUserChat> mucMap = Collections.synchronizedMap(new ReferenceMap<String, MultiUserChat>(ReferenceMap.HARD, ReferenceMap.WEAK));

    /**
     * Local room store; getGroupChat only proceeds for rooms found here and takes the room's
     * service name from the stored record.
     */
    private RoomDBManager groupDBManager;

    public static RoomChatManager getInstance() {
        return instance;
    }

    private RoomChatManager() {
        groupDBManager = RoomDBManager.getInstance(IMServiceApplicationHolder.getInstance().getApplicationContext());
    }
    /**
     * Empties the cache so the next lookup of any room builds a new MultiUserChat.
     */
    public void clearMucMap() {
        mucMap.clear();
    }

    /**
     * Returns null when not logged in or when the room is not in the local database; otherwise
     * returns the cached or newly created chat.
     */
    public final MultiUserChat getGroupChat(String roomName, String roomService, boolean isConstruct) {
        MultiUserChat muc = null;
        boolean login = XmppManager.INSTANCE.isLogin();
        if (login) {
            Room room = groupDBManager.query(roomName, roomService);
            if (room != null) {
                // The JID is built from the stored room's service name, not from the roomService
                // argument, which only selects the database record.
                String serviceName = room.getServiceName();
                String roomJID = XmppGroupManager.INSTANCE.getRoomJID(roomName, serviceName);
                LogTools.getInstance().d(TAG, "MultiUserChat===" + this + "===" + mucMap);
                muc = this.mucMap.get(roomJID);
                if (muc == null) {
                    muc = XmppGroupManager.INSTANCE.createMultiUserChat(roomJID, serviceName);
                    this.mucMap.put(roomJID, muc);
                }
                // With isConstruct the room is joined on every call, even for a cached chat, and
                // the join result is ignored, so the chat is returned whether or not the join
                // worked.
                if (isConstruct) {
                    XmppGroupManager.INSTANCE.joinRoom(muc, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
                }
            }
        }
        return muc;
    }

    @Override
    public final boolean joinMUCRoom(String roomName, String roomService) {
        // Looks up without joining, then joins explicitly, so the result is the join's own
        // outcome; false also when the room is unknown locally.
        MultiUserChat muc = this.getGroupChat(roomName, roomService, false);
        return muc != null && XmppGroupManager.INSTANCE.joinRoom(muc, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
    }

    @Override
    public final boolean updateRoomName(String roomName, String roomService, String modifyRoomName) {

        MultiUserChat muc = this.getGroupChat(roomName, roomService, true);
        return muc != null && XmppGroupManager.INSTANCE.updateRoomName(muc, modifyRoomName);

    }

    /**
     * Creating the RoomName
     *
     * @return String roomName
     */

    private static String createRoomId() throws XMPPException {
        Random random = new Random();
        // Concatenates the current time in milliseconds, a random number from 0 to 999, the
        // current user and "grouproom": time 123, random 45 and user "u1" give "12345u1grouproom".
        return System.currentTimeMillis() + "" + random.nextInt(1000) + IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser() + "grouproom";
    }

    @Override
    public String startReservedMultiUserChat(String roomName, String serviceName, List<String> members) throws XMPPException {
        // Same path as startInstantMultiUserChat except that a reserved room is requested.
        return startMultiUserChatByType(roomName, serviceName, members, true);
    }

    @Override
    public String startInstantMultiUserChat(String roomName, String serviceName, List<String> members) throws XMPPException {
        return startMultiUserChatByType(roomName, serviceName, members, false);
    }

    @Override
    public IMResultCode createReservedGroupChat(String roomId, String roomName, String serviceName, List<String> members)
            throws XMPPException {
        // Checks run in order: login first, then whether the id is already taken on the server;
        // each failure has its own result code.
        if (!XmppManager.INSTANCE.isLogin()) {
            return IMResultCode.LOGIN_FAILED;
        }
        if (XmppGroupManager.INSTANCE.isExitRoom(roomId, serviceName)) {
            return IMResultCode.ROOMID_REPEAT;
        }
        String roomJID = XmppGroupManager.INSTANCE.getRoomJID(roomId, serviceName);
        LogTools.getInstance().d(TAG, "roomJID=====" + roomJID);
        MultiUserChat multiUserChat = null;
        // An empty room JID, or a null chat from creation, falls through to OTHER_ERROR.
        if (!TextUtils.isEmpty(roomJID)) {
            LogTools.getInstance().d(TAG, "roomName=====" + roomName);
            LogTools.getInstance().d(TAG, "type=====" + serviceName);
            LogTools.getInstance().d(TAG, "getCurrentUser=====" + IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
            // 创建全新的MultiUserChat
            multiUserChat = XmppGroupManager.INSTANCE.createReservedGroupChat(roomJID, roomName, serviceName, false, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
            // add步骤.
            if (multiUserChat != null) {
                // The chat is cached before members are added, and SUCCESS reports room creation
                // only; the result of adding members is not checked.
                mucMap.put(roomJID, multiUserChat);
                addMembers(members, multiUserChat);
                return IMResultCode.SUCCESS;
            }
        }
        return IMResultCode.OTHER_ERROR;
    }

    @Override
    public String startMultiUserChatByType(String roomName, String serviceName, List<String> members, Boolean isReservedGroup)
            throws XMPPException {
        // 生成房间ID
        String roomId = createRoomId();
        // Unlike createReservedGroupChat there is no login or duplicate-id check here; the id is
        // generated by createRoomId, and the room JID is returned on success or null otherwise.
        String roomJID = XmppGroupManager.INSTANCE.getRoomJID(roomId, serviceName);
        MultiUserChat multiUserChat = null;
        if (!TextUtils.isEmpty(roomJID)) {
            // 创建全新的MultiUserChat
            if (isReservedGroup) {
                // The reserved branch passes the same false flag as createReservedGroupChat; the
                // instant branch takes no such flag.
                multiUserChat = XmppGroupManager.INSTANCE.createReservedGroupChat(roomJID, roomName, serviceName, false, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
            } else {
                multiUserChat = XmppGroupManager.INSTANCE.createInstantGroupChat(roomJID, roomName, serviceName, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
            }
            // add步骤.
            if (multiUserChat != null) {
                mucMap.put(roomJID, multiUserChat);
                addMembers(members, multiUserChat);
                return roomJID;
            }
        }
        return null;
    }

    /**
     * Delegates to addMemberInRoomWithMuc and drops its boolean, so neither creation path reports
     * a failed add.
     */
    private void addMembers(List<String> members, MultiUserChat multiUserChat) {
        addMemberInRoomWithMuc(multiUserChat, members);
    }

    /**
     * 从房间删除多个成员
     *
     * @param roomName    房间名称
     * @param roomService 服务组名称
     * @param memberList  成员Wusserid
     * @return boolean true/false
     */
    @Override
    public boolean deleteMemberInRoom(String roomName, String roomService, List<String> memberList) {

        // Goes straight to XmppGroupManager by room name, without the cache or the local room
        // check used by getGroupChat.
        return XmppGroupManager.INSTANCE.deleteMemberInRoom(roomName, roomService, memberList);

    }

    /**
     * 添加多个成员到房间
     *
     * @param roomName    房间名称
     * @param roomService 服务组名称
     * @param memberList  成员Wusserid
     * @return boolean true/false
     */
    @Override
    public boolean addMemberInRoom(String roomName, String roomService, List<String> memberList) {
        // Fetches and joins the chat first; false when not logged in or the room is not stored
        // locally.
        MultiUserChat muc = this.getGroupChat(roomName, roomService, true);
        return muc != null && XmppGroupManager.INSTANCE.addMemberInRoom(memberList, muc);
    }

    /**
     * @param roomName    房间名
     * @param roomService 服务名
     * @param membersOnly true/false
     */
    @Override
    public boolean updateMembersOnlyAttribute(String roomName, String roomService, Boolean membersOnly) {

        // Same lookup-and-join path as addMemberInRoom before changing the members-only flag.
        MultiUserChat muc = this.getGroupChat(roomName, roomService, true);
        return muc != null && XmppGroupManager.INSTANCE.updateMembersOnlyAttribute(muc, membersOnly);
    }

    @Override
    public boolean queryMembersOnlyAttribute(String roomName, String roomService) {

        return XmppGroupManager.INSTANCE.queryMembersOnlyAttribute(roomName, roomService);
    }

    @Override
    public boolean modifyGroupMemberRemarks(String roomName, String serviceName, String meRemarks) {
        // The result is true only when both the server change and the local database update
        // succeed; the event message's result is not counted.
        boolean modifyStates = false;
        boolean sendMessageState = false;
        String w3Account = IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
        XMPPConnection xmppConnection = null;
        String groupJid = null;
        try {
            xmppConnection = MCloudConnectionFactory.getInstance().getXmppConnection();
            // Any exception while getting the connection or the room JID returns false before any
            // change is made.
            groupJid = XmppGroupManager.INSTANCE.getRoomJID(xmppConnection, roomName, serviceName);
        } catch (Exception e) {
            return modifyStates;
        }
        if (!TextUtils.isEmpty(w3Account) && !TextUtils.isEmpty(groupJid)) {
            modifyStates = modifyRemarks(serviceName, meRemarks, w3Account, groupJid, roomName);
            if (modifyStates) {
                // Order is server change, then notice to the room, then local database, so local
                // data changes only after the server accepted the remark.
                sendEventMessage(w3Account, groupJid, meRemarks);
                RoomMember roomMember = new RoomMember();
                roomMember.setRoomName(roomName);
                roomMember.setServiceName(serviceName);
                roomMember.setW3account(w3Account);
                // The local member's fifth role field holds the remark, matching the fifth custom
                // field set in modifyRemarks.
                roomMember.setMemberRole5(meRemarks);
                sendMessageState = RoomMemberDBManager.getInstance(
                        IMServiceApplicationHolder.getInstance().getApplicationContext()).updataRoomMemberAttribute(roomMember);
            }
        }

        return modifyStates && sendMessageState;
    }

    /**
     * 修改群成员备注
     *
     * @param serviceName 服务名
     * @param meRemarks   修改后的备注名称
     * @param w3Account   当前登录用户
     * @param groupJid    群组id
     * @param roomName    房间名
     * @return 是否修改成功
     */
    private boolean modifyRemarks(String serviceName, String meRemarks, String w3Account, final String groupJid, String roomName) {
        // The user's role in the room comes from the local database; -1 returns false without
        // contacting the server.
        int role = RoomDBManager.getInstance(IMServiceApplicationHolder.getInstance().getApplicationContext()).queryGroupMemberRole(roomName, serviceName);
        if (role == -1) {
            return false;
        }
        try {
            // The request goes to "memberext." plus the connection's service name, for example
            // "memberext.svc" for service "svc".
            String subdomain = "memberext.";
            XMPPConnection connection = MCloudConnectionFactory.getInstance().getXmppConnection();
            RoomMemberExtManager roomMemberExtManager = new RoomMemberExtManager(
                    MCloudConnectionFactory.getInstance().getXmppConnection());
            ItemExt item = null;
            //进来根据角色设置
            if (role == Constants.AFFILIATION_OWNER) {
                // The item keeps the user's current affiliation (owner, admin, or member for any
                // other role) so it is sent unchanged with the new remark.
                item = new ItemExt("owner", "");
            } else if (role == Constants.AFFILIATION_ADMIN) {
                item = new ItemExt("admin", "");
            } else {
                item = new ItemExt("member", "");
            }
            item.setJid(XmppGroupManager.INSTANCE.getChatJID(w3Account, ""));
            // 备注放在第五个自定义字段
            List<String> cu = new ArrayList<String>();
            // Four nulls place the remark at index 4, the fifth custom field; the other four slots
            // are sent as null.
            cu.add(null);
            cu.add(null);
            cu.add(null);
            cu.add(null);
            cu.add(meRemarks);
            item.setCustom(cu);
            item.setRoomName(groupJid);
            List<ItemExt> tmpList = new ArrayList<ItemExt>();
            tmpList.add(item);
            return roomMemberExtManager.addRoomMemberAndAdmin(subdomain + connection.getServiceName(), serviceName, tmpList);
        } catch (Exception e) {
            // Any exception, including a failed connection lookup, ends in false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发送消息通知群成员
     *
     * @param w3Account 发送消息者自己
     * @param groupJid  群组id
     * @param meRemarks 修改后的备注名称
     * @return 是否发送成功
     */
    private boolean sendEventMessage(String w3Account, final String groupJid, String meRemarks) {
        // The body is the JSON built from the account and the new remark; the raw body is left
        // empty.
        AbstractMessage message = new RoomMessage();
        message.setContentType(ContentType.EVENT_MUC);
        message.setRawBody("");
        message.setBody(HandleGroupMemberRemarks.buildGroupMemberRemarksJson(w3Account, meRemarks));
        EventMucMessage emm = new EventMucMessage(message);
        // A new Smack Message is created only to take a fresh packet id for this event.
        emm.getMessage().setMessageId(new Message().getPacketID());
        emm.getMessage().setTargetApp(IMServiceApplicationHolder.getInstance().getApplicationContext().getPackageName());
        emm.setChatType(ChatType.ROOM);
        emm.getMessage().setSendState(IMConstantDefine.MESSAGE_SEND_STATE.PROCESSING);
        emm.getMessage().setSenderW3account(w3Account);
        emm.getMessage().setSenderJid(XmppGroupManager.INSTANCE.getChatJID(w3Account, ""));
        emm.setToJID(groupJid);

        // Returns the sender's result, which modifyGroupMemberRemarks does not use.
        return RoomMessageSender.getInstance().sendMessage(emm);
    }

    @Override
    public boolean enterRoomBySelf(String roomName, String serviceName) {
        boolean state = false;
        boolean login = XmppManager.INSTANCE.isLogin();
        if (login) {
            // Unlike getGroupChat there is no local room check here: the serviceName argument
            // builds the JID directly, so a room not yet stored locally can be entered.
            String roomJID = XmppGroupManager.INSTANCE.getRoomJID(roomName, serviceName);
            LogTools.getInstance().d(TAG, "MultiUserChat===" + this + "===" + mucMap);
            MultiUserChat muc = this.mucMap.get(roomJID);
            if (muc == null) {
                muc = XmppGroupManager.INSTANCE.createMultiUserChat(roomJID, serviceName);
                this.mucMap.put(roomJID, muc);
            }
            // The join result is ignored; the returned state comes only from adding the current
            // user as a member after joining.
            XmppGroupManager.INSTANCE.joinRoom(muc, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
            List<String> memberList = new ArrayList<String>();
            memberList.add(IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
            state = muc != null && XmppGroupManager.INSTANCE.addMemberInRoom(memberList, muc);
        }
        return state;
    }

    /**
     * Public wrapper also used by addMembers; returns XmppGroupManager's result for adding the
     * list to the given chat.
     */
    public boolean addMemberInRoomWithMuc(MultiUserChat muc, List<String> memberList) {
        return XmppGroupManager.INSTANCE.addMemberInRoom(memberList, muc);
    }

    /**
     * 退出群
     *
     * @param roomName    房间名
     * @param roomService 服务名
     */
    @Override
    public boolean quitRoom(String roomName, String roomService) {
        // Leaves the room on the server first; the cache entry is removed afterwards whether or
        // not that worked.
        boolean isSuccess = XmppGroupManager.INSTANCE.quitRoom(roomName, roomService, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser());
        if (mucMap == null) {
            LogTools.getInstance().d(TAG, "quitRoom:=====mucMap======null");
            return isSuccess;
        }
        // Dropping the entry makes the next lookup of this room create a new MultiUserChat.
        mucMap.remove(XmppGroupManager.INSTANCE.getRoomJID(roomName, roomService));
        return isSuccess;
    }

    @Override
    public boolean grantOwnerShip(String roomName, String roomService, String newOwnerWusserId) {
        boolean isSuccess = false;
        try {
            // getGroupChat joins the room before ownership is passed on; an unknown room or a
            // missing login gives false.
            MultiUserChat muc = this.getGroupChat(roomName, roomService, true);
            if (muc == null) {
                return false;
            }
            // Once the chat is found, success means only that no XMPPException was thrown.
            XmppGroupManager.INSTANCE.grantOwnerShip(muc, newOwnerWusserId);
            isSuccess = true;
        } catch (XMPPException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        return isSuccess;

    }

    @Override
    public boolean disbandRoom(String roomName, String roomService) {

        // Delegates by room name; unlike quitRoom, the cache entry for the room is left in place.
        return XmppGroupManager.INSTANCE.disbandRoom(roomName, roomService);
    }

}
