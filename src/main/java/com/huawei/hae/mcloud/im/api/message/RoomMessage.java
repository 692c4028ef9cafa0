/*
 * A room chat message. To the inherited message fields it adds the room and service it belongs to,
 * the sender's Chinese and English names, and two member remarks. Every accessor only stores and
 * returns its value, without checks.
 */
package com.huawei.hae.mcloud.im.api.message;

/**
 * 群消息
 */
public class RoomMessage extends AbstractSingleAndRoomMessage {

    /**
     * A fixed serial number for Java serialization. Changing it makes room messages serialized
     * earlier fail to read back.
     */
    private static final long serialVersionUID = 3570270349876402311L;

    /**
     * 群名称（房间id）
     */
    private String roomName;

    /**
     * 群所属服务名
     */
    private String serviceName;

    /**
     * 发送者中文名
     */
    private String nameZh;

    /**
     * 发送者英文名
     */
    private String nameEn;

    /**
     * 群成员备注（成员修改备注事件的内容）
     */
    private String groupMemberRemarks;

    /**
     * 当前发送者在群里的备注
     */
    private String currentSenderMemberRemarks;

    /**
     * Together with serviceName, this is the pair that ClientChatModelManager matches a room
     * conversation by.
     */
    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getGroupMemberRemarks() {
        return groupMemberRemarks;
    }

    public void setGroupMemberRemarks(String groupMemberRemarks) {
        this.groupMemberRemarks = groupMemberRemarks;
    }

    public String getCurrentSenderMemberRemarks() {
        return currentSenderMemberRemarks;
    }

    public void setCurrentSenderMemberRemarks(String currentSenderMemberRemarks) {
        this.currentSenderMemberRemarks = currentSenderMemberRemarks;
    }
}
