/*
 * Builds the disco#items query XML from a node and a list of items; each item writes jid, name,
 * node, action, then any set vendor attributes in VENDOR_ATTRIBUTES order.
 */
package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Smack's XEP-0030 disco#items IQ as the vendor's Smack fork had it: the same API as Smack 3.2.1's
 * class, whose items also carry the vendor's attributes (creation date, id, node id, publisher, natural name,
 * affiliation, canjoin, custom1..custom5, description) and the XML payload inside the item, as the vendor's room,
 * chat log and pubsub item searches read them.
 */
public class DiscoverItems extends IQ {

    public static final String NAMESPACE = "http://jabber.org/protocol/disco#items";

    private final List<Item> items = new CopyOnWriteArrayList<Item>();

    private String node;

    public void addItem(Item item) {
        items.add(item);
    }

    public Iterator<Item> getItems() {
        return items.iterator();
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"" + NAMESPACE + "\"");
        if (node != null) {
            buf.append(" node=\"").append(StringUtils.escapeForXML(node)).append('"');
        }
        buf.append('>');
        for (Item item : items) {
            buf.append(item.toXML());
        }
        buf.append(getExtensionsXML());
        return buf.append("</query>").toString();
    }

    /**
     * One item: an entity (JID), optional name, node and action (update or remove), plus the vendor attributes.
     */
    public static class Item {

        public static final String UPDATE_ACTION = "update";

        public static final String REMOVE_ACTION = "remove";

        static final String[] VENDOR_ATTRIBUTES = {"creationdate", "id", "nodeid", "publisher", "naturalname",
            "affiliation", "canjoin", "custom1", "custom2", "custom3", "custom4", "custom5", "description"};

        private final String entityID;

        private String name;

        private String node;

        private String action;

        private final String[] vendorValues = new String[VENDOR_ATTRIBUTES.length];

        private String payloadXML;

        public Item(String entityID) {
            this.entityID = entityID;
        }

        public String getEntityID() {
            return entityID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * Sets one of the vendor attributes (by its name in VENDOR_ATTRIBUTES); other names are ignored.
         */
        public void setVendorAttribute(String attribute, String value) {
            for (int i = 0; i < VENDOR_ATTRIBUTES.length; i++) {
                if (VENDOR_ATTRIBUTES[i].equalsIgnoreCase(attribute)) {
                    vendorValues[i] = value;
                }
            }
        }

        public void setPayloadXML(String payloadXML) {
            this.payloadXML = payloadXML;
        }

        private String vendor(int index) {
            return vendorValues[index];
        }

        public String getCreationDate() {
            return vendor(0);
        }

        public String getId() {
            return vendor(1);
        }

        public String getNodeId() {
            return vendor(2);
        }

        public String getPublisher() {
            return vendor(3);
        }

        public String getNaturalname() {
            return vendor(4);
        }

        public String getAffiliation() {
            return vendor(5);
        }

        public String getCanjoin() {
            return vendor(6);
        }

        public String getCustom1() {
            return vendor(7);
        }

        public String getCustom2() {
            return vendor(8);
        }

        public String getCustom3() {
            return vendor(9);
        }

        public String getCustom4() {
            return vendor(10);
        }

        public String getCustom5() {
            return vendor(11);
        }

        public String getDescription() {
            return vendor(12);
        }

        public String getPayloadXML() {
            return payloadXML;
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder("<item");
            attribute(buf, "jid", entityID);
            attribute(buf, "name", name);
            attribute(buf, "node", node);
            attribute(buf, "action", action);
            for (int i = 0; i < VENDOR_ATTRIBUTES.length; i++) {
                attribute(buf, VENDOR_ATTRIBUTES[i], vendorValues[i]);
            }
            // With no payload the item closes itself, as every item does in Smack 3.2.1; otherwise
            // the payload string goes inside the item unescaped, as given.
            if (payloadXML == null) {
                return buf.append("/>").toString();
            }
            return buf.append('>').append(payloadXML).append("</item>").toString();
        }

        private static void attribute(StringBuilder buf, String attribute, String value) {
            if (value != null) {
                buf.append(' ').append(attribute).append("=\"").append(StringUtils.escapeForXML(value)).append('"');
            }
        }
    }
}
