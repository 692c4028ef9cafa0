/*
 * Pulls the "data" object out of a project create or update reply. It returns a new empty
 * JSONObject when that object is absent or unreadable, so the caller always has an object to read.
 */
package com.huawei.honorcircle.page.model.taskbuild;

import com.huawei.hwebgappstore.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务建立解析类
 */

public class TaskBuildJson {
    public JSONObject parseJsonTaskBuild(int jsonCode, JSONObject jsonObject) {
        JSONObject data = new JSONObject();
        if (jsonObject.has("data")) {
            try {
                data = jsonObject.getJSONObject("data");
                Log.d("jsonCode=" + jsonCode + ",data=" + jsonObject.toString());
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        return data;
    }

}
