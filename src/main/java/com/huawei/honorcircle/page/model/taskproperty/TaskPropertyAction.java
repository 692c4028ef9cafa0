/*
 * Fetches a task's extended attributes and passes the parsed TaskPropertyData list to the
 * follow-up action held by the UnitAction base. doing() posts postMap. On success the response
 * goes through TaskPropertyJson, which uses the context to turn some codes into resource text; on
 * failure null is delivered instead of a list.
 */
package com.huawei.honorcircle.page.model.taskproperty;

import android.content.Context;

import com.huawei.honorcircle.MainActivity;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName TaskPropertyAction.java
 * @Description 任务属性的Action逻辑
 */
public class TaskPropertyAction extends UnitAction implements NetWorkCallBack {
    private Context context;
    private Map<String, String> postMap;
    private HttpsUtils httpsUtils;
    private int requestCode;
    private int pageSize = 10;
    private TaskPropertyJson taskPropertyJson;
    private boolean isShowDialog;

    public TaskPropertyAction(Context context, Map<String, String> postMap, boolean isShowDialog) {
        this.context = context;
        this.postMap = postMap;
        this.isShowDialog = isShowDialog;
        taskPropertyJson = new TaskPropertyJson(context);
    }

    @Override
    public void doing() {
        httpGetPropertyList(postMap);
    }

    public void httpGetPropertyList(Map<String, String> postMap) {
        // requestCode is never assigned here, so it goes out as 0. The HttpsUtils is then
        // registered with the activity, so context must be a MainActivity or the cast throws
        // ClassCastException.
        httpsUtils = new HttpsUtils("honorcircle/task/getTaskExtAttr", this, context, requestCode, isShowDialog);
        ((MainActivity) context).setCommonHttpsUtils(httpsUtils);
        httpsUtils.setShowDialog(isShowDialog);
        httpsUtils.post(postMap);
    }

    @Override
    public void callBack(JSONObject jsonObject, int requestCode) {
        List<TaskPropertyData> list = taskPropertyJson.parseJsonTaskProperties(requestCode, jsonObject);
        getAfterUnitActionDo().doAfter(requestCode, list);
    }

    @Override
    public void callError(Throwable error, int requestCode) {
        // null marks a failure, which is distinct from the empty list produced by a response that
        // has no "data" key.
        getAfterUnitActionDo().doAfter(requestCode, null);
    }
}
