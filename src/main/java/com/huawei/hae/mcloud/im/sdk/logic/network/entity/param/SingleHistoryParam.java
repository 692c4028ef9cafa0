/*
 * Describes a one-to-one chat history query: the base paging and time fields plus the sender whose
 * messages are wanted. One constructor fills time and paging, and the other leaves everything at
 * defaults so setters can fill it. toString dumps all fields for logging.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.param;

/**
 * 单聊天历史消息查询参数
 *
 */
public class SingleHistoryParam extends AbstractHistoryParam {
    /**
     * Has a setter, so the single-history key can be replaced per instance.
     */
    private String serviceId = "SingleHistory"; //历史消息接口地址标识
    private String fromName;                    //消息发送方

    /**
     * isAfter is not a parameter here, so it stays false from the base class unless setIsAfter is
     * called.
     */
    public SingleHistoryParam(long logTime, int currPage, int pageSize) {
        super();
        this.logTime = logTime;
        this.pageSize = pageSize;
        this.currPage = currPage;
    }

    /**
     * Leaves logTime, currPage and pageSize at zero and fromName null.
     */
    public SingleHistoryParam() {
        super();
    }

    /**
     * Unlike RoomHistoryParam, logTime is printed without quotes.
     */
    @Override
    public String toString() {
        return "SingleHistoryParam{" +
                "serviceId='" + serviceId + '\'' +
                ", fromName='" + fromName + '\'' +
                ", logTime=" + logTime +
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

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
}
