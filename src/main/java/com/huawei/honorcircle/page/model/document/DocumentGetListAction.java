/*
 * Requests a project's document list from the server and delivers it to the UnitAction
 * after-handler. doing() posts the stored parameters to the findProjectDocs path through a fresh
 * HttpsUtils, which this class also registers on the hosting MainActivity. On success
 * DocumentListJson turns the reply into TaskMaterialData items; on failure the handler gets null.
 */
package com.huawei.honorcircle.page.model.document;

import android.content.Context;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.Log;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DocumentGetListAction extends UnitAction implements NetWorkCallBack {

    public static final int REQUEST_CODE_POST_PROJECT_DOCUMENTS = 1;

    public static final int REQUEST_CODE_POST_TASK_ATTACHMENTS = 2;

    public static final int REQUEST_CODE_POST_SUBMIT_EDM_FILE_TO_SERVER = 3;

    public static final int REQUEST_CODE_POST_FILE_RENAME = 4;

    private DocumentListJson documentListJson;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 请求参数
     */
    private Map<String, String> postMap;

    /**
     * 请求跟踪标号
     */
    private int requestCode;

    private HttpsUtils httpsUtils;

    /**
     * Passed both to the HttpsUtils constructor and to setShowDialog, so it decides whether a
     * loading dialog shows during the request.
     */
    private boolean isShowLoadingDialog = false;

    /**
     * 初始化 变量
     * @param context
     * @param postMap
     */
    public DocumentGetListAction(Context context, Map<String, String> postMap, boolean isShowLoadingDialog) {
        this.context = context;
        this.postMap = postMap;
        this.isShowLoadingDialog = isShowLoadingDialog;
        documentListJson = new DocumentListJson();
    }

    /**
     * 发送请求
     */
    @Override
    public void doing() {
        httpGetProjectDocList(postMap);
    }

    /**
     * 获取 project Document list
     * @param map
     */
    public void httpGetProjectDocList(Map<String, String> map) {
        httpsUtils = new HttpsUtils("honorcircle/project/findProjectDocs", this, context, requestCode, isShowLoadingDialog);
        httpsUtils.setShowDialog(isShowLoadingDialog);
        ((MainActivity) context).setCommonHttpsUtils(httpsUtils);
        httpsUtils.post(map);
    }

    @Override
    public void callBack(JSONObject result, int requestCode) {
        // result must be non-null, since both this log line and the parser call methods on it.
        Log.d("Document: code=" + requestCode + ",data=" + result.toString());
        List<TaskMaterialData> list = documentListJson.parseJsonProjectDoc(requestCode, result);
        getAfterUnitActionDo().doAfter(requestCode, list);
    }

    @Override
    public void callError(Throwable error, int requestCode) {
        // Null rather than an empty list tells the handler that the request failed.
        getAfterUnitActionDo().doAfter(requestCode, null);
    }

}
