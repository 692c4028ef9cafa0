/*
 * Describes one conversation entry: its id, room or service name, peer account, node, unread
 * count, chat type, and per-conversation flags and times. Identity rests on the conversation id
 * alone. equals requires exactly the same class, and hashCode returns the id, so instances stay
 * usable as set or map keys while other fields change, as long as the id itself is not changed.
 */
package com.huawei.hae.mcloud.im.api.entity;

import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import java.io.Serializable;

public class Conversation  implements Serializable{

    private static final long serialVersionUID = -5213123832326671797L;
    //自己的id
    private int conversationId;

    //聊天室的名称
    private String roomName;

    private int unReadNum;
    //是服务号还是普通的聊天室
    private ChatType mChatType;
    //服务号的名字
    private String serviceName;

    //单聊对方的W3账号
    private String w3account;
    //节点ID
    private String nodeId;

    //是否加急
    private int isSomeBodyCallMe = Constants.UNSOME_BODY_CALL_ME;
    //是否显示发送人的名字，1为显示，0为不显示
    private int isShowSenderName = Constants.SHOW_SENDER_NAME_ON_SCREEN;
    //设置置顶的时间
    private long setTopTime = 0;
    //最后一次删除消息的时间
    private long clearTime = 0;
    //是否免打扰
    private int notDisturb;

    private int isDelete;

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public ChatType getChatType() {
        return mChatType;
    }

    public void setChatType(ChatType chatType) {
        this.mChatType = chatType;
    }

    public int getIsSomeBodyCallMe() {
        return isSomeBodyCallMe;
    }
    public void setIsSomeBodyCallMe(int isSomeBodyCallMe) {
        this.isSomeBodyCallMe = isSomeBodyCallMe;
    }
    public int getIsShowSenderName() {
        return isShowSenderName;
    }
    public void setIsShowSenderName(int isShowSenderName) {
        this.isShowSenderName = isShowSenderName;
    }

    public int getConversationId() {
        return conversationId;
    }
    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
    public String getRoomName() {
        return roomName;
    }
    public String getServiceName() {
        return serviceName;
    }

    public String getW3account() {
        return w3account;
    }

    public String getNodeId() {
        return nodeId;
    }

    public long getSetTopTime() {
        return setTopTime;
    }
    public int getNotDisturb() {
        return notDisturb;
    }

    public int getIsDelete() {
        return isDelete;
    }

    /**
     * Returns the primitive field boxed as a Long, so the result is never null.
     */
    public Long getClearTime() {
        return clearTime;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setW3account(String w3account) {
        this.w3account = w3account;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Takes a boxed Long and unboxes it into the primitive field, so a null argument throws
     * NullPointerException.
     */
    public void setSetTopTime(Long setTopTime) {
        this.setTopTime = setTopTime;
    }

    public void setNotDisturb(int notDisturb) {
        this.notDisturb = notDisturb;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Follows the same unboxing rule as setSetTopTime, so a null argument throws.
     */
    public void setClearTime(Long clearTime) {
        this.clearTime = clearTime;
    }

    @Override
    public boolean equals(Object o) {
        // Returns true for the same instance. Otherwise only a non-null object of exactly this
        // class can match, and only on conversationId, so an instance of a subclass never equals a
        // plain Conversation.
        boolean conversation = false;
        if (this != o) {
            if (o != null && getClass() == o.getClass()) {
                Conversation mConversation = (Conversation) o;
                conversation = conversationId == mConversation.conversationId;
            }
        } else {
            conversation = true;
        }
        return conversation;
    }

    @Override
    public int hashCode() {
        return conversationId;
    }
}
