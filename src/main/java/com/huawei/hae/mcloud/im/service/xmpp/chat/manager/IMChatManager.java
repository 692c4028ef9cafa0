/*
 * Hands out one-to-one XMPP chats, cached per full user JID in a map that holds keys strongly and
 * chats weakly, so a chat nobody else holds can be collected and is then re-created on demand.
 * getUserChat reads the current connection, completes a bare user name with "@" plus the
 * connection's service name, and gets the ChatManager through getChatManager. When that manager is
 * not the same object as the one the cache was filled from (chatsManager), the cache is emptied
 * first. One instance is created eagerly.
 */
package com.huawei.hae.mcloud.im.service.xmpp.chat.manager;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.xmpp.connect.MCloudConnectionFactory;

import java.util.Collections;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.collections.ReferenceMap;

/**
 * Function : 会话管理
 */
public final class IMChatManager {

    /**
     * 日志打印tag
     */
    private static final String TAG = RoomChatManager.class.getSimpleName();

    private static IMChatManager instance = new IMChatManager();

    private IMChatManager() {
    }

    public static IMChatManager getInstance() {
        return instance;
    }

    private ChatManager mChatManager;

    // 强引用键, 弱引用值
    private Map<String, Chat> chatsMap = Collections.synchronizedMap(new ReferenceMap<String, Chat>(ReferenceMap.HARD, ReferenceMap.WEAK));

    /**
     * Fetches the connection each call instead of trusting mChatManager, so the result follows
     * reconnects; on XMPPException the field is reset to null and null is returned.
     */
    private ChatManager getChatManager() {
        XMPPConnection con = null;
        try {
            con = MCloudConnectionFactory.getInstance().getXmppConnection();
            mChatManager = con.getChatManager();
        } catch (XMPPException e) {
            mChatManager = null;
            LogTools.getInstance().d(TAG, " con is null: ", e);
        }
        return mChatManager;
    }

    /**
     * The ChatManager whose chats currently fill chatsMap, compared by identity in getUserChat.
     */
    private ChatManager chatsManager;

    /**
     * 获取用户之间的聊天
     */
    public Chat getUserChat(String userJID) {
        if (TextUtils.isEmpty(userJID)) {
            return null;
        }
        Chat chat = null;
        XMPPConnection connection = null;
        try {
            connection = MCloudConnectionFactory.getInstance().getXmppConnection();
        } catch (XMPPException e) {
            LogTools.getInstance().d(TAG, " con is null: ", e);
        }

        if (connection != null) {
            String serviceName = connection.getServiceName();

            // Appends the domain only when it is missing: with service "svc", "alice" becomes
            // "alice@svc" while "alice@svc" is kept as is.
            if (!userJID.contains("@" + serviceName)) {
                userJID += ("@" + serviceName);
            }
            ChatManager chatManager = getChatManager();
            // Chats belong to the connection that made them: after a new connection the old ones
            // are dropped.
            if (chatManager != chatsManager) {
                chatsMap.clear();
                chatsManager = chatManager;
            }
            chat = chatsMap.get(userJID);
            // A missing chat is created with no message listener and cached; with no connection or
            // no manager the method returns null.
            if (null == chat && null != chatManager) {
                chat = chatManager.createChat(userJID, null);
                chatsMap.put(userJID, chat);
            }
        }
        return chat;
    }
}
