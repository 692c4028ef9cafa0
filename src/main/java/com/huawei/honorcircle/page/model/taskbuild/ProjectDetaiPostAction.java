/*
 * Loads one project's details. doing() posts the stored map to the project-info endpoint through
 * HttpsUtils, with this object as callback. callBack turns the reply into a ProjectObject via
 * ProjectDetailJson before handing it to the after-action handler, and errors pass null.
 */
package com.huawei.honorcircle.page.model.taskbuild;

import android.content.Context;

import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class ProjectDetaiPostAction extends UnitAction implements NetWorkCallBack {
    private Context context;
    private Map<String, String> postMap;
    private ProjectDetailJson prjDetailJson;
    private int requestCode;
    private HttpsUtils httpsUtils;
    /**
     * Defaults to false. setShowDialog must be called before doing() to affect the request,
     * because the flag is read when HttpsUtils is built.
     */
    private boolean isShowDialog = false;

    public ProjectDetaiPostAction(Context context, Map<String, String> postMap) {
        super();
        this.context = context;
        this.postMap = postMap;
        this.prjDetailJson = new ProjectDetailJson();
    }

    @Override
    public void doing() {
        httpPostTaskBuildData(postMap);
    }

    public void httpPostTaskBuildData(Map<String, String> map) {
        // No code in this class assigns requestCode, so the request is made with 0.
        httpsUtils = new HttpsUtils("honorcircle/project/findProjectInfo", this, context, requestCode, isShowDialog, true);
        httpsUtils.post(map);

    }

    @Override
    public void callBack(JSONObject data, int code) {
        Log.d("Project Detail: code=" + code + ",data=" + data.toString());
        ProjectObject projectObject = prjDetailJson.parseJsonProjectDetail(code, data, context);
        getAfterUnitActionDo().doAfter(code, projectObject);

    }

    @Override
    public void callError(Throwable error, int code) {
        getAfterUnitActionDo().doAfter(code, null);
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }
}
