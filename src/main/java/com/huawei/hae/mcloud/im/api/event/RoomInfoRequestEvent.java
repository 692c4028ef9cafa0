/*
 * Request event naming a group and the service it belongs to. Both values are set only in the
 * constructor, as there are no setters. Unlike the entity events, it carries no event type and no
 * payload object.
 */
package com.huawei.hae.mcloud.im.api.event;

public class RoomInfoRequestEvent implements IMEvent {

    private static final long serialVersionUID = 6003433654654073102L;
    /**
     * 请求获取的群组名称
     */
    private String roomName;
    
    /**
     * 群组对应的service名称
     */
    private String serviceName;

    public RoomInfoRequestEvent(String roomName, String serviceName) {
        this.roomName = roomName;
        this.serviceName = serviceName;
    }

    /** 
     * @return the roomName
     */
    public String getRoomName() {
        return roomName;
    }

    /** 
     * @return the serviceName
     */
    public String getServiceName() {
        return serviceName;
    }
}
