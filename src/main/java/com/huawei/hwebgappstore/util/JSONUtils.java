package com.huawei.hwebgappstore.util;

import org.json.JSONObject;

/**
 * Reads the server's answers.
 */
public class JSONUtils {

    private JSONUtils() {
    }

    /**
     * The result of a follow or unfollow request: true when the answer's data.action is "success".
     */
    public static boolean parseFocusState(JSONObject result) {
        if (result == null) {
            return false;
        }
        JSONObject data = result.optJSONObject("data");
        return data != null && "success".equals(data.optString("action"));
    }
}
