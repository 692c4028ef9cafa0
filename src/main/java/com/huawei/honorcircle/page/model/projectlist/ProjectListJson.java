/*
 * Turns a project-list response into ProjectObject entries. parseJsonProject walks the "list"
 * array and hands each element to jsonToProject. jsonToProject copies whichever string fields are
 * present. When projectProgress is non-empty, it parses it as an integer and uses it for both the
 * progress display and the progress tag. The jsonCode, which ProjectGetListAction passes as its
 * request code, decides whether each entry is marked as pinned. Missing fields are left unset, and
 * parse errors are logged rather than thrown.
 */
package com.huawei.honorcircle.page.model.projectlist;

import android.text.TextUtils;

import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:项目列表json
 */
public class ProjectListJson  {

    /**
     * Always returns a non-null list. It is empty when there is no "list" key. If an element
     * cannot be read as an object, the loop stops there: entries parsed before it are kept and the
     * rest are dropped.
     */
    public List<ProjectObject> parseJsonProject(int jsonCode, JSONObject jsonObject) {
        List<ProjectObject> list = new ArrayList<ProjectObject>(15);
        if (jsonObject.has("list")) {
            try {
                JSONArray subList = jsonObject.getJSONArray("list");
                int size = subList.length();
                for (int i = 0; i < size; i++) {
                    JSONObject oneInfo = subList.getJSONObject(i);
                    list.add(jsonToProject(jsonCode, oneInfo));
                }
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        return list;
    }

    /**
     * Each field has its own try block, so one unreadable field leaves only its setter uncalled
     * and the other fields are still copied.
     */
    private ProjectObject jsonToProject(int jsonCode, JSONObject jsonObject) {

        ProjectObject projectObject = new ProjectObject();

        if (jsonObject == null) {
            projectObject = null;
        } else {

            Log.d("project list=" + jsonObject.toString());

            if (jsonObject.has("projectName")) {
                try {
                    projectObject.setProjectTitle(jsonObject.getString("projectName"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("projectId")) {
                try {
                    projectObject.setProjectId(jsonObject.getString("projectId"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("remark")) {
                try {
                    projectObject.setRemark(jsonObject.getString("remark"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("lastUpdateDate")) {
                try {
                    projectObject.setLastUpdateDate(jsonObject.getString("lastUpdateDate"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("projectOwner")) {
                try {
                    projectObject.setProjectOwnerId(jsonObject.getString("projectOwner"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("projectOwnerName")) {
                try {
                    projectObject.setProjectOwnerName(jsonObject.getString("projectOwnerName"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("projectProgress")) {
                try {
                    // Empty strings are skipped so Integer.parseInt never sees "". For example,
                    // "40" sets both the display and the tag to 40. A value such as "abc" throws
                    // NumberFormatException, which the broad catch below logs, and progress stays
                    // unset.
                    if (!TextUtils.isEmpty(jsonObject.getString("projectProgress"))) {
                        projectObject.setProjectProgressStrAndBg(Integer.parseInt(jsonObject.getString("projectProgress")));
                        projectObject.setProjectProgressTag(Integer.parseInt(jsonObject.getString("projectProgress")));
                    }
                } catch (Exception e) {
                    Log.d(e.getMessage());
                }
            }

            // Pinned items get item type 0 and the top flag; every other code gives type 1 and no
            // flag.
            if (jsonCode == ProjectGetListAction.POST_PROJECT_LIST_TOP) {
                projectObject.setToTop(true);
                projectObject.setItemType(0);
            } else {
                projectObject.setToTop(false);
                projectObject.setItemType(1);
            }
        }
        return projectObject;

    }
}
