/*
 * Message class for subscription and topic pushes. It adds a node id plus layout and template
 * strings to the base message fields. Wrappers recognize it by class to set the PUBSUB chat type.
 */
package com.huawei.hae.mcloud.im.api.message;

/**
 * 消息推送类（订阅号和观察者主题消息类）
 */
public class PubsubMessage extends AbstractMessage {
    private static final long serialVersionUID = 7222892012043705004L;

    /**
     * 订阅号或主题id
     */
    private String nodeId;

    /**
     * 消息模板布局
     */
    private String layoutType;

    /**
     * 消息模板类型
     */
    private String templateType;

    /**
     * 获取消息模板布局
     *
     * @return
     */
    public String getLayoutType() {
        // Layout and template are plain strings stored as given, with no check against known
        // values.
        return layoutType;
    }

    /**
     * 获取消息模板类型
     *
     * @return
     */
    public String getTemplateType() {
        return templateType;
    }

    /**
     * 设置消息模板布局类型
     *
     * @param layoutType
     */
    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * 设置消息模板类型
     *
     * @param templateType
     */
    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    /**
     * 获取订阅号或主题id
     *
     * @return
     */
    public String getNodeId() {
        // Node id is the subscription or topic id; for pubsub chats the wrapper's target JID holds
        // this value.
        return nodeId;
    }

    /**
     * 设置订阅号或主题id
     *
     * @param nodeId
     */
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
