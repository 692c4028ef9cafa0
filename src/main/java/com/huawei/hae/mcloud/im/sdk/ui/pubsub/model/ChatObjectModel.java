package com.huawei.hae.mcloud.im.sdk.ui.pubsub.model;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.message.ChatType;

/**
 * 聊天列表中各个子列表对象的model
 */
public class ChatObjectModel {
    /**
     * 头像url
     */
    private String url;

    /**
     * 名称1，类型为“单聊”时为中文名
     */
    private String commonName ;

    /**
     * 名称2
     */
    private String chatName ;


    /**
     * 部门名，可能为空
     */
    private String departmentName ;

    /**
     * 聊天类型
     * @see ChatType ChatType
     */
    private ChatType chatType ;

    /**
     * 群组数目
     */
    private int mumber ;

    /**
     * 聊天最后显示的消息内容
     */
    private String lastMsg ;

    /**
     * 服务号名称
     */
    private String serviceName;

    /**
     * 聊天对象
     */
    private AbstractTalker talker;

    /**
     * getter for serviceName field.
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * setter for serviceName field.
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * getter for talker field.
     */
    public AbstractTalker getTalker() {
        return talker;
    }

    /**
     * setter for talker field.
     */
    public void setTalker(AbstractTalker talker) {
        this.talker = talker;
    }

    /**
     * @return 单聊返回 chatName + commonName，否则返回 chatName
     */
    public String getIndexStr(){
        // Used as a combined text to match against. For a single chat with chatName "abc" and
        // commonName "Li" it yields "abcLi". A null part is concatenated as "null".
        return getChatType() == ChatType.SINGLE ? getChatName() + getCommonName() : getChatName();
    }

    /**
     * getter for url field.
     */
    public String getUrl() {
        return url;
    }

    /**
     * getter for commonName field.
     */
    public String getCommonName() {
        return commonName;
    }

    /**
     * getter for chatName field.
     */
    public String getChatName() {
        return chatName;
    }

    /**
     * getter for departmentName field.
     */
    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * getter for chatType field.
     */
    public ChatType getChatType() {
        return chatType;
    }

    /**
     * getter for mumber field.
     */
    public int getMumber() {
        return mumber;
    }

    /**
     * getter for lastMsg field.
     */
    public String getLastMsg() {
        return lastMsg;
    }

    /**
     * setter for url field.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * setter for commonName field.
     */
    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    /**
     * setter for chatName field.
     */
    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    /**
     * setter for departmentName field.
     */
    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * setter for chatType field.
     */
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /**
     * setter for mumber field.
     */
    public void setMumber(int mumber) {
        this.mumber = mumber;
    }

    /**
     * setter for lastMsg field.
     */
    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    @Override
    public int hashCode() {
        int result = chatType == null ? 0 : chatType.hashCode();
        return 31 * result + foldedHash(commonName);
    }

    private static int foldedHash(String s) {
        if (s == null) return 0;
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    public boolean equals(Object o) {
        // Callers must pass a ChatObjectModel or null. For any other type the cast throws
        // ClassCastException.
        ChatObjectModel model = (ChatObjectModel) o;
        if(model == null) return false;
        // Models of different chat types never match.
        if(this.getChatType() != model.getChatType()) return false;
        // Rooms compare serviceName and commonName, ignoring case. Both must be non-null on this
        // side.
        if(this.getChatType() == ChatType.ROOM){
            //注意：不需要比较name
            return this.getServiceName().equalsIgnoreCase(model.getServiceName()) &&
                    this.getCommonName().equalsIgnoreCase(model.getCommonName());
        }else{
            // For other types, a null or empty commonName never matches anything. Otherwise
            // commonName alone decides, ignoring case.
            if(TextUtils.isEmpty(this.getCommonName())) return false;
            return this.getCommonName().equalsIgnoreCase(model.getCommonName());
        }
    }


}
