package stubs.xmpp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.backend.Store;
import stubs.edm.DocumentService;

/**
 * Stand-in for the IM's REST gateway (can't be had): an HTTPS server on 127.0.0.1 that the client reaches as
 * https://gateway.example/ (stubs/hosts), with the certificate of the JVM's javax.net.ssl.keyStore, which the tests'
 * JVM also trusts. It answers from the XMPP server stand-in's data (rooms with their members and names, the chat
 * logs, the public accounts with their items and subscribers) and the backend's users (the people directory):
 * under /mcloud/{mag,umag}/ProxyForText/ the chat and room histories, the user's rooms, room details and members,
 * people's details and search, the public accounts (subscriptions, search, details, subscribe, unsubscribe,
 * history), the document token and the emoticon catalogue (none); under /mcloud/{mag,umag}/FreeProxyForImage/ a
 * portrait for each person and room (a solid square in a colour of its own); /mcloud/mag/ServerTime answers with its
 * clock in the Date header. The caller is the user whose name and IM token come as HTTP basic credentials (the
 * network bundle stand-in sends the signed-in user's); calls that need a user answer 401 without them.
 */
public class Gateway {

    private static final int OWNER = 10;

    private static final int ADMIN = 20;

    private static final int MEMBER = 30;

    private final XmppServer im;

    private final Store people;

    /** The paths called, with their queries, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<String>();

    private HttpsServer server;

    private ExecutorService executor;

    public Gateway(XmppServer im, Store people) {
        this.im = im;
        this.people = people;
    }

    /**
     * Listens on 127.0.0.1; while another run holds the port, waits for it (at most two minutes).
     */
    public Gateway start(int port) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (server == null) {
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A request: its path below the gateway's service prefix, query, body and caller (null when not signed). */
    private static final class Call {
        String path;
        Map<String, String> query = new HashMap<String, String>();
        String body;
        String user;
        String host;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        calls.add(raw + (rawQuery == null ? "" : "?" + rawQuery));
        Call call = new Call();
        call.host = exchange.getRequestHeaders().getFirst("Host");
        call.user = caller(exchange.getRequestHeaders().getFirst("Authorization"));
        call.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    call.query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        try {
            if (raw.matches("/mcloud/u?mag/ServerTime")) {
                // the server's clock goes in the Date header of every answer
                send(exchange, 200, "text/plain", String.valueOf(new Date().getTime()).getBytes(StandardCharsets.UTF_8));
            } else if (raw.matches("/mcloud/u?mag/FreeProxyForImage/.*")) {
                send(exchange, 200, "image/png", portrait(raw.substring(raw.indexOf("FreeProxyForImage/") + 18)));
            } else if (raw.startsWith("/m/uniportal/service/MEAPRESTServlet")
                && String.valueOf(rawQuery).contains("im/emoticon/list")) {
                json(exchange, 200, new JSONObject().put("pageVO", new JSONObject().put("totalRows", 0))
                    .put("result", new JSONArray()).toString());
            } else if (raw.matches("/mcloud/u?mag/ProxyForText/.*")) {
                call.path = raw.substring(raw.indexOf("ProxyForText/") + 13);
                Object answer = answer(call);
                if (answer == null) {
                    json(exchange, 404, "{\"errorMessage\":\"no such service\"}");
                } else if (answer == UNSIGNED) {
                    json(exchange, 401, "{\"errorMessage\":\"not signed in\"}");
                } else {
                    json(exchange, 200, answer.toString());
                }
            } else {
                json(exchange, 404, "{\"errorMessage\":\"no such service\"}");
            }
        } catch (Exception e) {
            System.err.println("gateway: " + raw + ": " + e);
            json(exchange, 500, "{\"errorMessage\":\"" + e + "\"}");
        }
    }

    private static final Object UNSIGNED = new Object();

    private Object answer(Call c) throws Exception {
        String p = c.path;
        if (p.startsWith("mchat_service/rest/sys/property/")) {
            // no business room types are configured
            return new JSONArray();
        }
        if (p.startsWith("mchatToken/soainfo")) {
            return c.user == null ? UNSIGNED : new JSONObject().put("token", DocumentService.newSoaToken())
                .put("account", c.user);
        }
        if (p.startsWith("idataws/PersonServlet")) {
            JSONObject user = people.users.get(String.valueOf(c.query.get("w3account")).toLowerCase(Locale.ROOT));
            return user == null ? new JSONObject() : person(user);
        }
        if (p.startsWith("iData_person-info/w3Account/list/")) {
            return personList(c);
        }
        if (p.startsWith("esemployee/getEmployee/")) {
            return searchPeople(new JSONObject(c.query.get("serviceParams")));
        }
        if (c.user == null) {
            return UNSIGNED;
        }
        if (p.startsWith("mchat_service/rest/chat/history")) {
            return page(chats(c.user, null), c.query);
        }
        if (p.startsWith("mchat_service/rest/chat/chatlogs")) {
            return page(chats(c.user, c.query.get("fromName")), c.query);
        }
        if (p.startsWith("mchat_service/rest/mucchat/chatlogs")) {
            Rooms.Room room = room(c.query.get("serviceName"), c.query.get("roomName"));
            return room == null || !isMember(room, c.user) ? new JSONObject().put("items", new JSONArray())
                .put("totalCount", 0) : page(roomLog(room), c.query);
        }
        if (p.startsWith("mchat_service/rest/mucchat/latelychatlogs")) {
            return lately(c);
        }
        if (p.startsWith("mchat_service/rest/mucchat/rooms/myRooms")) {
            return myRooms(c);
        }
        if (p.startsWith("mchat_service/rest/mucchat/rooms/")) {
            String[] names = p.substring("mchat_service/rest/mucchat/rooms/".length()).split("/");
            Rooms.Room room = room(decode(names[0]), decode(names[1]));
            if (room == null || !isMember(room, c.user)) {
                return new JSONObject().put("errorCode", 3002).put("errorMessage", "403 not a member of the room");
            }
            return roomJson(room);
        }
        if (p.startsWith("mchat_service/rest/mucchat/members/roomMemberAndAdmin")) {
            Rooms.Room room = room(c.query.get("serviceName"), c.query.get("roomId"));
            return room == null ? new JSONArray() : members(room);
        }
        if (p.startsWith("mchat_service/rest/mucchat/members/")) {
            String[] names = p.substring("mchat_service/rest/mucchat/members/".length()).split("/");
            Rooms.Room room = room(decode(names[0]), decode(names[1]));
            return room == null ? new JSONObject().put("errorMessage", "no such room")
                : roomJson(room).put("members", members(room));
        }
        if (p.startsWith("hxplatform/")) {
            return publicAccounts(c, p.substring(p.lastIndexOf('/') + 1));
        }
        return null;
    }

    // ---- people

    private JSONObject person(JSONObject user) throws JSONException {
        String name = user.optString("userName");
        return new JSONObject().put("w3Account", user.optString("account")).put("english_Name", name)
            .put("last_Name", name).put("person_display_name", name).put("person_Mail", user.optString("email"))
            .put("person_Mobile_Code", user.optString("phoneNumber")).put("employee_Number", user.optString("userId"))
            .put("name", user.optString("department")).put("sex", user.optString("sex"))
            .put("person_Location", user.optString("location")).put("person_Zip_Code", "");
    }

    private JSONObject personList(Call c) throws JSONException {
        JSONArray result = new JSONArray();
        for (String account : String.valueOf(c.query.get("w3Account")).split("\\|")) {
            JSONObject user = people.users.get(account.toLowerCase(Locale.ROOT));
            if (user != null) {
                String name = user.optString("userName");
                result.put(new JSONObject().put("w3Account", user.optString("account")).put("person_display_name", name)
                    .put("full_name", name).put("personMail", user.optString("email"))
                    .put("personMobileCode", user.optString("phoneNumber"))
                    .put("employeeNumber", user.optString("userId")).put("name", user.optString("department"))
                    .put("sex", user.optString("sex")).put("person_location", user.optString("location")));
            }
        }
        return new JSONObject().put("result", result);
    }

    /** People whose account, name, phone or e-mail contains the text, a page of them (from, size). */
    private JSONObject searchPeople(JSONObject params) throws JSONException {
        String text = params.optString("text").toLowerCase(Locale.ROOT);
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject user : people.users.values()) {
            for (String field : new String[] {"account", "userName", "phoneNumber", "email"}) {
                if (user.optString(field).toLowerCase(Locale.ROOT).contains(text)) {
                    hits.add(user);
                    break;
                }
            }
        }
        JSONArray page = new JSONArray();
        int from = params.optInt("from");
        for (int i = from; i < Math.min(hits.size(), from + params.optInt("size", 20)); i++) {
            JSONObject user = hits.get(i);
            String name = user.optString("userName");
            page.put(new JSONObject().put("RESERVE_FIELD18", user.optString("account")).put("RESERVE_FIELD42", name)
                .put("RESERVE_FIELD41", name).put("RESERVE_FIELD3", name).put("RESERVE_FIELD5", user.optString("email"))
                .put("RESERVE_FIELD8", user.optString("phoneNumber")).put("DOC_ID", user.optString("userId"))
                .put("RESERVE_FIELD25", user.optString("department")).put("RESERVE_FIELD9", user.optString("sex")));
        }
        return new JSONObject().put("autnHits", page).put("totalHits", hits.size());
    }

    // ---- chat logs

    /** The user's chats (with one peer when given) as the client reads them. */
    private List<JSONObject> chats(String user, String peer) throws JSONException {
        String me = user + "@" + im.domain;
        String other = peer == null ? null : peer.toLowerCase(Locale.ROOT) + "@" + im.domain;
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (XmppServer.Logged m : im.chatLog) {
            boolean mine = m.from.equals(me) || m.to.equals(me);
            if (mine && (other == null || m.from.equals(other) || m.to.equals(other))) {
                items.add(new JSONObject().put("messageId", m.id).put("body", m.body)
                    .put("contentType", contentType(m)).put("creationDate", m.time)
                    .put("fromName", m.from.split("@")[0]).put("toName", m.to.split("@")[0])
                    .put("fromjid", m.fromJid).put("property", properties(m)).put("logTime", m.time));
            }
        }
        return items;
    }

    private List<JSONObject> roomLog(Rooms.Room room) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (XmppServer.Logged m : room.log) {
            items.add(new JSONObject().put("messageId", m.id).put("body", m.body).put("contentType", contentType(m))
                .put("logTime", m.time).put("sender", m.from.split("@")[0]).put("property", properties(m)));
        }
        return items;
    }

    private static String contentType(XmppServer.Logged m) {
        String type = m.properties.get("content_type");
        return type == null ? "text/plain" : type;
    }

    private static JSONArray properties(XmppServer.Logged m) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> p : m.properties.entrySet()) {
            list.put(new JSONObject().put(p.getKey(), p.getValue()));
        }
        return list;
    }

    /**
     * A page of the items after (isAfter=true, oldest first) or before (newest first) logTime, of the content type
     * when one is asked: {"items", "totalCount", "pageSize", "offset"}.
     */
    private static JSONObject page(List<JSONObject> all, Map<String, String> q) throws JSONException {
        boolean after = "true".equals(q.get("isAfter"));
        long logTime = number(q.get("logTime"), after ? 0 : Long.MAX_VALUE);
        if (logTime <= 0 && !after) {
            logTime = Long.MAX_VALUE;
        }
        List<JSONObject> chosen = new ArrayList<JSONObject>();
        for (JSONObject item : all) {
            long time = item.getLong("logTime");
            String type = q.get("contentType");
            if ((after ? time > logTime : time < logTime) && (type == null || type.equals(item.opt("contentType")))) {
                chosen.add(item);
            }
        }
        if (!after) {
            java.util.Collections.reverse(chosen);
        }
        int size = (int) number(q.get("pageSize"), 15);
        int offset = ((int) number(q.get("currPage"), 1) - 1) * size;
        JSONArray items = new JSONArray();
        for (int i = offset; i < Math.min(chosen.size(), offset + size); i++) {
            items.put(chosen.get(i));
        }
        return new JSONObject().put("items", items).put("totalCount", chosen.size()).put("pageSize", size)
            .put("offset", offset);
    }

    private static long number(String value, long otherwise) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- rooms

    private Rooms.Room room(String serviceName, String roomName) {
        String wanted = roomName + "@" + serviceName + "." + im.domain;
        for (String jid : im.rooms.names()) {
            if (jid.equalsIgnoreCase(wanted)) {
                return im.rooms.get(jid);
            }
        }
        return null;
    }

    private boolean isMember(Rooms.Room room, String user) {
        return room.affiliations.containsKey(user + "@" + im.domain);
    }

    private static String serviceName(Rooms.Room room) {
        String host = room.jid.substring(room.jid.indexOf('@') + 1);
        return host.substring(0, host.indexOf('.'));
    }

    private JSONObject roomJson(Rooms.Room room) throws JSONException {
        return new JSONObject().put("roomName", room.jid.substring(0, room.jid.indexOf('@')))
            .put("serviceName", serviceName(room)).put("naturalName", room.naturalName()).put("description", "")
            .put("face_45", "").put("num", room.affiliations.size())
            .put("publicRoom", "true".equals(room.config.get("muc#roomconfig_publicroom")) ? 1 : 0)
            .put("creationDate", room.created);
    }

    /** Owner first, then the others in the order they joined. */
    private JSONArray members(Rooms.Room room) throws JSONException {
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(room.affiliations.entrySet());
        list.sort((a, b) -> {
            int byRank = rank(a.getValue()) - rank(b.getValue());
            return byRank != 0 ? byRank : Long.compare(since(room, a.getKey()), since(room, b.getKey()));
        });
        JSONArray members = new JSONArray();
        for (Map.Entry<String, String> e : list) {
            String remark = im.services.remarks.get(room.jid + " " + e.getKey());
            members.put(new JSONObject().put("userName", e.getKey().split("@")[0])
                .put("userType", rank(e.getValue()) == MEMBER ? "member" : "admin")
                .put("affiliation", rank(e.getValue())).put("custom1", e.getValue())
                .put("custom5", remark == null ? "" : remark).put("creationDate", since(room, e.getKey())));
        }
        return members;
    }

    private static long since(Rooms.Room room, String bare) {
        Long since = room.since.get(bare);
        return since == null ? room.created : since;
    }

    private static int rank(String affiliation) {
        return "owner".equals(affiliation) ? OWNER : "admin".equals(affiliation) ? ADMIN : MEMBER;
    }

    /** The user's rooms of the services named (comma separated), a page of them: {"result", "totalCount"}. */
    private JSONObject myRooms(Call c) throws JSONException {
        List<String> services = java.util.Arrays.asList(String.valueOf(c.query.get("serviceNames")).split(","));
        String search = c.query.get("searchName");
        List<Rooms.Room> mine = new ArrayList<Rooms.Room>();
        for (String jid : im.rooms.names()) {
            Rooms.Room room = im.rooms.get(jid);
            if (room != null && isMember(room, c.user) && services.contains(serviceName(room))
                && (search == null || room.naturalName().contains(search))) {
                mine.add(room);
            }
        }
        mine.sort((a, b) -> Long.compare(a.created, b.created));
        int size = (int) number(c.query.get("pageSize"), 1000);
        int offset = ((int) number(c.query.get("currPage"), 1) - 1) * size;
        JSONArray result = new JSONArray();
        for (int i = offset; i < Math.min(mine.size(), offset + size); i++) {
            result.put(roomJson(mine.get(i)));
        }
        return new JSONObject().put("result", result).put("totalCount", mine.size());
    }

    /** The user's rooms (of the services named) with messages after logTime, each with its last message. */
    private JSONObject lately(Call c) throws JSONException {
        List<String> services = java.util.Arrays.asList(String.valueOf(c.query.get("serviceNames")).split(","));
        long logTime = number(c.query.get("logTime"), 0);
        JSONArray items = new JSONArray();
        for (String jid : im.rooms.names()) {
            Rooms.Room room = im.rooms.get(jid);
            if (room == null || !isMember(room, c.user) || !services.contains(serviceName(room))
                || room.log.isEmpty()) {
                continue;
            }
            XmppServer.Logged last = room.log.get(room.log.size() - 1);
            if (last.time > logTime) {
                items.put(new JSONObject().put("name", jid.substring(0, jid.indexOf('@')))
                    .put("serviceName", serviceName(room)).put("naturalName", room.naturalName())
                    .put("logTime", last.time).put("body", last.body).put("sender", last.from.split("@")[0]));
            }
        }
        return new JSONObject().put("items", items).put("totalCount", items.length()).put("pageSize",
            number(c.query.get("pageSize"), 10000)).put("offset", 0);
    }

    // ---- public accounts

    private Object publicAccounts(Call c, String service) throws JSONException {
        String me = c.user + "@" + im.domain;
        JSONObject body = c.body.trim().startsWith("{") ? new JSONObject(c.body) : new JSONObject();
        if ("findSaved".equals(service)) {
            JSONArray result = new JSONArray();
            for (XmppServer.Node node : im.nodes.values()) {
                if (node.subscribers.contains(me)) {
                    result.put(node.id);
                }
            }
            return new JSONObject().put("result", result);
        }
        if ("find".equals(service)) {
            String name = body.optString("serviceNoName");
            List<XmppServer.Node> found = new ArrayList<XmppServer.Node>();
            for (XmppServer.Node node : im.nodes.values()) {
                if (node.name.contains(name) || node.id.contains(name)) {
                    found.add(node);
                }
            }
            int size = (int) number(body.optString("pageSize"), 15);
            int page = (int) number(body.optString("pageCurr"), 1);
            JSONArray result = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                result.put(nodeJson(found.get(i), c).put("isSubscribe",
                    found.get(i).subscribers.contains(me) ? "1" : "0"));
            }
            return new JSONObject().put("result", new JSONObject().put("result", result).put("pageVO",
                new JSONObject().put("totalRows", found.size()).put("curPage", page).put("pageSize", size)));
        }
        if ("addSubscribes".equals(service) || "cancelSubscribes".equals(service)) {
            XmppServer.Node node = im.nodes.get(body.optString("serviceNodeId"));
            if (node == null) {
                return new JSONObject().put("status", "fail").put("message", "no such public account");
            }
            if ("addSubscribes".equals(service)) {
                node.subscribers.add(me);
            } else {
                node.subscribers.remove(me);
            }
            return new JSONObject().put("status", "success");
        }
        if ("getAllServiceNoInfo".equals(service)) {
            JSONArray wanted = new JSONArray(body.optString("serviceNoList", "[]"));
            JSONArray result = new JSONArray();
            for (int i = 0; i < wanted.length(); i++) {
                XmppServer.Node node = im.nodes.get(wanted.getJSONObject(i).optString("serviceNodeId"));
                if (node != null) {
                    result.put(nodeJson(node, c));
                }
            }
            return result;
        }
        if ("findHistoryMsgs".equals(service)) {
            XmppServer.Node node = im.nodes.get(c.query.get("nodeId"));
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (XmppServer.Logged item : node == null ? new ArrayList<XmppServer.Logged>() : node.items) {
                items.add(new JSONObject().put("id", item.id).put("versionStamp", String.valueOf(item.time))
                    .put("serviceId", "pubsub").put("nickName", node.name).put("nodeId", node.id)
                    .put("jid", "pubsub." + im.domain).put("CreateTime", String.valueOf(item.time))
                    .put("payload", item.body).put("logTime", item.time));
            }
            JSONObject page = page(items, c.query);
            return page.put("pageNum", number(c.query.get("currPage"), 1));
        }
        return null;
    }

    private JSONObject nodeJson(XmppServer.Node node, Call c) throws JSONException {
        String menu = im.services.menus.get(node.id);
        String icon = "https://" + c.host + "/mcloud/umag/FreeProxyForImage/pubsub/" + node.id + "/icon.png";
        return new JSONObject().put("nodeID", node.id).put("nodeName", node.name)
            .put("description", node.description).put("nodeIcon", icon).put("qrcodeSmallUrl", icon)
            .put("qrcodeBigUrl", icon).put("isRequired", "0").put("systemVersion", "1").put("attentionAll", 1)
            .put("isOfficial", "1").put("menu", menu == null ? "" : menu);
    }

    // ---- helpers

    /** The signed user of the basic credentials when the IM server knows the name and token, else null. */
    private String caller(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        String user = colon < 0 ? null : pair.substring(0, colon).toLowerCase(Locale.ROOT);
        return user != null && pair.substring(colon + 1).equals(im.passwords.get(user)) ? user : null;
    }

    /** A portrait: a solid square in a colour of its own for each path (person, room or account). */
    private static byte[] portrait(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.8f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private static void json(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
