/*
 * Parses the default project-member response into ProjectMemberData entries. parseJsonMember walks
 * the "list" array and hands each element to jsonToMember, which copies the fields that are
 * present. The user name is shortened to its first whitespace-separated word, and missing fields
 * stay unset. JSON errors are logged and never thrown, so callers always get a list back.
 */
package com.huawei.honorcircle.page.model.projectmember;

import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:项目成员列表json
 */
public class ProjectMemberListJson {

    /**
     * The input must be non-null, because it is logged before anything else. Without a "list" key
     * the result is empty. An element that is not an object stops the loop, and the entries read
     * before it are kept.
     */
    public List<ProjectMemberData> parseJsonMember(int jsonCode, JSONObject jsonObject) {
        List<ProjectMemberData> list = new ArrayList<>(15);
        Log.d("parseJsonMember, result=" + jsonObject.toString());

        if (jsonObject.has("list")) {
            try {
                JSONArray subList = jsonObject.getJSONArray("list");
                int size = subList.length();
                for (int i = 0; i < size; i++) {
                    JSONObject oneInfo = subList.getJSONObject(i);
                    list.add(jsonToMember(jsonCode, oneInfo));
                }
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        return list;
    }

    /**
     * Reads userEmpNum and departmentName, whereas the participant parsers in
     * ProjectMemberGetListAction read userAccount and department. Each field has its own try
     * block, so one unreadable field does not stop the rest.
     */
    private ProjectMemberData jsonToMember(int jsonCode, JSONObject jsonObject) {

        ProjectMemberData memberObject = new ProjectMemberData();

        if (jsonObject == null) {
            memberObject = null;
        } else {

            if (jsonObject.has("userName")) {
                try {

                    // Runs of whitespace separate the words, so "abc  def" becomes ["abc","def"]
                    // and only "abc" is stored. With leading whitespace the first piece is "", so
                    // an empty name is stored.
                    memberObject.setUserName(jsonObject.getString("userName").split("\\s+")[0]);
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("userId")) {
                try {
                    memberObject.setUserId(jsonObject.getString("userId"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("userEmpNum")) {
                try {
                    memberObject.setUserEmployeeNum(jsonObject.getString("userEmpNum"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("roleId")) {
                try {
                    memberObject.setRoleId(jsonObject.getString("roleId"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("memberId")) {
                try {
                    memberObject.setMemberId(jsonObject.getString("memberId"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (jsonObject.has("departmentName")) {
                try {
                    memberObject.setUserDepartment(jsonObject.getString("departmentName"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
        }
        return memberObject;
    }
}
