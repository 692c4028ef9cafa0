/*
 * Sends a project operation request and reports the parsed result. doing() posts the stored map to
 * the deactivate-project endpoint with a progress dialog. callBack reduces the reply to its "data"
 * object through ProjectOperationJson before passing it to the after-action handler. A network
 * error passes null, while a reply without "data" passes an empty object, which lets handlers tell
 * the two apart.
 */
package com.huawei.honorcircle.page.model.taskbuild;

import android.content.Context;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * 项目操作任务：作废、删除项目等
 */
public class ProjectOperationPostAction extends UnitAction implements NetWorkCallBack {
    public static final int PROJECT_OPERATION_INVALID = 1;
    public static final int PROJECT_OPERATION_DELETE = 2;

    private Context context;
    private Map<String, String> postMap;
    private ProjectOperationJson projectOperationJson;
    private int requestCode;

    public ProjectOperationPostAction(Context context, Map<String, String> postMap, int requestCode) {
        super();
        this.context = context;
        this.postMap = postMap;
        this.requestCode = requestCode;
        this.projectOperationJson = new ProjectOperationJson();
    }

    @Override
    public void doing() {
        httpPostProjectOperationData(postMap);
    }

    private void httpPostProjectOperationData(Map<String, String> map) {
        // The endpoint is the same for every requestCode; the code is only handed to HttpsUtils
        // along with the request.
        HttpsUtils httpsUtils = new HttpsUtils("honorcircle/project/deactiveProject", this, context, requestCode, true);
        httpsUtils.setShowDialog(true);
        httpsUtils.post(map);
    }

    @Override
    public void callBack(JSONObject data, int code) {
        Log.d("Project Operation, code=" + code + ",data=" + data.toString());
        JSONObject resultObj = projectOperationJson.parseJsonProjectOperation(code, data);
        getAfterUnitActionDo().doAfter(code, resultObj);
    }

    @Override
    public void callError(Throwable error, int code) {
        getAfterUnitActionDo().doAfter(code, null);
    }

}
