/*
 * Holds one group chat log entry as five strings with getters and setters and no logic; each field
 * is null until set, and nothing converts or checks the values.
 */
package com.huawei.it.smackx.muc;

/**
 * 群聊天记录（disco#items 扩展项）的一条
 */
public class MucChatVO {

    private String sender;

    /**
     * Kept as text; nothing here parses the time.
     */
    private String logtime;

    private String body;

    private String messageid;

    private String nodeId;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getLogtime() {
        return logtime;
    }

    public void setLogtime(String logtime) {
        this.logtime = logtime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
