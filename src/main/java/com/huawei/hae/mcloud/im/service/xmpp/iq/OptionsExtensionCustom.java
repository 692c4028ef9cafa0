/*
 * Serializes a subscription options element. Its jid and node attributes are written only when
 * set. Its body is the child extension, or nothing, which gives a self-closing tag. The namespace
 * comes from PubsubSenderIQ.
 */
package com.huawei.hae.mcloud.im.service.xmpp.iq;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * XEP-0060 subscription options element carrying the options form:
 * &lt;options jid="..." node="..."&gt;form&lt;/options&gt; (Smack's OptionsExtension has no child, its FormNode no jid).
 */
public class OptionsExtensionCustom implements PacketExtension {

    private final String jid;

    private final String nodeId;

    private PacketExtension childExtension;

    public OptionsExtensionCustom(String jid, String nodeId) {
        this.jid = jid;
        this.nodeId = nodeId;
    }

    public void setChildExtension(PacketExtension childExtension) {
        this.childExtension = childExtension;
    }

    @Override
    public String getElementName() {
        return "options";
    }

    @Override
    public String getNamespace() {
        return PubsubSenderIQ.NAMESPACE_HW_PUBSUB_DELIVER;
    }

    @Override
    public String toXML() {
        StringBuilder builder = new StringBuilder("<options");
        // Attribute values are XML-escaped, so a quote or ampersand in a jid cannot break the
        // markup.
        if (jid != null) {
            builder.append(" jid=\"").append(StringUtils.escapeForXML(jid)).append('"');
        }
        if (nodeId != null) {
            builder.append(" node=\"").append(StringUtils.escapeForXML(nodeId)).append('"');
        }
        // Without a child the output is a single self-closing options tag.
        if (childExtension == null) {
            return builder.append("/>").toString();
        }
        // The child's own toXML output is inserted as is, so the child is responsible for its own
        // escaping.
        return builder.append('>').append(childExtension.toXML()).append("</options>").toString();
    }
}
