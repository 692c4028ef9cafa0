package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import java.util.List;

/**
 * Api接口层，会话相关接口
 */
public interface IConversationApiFacade {


    /**
     * 获取会话点对应的会话id
     * @param talker
     */
    int getConversationId(AbstractTalker talker);

    /**
     * 查询当前聊天数据源的所有的未读消息数目
     */
    int getAllUnReadNum();

    /**
     * 获取会话列表显示的数据，这里的数据包含会话列表，置顶会话列表以及第一次进入的临时会话
     * @return 会话列表未排序的结果集
     */
    List<ChatModel> getDisplayDatas();

    /**
     * 删除会话
     *
     * @param conversationId 会话id
     */
    void deleteConversation(int conversationId);

    /**
     * 设置会话聊天会话置顶操作
     *
     * @param conversationId 会话id
     * @param isShow         会话点置顶与否
     */
    void markConversationTop(int conversationId, boolean isShow);

    /**
     * 根据tag和id获取这个ID在数据库中对应的会话id，通过这个会话id可以得到相关联的信息
     *
     * @param tag    会话类别
     * @param talkId 在该类别下的单聊ID or 群聊id
     * @return 返回对应的会话id
     */
    int getConversationId(ChatType tag, String... talkId);

    /**
     * 改变当前会话的未读状态
     *
     * @param conversationId 会话id
     * @param readStatus 表明会话已读还是未读
     */
    void updateConversationReadStatus(int conversationId, boolean readStatus);

    /**
     * 更改该会话的免打扰模式
     *
     * @param conversationId 会话id
     * @param ring           是否响铃 true响铃 false不响铃
     */
    void changeChatNotDisturbStatus(int conversationId, boolean ring);

    /**
     * 根据会话Id查询该会话的实体数据源
     *
     * @param conversationId
     */
    ChatModel getChatModelByConversationId(int conversationId);


    /**
     * 更改会话中发送者名字的显示状态
     *
     * @param isShow
     * @param conversationId
     */
    void changeSenderNameShowStatus(int conversationId, boolean isShow);


    /**
     * 根据接收到的事件，判断是否需要刷新会话页面
     *
     * @param imEvent
     */
    boolean isConversationNeedRefresh(IMEvent imEvent);

    /**
     * 获取最后一条消息的显示内容
     *
     * @param abstractMessage
     * @param appEnvironment
     */
    CharSequence getLastMessageDisplayBody(AbstractMessage abstractMessage, AppEnvironment appEnvironment);

}
