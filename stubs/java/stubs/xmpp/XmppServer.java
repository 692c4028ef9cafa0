package stubs.xmpp;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the IM's XMPP server (can't be had): a small server on 127.0.0.1 for the standard parts that the
 * client uses. Plain TCP without TLS or compression; legacy authentication (jabber:iq:auth) against the accounts it
 * is given, the password being the user's token; one session per full JID (a second login ends the first with a
 * "conflict" stream error); roster get/set and subscription (accepted at once, both ways); chat routed to the
 * receiver's sessions or kept until the receiver's next login; every delivered message gets the "server.time"
 * property; XEP-0199 ping; multi-user rooms on any subdomain (create with status 201, owner configuration form with
 * roomname/roomowners/persistentroom/publicroom/membersonly, affiliations, destroy, invitations, group messages to
 * every member, joined or not); the vendor's services (see Services). IQs to anything else get
 * service-unavailable. It keeps the chat logs (what users sent each other and to rooms) and the public accounts
 * (pubsub nodes with their published items and subscribers), which the REST gateway stand-in ({@link Gateway})
 * serves.
 */
public class XmppServer {

    static final String PROPERTIES = "http://www.jivesoftware.com/xmlns/xmpp/properties";

    final String domain;

    final Map<String, String> passwords = new ConcurrentHashMap<String, String>();

    final List<Session> sessions = new CopyOnWriteArrayList<Session>();

    final Map<String, Map<String, Stanza>> rosters = new ConcurrentHashMap<String, Map<String, Stanza>>();

    final Map<String, List<Stanza>> offline = new ConcurrentHashMap<String, List<Stanza>>();

    final Rooms rooms = new Rooms(this);

    final Services services = new Services(this);

    /**
     * The chat messages that users sent each other, oldest first.
     */
    final List<Logged> chatLog = new CopyOnWriteArrayList<Logged>();

    /**
     * The public accounts by node id.
     */
    final Map<String, Node> nodes = new ConcurrentHashMap<String, Node>();

    private final AtomicInteger ids = new AtomicInteger();

    private ServerSocket serverSocket;

    public XmppServer(String domain) {
        this.domain = domain;
    }

    public XmppServer addUser(String user, String token) {
        passwords.put(user, token);
        return this;
    }

    /**
     * Makes two users each other's contacts (in both rosters, subscribed both ways).
     */
    public XmppServer addContact(String user, String contact) {
        String a = user + "@" + domain;
        String b = contact + "@" + domain;
        rosterOf(a).put(b, new Stanza("item").attr("jid", b).attr("subscription", "both"));
        rosterOf(b).put(a, new Stanza("item").attr("jid", a).attr("subscription", "both"));
        return this;
    }

    /**
     * Listens on the port; while another run holds it, waits for it (at most two minutes).
     */
    public XmppServer start(int port) throws IOException {
        long end = System.currentTimeMillis() + 120000;
        while (serverSocket == null) {
            try {
                serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Session session = new Session(serverSocket.accept());
                        Thread reader = new Thread(new Runnable() {
                            public void run() {
                                session.serve();
                            }
                        }, "xmpp-session");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "xmpp-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Session session : sessions) {
            session.close(null);
        }
    }

    /**
     * Full JIDs of the sessions that are logged in.
     */
    public List<String> onlineJids() {
        List<String> jids = new ArrayList<String>();
        for (Session s : sessions) {
            if (s.jid != null) {
                jids.add(s.jid);
            }
        }
        return jids;
    }

    /**
     * Affiliations of a room (bare JID to owner/admin/member), empty when there is no such room.
     */
    public Map<String, String> roomAffiliations(String roomJid) {
        Rooms.Room room = rooms.get(roomJid);
        return room == null ? new java.util.HashMap<String, String>() : new java.util.HashMap<String, String>(
            room.affiliations);
    }

    /**
     * Sets the menu (JSON) that the public-account command service answers for a node.
     */
    public XmppServer setMenu(String node, String menuJson) {
        services.menus.put(node, menuJson);
        return this;
    }

    /**
     * Adds a public account (a pubsub node) that users can find and subscribe to.
     */
    public XmppServer addNode(String node, String name, String description) {
        nodes.put(node, new Node(node, name, description));
        return this;
    }

    /**
     * Publishes an item (the JSON payload that the client reads, stamped with its MsgId and CreateTime) to a public
     * account: it is kept for the account's history and sent as a XEP-0060 event to each subscriber whose delivery
     * is not turned off.
     */
    public void publish(String node, String payload) throws org.json.JSONException {
        Node account = nodes.get(node);
        String id = nextId();
        long time = System.currentTimeMillis();
        // the item carries its id and time, as the server stamps them
        org.json.JSONObject stamped = new org.json.JSONObject(payload);
        if (!stamped.has("MsgId")) {
            stamped.put("MsgId", id);
        }
        if (!stamped.has("CreateTime")) {
            stamped.put("CreateTime", String.valueOf(time));
        }
        payload = stamped.toString();
        Logged item = new Logged(id, node, null, node, payload, null, time);
        account.items.add(item);
        for (String subscriber : account.subscribers) {
            if ("0".equals(services.deliver.get(subscriber + " " + node))
                || "false".equals(services.deliver.get(subscriber + " " + node))) {
                continue;
            }
            Stanza message = new Stanza("message").attr("from", "pubsub." + domain).attr("id", item.id);
            message.add(new Stanza("event").attr("xmlns", "http://jabber.org/protocol/pubsub#event"))
                .add(new Stanza("items").attr("node", node)).add(new Stanza("item").attr("id", item.id))
                .add(new Stanza("entry").attr("xmlns", "urn:example:pubsub").text(payload));
            deliver(subscriber, message);
        }
    }

    /**
     * Makes a user a subscriber of a public account (as subscribing through the gateway does).
     */
    public XmppServer addSubscriber(String node, String user) {
        nodes.get(node).subscribers.add(user + "@" + domain);
        return this;
    }

    /**
     * Sets what a public account answers (JSON of MsgType and Content) to a menu command whose parameter, or a
     * typed text, is the key.
     */
    public XmppServer setReply(String node, String key, String replyJson) {
        services.replies.put(node + " " + key, replyJson);
        return this;
    }

    /**
     * Whether a user subscribes to a public account.
     */
    public boolean subscribes(String user, String node) {
        Node account = nodes.get(node);
        return account != null && account.subscribers.contains(user + "@" + domain);
    }

    /**
     * The remark (custom5) that a user set for himself in a room, null when never set.
     */
    public String memberRemark(String roomJid, String user) {
        return services.remarks.get(roomJid + " " + user + "@" + domain);
    }

    /**
     * Delivery setting (pubsub#deliver) of a user for a node, null when never set.
     */
    public String deliverSetting(String user, String node) {
        return services.deliver.get(user + "@" + domain + " " + node);
    }

    /**
     * The messages kept for a user who was offline, as XML.
     */
    public List<String> keptMessages(String user) {
        List<String> xml = new ArrayList<String>();
        List<Stanza> kept = offline.get(user + "@" + domain);
        if (kept != null) {
            for (Stanza message : kept) {
                xml.add(message.toXML());
            }
        }
        return xml;
    }

    /**
     * Roster of a user (bare JID of each contact to its subscription).
     */
    public Map<String, String> roster(String user) {
        Map<String, String> result = new java.util.LinkedHashMap<String, String>();
        Map<String, Stanza> roster = rosterOf(user + "@" + domain);
        synchronized (roster) {
            for (Map.Entry<String, Stanza> e : roster.entrySet()) {
                result.put(e.getKey(), e.getValue().attr("subscription"));
            }
        }
        return result;
    }

    Map<String, Stanza> rosterOf(String bare) {
        Map<String, Stanza> roster = rosters.get(bare);
        if (roster == null) {
            // sessions change it while a test reads it
            roster = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<String, Stanza>());
            rosters.put(bare, roster);
        }
        return roster;
    }

    static String bare(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    String nextId() {
        return "srv" + ids.incrementAndGet();
    }

    /**
     * Delivers a message or presence to a JID: a full JID goes to that session, a bare JID to every session of the
     * user. Messages for a user with no session are kept for the next login. The delivered message carries the
     * "server.time" property.
     */
    void deliver(String to, Stanza stanza) {
        if ("message".equals(stanza.name)) {
            stamp(stanza);
        }
        stanza.attr("to", to);
        boolean delivered = false;
        String bare = bare(to);
        for (Session s : sessions) {
            if (s.jid != null && (to.equals(s.jid) || (to.equals(bare) && bare.equals(bare(s.jid))))) {
                s.send(stanza.toXML());
                delivered = true;
            }
        }
        if (!delivered && "message".equals(stanza.name) && passwords.containsKey(bare.split("@")[0])
            && bare.endsWith("@" + domain)) {
            List<Stanza> kept = offline.get(bare);
            if (kept == null) {
                kept = new CopyOnWriteArrayList<Stanza>();
                offline.put(bare, kept);
            }
            kept.add(stanza.copy());
        }
    }

    /**
     * Keeps a message that a user sent (to another user or to a room) in a log, with the time it gets.
     */
    Logged log(List<Logged> log, Stanza message, String sender, String to) {
        stamp(message);
        Map<String, String> properties = new java.util.LinkedHashMap<String, String>();
        Stanza list = message.child("properties", PROPERTIES);
        for (Stanza p : list.children) {
            properties.put(p.childText("name"), p.childText("value"));
        }
        Logged logged = new Logged(message.attr("id") == null ? nextId() : message.attr("id"), bare(sender), sender,
            bare(to), message.childText("body"), properties, Long.parseLong(properties.get("server.time")));
        log.add(logged);
        return logged;
    }

    private void stamp(Stanza message) {
        Stanza properties = message.child("properties", PROPERTIES);
        if (properties == null) {
            properties = message.add(new Stanza("properties").attr("xmlns", PROPERTIES));
        }
        for (Stanza p : properties.children) {
            if ("server.time".equals(p.childText("name"))) {
                return;
            }
        }
        Stanza property = properties.add(new Stanza("property"));
        property.add(new Stanza("name").text("server.time"));
        property.add(new Stanza("value").attr("type", "string").text(String.valueOf(System.currentTimeMillis())));
    }

    static Stanza iqResult(Stanza iq) {
        Stanza result = new Stanza("iq").attr("type", "result").attr("id", iq.attr("id"));
        result.attr("from", iq.attr("to"));
        return result;
    }

    static Stanza error(Stanza stanza, String type, String condition, String code) {
        Stanza error = new Stanza(stanza.name).attr("type", "error").attr("id", stanza.attr("id"));
        error.attr("from", stanza.attr("to"));
        for (Stanza c : stanza.children) {
            error.children.add(c.copy());
        }
        Stanza e = error.add(new Stanza("error").attr("type", type).attr("code", code));
        e.add(new Stanza(condition).attr("xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas"));
        return error;
    }

    /**
     * A kept message (or a public account's item): its id, sender (bare and full JID), receiver, body, properties
     * and time.
     */
    static final class Logged {
        final String id;
        final String from;
        final String fromJid;
        final String to;
        final String body;
        final Map<String, String> properties;
        final long time;

        Logged(String id, String from, String fromJid, String to, String body, Map<String, String> properties,
            long time) {
            this.id = id;
            this.from = from;
            this.fromJid = fromJid;
            this.to = to;
            this.body = body;
            this.properties = properties;
            this.time = time;
        }
    }

    /**
     * A public account: its name and description, items and subscribers (bare JIDs).
     */
    static final class Node {
        final String id;
        final String name;
        final String description;
        final List<Logged> items = new CopyOnWriteArrayList<Logged>();
        final java.util.Set<String> subscribers = java.util.Collections.newSetFromMap(
            new ConcurrentHashMap<String, Boolean>());

        Node(String id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }
    }

    /**
     * One client connection.
     */
    final class Session {

        private final Socket socket;

        private Writer writer;

        volatile String jid;

        Session(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                XmlPullParser parser = new MXParser();
                parser.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        if ("stream:stream".equals(parser.getName())) {
                            send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' "
                                + "xmlns:stream='http://etherx.jabber.org/streams' from='" + domain + "' id='"
                                + nextId() + "' version='1.0'><stream:features>"
                                + "<auth xmlns='http://jabber.org/features/iq-auth'/></stream:features>");
                        } else {
                            handle(Stanza.read(parser));
                        }
                    } else if (event == XmlPullParser.END_TAG && "stream:stream".equals(parser.getName())) {
                        break;
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                // connection dropped
            }
            close(null);
        }

        synchronized void send(String xml) {
            try {
                writer.write(xml);
                writer.flush();
            } catch (IOException e) {
                close(null);
            }
        }

        void close(String streamError) {
            sessions.remove(this);
            if (streamError != null) {
                send("<stream:error><" + streamError + " xmlns='urn:ietf:params:xml:ns:xmpp-streams'/>"
                    + "</stream:error></stream:stream>");
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            if (jid != null) {
                rooms.left(this);
            }
        }

        private void handle(Stanza stanza) {
            if (jid == null) {
                if ("iq".equals(stanza.name) && stanza.child("query", "jabber:iq:auth") != null) {
                    authenticate(stanza);
                } else {
                    send(error(stanza, "auth", "not-authorized", "401").toXML());
                }
                return;
            }
            stanza.attr("from", jid);
            String to = stanza.attr("to");
            if ("iq".equals(stanza.name) && services.handle(this, stanza)) {
                return;
            } else if (to != null && !bare(to).equals(domain) && !bare(to).endsWith("@" + domain)) {
                rooms.handle(this, stanza);
            } else if ("iq".equals(stanza.name)) {
                iq(stanza);
            } else if ("presence".equals(stanza.name)) {
                presence(stanza);
            } else if ("message".equals(stanza.name) && to != null) {
                if (stanza.childText("body") != null && bare(to).contains("@")) {
                    log(chatLog, stanza, jid, to);
                }
                deliver(to, stanza);
            }
        }

        private void authenticate(Stanza iq) {
            Stanza query = iq.child("query", "jabber:iq:auth");
            if ("get".equals(iq.attr("type"))) {
                Stanza result = iqResult(iq);
                Stanza fields = result.add(new Stanza("query").attr("xmlns", "jabber:iq:auth"));
                fields.add(new Stanza("username").text(query.childText("username")));
                fields.add(new Stanza("password"));
                fields.add(new Stanza("resource"));
                send(result.toXML());
                return;
            }
            String user = query.childText("username");
            String password = query.childText("password");
            String resource = query.childText("resource");
            if (user == null || password == null || !password.equals(passwords.get(user))) {
                send(error(iq, "auth", "not-authorized", "401").toXML());
                return;
            }
            String full = user + "@" + domain + "/" + (resource == null || resource.isEmpty() ? "none" : resource);
            for (Session other : sessions) {
                if (full.equals(other.jid)) {
                    other.close("conflict");
                }
            }
            jid = full;
            sessions.add(this);
            send(iqResult(iq).toXML());
        }

        private void iq(Stanza iq) {
            String type = iq.attr("type");
            if ("result".equals(type) || "error".equals(type)) {
                return;
            }
            Stanza roster = iq.child("query", "jabber:iq:roster");
            if (roster != null) {
                roster(iq, roster);
            } else if (iq.child("ping", "urn:xmpp:ping") != null || iq.child("session", null) != null) {
                send(iqResult(iq).toXML());
            } else {
                send(error(iq, "cancel", "service-unavailable", "503").toXML());
            }
        }

        private void roster(Stanza iq, Stanza query) {
            String owner = bare(jid);
            Map<String, Stanza> items = rosterOf(owner);
            if ("get".equals(iq.attr("type"))) {
                Stanza result = iqResult(iq);
                Stanza list = result.add(new Stanza("query").attr("xmlns", "jabber:iq:roster"));
                synchronized (items) {
                    for (Stanza item : items.values()) {
                        list.add(item.copy());
                    }
                }
                send(result.toXML());
                return;
            }
            for (Stanza item : query.children) {
                String contact = bare(item.attr("jid"));
                if ("remove".equals(item.attr("subscription"))) {
                    items.remove(contact);
                    rosterOf(contact).remove(owner);
                } else {
                    // subscriptions are accepted at once, so a new contact is subscribed both ways
                    Stanza stored = item.copy();
                    stored.attr("subscription", "both").attr("ask", null);
                    items.put(contact, stored);
                    subscribe(contact, owner);
                }
                push(owner, items.containsKey(contact) ? items.get(contact)
                    : new Stanza("item").attr("jid", contact).attr("subscription", "remove"));
            }
            send(iqResult(iq).toXML());
        }

        private void presence(Stanza presence) {
            String type = presence.attr("type");
            String to = presence.attr("to");
            if ("subscribe".equals(type) && to != null) {
                // accepted at once, both ways
                String owner = bare(jid);
                String contact = bare(to);
                subscribe(owner, contact);
                subscribe(contact, owner);
                deliver(owner, new Stanza("presence").attr("type", "subscribed").attr("from", contact));
            } else if (type == null && to == null) {
                List<Stanza> kept = offline.remove(bare(jid));
                if (kept != null) {
                    for (Stanza message : kept) {
                        send(message.toXML());
                    }
                }
            }
        }

        private void subscribe(String owner, String contact) {
            Map<String, Stanza> items = rosterOf(owner);
            Stanza item = items.get(contact);
            if (item == null) {
                item = new Stanza("item").attr("jid", contact);
                items.put(contact, item);
            }
            item.attr("subscription", "both").attr("ask", null);
            push(owner, item);
        }

        private void push(String owner, Stanza item) {
            Stanza push = new Stanza("iq").attr("type", "set").attr("id", nextId());
            push.add(new Stanza("query").attr("xmlns", "jabber:iq:roster")).add(item.copy());
            deliver(owner, push);
        }
    }
}
