/*
 * Turns a server reply into a list of dimension entries. The public parser walks the reply's
 * "list" array and hands each element to a private converter, which copies "programId" and
 * "programName" into a ProjectDimensionData. A missing key leaves that field unset instead of
 * failing.
 */
package com.huawei.honorcircle.page.model.datadimension;

import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataDimensionListJson {

    public List<ProjectDimensionData> parseJsonDataDimension(int resultCode, JSONObject result) {
        List<ProjectDimensionData> list = new ArrayList<ProjectDimensionData>(15);
        // Without a "list" key the empty list is returned, so this method always returns a list
        // and never null.
        if (result.has("list")) {
            // One try wraps the whole loop, so a JSONException stops parsing early: if element two
            // of three is not an object, the result holds only the first element.
            try {
                JSONArray array = result.getJSONArray("list");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject t = array.getJSONObject(i);
                    list.add(jsonToProjectDataDimension(resultCode, t));
                }
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        return list;
    }

    private ProjectDimensionData jsonToProjectDataDimension(int resultCode, JSONObject data) {
        ProjectDimensionData projectData = new ProjectDimensionData();
        if (null == data) {
            projectData = null;
        } else {
            if (data.has("programId")) {
                try {
                    projectData.setDimensionId(data.getString("programId"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("programName")) {
                try {
                    projectData.setDimensionName(data.getString("programName"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
        }
        return projectData;
    }

}
