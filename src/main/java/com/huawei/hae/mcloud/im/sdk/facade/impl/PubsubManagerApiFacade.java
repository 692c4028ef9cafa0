/*
 * Gives the IM SDK's public-account (pubsub) features one lazily created singleton that passes
 * each call on to local managers, the Volley-based network engine, the XMPP IQ proxy, a thread
 * pool or the message sender. Network results reach callers through IPubsubResponseCallBack: raw
 * JSON is parsed either into Pubsub lists or, for history, into display messages built by
 * parsePubMessage. Turning push on or off asks the server first. Only on an "ok" reply does it
 * update the cached conversation, its server-side model copy and the local database through
 * setNotDisturbStatus.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.XmlUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.StringUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubImageMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubTextMessage;
import com.huawei.hae.mcloud.im.api.xmpp.iq.extra.CommandResult;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IPubsubManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.IResultCallback;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ThreadCheckUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.HistoryMessageInfo;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PubsubHistoryParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PusubSearchParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser.PubsubHistoryResponse;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser.PubsubSearchResponse;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.PubsubNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.pubsub.impl.PubsubManager;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.PubsubMessageSenderGuard;
import com.huawei.hae.mcloud.im.sdk.logic.xmpp.impl.IQRequestManagerProxy;
import com.huawei.hae.mcloud.im.sdk.repository.proxy.impl.ServerChatModelManagerProxy;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.CancelSubscribePubsubTask;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.PubsubCommandTask;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.PubsubMenuTask;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.SubscribePubsubTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only state is the network engine, which the search and history requests share. All other
 * work goes through other singletons.
 */
public class PubsubManagerApiFacade implements IPubsubManagerApiFacade {
	private static final String TAG = PubsubManagerApiFacade.class.getSimpleName();
    /**
     * One engine instance lives as long as the singleton and is reused by every network request
     * this class makes.
     */
    private PubsubNetWorkEngine pubsubService = new PubsubNetWorkEngine();

    /**
     * The constructor is private so that the holder below is the only place an instance is made.
     */
    private PubsubManagerApiFacade(){}

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
     * class initialization makes that happen once even under concurrent first calls.
     */
    private static class PubsubManagerApiFacadeInner{
        private static PubsubManagerApiFacade instance = new PubsubManagerApiFacade();
    }

    public static IPubsubManagerApiFacade getInstance(){
        return PubsubManagerApiFacadeInner.instance;
    }

    @Override
    public List<Pubsub> queryPubsubList() throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        return PubsubManager.getInstance().getLocalPubsubAll();
    }

    @Override
    public List<Pubsub> queryPubsubsFromLocal(String searchKeywords) throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        return PubsubManager.getInstance().getMyPubsubLocalByKeywords(searchKeywords,0,0);
    }

    @Override
    public void fetchPubsubsFromNetWork(String searchKeywords, int pageSize,int currentPage, final IPubsubResponseCallBack<Pubsub> callBack) throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        // Maps the arguments onto the search parameter: the keyword becomes the service number
        // name, and the page size and current page number are passed through.
        PusubSearchParam searchParams = new PusubSearchParam();
        searchParams.setServiceNoName(searchKeywords);
        searchParams.setPageSize(pageSize);
        searchParams.setPageCurr(currentPage);
        pubsubService.searchPubsubsFromNetWork(
                MCloudIMApplicationHolder.getInstance().getContext(),
                searchParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        PubsubSearchResponse searchResponse = new PubsubSearchResponse();
                        try {
                            // The response is serialized back to a string and parsed again. A
                            // JSONException becomes onErrorResponse with the raw JSON appended to
                            // a fixed data-parse-error prefix.
                            searchResponse.parseJSONString(response.toString());
                            List<Pubsub> newPubsubs = searchResponse.getResult();//pubsubs for search page
                            // The total row count from the page info is reported with the page of
                            // results, so the caller can work out how many pages exist.
                            callBack.onResponse(newPubsubs,searchResponse.getPageVO().getTotalRows());
                        } catch (JSONException e) {
                            callBack.onErrorResponse("数据解析错误   " + response.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the error's message text is passed on. The status code and response
                        // body are dropped, and the text can be null.
                        callBack.onErrorResponse(volleyError.getMessage());
                    }
                });
    }

    @Override
    public void addSubscribeWithNodeId(Pubsub pubsub, IResultCallback resultCallback) {
        // The subscribe task is built with the application context and the caller's callback, and
        // request(pubsub) starts it. Success or failure is reported by the task through
        // resultCallback.
        new SubscribePubsubTask(MCloudIMApplicationHolder.getInstance().getContext(), resultCallback).request(pubsub);
    }

    @Override
    public void cancelSubscribeWithNodeId(String nodeId, IResultCallback resultCallback) {
        new CancelSubscribePubsubTask(MCloudIMApplicationHolder.getInstance().getContext(), resultCallback).request(nodeId);
    }

    @Override
    public void closePubsubMessagePush(final String nodeId, final int conversationId, final IResultCallback resultCallback) throws IMAccessException {
        ThreadCheckUtil.checkMainThread();
        // Sends status 1 for this node over an IQ request. The listener below handles the server's
        // command result asynchronously.
        IQRequestManagerProxy.getInstance().setPubsubRecieverMessageStatus(nodeId, 1,
                new IQRequestManagerProxy.ReturnPubsubIQRequestListener() {
                    @Override
                    public void publishPubsubResult(CommandResult result) {
                        // 表示更新是否免打扰状态成功,保存在server数据库中Notifier 0：接收， 1：屏蔽
                        if (result.getCommand().getCode().equals("failure")) {
                            resultCallback.onFailed("");
                        } else if (result.getCommand().getCode().equals("ok")){
                            // A conversationId of -1 skips the cached chat model, and
                            // setNotDisturbStatus then resolves the conversation from the node id.
                            if (conversationId != -1) {
                                // The cached conversation's flag is set first, then that same
                                // object is passed to the server-side model proxy so both copies
                                // carry the new value.
                                ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId).getConversation().setNotDisturb(1);
                                ServerChatModelManagerProxy.getInstance().updateConversation(ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId).getConversation());
                            }
                            // The database write comes after the model updates, and onSuccess
                            // comes last, so the caller is told only once every local copy is
                            // changed.
                            setNotDisturbStatus(conversationId, nodeId, true);
                            resultCallback.onSuccess();
                        }
                    }
                });
    }

    @Override
    public void openPubsubMessagePush(final String nodeId, final int conversationId, final IResultCallback resultCallback) throws IMAccessException {
        // Same flow as closing push, but it sends status 0 and writes false. This entry point
        // performs no main-thread check.
        IQRequestManagerProxy.getInstance().setPubsubRecieverMessageStatus(nodeId, 0,
                new IQRequestManagerProxy.ReturnPubsubIQRequestListener() {
                    @Override
                    public void publishPubsubResult(CommandResult result) {
                        if (result.getCommand().getCode().equals("failure")) {
                            resultCallback.onFailed("");
                        } else if (result.getCommand().getCode().equals("ok")){
                            if (conversationId != -1) {
                                ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId).getConversation().setNotDisturb(0);
                                ServerChatModelManagerProxy.getInstance().updateConversation(ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId).getConversation());
                            }
                            setNotDisturbStatus(conversationId, nodeId, false);
                            resultCallback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Writes the not-disturb flag to the local conversation table. A known id is written directly.
     * For -1 it looks up the chat model for that id: if it has no conversation, a Pubsub carrying
     * only nodeId is resolved to an id by ConversationApiFacade; otherwise the conversation's own
     * id is used. Example: nodeId "n1" with -1 and no cached conversation writes the flag under
     * whatever id the facade returns for "n1".
     */
    private void setNotDisturbStatus(int conversationId, String nodeId, boolean status) {
        ConversationDBManager conversationDBManager = ConversationDBManager.getInstance(MCloudIMApplicationHolder
                .getInstance().getContext());
        if (conversationId != -1) {
            conversationDBManager.setChatNotDisturbStatus(conversationId, status);
        } else {
            Conversation conversation = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId).getConversation();
            if (conversation == null) {
                Pubsub mPubsub = new Pubsub();
                mPubsub.setNodeId(nodeId);
                int id = ConversationApiFacade.getInstance().getConversationId(
                        mPubsub);
                conversationDBManager.setChatNotDisturbStatus(id, status);
            } else {
                conversationDBManager.setChatNotDisturbStatus(conversation.getConversationId(), status);
            }
        }
    }

    @Override
    public void fetchPubsubHistoryMessageWithNodeId(final String nodeId, int currPage, int pageSize,
                                                    final IPubsubResponseCallBack<AbstractDisplayMessage> callBack) {
        // Server time, not device time, goes into the history parameter along with page, page size
        // and node id.
        String currentTime=String.valueOf(MCloudIMApplicationHolder.getInstance().getServerTime());
        PubsubHistoryParam hisParam = new PubsubHistoryParam(currPage,pageSize,currentTime,nodeId);
        pubsubService.getPubsubHistoryMsgs(MCloudIMApplicationHolder.getInstance().getContext(),
                hisParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null response is reported as the error text "response  == null"
                            // instead of being parsed.
                            if (response != null) {
                                List<AbstractDisplayMessage> msgList = null;
                                PubsubHistoryResponse history = new PubsubHistoryResponse();
                                history.parseJSONString(response.toString());
                                List<HistoryMessageInfo> tempList = history.getResult();
                                Pubsub pubsub = new Pubsub();
                                pubsub.setNodeId(nodeId);
                                // When the server returns no result list, msgList stays null, and
                                // the callback still gets null together with the total count.
                                if (tempList != null) {
                                    // The conversation id is looked up from a Pubsub holding only
                                    // the node id, so every parsed message is attached to the
                                    // local conversation of that node.
                                    int conversationId = ClientChatModelManager.getInstance().getConversationId(pubsub);
                                    msgList = parsePubMessage(tempList, conversationId);
                                }
                                callBack.onResponse(msgList,history.getTotalCount());
                            } else {
                                callBack.onErrorResponse("response  == null");
                            }
                        } catch (JSONException e) {
                            // On a parse failure the caller receives the raw response JSON as the
                            // error text.
                            callBack.onErrorResponse(response.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.onErrorResponse(volleyError.getMessage());
                    }
                });
    }

    @Override
    public void fetchPubsubMenu(Pubsub pubsub, PubsubMenuTask.RefreshPubsubMenuCallback callback) {
        // Menu fetching runs on the shared thread pool. This method returns at once, and the task
        // reports through the refresh callback.
        ThreadPoolManager.getInstance().submit(
                new PubsubMenuTask(pubsub,
                        callback));
    }

    @Override
    public void sendPubsubCommand(String nodeId, String commandParam, PubsubCommandTask.MessageNotifyCallback callback) {
        // The command task gets the application context, the node id and the command parameter
        // string unchanged, and runs on the shared pool.
        ThreadPoolManager.getInstance().submit(
                new PubsubCommandTask(MCloudIMApplicationHolder.getInstance().getContext(),
                        nodeId,
                        commandParam,callback));
    }

    @Override
    public List<AbstractDisplayMessage> queryPubsubMessage(int conversationId)   {
        // Messages are read from a database manager scoped to the current login user, keyed by the
        // conversation id converted to a string. No thread check is made here.
        return PubsubMessageDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext(),
                MCloudIMApplicationHolder.getInstance().getLoginUser()).queryPubsubMessage(String.valueOf(conversationId));
    }

    @Override
    public void sendPubsubTextMessage(String msg, String nodeId, int conversationId) {
        // Builds an outgoing message: body and raw body are the same text, the sender is the login
        // user, send state is 2 and the content type is PUBSUB_TEXT_TO.
        PubsubMessage pubMessage = new PubsubMessage();
        pubMessage.setBody(msg);
        pubMessage.setRawBody(pubMessage.getBody());
        pubMessage.setSenderW3account(MCloudIMApplicationHolder.getInstance().getLoginUser());
        pubMessage.setSendState(2);
        pubMessage.setContentType(ContentType.PUBSUB_TEXT_TO);
        // The wrapper is created before node id and conversation id are set. getMessage is cast
        // back to PubsubMessage because only that type has setNodeId.
        PubsubTextMessage textMessage = new PubsubTextMessage(pubMessage);
        ((PubsubMessage) textMessage.getMessage()).setNodeId(nodeId);
        textMessage.getMessage().setConversationId(conversationId);
        // Delivery is handed to the sender guard. This method takes no callback and returns
        // nothing.
        PubsubMessageSenderGuard.getInstance().sendMessage(textMessage);
    }

    @Override
    public void reSendPubsubTextMessage(AbstractDisplayMessage pubsubTextMsg) {
        // A resend resets the send state to the same 2 used for a first send, marks the wrapper as
        // a resend and stamps a fresh server-time send date before sending again.
        pubsubTextMsg.getMessage().setSendState(2);
        pubsubTextMsg.setResend(true);
        pubsubTextMsg.getMessage().setSendDate(MCloudIMApplicationHolder.getInstance().getServerTime());
        PubsubMessageSenderGuard.getInstance().sendMessage(pubsubTextMsg);
    }

    /**
     * Turns history entries into display messages for one conversation. Each payload is reduced to
     * JSON, filtered by MsgType, wrapped by EntityMessageConvertUtil, given a content type and
     * body, parsed, and stamped with CreateTime and conversationId.
     */
    private List<AbstractDisplayMessage> parsePubMessage(List<HistoryMessageInfo> tempList, int conversationId) {
        List<AbstractDisplayMessage> msgs = null;
        try {
            // The list is created inside the try, so a JSON error stops the loop but still returns
            // the messages parsed so far. Example: with three entries and bad JSON in the second,
            // only the first is returned and the third is never read.
            msgs = new ArrayList<AbstractDisplayMessage>();
            int count = tempList.size();
            for (int i = 0; i < count; i++) {
                String xmlString = tempList.get(i).getPayload();
                // The payload goes through XmlUtils.getMessageContent. An empty result skips the
                // entry without any log.
                xmlString = XmlUtils.getMessageContent(xmlString);
                LogTools.getInstance().d(TAG, "xmlString===>" + xmlString);
                if (StringUtils.isNotEmpty(xmlString)) {
                    JSONObject jsonObject = new JSONObject(xmlString);
                    String msgType = JsonUtil.getString(jsonObject, "MsgType");
                    long createTime = JsonUtil.getLong(jsonObject, "CreateTime");
                    // Four kinds are accepted: news, text in either direction and image. Text is
                    // matched with the boolean overload of getContentTypeByContent (true for from,
                    // false for to). Every other MsgType is logged as unsupported and skipped.
                    if (ContentType.PUBSUB_NEWS_FROM.equals(ContentType
                            .getContentTypeByContent(msgType)) || ContentType.PUBSUB_TEXT_FROM.equals(ContentType
                            .getContentTypeByContent(msgType, true))
                            || ContentType.PUBSUB_TEXT_TO.equals(ContentType
                            .getContentTypeByContent(msgType, false))
                            || ContentType.PUBSUB_IMAGE_FROM.equals(ContentType
                            .getContentTypeByContent(msgType))) {
                        AbstractDisplayMessage pubMsg = EntityMessageConvertUtil
                                .getMsgByType(msgType, new PubsubMessage());
                        if (pubMsg instanceof PubsubTextMessage) {
                            String content = jsonObject.optString("Content");
                            // A text message with empty Content is dropped, so it never reaches
                            // the list.
                            if(TextUtils.isEmpty(content)) {
                                continue;
                            }
                            // Every accepted text message is typed PUBSUB_TEXT_TO, whichever
                            // direction matched above.
                            pubMsg.getMessage().setContentType(ContentType.PUBSUB_TEXT_TO);
                            pubMsg.getMessage().setRawBody(content);
                            pubMsg.getMessage().setBody(content);
                        }
                        if (pubMsg instanceof PubsubNewsMessage) {
                            pubMsg.getMessage().setContentType(ContentType.PUBSUB_NEWS_FROM);
                            // For news, the body is the Articles value taken as a raw string. If
                            // the key is missing, optString gives an empty string.
                            String articles = jsonObject.optString("Articles");
                            pubMsg.getMessage().setRawBody(articles);
                            pubMsg.getMessage().setBody(articles);
                        }
                        if (pubMsg instanceof PubsubImageMessage) {
                            pubMsg.getMessage().setContentType(ContentType.PUBSUB_IMAGE_FROM);
                            // For images, the body is the whole JSON payload rather than one
                            // field.
                            pubMsg.getMessage().setRawBody(xmlString);
                            pubMsg.getMessage().setBody(xmlString);
                        }
                        // Runs only after content type and body are set. Send date and
                        // conversation id are applied afterwards.
                        pubMsg.parseXmppMessageBody();
                        pubMsg.getMessage().setSendDate(createTime);
                        pubMsg.getMessage().setConversationId(conversationId);
                        msgs.add(pubMsg);
                    } else {
                        LogTools.getInstance().d(TAG, msgType + "类型暂时不支持");
                        continue;
                    }
                }
            }
        } catch (JSONException e) {
            // The error is only logged and not rethrown, so the caller cannot tell a partial list
            // from a complete one.
            LogTools.getInstance().e(TAG, "parsePubMessage: " + e.getMessage());
        }
        return msgs;
    }

}
