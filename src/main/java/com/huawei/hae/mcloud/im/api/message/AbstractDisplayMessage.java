/*
 * Wraps a stored AbstractMessage in a display-side object that also tracks chat type, sending and
 * resend flags, target JID and four source-application fields. The chat type is set in one of two
 * ways: from the wrapped message's runtime class, or, when built from a ChatType, by creating a
 * new empty message of the matching class. Subclasses fill the source fields through
 * parseMessageResource while parsing a JSON body. The static sender-name helpers build the "name :
 * " prefix shown before other members' room messages, trying member remarks first, then a cached
 * remark, then a language-dependent name, then the account.
 */
package com.huawei.hae.mcloud.im.api.message;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.logic.cache.AbstractGroupMemberRemarksCache;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含界面显示业务代码的基类
 *
 */
public abstract class AbstractDisplayMessage implements Serializable, IParseAndCreateMessage {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -5377451981328390617L;

    /**
     * tag
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 消息体
     */
    protected AbstractMessage message;

    /**
     * 聊天类型
     */
    private ChatType mChatType;

    /**
     * 判断是否是发送过程中的消息
     */
    private boolean isTransmit;

    /**
     * 判断此消息是否重发过
     */
    private boolean isResend;

    /**
     * 目标jid
     * < p/>
     * 单聊类型=单聊jid
     * < p/>
     * 群聊类型=群聊jid
     * < p/>
     * 推送订阅=nodeId
     */
    private String toJID;

    /**
     * 应用来源名称
     */
    protected String srcAppName = "";

    /**
     * 应用来源id
     */
    protected String srcCateId = "";

    /**
     * 应用来源分类名称
     */
    protected String srcCateName = "";

    /**
     * 应用来源业务系统路由
     */
    protected String srcCateUrl = "";

    /**
     * Chat type is derived from the wrapped message's class; a message of none of the three
     * classes, or a null message, leaves mChatType null.
     */
    public AbstractDisplayMessage(AbstractMessage message) {
        this.message = message;
        if (message instanceof SingleMessage) {
            this.mChatType = ChatType.SINGLE;
        }
        if (message instanceof PubsubMessage) {
            this.mChatType = ChatType.PUBSUB;
        }
        if (message instanceof RoomMessage) {
            this.mChatType = ChatType.ROOM;
        }
    }

    /**
     * Each ChatType constant has a case here, so the default branch is reached by no constant; a
     * null type throws NullPointerException at the switch.
     */
    public AbstractDisplayMessage(ChatType type) {
        switch (type) {
            case SINGLE:
                message = new SingleMessage();
                break;
            case ROOM:
                message = new RoomMessage();
                break;
            case PUBSUB:
                message = new PubsubMessage();
                break;

            default:
        }
        // The stored chat type comes from the argument, not from the class of the message created
        // above.
        setChatType(type);
    }

    /**
     * 获取聊天类型
     *
     * @return
     */
    public ChatType getChatType() {
        return mChatType;
    }

    /**
     * 设置消息聊天类型
     *
     * @param type
     */
    public void setChatType(ChatType type) {
        this.mChatType = type;
    }

    /**
     * 获取消息实体
     *
     * @return
     */
    public AbstractMessage getMessage() {
        return message;
    }

    /**
     * 设置消息实体
     *
     * @param message
     */
    public void setMessage(AbstractMessage message) {
        this.message = message;
    }

    /**
     * 设置是否会发送过程中的消息
     *
     * @param isTransmit
     */
    public void setTransmit(boolean isTransmit) {
        this.isTransmit = isTransmit;
    }

    /**
     * 判断是否是过程中状态的消息
     *
     * @return
     */
    public boolean isTransmit() {
        return isTransmit;
    }

    public boolean isResend() {
        return isResend;
    }

    public void setResend(boolean isResend) {
        this.isResend = isResend;
    }

    public String getToJID() {
        return toJID;
    }

    public void setToJID(String toJID) {
        this.toJID = toJID;
    }

    /**
     * 获取应用名称
     *
     * @return
     */
    public String getSrcAppName() {
        return srcAppName;
    }

    /**
     * 获取应用ID
     *
     * @return
     */
    public String getSrcCateId() {
        return srcCateId;
    }

    /**
     * 获取应用标签名称
     *
     * @return
     */
    public String getSrcCateName() {
        return srcCateName;
    }

    /**
     * 获取应用访问路径url
     *
     * @return
     */
    public String getSrcCateUrl() {
        return srcCateUrl;
    }


    /**
     * Overwrites the empty-string defaults of the four source fields with values read under fixed
     * JSON keys; it is protected, so only subclasses and this package can call it.
     */
    protected void parseMessageResource(JSONObject json) throws JSONException {
        srcAppName = JsonUtil.getString(json, "srcAppName");
        srcCateId = JsonUtil.getString(json, "srcCateId");
        srcCateName = JsonUtil.getString(json, "srcCateName");
        srcCateUrl = JsonUtil.getString(json, "srcCateUrl");

    }

    /**
     * 获取发送者显示的名字
     * < p/>
     * 需解析数据给前端显示
     *
     * @return
     */
    public static String getSenderName(AbstractMessage message, String myAccount, boolean isZh) {

        // Only room messages get a sender prefix. Single and pubsub messages, group events and the
        // user's own messages all return "". myAccount must be non-null because equals is called on
        // it.
        if (message instanceof RoomMessage) {
            // Own messages and room event messages get no prefix, and myAccount must be non-null
            // because equals is called on it.
            RoomMessage groupMessage = (RoomMessage) message;
            if (message.getContentType() == ContentType.EVENT_MUC) {
                return "";
            }

            // Example: sender "abc", myAccount "xyz", resolved name "Li" gives "Li : "; an empty
            // resolved name gives "" rather than " : ".
            if (!myAccount.equals(groupMessage.getSenderW3account())) {
                String senderName = getRoomMessageSenderNameByLanguage(
                        groupMessage, isZh);
                return TextUtils.isEmpty(senderName) ? "" : senderName + " : ";
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Resolution order is the remarks carried on the message, then the remarks cache, then names,
     * then the sender account as the last fallback.
     */
    static String getRoomMessageSenderNameByLanguage(RoomMessage groupMessage,
                                                     boolean isZh) {
        String senderName;
        if (!TextUtils.isEmpty(groupMessage.getCurrentSenderMemberRemarks()))
            senderName = groupMessage.getCurrentSenderMemberRemarks();
        else {
            // The cache key combines room name, service name and sender account; an empty key
            // skips the cache lookup entirely.
            String key = AbstractGroupMemberRemarksCache.getKey(
                    groupMessage.getRoomName(), groupMessage.getServiceName(),
                    groupMessage.getSenderW3account());
            String remarks = TextUtils.isEmpty(key) ? null
                    : AbstractGroupMemberRemarksCache.get(key);
            if (!TextUtils.isEmpty(remarks))
                senderName = remarks;
            else {

                String nameZh = groupMessage.getNameZh();
                String nameEn = groupMessage.getNameEn();
                // Example: isZh true, nameZh empty, nameEn "Tom" gives "Tom"; if both names are
                // empty the sender account is used instead. The non-Chinese branch mirrors this
                // with English preferred.
                if (isZh) {
                    if (TextUtils.isEmpty(nameEn) && TextUtils.isEmpty(nameZh)) {
                        senderName = groupMessage.getSenderW3account();
                    } else {

                        if (!TextUtils.isEmpty(nameZh))
                            senderName = nameZh;
                        else
                            senderName = nameEn;
                    }
                } else {
                    if (TextUtils.isEmpty(nameEn) && TextUtils.isEmpty(nameZh)) {
                        senderName = groupMessage.getSenderW3account();

                    } else {
                        if (!TextUtils.isEmpty(nameEn))
                            senderName = nameEn;
                        else
                            senderName = nameZh;
                    }

                }
            }
        }
        return senderName;
    }

    /**
     * Returns null by default; wrappers that produce outgoing bodies must override this.
     */
    @Override
    public String createXmppMessageBody() {
        return null;
    }

}
