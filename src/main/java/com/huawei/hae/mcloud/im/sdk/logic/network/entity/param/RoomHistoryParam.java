/*
 * Describes a group chat history query: the base paging and time fields plus the group, its owning
 * service and an offline flag. The constructor sets the shared fields directly, and roomName and
 * serviceName must be set afterwards through setters. toString gives a readable dump of every
 * field for logging, not a request string.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.param;

/**
 * 群聊天历史消息查询参数
 *
 */
public class RoomHistoryParam extends AbstractHistoryParam {
    /**
     * Has a setter, so the group-history key can be replaced per instance.
     */
    private String serviceId = "groupHistory";  //历史消息接口地址标识
    private String roomName;        //群id
    private String serviceName;     //群所属serviceNO
    /**
     * Starts false on every new instance; this class only stores and returns it.
     */
    private boolean isOffline = false; //是否是离线消息

    /**
     * Unlike SingleHistoryParam, the direction flag is taken here, so each group query states
     * isAfter explicitly.
     */
    public RoomHistoryParam(long logTime, int currPage, int pageSize, boolean isAfter) {
        super();
        // Writes the same value the field initializer already gives.
        this.serviceId = "groupHistory";
        this.logTime = logTime;
        this.pageSize = pageSize;
        this.isAfter = isAfter;
        this.currPage = currPage;
    }

    /**
     * logTime is printed in quotes even though it is a long, e.g. logTime='1500000000000'.
     */
    @Override
    public String toString() {
        return "RoomHistoryParam{" +
                "serviceId='" + serviceId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", logTime='" + logTime + '\'' +
                ", currPage=" + currPage +
                ", pageSize=" + pageSize +
                ", isAfter=" + isAfter +
                ", contentType='" + contentType + '\'' +
                ", needProperty=" + needProperty +
                '}';
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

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

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

}
