/*
 * Handles group event packets with content type EVENT_MUC. process builds a RoomMessage from the
 * body, packet id, server time, properties and the sender and room addresses, then hands it to
 * MucEventMessageResponser. Only when that returns true is the message given a conversation id if
 * missing and stored under the current login user. It is then routed to clients after a successful
 * last-message update. One shared instance is reached through getInstance.
 */
package com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl;

import android.content.Context;

import com.huawei.hae.mcloud.android.im.aidl.service.app.IIMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.CallbackManager;
import com.huawei.hae.mcloud.android.im.aidl.service.router.IMRouterFactory;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.XmppCommonUtils;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.msgparser.MucEventMessageResponser;
import com.huawei.hae.mcloud.im.service.impl.ServerChatModelManager;
import com.huawei.hae.mcloud.im.xmpp.receiver.IMessageProcessor;

import org.jivesoftware.smack.packet.Message;

/**
 * 群事件类型消息处理器.
 */
public class MucEventMessageProcessor implements IMessageProcessor {
    /**
     * The singleton is created when the class loads. The constructor reads the login user at that
     * moment, so loginUser stays tied to that user. The database manager is looked up again for
     * the current login user when a message is stored.
     */
    private static final String TAG = "MucEventMessageProcessor";
    /**
     * This field is replaced on each stored event with the manager for the current login user, so
     * the one set in the constructor is only a starting value.
     */
    private RoomMessageDBManager groupMessageDBManager;
    private static MucEventMessageProcessor mucEventMessageProcessor = new MucEventMessageProcessor();
    private String loginUser;

    private MucEventMessageProcessor() {
        IIMServiceApplicationHolder instance = IMServiceApplicationHolder.getInstance();
        Context applicationContext = instance.getApplicationContext();
        loginUser = instance.getLoginUser();
        groupMessageDBManager = RoomMessageDBManager.getInstance(applicationContext, loginUser);
    }

    public static MucEventMessageProcessor getInstance() {
        return mucEventMessageProcessor;
    }

    @Override
    public boolean accept(Message message, ContentType type) {
        // Decides on the content type alone; the packet is not inspected.
        return ContentType.EVENT_MUC == type;
    }

    @Override
    public void process(Message message) {
        RoomMessage groupMessage = parseRoomMessage(message);
        // The boolean from the responder decides whether the event is stored and routed at all; a
        // false result only logs the body.
        boolean removeRoomMember = MucEventMessageResponser.response(groupMessage,
                        IMServiceApplicationHolder.getInstance().getApplicationContext(),
                        CallbackManager.getInstance(), ServerChatModelManager.getInstance());
        if (removeRoomMember) {
            LogTools.getInstance().d(TAG, "   处理的群事件类消息的内容          " + message.getBody());
            // A conversation id below 1 counts as unset and is looked up from the room name and
            // service name as a ROOM conversation.
            if (groupMessage.getConversationId() < 1) {
                int conversationId = ServerChatModelManager.getInstance().getConversationId(
                                ChatType.ROOM, groupMessage.getRoomName(), groupMessage.getServiceName());
                groupMessage.setConversationId(conversationId);
            }
            // The sender account parsed from the packet is replaced with the current login user
            // before storing.
            groupMessage.setSenderW3account(IMServiceApplicationHolder.getInstance().getLoginUser());
            groupMessageDBManager = RoomMessageDBManager.getInstance(
                            IMServiceApplicationHolder.getInstance().getApplicationContext(),
                            IMServiceApplicationHolder.getInstance().getLoginUser());
            // The insert result is only logged; routing below depends on the last-message update,
            // not on whether the insert succeeded.
            boolean insert = groupMessageDBManager.insert(groupMessage);
            LogTools.getInstance().e("dev", "insert   " + insert);
            if (ServerChatModelManager.getInstance().updateLastMsg(groupMessage)) {
                IMRouterFactory.getInstance().getRouter().routeReceivedMessage(EntityMessageConvertUtil.convert(groupMessage));
            }
        } else {
            LogTools.getInstance().d(TAG, "   不处理的群组事件类型消息          " + message.getBody());
        }
    }

    /**
     * Both the raw body and the body take the unmodified packet body, and the content type is
     * fixed to EVENT_MUC whatever the packet says.
     */
    private RoomMessage parseRoomMessage(Message message) {
        String body = message.getBody();
        RoomMessage groupMessage = new RoomMessage();
        groupMessage.setRawBody(body);
        groupMessage.setBody(body);
        groupMessage.setMessageId(message.getPacketID());
        groupMessage.setContentType(ContentType.EVENT_MUC);
        groupMessage.setSendDate(getSendDate(message));
        groupMessage.setTargetApp(getProperty(message, "targetApp"));
        groupMessage.setGroupMemberRemarks(getProperty(message, "modifyGroupMemberRemarks"));
        groupMessage.setSenderW3account(XmppCommonUtils.getSenderW3account(message));
        groupMessage.setSenderJid(XmppCommonUtils.getSenderJid(message));
        groupMessage.setRoomName(XmppCommonUtils.getRoomName(message));
        groupMessage.setServiceName(XmppCommonUtils.getServiceName(message));
        return groupMessage;
    }

    /**
     * Expects server.time to hold a decimal number; for example, "1700" gives 1700. When the
     * property is missing, getProperty yields an empty string and Long.parseLong throws
     * NumberFormatException, so process stops before storing anything.
     */
    private Long getSendDate(Message message) {
        return Long.parseLong(getProperty(message, "server.time"));
    }

    /**
     * A missing property becomes an empty string rather than null, so setters such as setTargetApp
     * do not receive null for an absent property.
     */
    private String getProperty(Message serverMsg, String propertyName) {
        Object value = serverMsg.getProperty(propertyName);
        return value == null ? "" : value.toString();
    }
}
