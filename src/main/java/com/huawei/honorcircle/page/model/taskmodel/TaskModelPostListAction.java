/*
 * Posts the template-list request and reports the parsed result to the follow-up action held by
 * the UnitAction base. doing() starts the request, and HttpsUtils later calls callBack on success
 * or callError on failure. Both paths end in doAfter: success passes a list, which may be empty,
 * and failure passes null.
 */
package com.huawei.honorcircle.page.model.taskmodel;

import android.content.Context;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName TaskModelPostListAction.java
 * @Description 项目模板列表的Action逻辑
 */
public class TaskModelPostListAction extends UnitAction implements NetWorkCallBack {
    private Context context;
    private Map<String, String> postMap;
    private HttpsUtils httpsUtils;
    private int requestCode;
    private TaskModelListJson taskModelListJson;
    private boolean isShowDialog;

    public TaskModelPostListAction(Context context, Map<String, String> postMap, boolean isShowDialog) {
        this.context = context;
        this.postMap = postMap;
        taskModelListJson = new TaskModelListJson();
        this.isShowDialog = isShowDialog;
    }

    @Override
    public void doing() {
        httpGetTaskModelList(postMap);
    }

    public void httpGetTaskModelList(Map<String, String> postMap) {
        // The requestCode field is never assigned in this class, so each request is sent with 0.
        httpsUtils = new HttpsUtils("honorcircle/project/findProjectTemplate", this, context, requestCode, isShowDialog);
        httpsUtils.post(postMap);
    }

    @Override
    public void callBack(JSONObject jsonObject, int requestCode) {
        List<TaskModelData> list = taskModelListJson.parseJsonTaskModel(requestCode, jsonObject);
        getAfterUnitActionDo().doAfter(requestCode, list);
    }

    @Override
    public void callError(Throwable error, int requestCode) {
        // Passing null instead of an empty list lets the receiver tell a failed request from a
        // response that held no templates.
        getAfterUnitActionDo().doAfter(requestCode, null);
    }
}
