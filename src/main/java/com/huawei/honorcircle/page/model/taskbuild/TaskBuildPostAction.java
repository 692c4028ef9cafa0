/*
 * Creates or updates a project on the server and returns the reply's "data" object. The
 * constructor chosen sets which dialogs show, and both flags are false by default. doing() then
 * picks the add or update endpoint from requestCode and posts the stored map. callBack parses the
 * reply through TaskBuildJson for the after-action handler, or null is passed on error.
 */
package com.huawei.honorcircle.page.model.taskbuild;

import android.content.Context;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.Map;

import org.json.JSONObject;

public class TaskBuildPostAction extends UnitAction implements NetWorkCallBack {
    private static final int REQUEST_TASK_ADD = 1;
    private static final int REQUEST_TASK_UPDATE = 2;
    private Context context;
    private Map<String, String> postMap;
    private TaskBuildJson taskBuildJson;
    private HttpsUtils httpsUtils;
    private int requestCode;
    private boolean isShowDialog = false;
    /**
     * Only the update path passes this flag to HttpsUtils; the add request is built without it.
     */
    private boolean isShowBgDialog = false;

    /**
     * Both dialog flags stay false with this constructor.
     */
    public TaskBuildPostAction(Context context, Map<String, String> postMap, int requestCode) {
        super();
        this.context = context;
        this.postMap = postMap;
        this.requestCode = requestCode;
        this.taskBuildJson = new TaskBuildJson();
    }

    public TaskBuildPostAction(Context context, Map<String, String> postMap, int requestCode, boolean isShowDialog) {
        super();
        this.context = context;
        this.postMap = postMap;
        this.requestCode = requestCode;
        this.taskBuildJson = new TaskBuildJson();
        this.isShowDialog = isShowDialog;
    }

    public TaskBuildPostAction(Context context, Map<String, String> postMap, int requestCode, boolean isShowDialog,
                               boolean isShowBgDialog) {
        super();
        this.context = context;
        this.postMap = postMap;
        this.requestCode = requestCode;
        this.taskBuildJson = new TaskBuildJson();
        this.isShowDialog = isShowDialog;
        this.isShowBgDialog = isShowBgDialog;
    }

    @Override
    public void doing() {
        httpPostTaskBuildData(postMap);
    }


    /**
     * 根据REQUEST_CODE判断新建还是更新项目
     *
     * @param map
     */
    public void httpPostTaskBuildData(Map<String, String> map) {
        // Only code 1 adds a project; any other value, e.g. 2 or 0, takes the update path.
        if (requestCode == REQUEST_TASK_ADD) {//task_add
            httpsUtils = new HttpsUtils("honorcircle/project/addProject", this, context, requestCode, isShowDialog);
        } else {//task_update
            httpsUtils = new HttpsUtils("honorcircle/project/updateProjectInfo", this, context, requestCode, isShowDialog, isShowBgDialog);
        }
        // Called with the isShowDialog value given to the constructor.
        httpsUtils.setShowDialog(isShowDialog);
        httpsUtils.post(map);
    }

    @Override
    public void callBack(JSONObject data, int code) {
        JSONObject jsonObject = taskBuildJson.parseJsonTaskBuild(code, data);
        // The handler receives an empty JSONObject, not null, when the reply lacks "data"; null
        // means the request failed.
        getAfterUnitActionDo().doAfter(code, jsonObject);
    }

    @Override
    public void callError(Throwable error, int code) {
        getAfterUnitActionDo().doAfter(code, null);
    }

}
