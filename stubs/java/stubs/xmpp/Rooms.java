/*
 * Serves multi-user chat rooms for sessions of the surrounding server. handle routes each
 * presence, iq or message sent to a room JID, and a room is created on the first join with a nick.
 * After that, the iq and message paths change the room's affiliation, occupant and config maps,
 * and the announcement and delivery helpers read those same maps.
 */
package stubs.xmpp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The multi-user rooms of the XMPP server stand-in (XEP-0045, the parts the client uses). Affiliations are kept by
 * bare JID. A group message goes to every occupant and to every owner, admin and member who has not joined (by
 * bare JID, kept for later when offline). A member may take himself out of a room, and anyone may make himself a
 * member of a room that is not members-only. The room's creation (naming its owner once the owner has configured
 * it), member and owner changes, renames and the end of a room are announced the same way as event/muc messages.
 * Each room keeps the log of its group messages.
 */
final class Rooms {

    static final String MUC_USER = "http://jabber.org/protocol/muc#user";

    static final String MUC_OWNER = "http://jabber.org/protocol/muc#owner";

    static final String MUC_ADMIN = "http://jabber.org/protocol/muc#admin";

    private final XmppServer server;

    private final Map<String, Room> rooms = new ConcurrentHashMap<String, Room>();

    Rooms(XmppServer server) {
        this.server = server;
    }

    /**
     * A room: its settings, affiliations (bare JID to owner/admin/member) and occupants (nick to full JID).
     */
    static final class Room {
        final String jid;

        final Map<String, String> config = new ConcurrentHashMap<String, String>();

        final Map<String, String> affiliations = new ConcurrentHashMap<String, String>();

        final Map<String, String> occupants = new ConcurrentHashMap<String, String>();

        /** Bare JID to the time it got its affiliation. */
        final Map<String, Long> since = new ConcurrentHashMap<String, Long>();

        final List<XmppServer.Logged> log = new java.util.concurrent.CopyOnWriteArrayList<XmppServer.Logged>();

        final long created = System.currentTimeMillis();

        /** Whether the creation was announced (after the owner's first configuration). */
        boolean announced;

        Room(String jid) {
            this.jid = jid;
        }

        void affiliate(String bare, String affiliation) {
            if ("none".equals(affiliation)) {
                affiliations.remove(bare);
                since.remove(bare);
            } else {
                if (!affiliations.containsKey(bare)) {
                    since.put(bare, System.currentTimeMillis());
                }
                affiliations.put(bare, affiliation);
            }
        }

        String naturalName() {
            String name = config.get("muc#roomconfig_roomname");
            return name == null ? "" : name;
        }

        String nickOf(String fullJid) {
            for (Map.Entry<String, String> e : occupants.entrySet()) {
                if (e.getValue().equals(fullJid)) {
                    return e.getKey();
                }
            }
            return null;
        }

        String affiliation(String bare) {
            String affiliation = affiliations.get(bare);
            return affiliation == null ? "none" : affiliation;
        }
    }

    /**
     * Names of the rooms that exist (room JIDs).
     */
    List<String> names() {
        return new ArrayList<String>(rooms.keySet());
    }

    Room get(String roomJid) {
        return rooms.get(roomJid);
    }

    void handle(XmppServer.Session session, Stanza stanza) {
        String to = stanza.attr("to");
        String roomJid = XmppServer.bare(to);
        if (!roomJid.contains("@")) {
            session.send(XmppServer.error(stanza, "cancel", "service-unavailable", "503").toXML());
            return;
        }
        Room room = rooms.get(roomJid);
        if ("presence".equals(stanza.name)) {
            presence(session, room, roomJid, stanza);
        } else if (room == null) {
            session.send(XmppServer.error(stanza, "cancel", "item-not-found", "404").toXML());
        } else if ("iq".equals(stanza.name)) {
            iq(session, room, stanza);
        } else if ("message".equals(stanza.name)) {
            message(session, room, stanza);
        }
    }

    private void presence(XmppServer.Session session, Room room, String roomJid, Stanza presence) {
        String to = presence.attr("to");
        int slash = to.indexOf('/');
        String nick = slash < 0 ? null : to.substring(slash + 1);
        if ("unavailable".equals(presence.attr("type"))) {
            if (room != null && nick != null) {
                leave(room, nick);
            }
            return;
        }
        if (nick == null) {
            session.send(XmppServer.error(presence, "modify", "jid-malformed", "400").toXML());
            return;
        }
        boolean created = false;
        String bare = XmppServer.bare(session.jid);
        if (room == null) {
            // A new room accepts joins and messages at once. A XEP-0045 service keeps it locked to
            // everyone but the owner until the owner configures it or accepts an instant room.
            room = new Room(roomJid);
            room.affiliate(bare, "owner");
            rooms.put(roomJid, room);
            created = true;
        } else if ("true".equals(room.config.get("muc#roomconfig_membersonly"))
            && "none".equals(room.affiliation(bare))) {
            session.send(XmppServer.error(presence, "auth", "registration-required", "407").toXML());
            return;
        }
        for (Map.Entry<String, String> occupant : room.occupants.entrySet()) {
            session.send(occupantPresence(room, occupant.getKey(), occupant.getValue(), false, false)
                .attr("to", session.jid).toXML());
        }
        room.occupants.put(nick, session.jid);
        for (Map.Entry<String, String> occupant : room.occupants.entrySet()) {
            boolean self = occupant.getValue().equals(session.jid);
            server.deliver(occupant.getValue(), occupantPresence(room, nick, session.jid, self, self && created));
        }
    }

    private Stanza occupantPresence(Room room, String nick, String occupantJid, boolean self, boolean created) {
        String affiliation = room.affiliation(XmppServer.bare(occupantJid));
        String role = "owner".equals(affiliation) || "admin".equals(affiliation) ? "moderator" : "participant";
        Stanza presence = new Stanza("presence").attr("from", room.jid + "/" + nick);
        Stanza x = presence.add(new Stanza("x").attr("xmlns", MUC_USER));
        x.add(new Stanza("item").attr("affiliation", affiliation).attr("role", role).attr("jid", occupantJid));
        if (self) {
            x.add(new Stanza("status").attr("code", "110"));
        }
        if (created) {
            x.add(new Stanza("status").attr("code", "201"));
        }
        return presence;
    }

    private void leave(Room room, String nick) {
        String jid = room.occupants.remove(nick);
        if (jid == null) {
            return;
        }
        Stanza gone = new Stanza("presence").attr("type", "unavailable").attr("from", room.jid + "/" + nick);
        gone.add(new Stanza("x").attr("xmlns", MUC_USER)).add(new Stanza("item").attr("role", "none")
            .attr("affiliation", room.affiliation(XmppServer.bare(jid))));
        server.deliver(jid, gone.copy());
        for (String occupant : room.occupants.values()) {
            server.deliver(occupant, gone.copy());
        }
    }

    /**
     * A session ended: it leaves every room it was in.
     */
    void left(XmppServer.Session session) {
        for (Room room : rooms.values()) {
            String nick = room.nickOf(session.jid);
            if (nick != null) {
                // The occupant is dropped without any presence being sent, unlike XEP-0045, where
                // the room sends the other occupants unavailable presence for a user who goes
                // offline.
                room.occupants.remove(nick);
            }
        }
    }

    private void message(XmppServer.Session session, Room room, Stanza message) {
        String sender = XmppServer.bare(session.jid);
        Stanza x = message.child("x", MUC_USER);
        if (x != null && x.child("invite", null) != null) {
            String invitee = x.child("invite", null).attr("to");
            // The invitation carries no reason or password, which a XEP-0045 service passes on
            // from the inviter's invite element.
            Stanza invitation = new Stanza("message").attr("from", room.jid);
            invitation.add(new Stanza("x").attr("xmlns", MUC_USER))
                .add(new Stanza("invite").attr("from", session.jid));
            server.deliver(invitee, invitation);
            return;
        }
        String nick = room.nickOf(session.jid);
        // Affiliated users who have not joined may still post here. A XEP-0045 room rejects group
        // messages from non-occupants with a not-acceptable error.
        if (nick == null && "none".equals(room.affiliation(sender))) {
            session.send(XmppServer.error(message, "auth", "forbidden", "403").toXML());
            return;
        }
        Stanza out = message.copy().attr("from", room.jid + "/" + (nick != null ? nick : sender.split("@")[0]))
            .attr("type", "groupchat");
        if (out.childText("body") != null) {
            server.log(room.log, out, session.jid, room.jid);
        }
        List<String> reached = new ArrayList<String>();
        for (String occupant : room.occupants.values()) {
            server.deliver(occupant, out.copy());
            reached.add(XmppServer.bare(occupant));
        }
        for (String member : room.affiliations.keySet()) {
            if (!reached.contains(member)) {
                server.deliver(member, out.copy());
            }
        }
    }

    private void iq(XmppServer.Session session, Room room, Stanza iq) {
        String sender = XmppServer.bare(session.jid);
        Stanza owner = iq.child("query", MUC_OWNER);
        Stanza admin = iq.child("query", MUC_ADMIN);
        Stanza info = iq.child("query", "http://jabber.org/protocol/disco#info");
        boolean isOwner = "owner".equals(room.affiliation(sender));
        if (info != null) {
            session.send(info(iq, room).toXML());
        } else if (owner != null && isOwner && "get".equals(iq.attr("type"))) {
            session.send(configForm(iq, room).toXML());
        } else if (owner != null && isOwner && owner.child("destroy", null) != null) {
            event(room, sender, "\"action\":\"delete\"");
            // Occupants get an ordinary unavailable presence, without the destroy element that
            // XEP-0045 puts in the presence sent when a room is destroyed.
            for (String nick : new ArrayList<String>(room.occupants.keySet())) {
                leave(room, nick);
            }
            rooms.remove(room.jid);
            session.send(XmppServer.iqResult(iq).toXML());
        } else if (owner != null && isOwner && owner.child("item", null) != null) {
            // owner grants and revocations (Smack 3.2.1 sends them in the owner namespace)
            affiliations(session, room, iq, owner);
        } else if (owner != null && isOwner) {
            Stanza form = owner.child("x", "jabber:x:data");
            String oldName = room.config.get("muc#roomconfig_roomname");
            if (form != null) {
                for (Stanza field : form.children) {
                    configure(room, field);
                }
            }
            String newName = room.config.get("muc#roomconfig_roomname");
            session.send(XmppServer.iqResult(iq).toXML());
            if (!room.announced) {
                room.announced = true;
                event(room, sender, "\"members\":[" + member(sender, "owner") + "]");
            } else if (oldName != null && newName != null && !oldName.equals(newName)) {
                event(room, sender, "\"action\":\"modify\"");
            }
        } else if (admin != null && "set".equals(iq.attr("type"))
            && (isOwner || "admin".equals(room.affiliation(sender)) || ownChange(room, admin, sender))) {
            affiliations(session, room, iq, admin);
        } else if (admin != null && "get".equals(iq.attr("type"))) {
            String wanted = admin.child("item", null) == null ? null : admin.child("item", null).attr("affiliation");
            Stanza result = XmppServer.iqResult(iq);
            Stanza list = result.add(new Stanza("query").attr("xmlns", MUC_ADMIN));
            for (Map.Entry<String, String> e : room.affiliations.entrySet()) {
                if (wanted == null || wanted.equals(e.getValue())) {
                    list.add(new Stanza("item").attr("jid", e.getKey()).attr("affiliation", e.getValue()));
                }
            }
            session.send(result.toXML());
        } else {
            session.send(XmppServer.error(iq, "auth", "forbidden", "403").toXML());
        }
    }

    /**
     * Applies the affiliation items of an admin or owner query and announces the changed members.
     */
    private void affiliations(XmppServer.Session session, Room room, Stanza iq, Stanza query) {
        StringBuilder members = new StringBuilder();
        for (Stanza item : query.children) {
            String jid = XmppServer.bare(item.attr("jid"));
            String affiliation = item.attr("affiliation");
            if (jid != null && affiliation != null) {
                room.affiliate(jid, affiliation);
                members.append(members.length() == 0 ? "" : ",").append(member(jid, affiliation));
            }
            if ("none".equals(item.attr("role")) && item.attr("nick") != null) {
                leave(room, item.attr("nick"));
            }
        }
        session.send(XmppServer.iqResult(iq).toXML());
        if (members.length() > 0) {
            event(room, XmppServer.bare(session.jid), "\"members\":[" + members + "]");
        }
    }

    /**
     * Whether an admin query only changes the sender himself: he quits, or he makes himself a member of a room that
     * is not members-only (joining from the room's QR code).
     */
    private static boolean ownChange(Room room, Stanza admin, String sender) {
        boolean open = !"true".equals(room.config.get("muc#roomconfig_membersonly"));
        for (Stanza item : admin.children) {
            String affiliation = item.attr("affiliation");
            if (!sender.equals(XmppServer.bare(item.attr("jid")))
                || !("none".equals(affiliation) || open && "member".equals(affiliation))) {
                return false;
            }
        }
        return !admin.children.isEmpty();
    }

    private static String member(String jid, String affiliation) {
        return "{\"username\":\"" + json(jid.split("@")[0]) + "\",\"role\":\"" + json(affiliation)
            + "\",\"action\":\"" + ("none".equals(affiliation) ? "delete" : "add") + "\"}";
    }

    /**
     * Tells every member and occupant of a change: a group message of content type event/muc whose body is
     * {"room":{"operator","name","serviceId","naturalName", and the action or the members with their actions}}.
     */
    private void event(Room room, String operatorJid, String change) {
        String name = room.jid.substring(0, room.jid.indexOf('@'));
        String host = room.jid.substring(room.jid.indexOf('@') + 1);
        String operator = operatorJid.split("@")[0];
        String naturalName = room.config.get("muc#roomconfig_roomname");
        String body = "{\"room\":{\"operator\":\"" + json(operator) + "\",\"name\":\"" + json(name)
            + "\",\"serviceId\":\"" + json(host.substring(0, host.indexOf('.'))) + "\",\"naturalName\":\""
            + json(naturalName == null ? "" : naturalName) + "\"," + change + "}}";
        Stanza message = new Stanza("message").attr("type", "groupchat").attr("from", room.jid + "/" + operator)
            .attr("id", server.nextId());
        message.add(new Stanza("body").text(body));
        Stanza property = message.add(new Stanza("properties").attr("xmlns", XmppServer.PROPERTIES))
            .add(new Stanza("property"));
        property.add(new Stanza("name").text("content_type"));
        property.add(new Stanza("value").attr("type", "string").text("event/muc"));
        List<String> reached = new ArrayList<String>();
        for (String occupant : room.occupants.values()) {
            server.deliver(occupant, message.copy());
            reached.add(XmppServer.bare(occupant));
        }
        for (String member : room.affiliations.keySet()) {
            if (!reached.contains(member)) {
                server.deliver(member, message.copy());
            }
        }
    }

    private static String json(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void configure(Room room, Stanza field) {
        String var = field.attr("var");
        if (var == null) {
            return;
        }
        List<String> values = new ArrayList<String>();
        for (Stanza value : field.children) {
            values.add(value.text);
        }
        if ("muc#roomconfig_roomowners".equals(var)) {
            for (String jid : values) {
                room.affiliate(XmppServer.bare(jid), "owner");
            }
        } else if (!values.isEmpty()) {
            String value = values.get(0);
            room.config.put(var, "1".equals(value) ? "true" : "0".equals(value) ? "false" : value);
        }
    }

    private Stanza configForm(Stanza iq, Room room) {
        Stanza result = XmppServer.iqResult(iq);
        Stanza x = result.add(new Stanza("query").attr("xmlns", MUC_OWNER))
            .add(new Stanza("x").attr("xmlns", "jabber:x:data").attr("type", "form"));
        field(x, "FORM_TYPE", "hidden", "http://jabber.org/protocol/muc#roomconfig");
        field(x, "muc#roomconfig_roomname", "text-single", room.config.get("muc#roomconfig_roomname"));
        field(x, "muc#roomconfig_roomowners", "jid-multi", null);
        field(x, "muc#roomconfig_persistentroom", "boolean", bool(room, "muc#roomconfig_persistentroom"));
        field(x, "muc#roomconfig_publicroom", "boolean", bool(room, "muc#roomconfig_publicroom"));
        field(x, "muc#roomconfig_membersonly", "boolean", bool(room, "muc#roomconfig_membersonly"));
        return result;
    }

    private static String bool(Room room, String var) {
        return "true".equals(room.config.get(var)) ? "1" : "0";
    }

    private static void field(Stanza form, String var, String type, String value) {
        Stanza field = form.add(new Stanza("field").attr("var", var).attr("type", type));
        if (value != null) {
            field.add(new Stanza("value").text(value));
        }
    }

    private Stanza info(Stanza iq, Room room) {
        Stanza result = XmppServer.iqResult(iq);
        Stanza query = result.add(new Stanza("query").attr("xmlns", "http://jabber.org/protocol/disco#info"));
        String name = room.config.get("muc#roomconfig_roomname");
        query.add(new Stanza("identity").attr("category", "conference").attr("type", "text")
            .attr("name", name == null ? "" : name));
        query.add(new Stanza("feature").attr("var", "http://jabber.org/protocol/muc"));
        boolean persistent = "true".equals(room.config.get("muc#roomconfig_persistentroom"));
        query.add(new Stanza("feature").attr("var", persistent ? "muc_persistent" : "muc_temporary"));
        boolean membersOnly = "true".equals(room.config.get("muc#roomconfig_membersonly"));
        query.add(new Stanza("feature").attr("var", membersOnly ? "muc_membersonly" : "muc_open"));
        return result;
    }
}
