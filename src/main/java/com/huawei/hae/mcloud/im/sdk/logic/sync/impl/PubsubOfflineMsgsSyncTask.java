/*
 * Fetches recent offline messages for a given list of subscription nodes and stores them. run()
 * sends one history request per node, all starting from the same offline time. Each successful
 * response is parsed on the thread pool, bulk-inserted, and passed to the open chat when it
 * belongs there. Successes and errors both increment a shared counter, and the chat models are
 * refreshed once that counter reaches the node count. The static parse methods turn the JSON items
 * into PubsubMessage objects.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.XmlUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PubsubHistoryParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.PubsubNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.sync.AbstractOfflineMsgSyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅号的离线消息获取，每次同步最新从服务端获取的离线消息数量为5条
 */
public class PubsubOfflineMsgsSyncTask extends AbstractOfflineMsgSyncTask<PubsubMessage> {
    /**
     * Passed as the second argument of every history request, limiting each node to 5 messages per
     * sync.
     */
    private static final int  MAX_OFFLINE_COUNT = 5;

    /**
     * Counts finished node requests. Increments come from pool threads and from the error
     * listener, so the counter is atomic.
     */
    private AtomicInteger finishCount = new AtomicInteger(0);

    @Override
    public void run() {
        //每次根据所有订阅号的获取到最新的离线消息和离线消息数
        long lastMessageTime = getOfflineTime();
        // Requests run independently and their responses can arrive in any order; completion is
        // tracked only through finishCount.
        for (Pubsub pubsub:serverPubsubList) {
            PubsubHistoryParam hisParam = new PubsubHistoryParam(1, MAX_OFFLINE_COUNT, lastMessageTime + "", pubsub.getNodeId());
            hisParam.setIsAfter(true);
            pubsubService.getPubsubHistoryMsgs(null, hisParam, getSuccessListener(pubsub.getNodeId()), getErrorListener());
        }
    }

    private PubsubNetWorkEngine pubsubService = new PubsubNetWorkEngine();

    private List<Pubsub> serverPubsubList;

    public PubsubOfflineMsgsSyncTask(Context context,List<Pubsub> serverPubsubList){
        super(context);
        this.serverPubsubList = serverPubsubList;
    }

    /**
     * Binds the requested node id into the listener so each response is logged against its node.
     * Completion is counted only after the messages are stored and dispatched, so the final
     * refresh sees them.
     */
    private Response.Listener<JSONObject> getSuccessListener(final String nodeId){
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                //在线程池中处理返回的离线消息
                ThreadPoolManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        processMessage(nodeId, response);
                        doFinish();
                    }
                });
            }
        };
    }

    private Response.ErrorListener getErrorListener(){
        return new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogTools.getInstance().e(TAG, volleyError.getMessage(), volleyError);
                // A failed request still counts as finished, so one failing node does not keep the
                // refresh from firing.
                doFinish();
            }
        };
    }

    private void doFinish() {
        // Only the call whose increment reaches the list size triggers the refresh. Example: with
        // 3 nodes, any mix of successes and errors reaches 3 exactly once, and that call
        // refreshes.
        if(finishCount.incrementAndGet() == serverPubsubList.size()){
            LogTools.getInstance().d(TAG,"公众号的离线消息同步完毕了");
            notifyRefreshChatModels();
        }
    }

    /**
     * Does nothing when the response parses to null or to an empty list.
     */
    private void processMessage(String nodeId,JSONObject response) {

        LogTools.getInstance().d(TAG, "nodeId=" + nodeId + ":::" + response.toString());
        List<PubsubMessage> list =parsePubMessagesJSON(response);
        if(list != null && !list.isEmpty()){
            bulkInsertMessages(list);
            //分发相应的消息
            int currentConversationId = getCurrentConversationId();
            // Only the first parsed message's conversation id is compared with the open
            // conversation; on a match, the whole list is sent to it.
            if(currentConversationId == list.get(0).getConversationId()){
                //当前正在操作的会话存在,分发相应的消息
                sendMessageToCurrentChat(list);
            }
        }

    }

    @Override
    protected AbstractMessageDBManager initMessageDBManager() {
        return PubsubMessageDBManager.getInstance(mContext, currentUserAccount);
    }

    @Override
    protected ChatType getChatType() {
        return ChatType.PUBSUB;
    }

    /**
     * Returns null when the response is null or has no "items" key, and an empty list when "items"
     * is empty. Items that parse to null are skipped. A JSONException part way through is logged,
     * and the messages parsed before it are returned.
     */
    public static List<PubsubMessage> parsePubMessagesJSON(JSONObject pubsubChatMessagesResponse) {
        List<PubsubMessage> list = null;
        if (pubsubChatMessagesResponse != null && pubsubChatMessagesResponse.has("items")) {
            list = new ArrayList<PubsubMessage>();
            try {
                JSONArray pubsubArray = pubsubChatMessagesResponse.getJSONArray("items");
                int length = pubsubArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject pubsubJSON = pubsubArray.getJSONObject(i);
                    PubsubMessage pubsubMessage = parsePubsubMessage(pubsubJSON);
                    if (pubsubMessage != null) {
                        list.add(pubsubMessage);
                    }
                }
            } catch (JSONException e) {
                LogTools.getInstance().e("PubsubOfflineMsgsSyncTask",e.getMessage(), e);
            }
        }
        return list;
    }

    /**
     * Missing nodeId or payload read as empty strings through optString. Null comes back when no
     * content is extracted from the payload or when that content is not a JSON object. The
     * conversation id is looked up from the item's own nodeId, not from the node that was
     * requested.
     */
    public static PubsubMessage parsePubsubMessage(JSONObject pubsubJSON) {
        PubsubMessage pubsubMessage = null;
        String nodeId = pubsubJSON.optString("nodeId");
        String payload = pubsubJSON.optString("payload");
        String atomContent = XmlUtils.getMessageContent(payload);
        if (null != atomContent) {
            JSONObject pubSrcJSON;
            try {
                pubSrcJSON = new JSONObject(atomContent);
            } catch (JSONException e1) {
                return pubsubMessage;
            }
            String content = pubSrcJSON.optString("MsgType");
            ContentType contentType = ContentType.getContentTypeByContent(content, true); //MsgType表示消息的类型，LayoutType定义排版方式
            pubsubMessage = new PubsubMessage();
            pubsubMessage.setLayoutType(pubSrcJSON.optString("LayoutType"));
            pubsubMessage.setTemplateType(pubSrcJSON.optString("TemplateType"));
            pubsubMessage.setConversationId(ClientChatModelManager.getInstance().getConversationIdForMsg(ChatType.PUBSUB, nodeId)); //设置SDK模型的封装的字段
            pubsubMessage.setNodeId(nodeId);
            pubsubMessage.setMessageId(pubSrcJSON.optString("MsgId"));
            pubsubMessage.setContentType(contentType);
            pubsubMessage.setSendDate(Long.parseLong(pubSrcJSON.optString("CreateTime")));
            // The stored body depends on the type: an image keeps the whole source JSON, news
            // keeps its "Articles" value, and every other type keeps "Content".
            switch (contentType) {
                case PUBSUB_IMAGE_FROM: {
                    pubsubMessage.setRawBody(pubSrcJSON.toString());
                    break;
                }
                case PUBSUB_NEWS_FROM: {
                    pubsubMessage.setRawBody(pubSrcJSON.optString("Articles"));
                    break;
                }
                default: {
                    pubsubMessage.setRawBody(pubSrcJSON.optString("Content"));
                    break;
                }
            }
            // The display body starts as an exact copy of the raw body.
            pubsubMessage.setBody(pubsubMessage.getRawBody());
        }
        return pubsubMessage;
    }
}
