/*
 * Turns server JSON into TaskData objects for the focused-task list. parseJsonTaskList walks the
 * array under "list" and calls jsonOneTaskData for each element. That method copies each known key
 * into a TaskData, converting status and taskProgress from strings to ints before passing them,
 * with the Context, to TaskData for display text. Parsing is lenient: missing keys are skipped and
 * per-field errors are only logged, so a partly malformed task still yields an object.
 */
package com.huawei.honorcircle.page.model.settingfocus;

import android.content.Context;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingFocusJson {
    public List<TaskData> parseJsonTaskList(Context context, int jsonCode, JSONObject jsonObject) {
        // A null response yields null, whereas a response without "list" yields an empty list, so
        // callers see the two cases differently.
        if (jsonObject == null) {
            return null;
        }

        List<TaskData> list = new ArrayList<TaskData>(15);

        if (jsonObject.has("list")) {
            // One try covers the whole loop, so a bad element stops parsing there but keeps the
            // tasks already added; e.g. if the third of five elements is not an object, the
            // returned list holds the first two.
            try {
                JSONArray jarray = jsonObject.getJSONArray("list");
                int length = jarray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jobject = jarray.getJSONObject(i);
                    list.add(jsonOneTaskData(context, jobject));
                }
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }

        return list;
    }

    public TaskData jsonOneTaskData(Context context, JSONObject jsonObject) {
        TaskData taskData = new TaskData();

        if (jsonObject == null) {
            return null;
        }
        
        Log.d("jsonObject = " + jsonObject.toString());

        if (jsonObject.has("projectId")) {
            try {
                taskData.setProjectId(jsonObject.getString("projectId"));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        
        if (jsonObject.has("projectName")) {
            try {
                taskData.setProjectName(jsonObject.getString("projectName"));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        
        if (jsonObject.has("taskId")) {
            try {
                taskData.setTaskId(jsonObject.getString("taskId"));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }

        if (jsonObject.has("taskName")) {
            try {
                taskData.setTaskName(jsonObject.getString("taskName"));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        } 
        if (jsonObject.has("status")) {
            try {
                // The value is read as a string and then parsed, so both "2" and a numeric 2 give
                // 2; a non-numeric value such as "x" is logged and leaves status unset.
                int statusId = Integer.parseInt(jsonObject.getString("status"));
                taskData.setStatusString(context, statusId);
            } catch (JSONException e) {
                Log.d(e.getMessage());
            } catch (NumberFormatException e) {
                Log.d(e.getMessage());
            }
        } 
        if (jsonObject.has("taskProgress")) {
            try {
                int progressId = Integer.parseInt(jsonObject.getString("taskProgress"));
                taskData.setTaskProgressStrAndBg(context, progressId);
                Log.d("taskName = " + taskData.getTaskName() + "progressId = " + progressId);
            } catch (JSONException e) {
                Log.d(e.getMessage());
            } catch (NumberFormatException e) {
                Log.d(e.getMessage());
            }
        }
        if (jsonObject.has("currentHandlerName")) {
            try {
                taskData.setCurrentHandlerName(jsonObject.getString("currentHandlerName"));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        
        return taskData;
    }
}
