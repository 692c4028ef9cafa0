package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend, the server behind Constants.URL
 * (http://api.example/immcapp/publicservices/). An HTTP server on 127.0.0.1 that keeps what the app
 * sends in a {@link Store} and answers each endpoint with the envelope that the app's parsers read:
 * {"statusCode":"200"|"500", "data":{...}, "list":[...], ...}. A request is a form POST whose field
 * "requestParamaters" holds a JSON object; the session token comes in the X-MMCSP-TOKEN header.
 * Sign-in (common/authenticate/getToken and login) is a plain stand-in that lets the store's users in.
 * Here: the endpoints that the start calls; {@link #on} adds others.
 */
public class Backend {

    public static final String BASE = "/immcapp/publicservices/";

    /** One endpoint: the answer to a call. */
    public interface Endpoint {
        JSONObject answer(Call call) throws Exception;
    }

    /** What the app sent: the form fields, "requestParamaters" parsed, and the session's account. */
    public static final class Call {
        public final Map<String, String> form;
        public final JSONObject params;
        public final String token;

        Call(Map<String, String> form, String token) throws JSONException {
            this.form = form;
            String json = form.get("requestParamaters");
            this.params = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
            this.token = token;
        }
    }

    public final Store store;
    /** Reads the credentials as the app sends them (AES, Encode.getAESEncrypt) back to plain text. */
    private final UnaryOperator<String> credentials;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** The paths called, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public Backend(Store store, UnaryOperator<String> credentials) {
        this.store = store;
        this.credentials = credentials;
        on("common/authenticate/getToken", this::getToken);
        on("common/authenticate/login", this::login);
        on("honorcircle/userDeviceService/single/create", this::recordDevice);
        on("honorcircle/userDeviceService/single/status", this::deviceStatus);
        on("honorcircle/home/getHomeImg", this::homeImage);
        on("honorcircle/home/appUpgrade", this::appUpgrade);
        on("honorcircle/project/findProjectList", this::findProjectList);
        on("common/parse/parseData", this::parseData);
        PagesEndpoints.register(this);
        on("server/baseInfo/findPushMessage", call -> ok().put("list", store.pushMessages));
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. */
    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext(BASE, this::handle);
        server.start();
        return this;
    }

    /** The server, for the other HTTP stand-ins to serve their paths on (one proxy port for every host). */
    public HttpServer server() {
        return server;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        calls.add(path);
        Endpoint endpoint = endpoints.get(path);
        JSONObject answer = endpoint == null ? envelope("404") : answer(endpoint, exchange);
        // No charset: the app reads the body as ISO-8859-1 and turns it back into UTF-8.
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(endpoint == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Endpoint endpoint, HttpExchange exchange) {
        try {
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            Call call = new Call(form, exchange.getRequestHeaders().getFirst("X-MMCSP-TOKEN"));
            synchronized (store) {
                return endpoint.answer(call);
            }
        } catch (Exception e) {
            System.err.println("backend: " + exchange.getRequestURI() + ": " + e);
            return envelope("500");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    public static JSONObject envelope(String statusCode) {
        return new JSONObject(Collections.singletonMap("statusCode", statusCode));
    }

    public static JSONObject ok() throws JSONException {
        return envelope("200");
    }

    private JSONObject getToken(Call call) throws JSONException {
        String token = UUID.randomUUID().toString();
        store.sessions.put(token, "");
        return ok().put("data", new JSONObject().put("token", token).put("roleId", ""));
    }

    /** data.result: 1 signed in, 2 wrong password (errorMessage names the attempts left), 3 no such account. */
    private JSONObject login(Call call) throws JSONException {
        String account = credentials.apply(call.params.optString("userName"));
        String password = credentials.apply(call.params.optString("pwd"));
        JSONObject user = store.users.get(account);
        JSONObject data = new JSONObject();
        if (user == null) {
            data.put("result", "3");
        } else if (!user.optString("password").equals(password)) {
            int failures = store.failures.merge(account, 1, Integer::sum);
            data.put("result", "2").put("errorMessage",
                    "Wrong password, " + Math.max(0, Store.ATTEMPTS - failures) + " attempts left");
        } else {
            store.failures.remove(account);
            String token = UUID.randomUUID().toString();
            store.sessions.put(token, account);
            data.put("result", "1").put("token", token).put("account", account);
            for (String field : new String[] {"userId", "userName", "roleId", "phoneNumber", "userIntegral"}) {
                if (user.has(field)) {
                    data.put(field, user.get(field));
                }
            }
        }
        return ok().put("data", data);
    }

    private static String deviceKey(Call call) {
        return call.params.optString("userName") + "|" + call.params.optString("macAddress");
    }

    private JSONObject recordDevice(Call call) throws JSONException {
        JSONObject device = new JSONObject(call.params.toString()).put("status", 0);
        store.devices.put(deviceKey(call), device);
        return ok().put("data", new JSONObject().put("action", "success"));
    }

    /** data.status: -1 not recorded, 0 kept, 1 to be wiped. */
    private JSONObject deviceStatus(Call call) throws JSONException {
        JSONObject device = store.devices.get(deviceKey(call));
        return ok().put("data", new JSONObject().put("status", device == null ? -1 : device.getInt("status")));
    }

    private JSONObject homeImage(Call call) throws JSONException {
        return ok().put("imgUrl", store.settings.optString("imgUrl"));
    }

    /**
     * mustUpgrade 0 while the app's version is the latest one, else the setting mustUpgrade (1 offers
     * the upgrade, 2 forces it; 1 when unset) with where to get it.
     */
    private JSONObject appUpgrade(Call call) throws JSONException {
        String latest = store.settings.optString("appVersion");
        if (Store.compareVersions(call.params.optString("version"), latest) >= 0) {
            return ok().put("mustUpgrade", "0");
        }
        return ok().put("mustUpgrade", store.settings.optString("mustUpgrade", "1"))
                .put("msg", store.settings.optString("upgradeMessage"))
                .put("marketUrl", store.settings.optString("marketUrl"))
                .put("localhostUrl", store.settings.optString("localhostUrl"));
    }

    /** The user's projects: isTop "1" the pinned ones, else the others, by name and dates, a page of them. */
    private JSONObject findProjectList(Call call) throws JSONException {
        JSONObject p = call.params;
        String userId = p.optString("loginUserId");
        boolean top = "1".equals(p.optString("isTop"));
        JSONArray list = new JSONArray();
        for (JSONObject project : store.projectsOf(userId)) {
            if (Store.contains(project.optJSONArray("topUsers"), userId) != top
                    || !project.optString("projectName").contains(p.optString("projectName"))
                    || !Store.inDates(project.optString("lastUpdateDate"), p.optString("startDate"), p.optString("endDate"))) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String field : Store.PROJECT_ROW) {
                if (project.has(field)) {
                    row.put(field, project.get(field));
                }
            }
            JSONObject owner = store.userById(project.optString("projectOwner"));
            if (owner != null) {
                row.put("projectOwnerName", owner.optString("userName"));
            }
            list.put(row);
        }
        return ok().put("list", Store.page(list, p.optString("start"), p.optString("size")))
                .put("total", list.length());
    }

    /** User tracks (form field "data"): kept. */
    private JSONObject parseData(Call call) throws JSONException {
        store.userTracks.put(new JSONObject(call.form.get("data")));
        return ok().put("data", new JSONObject().put("action", "success"));
    }
}
