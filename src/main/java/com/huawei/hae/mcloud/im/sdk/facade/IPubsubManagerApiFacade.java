package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.PubsubCommandTask;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.PubsubMenuTask;

import java.util.List;

/**
 * Api接口层，服务号管理相关接口
 */
public interface IPubsubManagerApiFacade {

    /**
     * 从网络拉取较新的数据
     * @param keyWord 从网络上查询信息，关键字的搜索
     * @param startIndex 从第几条开始
     * @param pageSize 获取最大的数量
     * @throws IMAccessException
     */
    void fetchPubsubsFromNetWork(String keyWord,int startIndex, int pageSize, IPubsubResponseCallBack<Pubsub> listener) throws IMAccessException;

    /**
     * 从本地查询服务号列表
     * @param keyWord 查询关键字
     * @return 返回服务号列表
     * @throws IMAccessException
     */
    List<Pubsub> queryPubsubsFromLocal(String keyWord) throws IMAccessException;

    /**
     * 服务号异步回调相关
     * @param <T>
     */
    interface IPubsubResponseCallBack<T> {
        /**
         * Shared by fetchPubsubsFromNetWork, where T is Pubsub, and by
         * fetchPubsubHistoryMessageWithNodeId, where T is AbstractDisplayMessage, so one callback
         * shape serves both service list paging and history paging. more is an int, not a boolean,
         * and is passed through as the implementation supplies it.
         */
        void onResponse(List<T> data, int more);

        /**
         * The error path carries only a message string with no code, so callers can tell failures
         * apart only by its text.
         */
        void onErrorResponse(String errStr);
    }

    /**
     * 发送消息
     * @param uiQuery
     * @param textMessage
     * @param msgType
     */
    void sendPubsubTextMessage(String uiQuery, String textMessage, int msgType);

    /**
     * 重发消息
     * @param uiQuery
     */
    void reSendPubsubTextMessage(AbstractDisplayMessage uiQuery);

    /**
     * 查询服务号消息列表
     */
    List<AbstractDisplayMessage> queryPubsubMessage(int offset);


    /**
     * 获取服务号菜单
     * @param nodeId
     * @param pullDownMenuCallback
     */
    void fetchPubsubMenu(Pubsub nodeId,PubsubMenuTask.RefreshPubsubMenuCallback pullDownMenuCallback);



    /**
     * 获取服务号历史消息
     * @param userId
     * @param startIndex
     * @param pageSize
     */
    void fetchPubsubHistoryMessageWithNodeId(String userId, int startIndex, int pageSize, IPubsubResponseCallBack<AbstractDisplayMessage> responseCallBack);

    /**
     * 取消关注服务号
     * @param userId nodeId
     * @param resultCallback
     */
    void cancelSubscribeWithNodeId(String userId,IResultCallback resultCallback);

    /**
     * 添加关注
     * @param uiQuery 服务号对象
     * @param resultCallback
     */
    void addSubscribeWithNodeId(Pubsub uiQuery,IResultCallback resultCallback);

    /**
     * 开启消息推送
     * @param uiQuery
     * @throws IMAccessException
     */
    void openPubsubMessagePush(String uiQuery, int pushOpen, IResultCallback callback) throws IMAccessException;

    /**
     * 关闭消息推送
     * @param uiQuery
     * @param pushClose
     * @throws IMAccessException
     */
    void closePubsubMessagePush(String uiQuery, int pushClose, IResultCallback callback) throws IMAccessException;


    /**
     * 查询所有的服务号数据
     * @return 服务号列表
     * @throws IMAccessException
     */
    List<Pubsub> queryPubsubList() throws IMAccessException;

    /**
     * 向服务号发送command
     * @param nodeId
     * @param menuName
     * @param iHelpMessageReceiver
     */
    void sendPubsubCommand(String nodeId, String menuName, PubsubCommandTask.MessageNotifyCallback iHelpMessageReceiver);
}
