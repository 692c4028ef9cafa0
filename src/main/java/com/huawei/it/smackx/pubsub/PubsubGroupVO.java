/*
 * Holds one row of a pubsub group search as plain strings, set and read through getters and
 * setters; nothing here parses or checks the values.
 */
package com.huawei.it.smackx.pubsub;

/**
 * 公众号分组搜索结果的一项
 */
public class PubsubGroupVO {

    private String nodeId;

    /**
     * The count is kept as text, so callers must parse it themselves before doing any arithmetic.
     */
    private String itemCount;

    /**
     * Raw XML text of the latest item, stored unparsed.
     */
    private String lastItemXml;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public String getLastItemXml() {
        return lastItemXml;
    }

    public void setLastItemXml(String lastItemXml) {
        this.lastItemXml = lastItemXml;
    }
}
