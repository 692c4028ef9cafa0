/*
 * Posts the member changes in the given map to the updateProjectUser endpoint with a progress
 * dialog shown, then reports the outcome. callBack reduces the response to its data.action string
 * using ProjectMemberSubmitJson and forwards that string with the code. callError forwards null.
 */
package com.huawei.honorcircle.page.model.projectmember;

import android.content.Context;
import android.util.Log;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 项目taskbuild任务提交
 */
public class ProjectMemberSubmitAction extends UnitAction implements NetWorkCallBack {

    private Context context;
    private HttpsUtils httpsUtils;

    private Map<String, String> postMap;
    /**
     * Stays 0 unless setRequestCode is called before doing(), because it is read when the
     * HttpsUtils is built.
     */
    private int requestCode;
    //成员提交json解析对象
    private ProjectMemberSubmitJson prjMemSubmitJson;

    public ProjectMemberSubmitAction(Context context, Map<String, String> postMap) {
        this.context = context;
        this.postMap = postMap;
        prjMemSubmitJson = new ProjectMemberSubmitJson();
    }

    @Override
    public void doing() {
        httpPostTaskBuildData(postMap);
    }

    public void httpPostTaskBuildData(Map<String, String> map) {
        httpsUtils = new HttpsUtils("honorcircle/project/updateProjectUser", this, context, requestCode, true);
        httpsUtils.setShowDialog(true);
        httpsUtils.post(map);
    }

    @Override
    public void callBack(JSONObject data, int code) {
        Log.d("MyTest", "TaskBuild Post Data, code=" + code + ",data=" + data.toString());
        String result = prjMemSubmitJson.parseJsonProjectMember(code, data);
        // Receivers get "" when the response has no readable data.action, and get null only from
        // callError.
        getAfterUnitActionDo().doAfter(code, result);

    }

    @Override
    public void callError(Throwable error, int code) {
        getAfterUnitActionDo().doAfter(code, null);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
