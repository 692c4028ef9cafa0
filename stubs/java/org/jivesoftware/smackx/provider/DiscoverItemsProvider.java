/*
 * Reads a disco#items query into DiscoverItems: per item, name, node and action go to their
 * setters, other attributes to setVendorAttribute, and child elements and text are rebuilt as a
 * string, with xmlns written only where a child's namespace differs from its parent's.
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DiscoverItems;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for Smack's disco#items parser that goes with the vendor form of DiscoverItems (see there): besides the
 * jid, name, node and action of each item it keeps the vendor attributes and the XML inside the item.
 */
public class DiscoverItemsProvider implements IQProvider {

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        DiscoverItems discoverItems = new DiscoverItems();
        discoverItems.setNode(parser.getAttributeValue("", "node"));
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                discoverItems.addItem(parseItem(parser));
            } else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
                return discoverItems;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                return discoverItems;
            }
        }
    }

    private DiscoverItems.Item parseItem(XmlPullParser parser) throws Exception {
        DiscoverItems.Item item = new DiscoverItems.Item(parser.getAttributeValue("", "jid"));
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attribute = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("name".equals(attribute)) {
                item.setName(value);
            } else if ("node".equals(attribute)) {
                item.setNode(value);
            } else if ("action".equals(attribute)) {
                item.setAction(value);
            } else {
                item.setVendorAttribute(attribute, value);
            }
        }
        StringBuilder payload = new StringBuilder();
        java.util.Deque<String> namespaces = new java.util.ArrayDeque<String>();
        namespaces.push(DiscoverItems.NAMESPACE);
        int depth = 0;
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                depth++;
                payload.append('<').append(parser.getName());
                String namespace = parser.getNamespace() == null ? "" : parser.getNamespace();
                if (!namespace.equals(namespaces.peek())) {
                    payload.append(" xmlns=\"").append(StringUtils.escapeForXML(namespace)).append('"');
                }
                namespaces.push(namespace);
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    payload.append(' ').append(parser.getAttributeName(i)).append("=\"")
                        .append(StringUtils.escapeForXML(parser.getAttributeValue(i))).append('"');
                }
                payload.append('>');
            } else if (eventType == XmlPullParser.TEXT) {
                payload.append(StringUtils.escapeForXML(parser.getText()));
            } else if (eventType == XmlPullParser.END_TAG) {
                if (depth == 0) {
                    break;
                }
                depth--;
                namespaces.pop();
                payload.append("</").append(parser.getName()).append('>');
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        if (payload.length() > 0) {
            item.setPayloadXML(payload.toString());
        }
        return item;
    }
}
