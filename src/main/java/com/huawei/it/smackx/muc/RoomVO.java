/*
 * Holds one room from a search result as four strings with getters and setters; nothing is parsed
 * or checked.
 */
package com.huawei.it.smackx.muc;

/**
 * 群搜索（jabber:iq:search）结果的一项
 */
public class RoomVO {

    private String desc;

    private String name;

    private String roomid;

    /**
     * Whether the room is public, kept as text rather than a boolean.
     */
    private String publicroom;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getPublicroom() {
        return publicroom;
    }

    public void setPublicroom(String publicroom) {
        this.publicroom = publicroom;
    }
}
