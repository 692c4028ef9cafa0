package com.huawei.hae.mcloud.im.sdk.logic.chat;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.commons.utils.CommonUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.MultipleAppUtils;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.TalkerRefreshEvent;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.repository.proxy.impl.ServerChatModelManagerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * The SDK process's cache of chat models, filled from the IM service's ServerChatModelManager.
 * Models with a message are listed; a chat launched before its first message waits aside, like
 * the service's, and joins the list with its first sent, received or forwarded message.
 */
public final class ClientChatModelManager {
    private static final ClientChatModelManager INSTANCE = new ClientChatModelManager();
    private final List<ChatModel> chatModels = new CopyOnWriteArrayList<ChatModel>();
    private final Map<Integer, ChatModel> tempChatModels = new ConcurrentHashMap<Integer, ChatModel>();
    private final ServerChatModelManagerProxy server = ServerChatModelManagerProxy.getInstance();

    private ClientChatModelManager() {
    }

    public static ClientChatModelManager getInstance() {
        return INSTANCE;
    }

    /** Loads this app's chat models from the service's cache. */
    public synchronized void initChatModels() {
        replaceAll(server.queryAllModelsByServiceName(getServiceNames()));
    }

    /** Reloads this app's chat models from the service's database. */
    public synchronized void forceQueryAllChatModels() {
        replaceAll(server.forceQueryAllModelsByServiceName(getServiceNames()));
    }

    /**
     * Takes the loaded models: the list's query gives each chat its oldest message on this SQLite,
     * so each gets its newest from its messages.
     */
    private void replaceAll(List<ChatModel> models) {
        if (models != null) {
            for (ChatModel model : models) {
                Conversation c = model.getConversation();
                List<AbstractDisplayMessage> newest = messageDBManager(c.getChatType())
                        .queryOnePageLocalMessagesBeforeTime(c.getConversationId(), Long.MAX_VALUE);
                if (!newest.isEmpty()) {
                    model.setAbstractMessage(newest.get(0).getMessage());
                }
            }
        }
        chatModels.clear();
        if (models != null) {
            chatModels.addAll(models);
        }
    }

    /** The database manager of the chat type's messages. */
    static AbstractMessageDBManager<?> messageDBManager(ChatType chatType) {
        String user = MCloudIMApplicationHolder.getInstance().getLoginUser();
        switch (chatType) {
            case SINGLE:
                return SingleMessageDBManager.getInstance(getContext(), user);
            case ROOM:
                return RoomMessageDBManager.getInstance(getContext(), user);
            default:
                return PubsubMessageDBManager.getInstance(getContext(), user);
        }
    }

    public List<ChatModel> getChatModels() {
        return chatModels;
    }

    /** The listed models, pinned ones first (latest pin first), then by last message, newest first. */
    public List<ChatModel> getDisplayChatModels() {
        List<ChatModel> display = new ArrayList<ChatModel>(chatModels);
        Collections.sort(display, new Comparator<ChatModel>() {
            @Override
            public int compare(ChatModel a, ChatModel b) {
                int byTop = Long.compare(b.getConversation().getSetTopTime(), a.getConversation().getSetTopTime());
                return byTop != 0 ? byTop : Long.compare(sendDate(b), sendDate(a));
            }
        });
        return display;
    }

    private static long sendDate(ChatModel model) {
        AbstractMessage message = model.getAbstractMessage();
        return message == null ? 0 : message.getSendDate();
    }

    public boolean isEmpty() {
        return chatModels.isEmpty() && tempChatModels.isEmpty();
    }

    public void clear() {
        chatModels.clear();
        tempChatModels.clear();
    }

    public ChatModel getChatModelByConversationId(int conversationId) {
        for (ChatModel model : chatModels) {
            if (model.getConversation().getConversationId() == conversationId) {
                return model;
            }
        }
        return tempChatModels.get(conversationId);
    }

    /** Unread messages of the listed chats that are not muted. */
    public int getAllUnReadNum() {
        int total = 0;
        for (ChatModel model : chatModels) {
            if (model.getConversation().getNotDisturb() != 1) {
                total += model.getConversation().getUnReadNum();
            }
        }
        return total;
    }

    /**
     * The id of the talker's conversation; the service creates the conversation when there is none.
     * -1 for a single chat with oneself or when it can't be created.
     */
    public int getConversationId(AbstractTalker talker) {
        Integer id = server.getConversationId(CommonUtil.getChatType(talker), keysOf(talker));
        return id == null ? -1 : id;
    }

    /** As getConversationId, from the chat type and its keys (account; room and service; node id). */
    public int getConversationIdForMsg(ChatType chatType, String... keys) {
        Integer id = server.getConversationId(chatType, keys);
        return id == null ? -1 : id;
    }

    /** The cached conversation id of the talker, or -1. */
    public int getConversationIdFromCache(AbstractTalker talker) {
        ChatModel model = CommonUtil.getOperateChatModel(talker, allModels());
        return model == null ? -1 : model.getConversation().getConversationId();
    }

    /** The cached conversation id for the chat type and keys, or -1. */
    public int getConversationIdFromCache(ChatType chatType, String... keys) {
        for (ChatModel model : allModels()) {
            Conversation c = model.getConversation();
            if (c.getChatType() == chatType && matches(c, keys)) {
                return c.getConversationId();
            }
        }
        return -1;
    }

    private static boolean matches(Conversation c, String... keys) {
        switch (c.getChatType()) {
            case SINGLE:
                return keys[0].equalsIgnoreCase(c.getW3account());
            case ROOM:
                return keys.length == 2 && keys[0].equalsIgnoreCase(c.getRoomName()) && keys[1].equals(c.getServiceName());
            case PUBSUB:
                return keys[0].equalsIgnoreCase(c.getNodeId());
            default:
                return false;
        }
    }

    /**
     * Opens a chat with the talker: finds or creates its conversation and keeps a model for it, so
     * the chat screen can load it by the returned id.
     */
    public int launchChat(AbstractTalker talker) {
        int conversationId = getConversationIdFromCache(talker);
        if (conversationId != -1) {
            return conversationId;
        }
        conversationId = getConversationId(talker);
        if (conversationId != -1 && getChatModelByConversationId(conversationId) == null) {
            Conversation conversation = ConversationDBManager.getInstance(getContext()).query("" + conversationId);
            if (conversation != null) {
                ChatModel model = new ChatModel();
                model.setConversation(conversation);
                model.setAbstractTalker(talker);
                tempChatModels.put(conversationId, model);
            }
        }
        return conversationId;
    }

    /** A model the service sends with a message for a chat not listed yet. */
    public void addChatModel(ChatModel chatModel) {
        int id = chatModel.getConversation().getConversationId();
        tempChatModels.remove(id);
        ChatModel old = getChatModelByConversationId(id);
        if (old != null) {
            chatModels.remove(old);
        }
        chatModels.add(chatModel);
    }

    /** Drops the chat here and in the service. */
    public void deleteChatModel(ChatModel chatModel) {
        int id = chatModel.getConversation().getConversationId();
        tempChatModels.remove(id);
        ChatModel cached = getChatModelByConversationId(id);
        if (cached != null) {
            chatModels.remove(cached);
        }
        server.deleteChatModel(chatModel);
    }

    /**
     * The talker's new details (name, remark, members) replace the cached ones, here and in the
     * service; an open chat shows them.
     */
    public void updateTalker(AbstractTalker talker) {
        ChatModel model = CommonUtil.getOperateChatModel(talker, allModels());
        if (model != null) {
            model.setAbstractTalker(talker);
        }
        server.updateTalker(talker);
        TalkerRefreshEvent event = new TalkerRefreshEvent();
        event.setVo(talker.getKey());
        EventBus.getDefault().post(event);
    }

    /** A received message becomes its chat's last message; an incoming one counts as unread. */
    public void updateLastMessage(AbstractMessage message) {
        ChatModel model = listed(message.getConversationId());
        if (model == null) {
            return;
        }
        AbstractMessage shown = model.getAbstractMessage();
        if (message.getSendDate() > 0 && shown != null && message.getSendDate() < shown.getSendDate()) {
            return;
        }
        model.setAbstractMessage(message);
        if (message.getContentType() != null && message.getContentType().name().endsWith("FROM")) {
            Conversation conversation = model.getConversation();
            conversation.setUnReadNum(conversation.getUnReadNum() + 1);
        }
    }

    /** A sent or forwarded message becomes its chat's last message, here and in the service. */
    public void updateLastMessageOnMessageTransmit(AbstractMessage message) {
        ChatModel model = listed(message.getConversationId());
        if (model != null) {
            model.setAbstractMessage(message);
        }
        server.updateLastMessageOnMessageTransmit(message);
    }

    /**
     * Leaving a chat: its last shown message is kept and its unread count cleared, here and in the
     * service. A chat that never had a message stays off the list.
     */
    public void updateLastMessageOnPause(AbstractMessage lastMessage, boolean isMsgListEmpty) {
        int id = lastMessage.getConversationId();
        if (isMsgListEmpty && tempChatModels.containsKey(id)) {
            return;
        }
        ChatModel model = listed(id);
        if (model == null) {
            return;
        }
        model.setAbstractMessage(lastMessage);
        model.getConversation().setUnReadNum(0);
        server.updateChatModelOnPause(model);
    }

    /** The listed model of the conversation; a waiting one is moved onto the list. */
    private ChatModel listed(int conversationId) {
        ChatModel waiting = tempChatModels.remove(conversationId);
        if (waiting != null) {
            chatModels.add(waiting);
            return waiting;
        }
        for (ChatModel model : chatModels) {
            if (model.getConversation().getConversationId() == conversationId) {
                return model;
            }
        }
        return null;
    }

    private List<ChatModel> allModels() {
        List<ChatModel> all = new ArrayList<ChatModel>(chatModels);
        all.addAll(tempChatModels.values());
        return all;
    }

    private static String[] keysOf(AbstractTalker talker) {
        if (talker instanceof Room) {
            return new String[]{((Room) talker).getRoomName(), ((Room) talker).getServiceName()};
        }
        if (talker instanceof Pubsub) {
            return new String[]{((Pubsub) talker).getNodeId()};
        }
        return new String[]{((Contact) talker).getW3account()};
    }

    private static String getServiceNames() {
        return MultipleAppUtils.getInstance().getSupportServiceNames(getContext());
    }

    private static Context getContext() {
        return MCloudIMApplicationHolder.getInstance().getApplicationContext();
    }
}
