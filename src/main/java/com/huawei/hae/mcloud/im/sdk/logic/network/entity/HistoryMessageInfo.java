package com.huawei.hae.mcloud.im.sdk.logic.network.entity;

/**
 * One item of a public account's message history as the server lists it; the message itself is
 * the XML payload.
 */
public class HistoryMessageInfo {
    private final String id;
    private final String versionStamp;
    private final String serviceId;
    private final String nickName;
    private final String nodeId;
    private final String jid;
    private final String createTime;
    private final String payload;

    public HistoryMessageInfo(String id, String versionStamp, String serviceId, String nickName, String nodeId,
            String jid, String createTime, String payload) {
        this.id = id;
        this.versionStamp = versionStamp;
        this.serviceId = serviceId;
        this.nickName = nickName;
        this.nodeId = nodeId;
        this.jid = jid;
        this.createTime = createTime;
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
