/*
 * Sends a command to a service account over an IQ request and turns the reply into a stored chat
 * message. One constructor sets up a menu click (event "#hx_clickMenu" with the menu's command
 * parameter), and the other sets up text input (event "#hx_input" with the typed content). run
 * fires the request, and the reply listener hands the result to parseReturnResult. That method
 * builds a PubsubMessage, saves it, and reports it through MessageNotifyCallback, or reports an
 * error when the reply is unusable.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.task;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.api.xmpp.iq.extra.CommandResult;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.xmpp.impl.IQRequestManagerProxy;
import com.huawei.it.smackx.pubsub.Command;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

/**
 * 向服务号发送菜单点击或文本输入命令，并处理返回的消息
 */

public class PubsubCommandTask implements Runnable {

    /**
     * Uses the runtime class name, so a subclass gets its own tag.
     */
    protected String TAG = this.getClass().getSimpleName();

    /**
     * 服务号Id
     */
    private String nodeId;

    /**
     * 点击菜单的cmdparam参数或输入的消息内容
     */
    private String commandParam;

    /**
     * Chosen by the constructor and sent as the event name of the request.
     */
    private String eventType;

    private Context mContext;

    private MessageNotifyCallback callback;
    private String messageType;

    /**
     * Menu-click form: commandParam holds the menu's command parameter.
     */
    public PubsubCommandTask(Context context, String nodeId, String menuCmdParam,
                             MessageNotifyCallback callback) {
        super();
        this.nodeId = nodeId;
        this.commandParam = menuCmdParam;
        this.mContext = context;
        this.callback = callback;
        this.eventType = "#hx_clickMenu";
    }

    /**
     * Text-input form: commandParam holds the typed content.
     */
    public PubsubCommandTask(Context context, String nodeId, String
            messageType, String messageContent, MessageNotifyCallback callback) {
        super();
        this.nodeId = nodeId;
        this.mContext = context;
        this.callback = callback;
        this.messageType = messageType;
        this.commandParam = messageContent;
        this.eventType = "#hx_input";
    }

    @Override
    public void run() {

        String version = MCloudIMServiceClient.getInstance().getMetaDataName();

        // The reply arrives through the listener, not as a return value, so the callback methods
        // fire from parseReturnResult once the proxy delivers a result.
        IQRequestManagerProxy.getInstance().doRequestNotReturn(version, nodeId, eventType,
                commandParam, null,
                new IQRequestManagerProxy.ReturnPubsubIQRequestListener() {
                    @Override
                    public void publishPubsubResult(CommandResult iqRequest) {
                        parseReturnResult(iqRequest);
                    }
                });

    }

    private void parseReturnResult(CommandResult message) {

        try {
            Command command = message.getCommand();

            // A reply without a command, or with empty content, ends in notifyReceiveError.
            if (command != null) {
                String contentString = command.getContent();
                if (JsonUtil.isNotEmpty(contentString)) {
                    JSONObject jsonContent = new JSONObject(contentString);

                    // MsgType is required; if it is missing, getString throws and the catch
                    // reports an error.
                    String msgType = jsonContent.getString("MsgType");
                    // The body is chosen in order: "Articles", then "Content", then the whole
                    // content string. {"MsgType":"text","Content":"hi"} gives "hi", and
                    // {"MsgType":"x"} gives the full JSON text.
                    String content = contentString;
                    if (jsonContent.has("Articles")) {
                        content = jsonContent.getString("Articles");
                    } else if (jsonContent.has("Content")) {
                        content = jsonContent.getString("Content");
                    }

                    PubsubMessage pubMsg = new PubsubMessage();

                    pubMsg.setContentType(ContentType.getContentTypeByContent(msgType, true));
                    pubMsg.setRawBody(content);
                    pubMsg.setBody(content);
                    pubMsg.setSenderW3account(command.getNode());
                    pubMsg.setNodeId(nodeId);
                    // The reply joins the conversation whose nodeId matches this task's node.
                    Conversation conversation = ConversationDBManager.getInstance(mContext).query(new String[]{"nodeId"},
                            nodeId);
                    pubMsg.setConversationId(conversation.getConversationId());
                    pubMsg.setSendState(2);
                    // A fresh Smack Message generates a new packet id, which serves as the message
                    // id.
                    pubMsg.setMessageId(new Message().getPacketID());
                    // Server time is used instead of device time.
                    pubMsg.setSendDate(MCloudIMApplicationHolder.getInstance().getServerTime());
                    AbstractDisplayMessage entityMessage = EntityMessageConvertUtil.convert(pubMsg);
                    // The message is stored before listeners are notified, so a listener can
                    // already find it in the database.
                    PubsubMessageDBManager.getInstance(mContext, MCloudIMApplicationHolder
                            .getInstance().getLoginUser()).insert(pubMsg);
                    notifyListener(entityMessage);
                } else {
                    notifyErrorListener();
                }
            } else {
                notifyErrorListener();
            }
        } catch (Exception e) {
            // Catching every Exception means JSON, database or lookup failures all end in
            // notifyReceiveError.
            LogTools.getInstance().e(PubsubCommandTask.class.getSimpleName(), e.getMessage(), e);
            notifyErrorListener();
        }
    }

    /**
     * The callback may be null; notifications are then dropped.
     */
    private void notifyListener(AbstractDisplayMessage pubMsg) {
        if (callback != null) {
            callback.notifyReceiveMessage(pubMsg);
        }
    }

    private void notifyErrorListener() {
        if (callback != null) {
            callback.notifyReceiveError();
        }
    }


    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Implemented by the caller; each reply is reported to notifyReceiveMessage on success and to
     * notifyReceiveError otherwise.
     */
    public interface MessageNotifyCallback {

        void notifyReceiveMessage(AbstractDisplayMessage pubMsg);

        void notifyReceiveError();
    }

}
