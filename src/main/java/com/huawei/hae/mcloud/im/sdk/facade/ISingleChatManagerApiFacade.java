package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.exception.IMAccessException;

import java.util.Map;

/**
 * Queries and clears single-chat messages by conversation. The query methods return an untyped map
 * keyed anchor, isFirstPage and messages, so callers cast each value themselves.
 */
public interface ISingleChatManagerApiFacade {
    /**
     * @param w3account 联系人w3account
     * @param conversationId 会话id
     * @return Map<String, Object> anchor:上一页消息锚点 、 isFirstPage：是否是第一页、messages：本地穿过来的消息（查询结果）
     */
    Map<String, Object> querySingleChatMessageBy(String w3account, int conversationId);


    /**
     * @param w3account 联系人w3account
     * @param conversationId 会话id
     * @param page
     * @return Map<String, Object> anchor:上一页消息锚点 、 isFirstPage：是否是第一页、messages：本地穿过来的消息（查询结果）
     */
    Map<String, Object> querySingleChatMessageBy(String w3account, int conversationId, int page);


    /**
     * 根据w3account查询单人聊天消息，加上是哪个人查看自己，用来过滤数据
     * @param w3account,联系人的W3account
     * @param myW3Account 本人的W3account
     * @param pageSize  每页pageSize条数据
     * @return Map<String, Object> anchor:上一页消息锚点 、 isFirstPage：是否是第一页、messages：本地穿过来的消息（查询结果）
     */
    Map<String, Object> querySingleChatMessageWithW3account(String w3account, String myW3Account, int pageSize);

    /**
     * Returns the same result map as the overload above, with the page to load given explicitly.
     */
    Map<String, Object> querySingleChatMessageWithW3account(String f3account, String myW3Account, int pageSize, int page);

    /*
    * 清除该用户下，所有关于该用户的消息
    * @param   ConversationId
    * return    true or false
    * */
    boolean clearChatAllMessage(int ConversationId) throws IMAccessException;


    /**
     * 清空消息记录
     *
     * @param conversationId
     * @param callBack
     */
    void clearMessages(int conversationId, ChatInfoChangedCallBack callBack) throws IMAccessException;

    /**
     * 清空消息记录回调
     */
    interface ChatInfoChangedCallBack {

        /**
         * 清除消息完成
         *
         * @param deleteResult true false
         */
        void onMsgDeletedFinish(boolean deleteResult);

    }

}
