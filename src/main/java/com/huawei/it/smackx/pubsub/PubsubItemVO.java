/*
 * Holds one history item of a pubsub node as plain strings: who published it, when, its raw
 * payload, and the ids of the item and its node. Nothing here parses the date or the XML.
 */
package com.huawei.it.smackx.pubsub;

/**
 * 公众号历史消息（disco#items 扩展项）的一条
 */
public class PubsubItemVO {

    private String publisher;

    /**
     * The creation date stays a string; no date parsing or time zone is applied here.
     */
    private String creationDate;

    private String payloadXML;

    /**
     * The item's own id, separate from the node it belongs to.
     */
    private String id;

    private String nodeid;

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getPayloadXML() {
        return payloadXML;
    }

    public void setPayloadXML(String payloadXML) {
        this.payloadXML = payloadXML;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }
}
