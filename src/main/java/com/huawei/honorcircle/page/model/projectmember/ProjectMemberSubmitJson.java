/*
 * Pulls the action string out of the "data" object of a submit response. It returns "" when "data"
 * is absent and keeps "" if either level cannot be read as expected. jsonCode appears only in the
 * log line.
 */
package com.huawei.honorcircle.page.model.projectmember;

import com.huawei.hwebgappstore.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 任务提交JSON
 */
public class ProjectMemberSubmitJson  {

    public String parseJsonProjectMember(int jsonCode, JSONObject jsonObject) {
        String result = "";
        if (jsonObject.has("data")) {
            try {
                result = jsonObject.getJSONObject("data").getString("action");
                Log.d("jsonCode=" + jsonCode + ",data=" + jsonObject.toString());
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        return result;
    }
}
