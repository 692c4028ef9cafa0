package stubs.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of the backend stand-in ({@link Backend}): users, sessions, devices, projects and the
 * rest of what the app sends, each record a JSON object with the app's field names. Starts from a
 * seed file such as stubs/backend/seed.json.
 */
public class Store {

    /** Wrong passwords before the app locks an account (LoginDb counts the same). */
    static final int ATTEMPTS = 3;
    /** The fields of a project that a project list row carries. */
    static final String[] PROJECT_ROW = {"projectId", "projectName", "remark", "lastUpdateDate",
            "projectOwner", "projectProgress"};

    /** By account: password, userId, userName, roleId, phoneNumber, userIntegral. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Token to account ("" before sign-in). */
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, Integer> failures = new HashMap<>();
    /** By userName|macAddress: what the app recorded, and status (1 = wipe). */
    public final Map<String, JSONObject> devices = new HashMap<>();
    /** Each with members and topUsers (userIds). */
    public final List<JSONObject> projects = new ArrayList<>();
    public final JSONArray userTracks = new JSONArray();
    /** Tasks (PagesEndpoints): projectId, taskId, parentTaskId ("0" top), status, handlers, remarks, logs... */
    public final List<JSONObject> tasks = new ArrayList<>();
    /** Project templates and data dimensions to choose from; feedback sent from the settings. */
    public final List<JSONObject> templates = new ArrayList<>();
    public final List<JSONObject> dimensions = new ArrayList<>();
    public final JSONArray opinions = new JSONArray();
    /** Files registered with projects and tasks (fileManage). */
    public final JSONArray files = new JSONArray();
    /** Messages waiting for the app (server/baseInfo/findPushMessage). */
    public final JSONArray pushMessages = new JSONArray();
    /** imgUrl, appVersion, mustUpgrade, upgradeMessage, marketUrl, localhostUrl. */
    public JSONObject settings = new JSONObject();

    public static Store load(String seedFile) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        Store store = new Store();
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            store.users.put(users.getJSONObject(i).getString("account"), users.getJSONObject(i));
        }
        JSONArray projects = seed.getJSONArray("projects");
        for (int i = 0; i < projects.length(); i++) {
            store.projects.add(projects.getJSONObject(i));
        }
        store.settings = seed.getJSONObject("settings");
        JSONArray pushMessages = seed.optJSONArray("pushMessages");
        for (int i = 0; pushMessages != null && i < pushMessages.length(); i++) {
            store.pushMessages.put(pushMessages.getJSONObject(i));
        }
        for (String[] part : new String[][] {{"tasks"}, {"templates"}, {"dimensions"}}) {
            JSONArray items = seed.optJSONArray(part[0]);
            List<JSONObject> into = "tasks".equals(part[0]) ? store.tasks
                    : "templates".equals(part[0]) ? store.templates : store.dimensions;
            for (int i = 0; items != null && i < items.length(); i++) {
                into.add(items.getJSONObject(i));
            }
        }
        return store;
    }

    public JSONObject userById(String userId) {
        for (JSONObject user : users.values()) {
            if (user.optString("userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The projects that the user owns or is a member of, the latest updated first. */
    public List<JSONObject> projectsOf(String userId) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject project : projects) {
            if (project.optString("projectOwner").equals(userId) || contains(project.optJSONArray("members"), userId)) {
                mine.add(project);
            }
        }
        mine.sort((a, b) -> b.optString("lastUpdateDate").compareTo(a.optString("lastUpdateDate")));
        return mine;
    }

    static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** Dates as the app writes them (yyyy-MM-dd...); an empty bound is open. */
    static boolean inDates(String date, String start, String end) {
        return (start.isEmpty() || date.compareTo(start) >= 0)
                && (end.isEmpty() || date.substring(0, Math.min(date.length(), end.length())).compareTo(end) <= 0);
    }

    /** start and size as the app sends them; empty means the whole list. */
    static JSONArray page(JSONArray list, String start, String size) throws JSONException {
        if (size.isEmpty()) {
            return list;
        }
        int from = start.isEmpty() ? 0 : Integer.parseInt(start);
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(list.length(), from + Integer.parseInt(size)); i++) {
            page.put(list.get(i));
        }
        return page;
    }

    /** The time as the app writes it: yyyy-MM-dd HH:mm:ss. */
    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    /** Dotted versions by number: negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
