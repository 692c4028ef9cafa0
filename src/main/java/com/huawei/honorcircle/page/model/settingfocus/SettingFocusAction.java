/*
 * Runs one of two network requests for task focus settings, chosen by the request code given at
 * construction: fetching the list of collected tasks, or cancelling a task's collection. doing()
 * dispatches on that code. The chosen http method builds an HttpsUtils for the matching endpoint,
 * with this object as its callback, and posts the stored map. When a reply arrives, callBack
 * switches on the returned code. For the list it parses the JSON into TaskData objects via
 * SettingFocusJson, and for cancellation it reads a success flag; either result goes to the
 * after-action handler, and errors pass null instead.
 */
package com.huawei.honorcircle.page.model.settingfocus;

import android.content.Context;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.JSONUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SettingFocusAction extends UnitAction implements NetWorkCallBack {
    public static final int HTTPSETTING_FOCUS_LSIT = 0;
    public static final int HTTPSETTING_FOCUS_CANCELFOCUS = 1;

    private Map<String, String> postMap;
    private Context context;
    private SettingFocusJson settingFocusJson;
    private int requestCode;
    private HttpsUtils httpsUtils;
    private boolean isShowDialog = false;

    public SettingFocusAction(Context context, Map<String, String> postMap, int requestCode, boolean isShowDialog) {
        super();
        this.isShowDialog = isShowDialog;
        this.context = context;
        this.requestCode = requestCode;
        this.postMap = postMap;
        this.settingFocusJson = new SettingFocusJson();
    }

    @Override
    public void doing() {
        // Any code other than the two constants makes no request, so this class never reaches the
        // after-action handler for it.
        switch (requestCode) {
            case HTTPSETTING_FOCUS_LSIT:
                httpGetFocusList();
                break;
            case HTTPSETTING_FOCUS_CANCELFOCUS:
                httpCancelFocusTask();
                break;
            default:
                break;
        }
    }

    @Override
    public void callBack(JSONObject data, int code) {
        switch (code) {
            case HTTPSETTING_FOCUS_LSIT:
                List<TaskData> list = settingFocusJson.parseJsonTaskList(context, code, data);
                getAfterUnitActionDo().doAfter(code, list);
                break;
            case HTTPSETTING_FOCUS_CANCELFOCUS:
                boolean isSuccess = JSONUtils.parseFocusState(data);
                getAfterUnitActionDo().doAfter(code, isSuccess);
                break;
            default:
                break;
        }
    }

    @Override
    public void callError(Throwable error, int code) {
        // Errors report null for both request types, so handlers must tell a failure apart from an
        // empty list or a false flag by checking for null.
        getAfterUnitActionDo().doAfter(code, null);
    }

    public void httpGetFocusList() {
        httpsUtils = new HttpsUtils("honorcircle/task/findCollectedTaskList",
                this, context, requestCode, isShowDialog);
        httpsUtils.setShowDialog(isShowDialog);
        httpsUtils.post(postMap);
    }

    public void httpCancelFocusTask() {
        httpsUtils = new HttpsUtils("honorcircle/task/taskCollectionHandler",
                this, context, requestCode, isShowDialog);
        httpsUtils.setShowDialog(isShowDialog);
        httpsUtils.post(postMap);
    }
}
