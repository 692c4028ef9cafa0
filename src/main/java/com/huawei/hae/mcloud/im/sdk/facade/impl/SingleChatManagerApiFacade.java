/*
 * Singleton facade for single chats: clearing a conversation's history and paged keyword search
 * over stored messages. Clearing goes through clearAllMessage, which picks a clear time, stamps it
 * on the cached conversation, deletes the conversation's message rows and persists the clear time.
 * Searches by w3account first map the account to a conversation id through ClientChatModelManager,
 * then page through SingleMessageDBManager for the login user. Overloads without a page size use
 * 20.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.ISingleChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ThreadCheckUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

import java.util.Map;

public class SingleChatManagerApiFacade implements ISingleChatManagerApiFacade {

    private SingleChatManagerApiFacade() {
    }

    /**
     * Returns the one instance held by the nested holder class, created on first use.
     */
    public static ISingleChatManagerApiFacade getInstance() {
        return SingleChatManagerApiFacadeInner.instance;
    }

    /**
     * 清空聊天消息
     *
     * @param conversationId
     * @param callBack
     * @throws com.huawei.hae.mcloud.im.api.exception.IMAccessException
     */
    @Override
    public void clearMessages(final int conversationId, final ChatInfoChangedCallBack callBack) throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        // The clear runs synchronously on the calling thread after the main-thread check; only the
        // callback is deferred.
        final boolean result = clearAllMessage(conversationId);
        if (callBack != null) {
            // Posting to the main looper delivers onMsgDeletedFinish on the main thread after the
            // current message finishes, even when the caller is already there; with a null
            // callback the clear still happens but nobody is told.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onMsgDeletedFinish(result);
                }
            });

        }
    }

    /**
     * 清除聊天消息
     *
     * @param conversationId 会话ID
     * @throws IMAccessException
     */
    @Override
    public boolean clearChatAllMessage(int conversationId) throws IMAccessException {
        // Same clear as clearMessages, but it returns the result directly and makes no main-thread
        // check.
        return clearAllMessage(conversationId);
    }

    /**
     * 根据用户w3账号获取单聊信息
     *
     * @param w3account 用户w3账号
     * @param keyWord   需要查找的长度不要太长，20个字符即可
     * @return Map<String, Object "other_name">
     * "Total_message_number"(int type)
     * <br>Map<String, Object "data"><br>List<ModelMsg>
     */
    @Override
    public Map<String, Object> querySingleChatMessageWithW3account(final String w3account, String keyWord, int pageIndex) {
        // getConversationId is given a Contact that carries only the w3account.
        Contact contact = new Contact();
        contact.setW3account(w3account);
        int conversationId = ClientChatModelManager.getInstance().getConversationId(contact);
        // Page size is fixed at 20 here; the next overload takes it as a parameter.
        return SingleMessageDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()
                , MCloudIMApplicationHolder.getInstance().getLoginUser())
                .queryChatMsgBySearchText(keyWord, conversationId, 20, pageIndex);
    }
    /**
     * 根据用户w3账号获取单聊信息
     *
     * @param w3account 用户w3账号
     * @param keyWord      需要查找的长度不要太长，20个字符即可
     * @return Map<String, Object"other_name">
     * "Total_message_number"(int type)
     * <br>Map<String, Object"data"><br>List<ModelMsg>
     */
    @Override
    public Map<String, Object> querySingleChatMessageWithW3account(final String w3account, String keyWord, int pageSize, int pageIndex) {
        Contact contact = new Contact();
        contact.setW3account(w3account);
        int conversationId = ClientChatModelManager.getInstance().getConversationId(contact);
        return SingleMessageDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()
                , MCloudIMApplicationHolder.getInstance().getLoginUser())
                .queryChatMsgBySearchText(keyWord, conversationId, pageSize, pageIndex);
    }

    /**
     * 全局根据Key进行单聊信息查找
     *
     * @param keyWord 需要查找的key,长度不要太长，20个字符即可
     * @return list
     */
    @Override
    public Map<String, Object> querySingleChatMessageBy(String keyWord, int pageIndex) {
        // Searches across all single-chat conversations rather than one, 20 results per page.
        return SingleMessageDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()
                , MCloudIMApplicationHolder.getInstance().getLoginUser()).queryAllMsgBySearchText(keyWord, 20, pageIndex);
    }
    /**
     * 全局根据Key进行单聊信息查找
     *
     * @param keyWord 需要查找的key,长度不要太长，20个字符即可
     * @return list
     */
    @Override
    public Map<String, Object> querySingleChatMessageBy(String keyWord, int pageSize, int pageIndex) {
        return SingleMessageDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()
                , MCloudIMApplicationHolder.getInstance().getLoginUser()).queryAllMsgBySearchText(keyWord, pageSize, pageIndex);
    }

    private boolean clearAllMessage(int conversationId) {
        ChatModel cm = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
        AbstractMessage msg = cm.getAbstractMessage();
        long time;
        // The clear time is the last message's send date. With no last message, or a send date of
        // 0, the server time is used instead: a last message sent at 1,500,000 ms clears at
        // 1,500,000, while a sendDate of 0 falls back to getServerTime.
        if (msg == null) {
            time = MCloudIMApplicationHolder.getInstance().getServerTime();
        } else {
            time = msg.getSendDate();
        }
        if (time == 0) {
            time = MCloudIMApplicationHolder.getInstance().getServerTime();
        }
        // The cached conversation gets the clear time before any database write, so memory shows
        // the clear even if a later write fails.
        cm.getConversation().setClearTime(time);
        MCloudIMApplicationHolder data = MCloudIMApplicationHolder.getInstance();
        // Counts as success only if at least one row is deleted, so clearing an already empty
        // conversation returns false even though its clear time is still updated.
        boolean result1 = SingleMessageDBManager.getInstance(data.getContext(), data.getLoginUser()).deleteMessageByConversationId(String.valueOf(conversationId)) > 0;
        // Evaluated separately from the delete, so the clear time is persisted whatever the delete
        // returned; the method reports true only when both succeed.
        boolean result2 = ConversationDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getApplicationContext()).updateConversationClearTime(conversationId, time);
        return result1 && result2;
    }

    private static class SingleChatManagerApiFacadeInner {
        private static final SingleChatManagerApiFacade instance = new SingleChatManagerApiFacade();
    }
}
