package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Stand-in for the vendor Smack fork's XEP-0059 result set management element (Smack 3.2.1 has none):
 * &lt;set xmlns="http://jabber.org/protocol/rsm"&gt; with the optional &lt;max/&gt; and &lt;index/&gt; of a
 * paged request.
 */
public class RSMSet implements PacketExtension {

    public static final String ELEMENT = "set";

    public static final String NAMESPACE = "http://jabber.org/protocol/rsm";

    private int max = -1;

    private int index = -1;

    public void setMax(int max) {
        this.max = max;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getElementName() {
        return ELEMENT;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        StringBuilder xml = new StringBuilder("<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\">");
        if (max >= 0) {
            xml.append("<max>").append(max).append("</max>");
        }
        if (index >= 0) {
            xml.append("<index>").append(index).append("</index>");
        }
        return xml.append("</" + ELEMENT + ">").toString();
    }
}
