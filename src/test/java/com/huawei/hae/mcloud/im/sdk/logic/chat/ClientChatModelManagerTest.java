/*
 * Feeds three hand-built single chats into the singleton chat-list manager and checks its display
 * order and unread totals as messages arrive. The helpers build a Conversation, Contact and last
 * SingleMessage for each chat, and ids() turns the displayed order into one string to compare.
 */
package com.huawei.hae.mcloud.im.sdk.logic.chat;

import static org.junit.Assert.assertEquals;

import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClientChatModelManagerTest {
    /**
     * A singleton, so what one test adds stays until tearDown clears it.
     */
    private final ClientChatModelManager manager = ClientChatModelManager.getInstance();

    @After
    public void tearDown() {
        manager.clear();
    }

    /**
     * The chat list shows pinned chats first, then the others by their last message, newest first;
     * an incoming message moves its chat up and counts as unread, except in the total of a muted
     * chat.
     */
    @Test
    public void chatListOrderAndUnreadCount() {
        // Chat 3 alone is pinned (top time 500), so it comes first; 2 and 1 follow by send date,
        // 3000 before 1000. Chat 2 is muted (not-disturb 1).
        manager.addChatModel(chat(1, "ann", 1000L, 0L, 0));
        manager.addChatModel(chat(2, "bob", 3000L, 0L, 1));
        manager.addChatModel(chat(3, "cid", 2000L, 500L, 0));

        assertEquals("[3, 2, 1]", ids(manager.getDisplayChatModels()));
        // Looking up "ANN" finds chat 1, stored as "ann", so the match ignores case.
        assertEquals(1, manager.getConversationIdFromCache(ChatType.SINGLE, "ANN"));

        manager.updateLastMessage(message(1, 4000L, ContentType.TEXT_PLAIN_FROM));
        manager.updateLastMessage(message(2, 5000L, ContentType.TEXT_PLAIN_FROM));
        // Dated 100, older than chat 1's latest at 4000: the checks below show it neither moves
        // chat 1 nor raises its unread count past 1.
        manager.updateLastMessage(message(1, 100L, ContentType.TEXT_PLAIN_FROM));

        assertEquals("[3, 2, 1]", ids(manager.getDisplayChatModels()));
        assertEquals(1, manager.getChatModelByConversationId(1).getConversation().getUnReadNum());
        // Chat 2's incoming message is left out of the total because the chat is muted.
        assertEquals(1, manager.getAllUnReadNum());
        // An outgoing message at 6000 passes chat 2's 5000, moving chat 1 up under pinned chat 3;
        // the total stays 1, as sent messages are not unread.
        manager.updateLastMessage(message(1, 6000L, ContentType.TEXT_PLAIN_TO));
        assertEquals("[3, 1, 2]", ids(manager.getDisplayChatModels()));
        assertEquals(1, manager.getAllUnReadNum());
    }

    private static ChatModel chat(int id, String account, long sendDate, long topTime, int notDisturb) {
        Conversation conversation = new Conversation();
        conversation.setConversationId(id);
        conversation.setChatType(ChatType.SINGLE);
        conversation.setW3account(account);
        conversation.setSetTopTime(topTime);
        conversation.setNotDisturb(notDisturb);
        Contact contact = new Contact();
        contact.setW3account(account);
        ChatModel model = new ChatModel();
        model.setConversation(conversation);
        model.setAbstractTalker(contact);
        model.setAbstractMessage(message(id, sendDate, ContentType.TEXT_PLAIN_TO));
        return model;
    }

    private static SingleMessage message(int conversationId, long sendDate, ContentType type) {
        SingleMessage message = new SingleMessage();
        message.setConversationId(conversationId);
        message.setSendDate(sendDate);
        message.setContentType(type);
        return message;
    }

    private static String ids(List<ChatModel> models) {
        StringBuilder out = new StringBuilder("[");
        for (ChatModel model : models) {
            // The separator is skipped only for the first id, while the builder holds just "["; an
            // empty list gives "[]".
            out.append(out.length() > 1 ? ", " : "").append(model.getConversation().getConversationId());
        }
        return out.append("]").toString();
    }
}
