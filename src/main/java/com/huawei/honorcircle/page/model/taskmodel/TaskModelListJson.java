/*
 * Turns a template-list response into TaskModelData objects. parseJsonTaskModel walks the "list"
 * array and hands each element to jsonToTaskModel, which copies the known template keys onto a new
 * object. A response without a "list" key gives an empty list, never null.
 */
package com.huawei.honorcircle.page.model.taskmodel;

import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName TaskModelListJson.java
 * @Description json数据解析类
 */
public class TaskModelListJson {
    public List<TaskModelData> parseJsonTaskModel(int requestCode, JSONObject jsonObject) {
        List<TaskModelData> list = new ArrayList<>(15);
        if (jsonObject.has("list")) {
            try {
                // Throws if "list" is not an array; the catch below then returns the still-empty
                // list.
                JSONArray array = jsonObject.getJSONArray("list");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject json = array.getJSONObject(i);
                    // If reading an element throws, the catch ends the loop. Items already added
                    // are kept and the rest are dropped, so a bad third element out of five leaves
                    // two items.
                    list.add(jsonToTaskModel(requestCode, json));
                }
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        return list;
    }

    private TaskModelData jsonToTaskModel(int requestCode, JSONObject jsonObject) {
        TaskModelData taskModelData = new TaskModelData();
        if (jsonObject == null) {
            taskModelData = null;
        } else {
            // Each key has its own try block, so a value that cannot be read leaves only that
            // field null. Absent keys are skipped, and the item is still returned with whatever
            // fields were present.
            if (jsonObject.has("templateId")) {
                try {
                    taskModelData.setModelId(jsonObject.getString("templateId"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("templateName")) {
                try {
                    taskModelData.setModelName(jsonObject.getString("templateName"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("templateOwner")) {
                try {
                    taskModelData.setModelOwnerId(jsonObject.getString("templateOwner"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("templateOwnerName")) {
                try {
                    taskModelData.setModelOwnerName(jsonObject.getString("templateOwnerName"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("remark")) {
                try {
                    taskModelData.setModelRemark(jsonObject.getString("remark"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
        }
        return taskModelData;
    }
}
