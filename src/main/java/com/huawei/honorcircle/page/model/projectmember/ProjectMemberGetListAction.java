/*
 * Runs one of five member-related requests, chosen by currentmark, and turns each response into
 * what the follow-up step receives. setCurrentmark has to be called before doing().
 * httpGetMemberList picks the endpoint from currentmark, and callBack reads it again to pick the
 * parser when the response arrives. The default member query yields a parsed list plus the total
 * count. The participant and responsible-person queries add members with random colors to the list
 * kept on the instance. The two commit calls report an action outcome string. Network failures
 * pass null.
 */
package com.huawei.honorcircle.page.model.projectmember;

import android.content.Context;

import com.huawei.honorcircle.imfragment.colorrandom.RandomColor;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: taskbuild数据获取方法
 */
public class ProjectMemberGetListAction extends UnitAction implements NetWorkCallBack {
    private Context context;

    private HttpsUtils httpsUtils;

    private Map<String, String> postMap;

    //成员列表json解析对象
    private ProjectMemberListJson memberListJson;

    /**
     * Members from analysisActorDatas and analysisResponsibilityDatas are appended to this one
     * list, created once per instance, and that list is what the after-action receives.
     */
    private List<ProjectMemberData> prjMemberList;

    /**
     * Public so callers can pass it to setCurrentmark. Each value from 1 to 5 among these
     * constants selects one endpoint in httpGetMemberList and one parser in callBack.
     */
    public final static int PARTICIPANT_MEMBER_COMMITE_TYPE = 1;

    public final static int RESPONSIBILITY_MEMBER_COMMITE_TYPE = 3;

    private final int DEFAULT_MEMBER_TYPE = 2;

    private final int RESPONSIBILITY_MEMBER_TYPE = 4;

    private final int PARTICIPANT_MEMBER_TYPE = 5;

    /**
     * Selects both the endpoint and the response parser, and is also handed to HttpsUtils as the
     * request code.
     */
    private int currentmark;

    private RandomColor randomColor;

    /**
     * Defaults to true; only the three-argument constructor can turn the progress dialog off.
     */
    private boolean isShowDialog = true;

    public ProjectMemberGetListAction(Context context, Map<String, String> postMap) {
        this.context = context;
        this.postMap = postMap;
        memberListJson = new ProjectMemberListJson();
        prjMemberList = new ArrayList<ProjectMemberData>(15);
        randomColor = new RandomColor();
    }

    /**
     * @Description:taskbuild获取成员带disDialog
     */
    public ProjectMemberGetListAction(Context mContext, Map<String, String> param, boolean isShowDialog) {
        this.context = mContext;
        this.postMap = param;
        memberListJson = new ProjectMemberListJson();
        prjMemberList = new ArrayList<ProjectMemberData>(15);
        randomColor = new RandomColor();
        this.isShowDialog = isShowDialog;

    }

    @Override
    public void doing() {
        httpGetMemberList(postMap);
    }

    //默认获取项目成员
    public void httpGetMemberList(Map<String, String> map) {
        String currentUrl = "";
        // Any value outside 1 to 5, including the initial 0, matches no case and leaves currentUrl
        // as the empty string.
        switch (currentmark) {
            case PARTICIPANT_MEMBER_COMMITE_TYPE:
                currentUrl = "honorcircle/task/updateParticipant";
                break;
            case DEFAULT_MEMBER_TYPE:
                currentUrl = "honorcircle/contacts/findProjectMemberList";
                break;
            case RESPONSIBILITY_MEMBER_COMMITE_TYPE:
                currentUrl = "honorcircle/task/updateProcessNodeHandler";
                break;
            case RESPONSIBILITY_MEMBER_TYPE:
                currentUrl = "honorcircle/task/findUserInfoByNodeId";
                break;
            case PARTICIPANT_MEMBER_TYPE:
                currentUrl = "honorcircle/task/getParticipant";
                break;
            default:
                break;
        }
        // A new HttpsUtils is created on each call and stored in the field, replacing the previous
        // one.
        httpsUtils = new HttpsUtils(currentUrl, this, context, currentmark, isShowDialog);
        httpsUtils.setShowDialog(isShowDialog);
        httpsUtils.post(map);
    }

    public void setCurrentmark(int currentmark) {
        this.currentmark = currentmark;
    }

    @Override
    public void callBack(JSONObject data, int code) {
        Log.d("code=" + code + ",data=" + data.toString());
        // Switches on the field, not on code, so the parser that runs is whatever currentmark
        // holds when the response arrives.
        switch (currentmark) {
            case PARTICIPANT_MEMBER_TYPE:
                analysisActorDatas(data, code);
                break;
            case PARTICIPANT_MEMBER_COMMITE_TYPE:
                parseAction(data, code);
                break;
            case RESPONSIBILITY_MEMBER_COMMITE_TYPE:
                parseAction(data, code);
                break;
            case RESPONSIBILITY_MEMBER_TYPE:
                analysisResponsibilityDatas(data, code);
                break;
            case DEFAULT_MEMBER_TYPE:
                List<ProjectMemberData> list = memberListJson.parseJsonMember(code, data);
                // Stays 0 when the key is absent or unreadable.
                int memberTotalCount = 0;
                try {
                    if (data.has("memberTotalCount")) {
                        memberTotalCount = Integer.parseInt(data.getString("memberTotalCount"));
                    }
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
                // Unlike the other branches, the first argument to doAfter is the member total
                // rather than the request code.
                getAfterUnitActionDo().doAfter(memberTotalCount, list);
                break;
            default:
                Log.d("default");
                break;
        }

    }

    /**
     * Only a statusCode of "200" leads to a doAfter call. A different status, a missing key or an
     * unreadable element is only logged, and the follow-up is never called. Each member gets a new
     * color from RandomColor.
     */
    private void analysisActorDatas(JSONObject data, int code) {
        if (data.has("statusCode")) {
            try {
                String codestr = data.getString("statusCode");
                if ("200".equals(codestr)) {
                    JSONArray jsonArray = data.getJSONArray("list");
                    int datasize = jsonArray.length();
                    // getString throws if userId, userName, userAccount or department is missing
                    // from an element. That ends the loop, and the entries already added stay in
                    // prjMemberList.
                    for (int i = 0; i < datasize; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ProjectMemberData projectMemberData = new ProjectMemberData();
                        projectMemberData.setUserId(jsonObject.getString("userId"));
                        projectMemberData.setUserName(jsonObject.getString("userName"));
                        projectMemberData.setUserEmployeeNum(jsonObject.getString("userAccount"));
                        projectMemberData.setUserDepartment(jsonObject.getString("department"));
                        projectMemberData.setColor(randomColor.randomColor());
                        prjMemberList.add(projectMemberData);
                    }
                    getAfterUnitActionDo().doAfter(code, prjMemberList);

                }
            } catch (Exception e) {
                Log.d(e.toString());
            }
        }

    }

    /**
     * Unlike analysisActorDatas, this accepts null data and a missing "list" key. With status
     * "200" and no list, doAfter still runs with whatever prjMemberList already holds. Each
     * element here must also contain resultCode, and only JSONException is caught.
     */
    private void analysisResponsibilityDatas(JSONObject data, int code) {
        if (data != null && data.has("statusCode")) {
            try {
                String codestr = data.getString("statusCode");
                if ("200".equals(codestr)) {
                    if (data.has("list")) {
                        JSONArray jsonArray = data.getJSONArray("list");
                        int datalength = jsonArray.length();
                        for (int i = 0; i < datalength; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ProjectMemberData projectMemberData = new ProjectMemberData();
                            projectMemberData.setUserId(jsonObject.getString("userId"));
                            projectMemberData.setUserName(jsonObject.getString("userName"));
                            projectMemberData.setUserEmployeeNum(jsonObject.getString("userAccount"));
                            projectMemberData.setUserDepartment(jsonObject.getString("department"));
                            projectMemberData.setResultCode(jsonObject.getString("resultCode"));
                            projectMemberData.setColor(randomColor.randomColor());
                            prjMemberList.add(projectMemberData);
                        }
                    }
                    getAfterUnitActionDo().doAfter(code, prjMemberList);
                }
            } catch (JSONException e) {
                Log.d(e.toString());
            }
        }

    }

    /**
     * Handles both commit responses. On status "200", the follow-up gets "" when data.action is
     * "success" and the actionLog text otherwise. Any other status gives null. For example,
     * {"statusCode":"200","data":{"action":"fail","actionLog":"x"}} passes "x". Without a
     * statusCode key nothing is reported.
     */
    private void parseAction(JSONObject data, int code) {
        if (data.has("statusCode")) {
            try {
                String codestr = data.getString("statusCode");
                if ("200".equals(codestr)) {
                    JSONObject jsonObject = data.getJSONObject("data");
                    String actionStr = jsonObject.getString("action");
                    if ("success".equals(actionStr)) {
                        getAfterUnitActionDo().doAfter(code, "");
                    } else {
                        String actionLog = jsonObject.getString("actionLog");
                        getAfterUnitActionDo().doAfter(code, actionLog);
                    }


                } else {

                    getAfterUnitActionDo().doAfter(code, null);
                }
            } catch (JSONException e) {

                Log.d(e.toString());
            }
        }

    }

    @Override
    public void callError(Throwable error, int code) {
        getAfterUnitActionDo().doAfter(code, null);
    }

}
