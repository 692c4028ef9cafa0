/*
 * Replies to XEP-0184 receipt requests: one manager per connection, kept weakly, answers each
 * requesting message with a received element naming its packet id once auto receipts are on.
 */
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the XEP-0184 DeliveryReceiptManager of Smack 3.3/3.4 (3.2.1 has none): with auto receipts on, every
 * message that asks for a receipt (&lt;request xmlns="urn:xmpp:receipts"/&gt;) is answered with a message carrying
 * &lt;received xmlns="urn:xmpp:receipts" id="..."/&gt;; addDeliveryReceiptRequest adds the request to a message.
 */
public class DeliveryReceiptManager implements PacketListener {

    public static final String NAMESPACE = "urn:xmpp:receipts";

    private static final Map<Connection, DeliveryReceiptManager> INSTANCES =
        new WeakHashMap<Connection, DeliveryReceiptManager>();

    private final Connection connection;

    private volatile boolean autoReceipts = false;

    /**
     * Unlike Smack, this constructor adds no service discovery feature for the receipts namespace.
     */
    private DeliveryReceiptManager(Connection connection) {
        this.connection = connection;
        connection.addPacketListener(this, new PacketExtensionFilter("request", NAMESPACE));
    }

    public static synchronized DeliveryReceiptManager getInstanceFor(Connection connection) {
        DeliveryReceiptManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new DeliveryReceiptManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    public void enableAutoReceipts() {
        autoReceipts = true;
    }

    public void processPacket(Packet packet) {
        if (!autoReceipts || !(packet instanceof Message) || packet.getPacketID() == null) {
            return;
        }
        Message receipt = new Message(packet.getFrom(), Message.Type.normal);
        receipt.addExtension(new Receipt("received", packet.getPacketID()));
        connection.sendPacket(receipt);
    }

    public static void addDeliveryReceiptRequest(Message message) {
        message.addExtension(new Receipt("request", null));
    }

    /**
     * &lt;request/&gt; or &lt;received id="..."/&gt; in the receipts namespace.
     */
    static class Receipt implements PacketExtension {
        private final String element;

        private final String id;

        Receipt(String element, String id) {
            this.element = element;
            this.id = id;
        }

        public String getElementName() {
            return element;
        }

        public String getNamespace() {
            return NAMESPACE;
        }

        public String toXML() {
            return "<" + element + " xmlns=\"" + NAMESPACE + "\"" + (id == null ? "" : " id=\"" + org.jivesoftware.smack.util.StringUtils.escapeForXML(id) + "\"") + "/>";
        }
    }
}
