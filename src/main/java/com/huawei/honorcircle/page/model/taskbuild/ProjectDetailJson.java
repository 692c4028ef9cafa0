/*
 * Maps the project-detail response into a ProjectObject. parseJsonProjectDetail unwraps the "data"
 * object and hands it to jsonToProjectData, which copies each present key into the matching setter
 * and parses the count and flag fields from strings to ints. Every field is optional and guarded
 * separately, so a failure on one key is logged and skips only that setter while the rest still
 * fill in.
 */
package com.huawei.honorcircle.page.model.taskbuild;

import android.content.Context;

import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.hwebgappstore.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailJson {
    private Context context;

    public ProjectObject parseJsonProjectDetail(int jsonCode, JSONObject jsonObject, Context context) {
        ProjectObject projectObject = null;
        this.context = context;

        // Returns null when the reply has no "data" key or its value is not an object; callers get
        // the same null that ProjectDetaiPostAction passes on a network error.
        if (jsonObject.has("data")) {
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                projectObject = jsonToProjectData(jsonCode, data);
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }

        return projectObject;
    }

    private ProjectObject jsonToProjectData(int jsonCode, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ProjectObject projectObject = new ProjectObject();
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

        if (jsonObject.has("status")) {
            try {
                projectObject.setProjectStatus(jsonObject.getString("status"));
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

        // The template id is read with getString, which turns a non-string value into its text
        // form, so it is stored as text whatever JSON type the server sends.
        if (jsonObject.has("taskTemplates")) {
            try {
                projectObject.setProjectTemplateId(jsonObject.getString("taskTemplates"));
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
        if (jsonObject.has("startDate")) {
            try {
                projectObject.setStartDate(jsonObject.getString("startDate"));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        if (jsonObject.has("endDate")) {
            try {
                projectObject.setEndDate(jsonObject.getString("endDate"));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        if (jsonObject.has("memberNum")) {
            try {
                // Numeric fields are read as strings and then parsed, so "12" and 12 both give 12.
                // A value such as "12.0" or "n/a" throws NumberFormatException, which is logged
                // and leaves the setter uncalled.
                projectObject.setMemberNum(Integer.parseInt(jsonObject.getString("memberNum")));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            } catch (NumberFormatException e) {
                Log.d(e.getMessage());
            }
        }
        // isTop is stored as an int tag, not a boolean. A JSON true reads as the text "true",
        // fails to parse, and leaves the tag unset.
        if (jsonObject.has("isTop")) {
            try {
                projectObject.setProjectTopTag(Integer.parseInt(jsonObject.getString("isTop")));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            } catch (NumberFormatException e) {
                Log.d(e.getMessage());
            }
        }
        // The normal, warning and delay counts are each parsed in their own guard, so one bad
        // count does not block the other two.
        if (jsonObject.has("normalTaskCount")) {
            try {
                projectObject.setTaskProgressNomalNum(Integer.parseInt(jsonObject.getString("normalTaskCount")));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            } catch (NumberFormatException e) {
                Log.d(e.getMessage());
            }
        }
        if (jsonObject.has("warningTaskCount")) {
            try {
                projectObject.setTaskProgressWarningNum(Integer.parseInt(jsonObject.getString("warningTaskCount")));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            } catch (NumberFormatException e) {
                Log.d(e.getMessage());
            }
        }
        if (jsonObject.has("delayTaskCount")) {
            try {
                projectObject.setTaskProgressDelayNum(Integer.parseInt(jsonObject.getString("delayTaskCount")));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            } catch (NumberFormatException e) {
                Log.d(e.getMessage());
            }
        }
        if (jsonObject.has("programName")) {//项目数据维度
            try {
                projectObject.setProjectDataDimensionName(jsonObject.getString("programName"));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        if (jsonObject.has("projectType")) {//项目类型
            try {
                projectObject.setProjectType(jsonObject.getString("projectType"));
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }

        // The object is returned even when no key matched, so an empty "data" object gives a
        // ProjectObject with no setters called rather than null.
        return projectObject;
    }

}
