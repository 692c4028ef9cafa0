/*
 * Builds outgoing chat messages of each kind for one conversation and hands them on for sending.
 * Subclasses supply the base AbstractMessage and the destination JID. Each send method sets a
 * content type and body on that message and wraps it in the matching display message. Most then go
 * through sendMessage, where prepareMsgForSend stamps the conversation, sender, app, time and
 * target before SingleAndGroupMessageSender sends it. Image-by-path and video sends instead assign
 * a packet id, hand the message to a file-transfer manager and notify the conversation's observer
 * directly. The chat type is read at each prepare from the ChatModel that ClientChatModelManager
 * returns for the conversation id.
 */
package com.huawei.hae.mcloud.im.sdk.logic.chat;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.CustomMessageInfoHolder;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.EmoticonBean;
import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.api.logic.MessageObserverSubject;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.entity.AudioMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ExtendGifMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubCardMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.api.message.entity.VideoMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.ImageMessageSendManager;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.VideoMessageSendManager;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.XmppGroupManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.SingleAndGroupMessageSender;

import java.io.File;
import java.lang.reflect.Constructor;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息发送状态机抽象类，用于创建并发送不同类型的消息
 */
public  abstract class AbstractMessageSenderMachine {

    /**
     * Per-instance log tag taken from the concrete subclass name.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    
    /**
     * Copied once from the ChatModel at construction; every prepared message is bound to this id,
     * and getChatModel looks the model up again by it.
     */
    protected int conversationId;

    /**
     * Called once at the start of each send method; the returned message is filled in and wrapped
     * there.
     */
    protected abstract AbstractMessage getAbstractMessage();

    /**
     * Read in prepareMsgForSend to set the display message's target JID.
     */
    protected abstract String getToJid();

    public AbstractMessageSenderMachine(ChatModel chatModel) {
        this.conversationId = chatModel.getConversation().getConversationId();
        // Application context from MCloudIMApplicationHolder; its package name becomes each
        // prepared message's target app.
        mContext = MCloudIMApplicationHolder.getInstance().getApplicationContext();
    }

    public void sendTextMessage(String content) {
        AbstractMessage message = getAbstractMessage();

        message.setContentType(ContentType.TEXT_PLAIN_TO);
        message.setRawBody(content);
        message.setBody(content);

        TextMessage tm = new TextMessage(message);
        sendMessage(tm);
    }

    public AbstractDisplayMessage sendImageMessage(String thumbnailImagePath, String localImagePath) {
        AbstractMessage message = getAbstractMessage();

        message.setContentType(ContentType.FILE_IMAGE_TO);
        // Body holds the thumbnail path and raw body the local image path.
        message.setBody(thumbnailImagePath);
        message.setRawBody(localImagePath);

        ImageMessage tm = new ImageMessage(message);
        return sendMessage(tm);
    }


    public void sendLocalGifMessage(EmoticonBean bean) {
        // A local GIF goes out as a plain text message whose content is the emoticon's content
        // string.
        sendTextMessage(bean.getContent());
    }

    public void sendExtendGifEmoticonMessage(EmoticonBean bean) throws JSONException {
        AbstractMessage message = getAbstractMessage();
        ExtendGifMessage extendGifMessage = new ExtendGifMessage(message);
        message.setContentType(ContentType.GIF_TO);
        // A JSONException while building the content propagates to the caller before anything is
        // sent; body and raw body both get the same JSON.
        String content = getMsgContent(bean);
        extendGifMessage.getMessage().setRawBody(content);
        extendGifMessage.getMessage().setBody(content);
        sendMessage(extendGifMessage);
    }


    public void sendVoiceMessage(String localFilePath) {
        AbstractMessage message = getAbstractMessage();
        AudioMessage audioStatusMessage = new AudioMessage(message);
        message.setContentType(ContentType.AUDIO_OGG_TO);
        audioStatusMessage.setLocalFilePath(localFilePath);
        // The length is the file's duration in seconds from FileUtil.getSeconds, stored as a
        // string here and as a number inside the JSON body.
        audioStatusMessage.setAudioLength(String.valueOf(FileUtil.getSeconds(localFilePath)));
        audioStatusMessage.getMessage().setBody(getVoiceMessageContent(localFilePath));
        // Raw body copies the JSON body, so the two match.
        audioStatusMessage.getMessage().setRawBody(audioStatusMessage.getMessage().getBody());
        sendMessage(audioStatusMessage);
    }

    private static String getMsgContent(EmoticonBean bean) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cateId", bean.getEmoticonID());
        // emotionId is only the file name of the icon path; for example, icons/a/smile.gif gives
        // smile.gif.
        json.put("emotionId", new File(bean.getIconUri()).getName());
        json.put("label", bean.getEnName());
        json.put("labelCn", bean.getZhName());
        return json.toString();
    }

    private static String getVoiceMessageContent(String localFilePath) {
        String content = "";
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("audioPath", localFilePath);
            jsonObj.put("audiolength", FileUtil.getSeconds(localFilePath));
            content = jsonObj.toString();
        } catch (JSONException e) {
            // On a JSONException the error is logged and the method falls back to its initial
            // content, so the voice message is still sent.
            LogTools.getInstance().e("AudioMessage", "createXmppMessageBody", e);
        }
        return content;
    }


    /**
     * 发送本地图片/发送图片
     *
     * @param localImagePath 本地路径
     * @param isOrigin       是否是发送原图
     * @return AbstractDisplayMessage	ImageMessage
     */
    public AbstractDisplayMessage sendImageMessage(String localImagePath, boolean isOrigin) {
        AbstractMessage message = getAbstractMessage();
        ImageMessage tm = new ImageMessage(message);
        message.setBody(localImagePath);

        // A new smack Message is created only to obtain a generated packet id, which becomes this
        // message's id before the transfer starts.
        String packetId = new Message().getPacketID();
        message.setMessageId(packetId);
        tm.setOriginal(isOrigin);
        // Prepared directly rather than through sendMessage, because ImageMessageSendManager, not
        // SingleAndGroupMessageSender, does the sending here.
        prepareMsgForSend(tm);
        // The content type is set after preparing and before the transfer; prepareMsgForSend does
        // not touch it.
        message.setContentType(ContentType.FILE_IMAGE_TO);
        new ImageMessageSendManager().send(tm);
        // The message is shown in the conversation right after it is handed to the transfer
        // manager.
        notifyChat(tm);
        return tm;
    }


    public void sendVideoMessage(String localVideoPath,boolean smallFlag) {
        AbstractMessage message = getAbstractMessage();
        VideoMessage videoMessage = new VideoMessage(message);
        message.setBody(localVideoPath);
        // smallFlag picks the layout type: true gives smallVideo, and false gives greatVideo.
        if(smallFlag){
            videoMessage.setLayoutType("smallVideo");
        }else{
            videoMessage.setLayoutType("greatVideo");
        }
        // As with images, a generated packet id becomes the message id, and the message is
        // prepared here because VideoMessageSendManager sends it.
        String packetId = new Message().getPacketID();
        message.setMessageId(packetId);
        prepareMsgForSend(videoMessage);
        message.setContentType(ContentType.FILE_VIDEO_TO);
          new VideoMessageSendManager().send(videoMessage);
        notifyChat(videoMessage);
        
    }
    
    /**
     * 通知刷新
     * @param displayMessage 要显示的消息
     */
    private void notifyChat(AbstractDisplayMessage displayMessage){
        // The XMPP body is parsed before the observer receives the message.
        displayMessage.parseXmppMessageBody();   
        IMessageObserver observer = MessageObserverSubject.getIMessageObserver(displayMessage.getMessage().getConversationId());
        // With no observer registered for the conversation, only an error is logged; the message
        // has already been handed to its sender.
        if (observer != null ){            
           observer.onAddMessage(displayMessage);            
        }else{
            LogTools.getInstance().e("AbstractMessageSenderMachine","=======sendImageMessage==发送消息监听器为null，请处理===conversationId:   " + displayMessage.getMessage().getConversationId());
        }
    }

    public void sendCustomMessage(String body, String businessObject) {
        AbstractMessage message = getAbstractMessage();
        message.setBody(body);
        message.setContentType(ContentType.CUSTOM_TO);
        message.setRawBody(body);
        message.setBusinessObject(businessObject);
        // The businessObject key selects a display class registered in CustomMessageInfoHolder;
        // for an unregistered key an error is logged and nothing is sent.
        Class<? extends AbstractDisplayMessage> displayMessageClazz = CustomMessageInfoHolder.getInstance().getCustomMessageClass(businessObject);
        if (displayMessageClazz != null) {
            AbstractDisplayMessage displayMessage = null;
            try {
                // The class must have a public constructor taking an AbstractMessage; if the
                // lookup or construction throws, the method logs and returns without sending.
                Constructor<? extends AbstractDisplayMessage> constructor = displayMessageClazz.getConstructor(AbstractMessage.class);
                displayMessage = (AbstractDisplayMessage) constructor.newInstance(message);
            } catch (Exception e) {
                LogTools.getInstance().e(TAG, "没有提供类似于 public AbstractDisplayMessage(AbstractMessage message)的构造方法 ");
                return;
            }
            sendMessage(displayMessage);
        } else {
            LogTools.getInstance().e(TAG, "发送的这种自定义消息，该客户端不支持，请先注册");
        }
    }

    public AbstractDisplayMessage sendPubsubCardMessage(String pubsubCardXMLMsg) {
        AbstractMessage message = getAbstractMessage();
        message.setContentType(ContentType.VCARD_PUBSUBNODE_TO);
        message.setRawBody(pubsubCardXMLMsg);
        message.setBody(pubsubCardXMLMsg);
        message.setConversationId(conversationId);

        //create vcardmessage
        PubsubCardMessage tm = new PubsubCardMessage(message);
        return sendMessage(tm);
    }

    /**
     * 消息发送前处理
     *
     * @param msg 消息
     */
    public void prepareMsgForSend(AbstractDisplayMessage msg) {
        String user = MCloudIMApplicationHolder.getInstance().getLoginUser();
        // Every call overwrites conversation, target app, chat type, send state, sender and send
        // date, so a message prepared twice keeps the later values.
        msg.getMessage().setConversationId(conversationId);
        msg.getMessage().setTargetApp(mContext.getPackageName());
        msg.setChatType(getChatModel().getConversation().getChatType());
        msg.getMessage().setSendState(0);
        msg.getMessage().setSenderW3account(user);
        // The sender JID is derived from the logged-in user through XmppGroupManagerProxy, and the
        // send date comes from MCloudIMApplicationHolder.getServerTime.
        msg.getMessage().setSenderJid(XmppGroupManagerProxy.INSTANCE.getChatJID(user));
        msg.getMessage().setSendDate(MCloudIMApplicationHolder.getInstance().getServerTime());
        msg.setToJID(getToJid());

    }

    /**
     * Common path for most send methods: it stamps the message, passes it to
     * SingleAndGroupMessageSender and returns the same object so callers can track it.
     */
    protected AbstractDisplayMessage sendMessage(AbstractDisplayMessage msg) {
        prepareMsgForSend(msg);
        SingleAndGroupMessageSender.getInstance().sendMessage(msg);
        return msg;
    }

    protected ChatModel getChatModel() {
        // The model is looked up on every call instead of keeping the one passed to the
        // constructor.
        return ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
    }
}
