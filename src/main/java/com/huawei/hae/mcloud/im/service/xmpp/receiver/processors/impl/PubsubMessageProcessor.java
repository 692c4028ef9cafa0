/*
 * Handles publish-subscribe event notifications that carry an items element whose first child is
 * an item. accept walks from the event extension in the pubsub event namespace down to that first
 * child. process parses the packet into a PubsubMessage and skips it when the parse gives null or
 * an empty body. Otherwise it stores the message and routes it to clients when the conversation's
 * last-message update succeeds. The parser and the database manager, which is bound to the login
 * user at construction, are shared by all calls on an instance.
 */
package com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.app.IIMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.router.IMRouterFactory;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.api.msgparser.MessageParserProcessor;
import com.huawei.hae.mcloud.im.service.impl.ServerChatModelManager;
import com.huawei.hae.mcloud.im.xmpp.receiver.IMessageProcessor;

import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.EventElementType;
import org.jivesoftware.smackx.pubsub.NodeExtension;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;

/**
 * pubsub的消息处理器
 * 
 */
public class PubsubMessageProcessor implements IMessageProcessor {

    /**
     * These are the element names checked by accept: the embedded event must be named firstElement
     * ("items") and its first child secondElement.
     */
    private final String secondElement = "item";
    private final String firstElement = EventElementType.items.toString();

    private MessageParserProcessor messageParserProcessor;
    private PubsubMessageDBManager pubsubMessageDBManager;

    public PubsubMessageProcessor() {
        IIMServiceApplicationHolder serviceApplicationHolder = IMServiceApplicationHolder.getInstance();
        messageParserProcessor = MessageParserProcessor.getInstance(ServerChatModelManager.getInstance());
        pubsubMessageDBManager = PubsubMessageDBManager.getInstance(serviceApplicationHolder.getApplicationContext(),
                        serviceApplicationHolder.getLoginUser());
    }

    @Override
    public boolean accept(Message message, ContentType type) {
        boolean accept = false;
        if (!(message instanceof Message)) { // 必须是message类型
            // do nothing;
        } else {
            // The extension is looked up by the element name "event" in the pubsub event namespace
            // and cast to EventElement.
            EventElement eventElement = (EventElement) message.getExtension(
                            "event", PubSubNamespace.EVENT.getXmlns());
            if (eventElement == null) {
                // do nothing;
            } else {
                NodeExtension embedEvent = eventElement.getEvent();
                if (embedEvent == null) {
                    // do nothing;
                } else {
                    if (embedEvent.getElementName().equals(firstElement)) // "items"
                    {
                        if (secondElement == null) {
                            return true;
                        }

                        // An event node that is not an EmbeddedPacketExtension has no child list
                        // to check and is refused.
                        if (embedEvent instanceof EmbeddedPacketExtension) { // 传入的参数是"item"
                            List<PacketExtension> secondLevelList = ((EmbeddedPacketExtension) embedEvent)
                                            .getExtensions();
                            // Only the first child is checked; an items element with no children,
                            // or whose first child is not item, is refused.
                            if (!secondLevelList.isEmpty()
                                            && secondLevelList.get(0).getElementName().equals(secondElement)) // "item"
                                accept = true;
                        }
                    }
                }
            }
        }
        return accept;
    }

    @Override
    public void process(Message message) {

        // The parser result is cast to PubsubMessage, so this path relies on the parser returning
        // that type for packets accepted above.
        PubsubMessage pubsubMessage = (PubsubMessage) this.messageParserProcessor
                        .parse(message, IMServiceApplicationHolder.getInstance().getCurrentLoginAuth());
        if (pubsubMessage == null || TextUtils.isEmpty(pubsubMessage.getBody())) {
            return;
        }
        // The insert result is only logged; routing depends on the last-message update alone.
        boolean insert = pubsubMessageDBManager.insert(pubsubMessage);
        LogTools.getInstance().d("PubsubMessageProcessor", insert ? "成功了" + pubsubMessage.getBody() : "失败了");
        if (ServerChatModelManager.getInstance().updateLastMsg(pubsubMessage)) {
            IMRouterFactory.getInstance().getRouter().routeReceivedMessage(EntityMessageConvertUtil.convert(pubsubMessage));
        }
    }
}
