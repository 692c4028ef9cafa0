/*
 * Runs one of two task-result requests, a query or a feedback submission, over HTTPS and hands the
 * outcome to the handler registered as the after-action. The constructor fixes the parameters, the
 * request code and the progress-dialog flag. doing() picks the servlet path from that code and
 * posts. The network layer then calls callBack or callError, which parse the reply and pass it on
 * under the same request code.
 */
package com.huawei.honorcircle.page.model.resultrequest;

import android.content.Context;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.JSONUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 评价成果Action
 */
public class ResultRequestAction extends UnitAction implements NetWorkCallBack {
    /**
     * 获取评价记录
     */
    public static final int GETRESULTREQUEST = 1;

    /**
     * 提交评价
     */
    public static final int SUBMITRESULTREQUEST = 2;

    /**
     * 评价请求参数Map
     */
    private Map<String, String> postMap;

    /**
     * 评价Json解析对象
     */
    private ResultRequestJson requestJson;

    /**
     * 获取请求码
     */
    private int requestCode;

    /**
     * 网络请求工具类
     */
    private HttpsUtils httpsUtils;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 是否显示进度条
     */
    private boolean isShowDialog = true;

    /**
     * The request code set here chooses the servlet path in doing() and is also given to
     * HttpsUtils, which hands it back in callBack. A code other than 1 or 2 sends nothing.
     */
    public ResultRequestAction(Context context, Map<String, String> postMap, int requestCode, boolean isShowDialog) {
        this.context = context;
        this.postMap = postMap;
        this.requestCode = requestCode;
        requestJson = new ResultRequestJson();
        this.isShowDialog = isShowDialog;
    }

    @Override
    public void doing() {
        switch (requestCode) {
        case GETRESULTREQUEST: {
            String servletMethod = "honorcircle/task/executionResultsQuery";
            httpGetResultRequest(postMap, servletMethod);
        }
            break;
        case SUBMITRESULTREQUEST: {
            String servletMethod = "honorcircle/task/executionResultsFeedback";
            httpGetResultRequest(postMap, servletMethod);
        }
            break;

        default:
            break;
        }
    }

    /*
     * 评价接口回调
     * @see com.huawei.hwebgappstore.common.callback.NetWorkCallBack
     * #callBack(org.json.JSONObject, int)
     */
    @Override
    public void callBack(JSONObject jsonObject, int requestCode) {
        // This switch reads the code passed in by the callback, which hides the field of the same
        // name.
        switch (requestCode) {
        case GETRESULTREQUEST: {
            // A null reply comes back from the parser as null, the same value callError delivers,
            // so the handler sees both cases alike.
            ResultRequestData resultRequestData = requestJson.praseResultRequestJson(requestCode, jsonObject);
            getAfterUnitActionDo().doAfter(requestCode, resultRequestData);
        }
            break;
        case SUBMITRESULTREQUEST: {
            // The feedback reply is reduced to a single success flag, with no parsed data object.
            boolean isSuccess = JSONUtils.parseFocusState(jsonObject);
            getAfterUnitActionDo().doAfter(requestCode, isSuccess);
        }
            break;

        default:
            break;
        }
    }

    @Override
    public void callError(Throwable error, int requestCode) {
        // Failure is signalled only by a null object, for both request codes.
        getAfterUnitActionDo().doAfter(requestCode, null);
    }

    /**
     * 联网请求
     * 
     * @param postMap 请求参数
     * @param servletMethod 接口地址
     */
    public void httpGetResultRequest(Map<String, String> postMap, String servletMethod) {
        // A new HttpsUtils is made on each call and kept in the field. It uses the requestCode
        // field rather than a parameter, so doing() must be the caller.
        httpsUtils = new HttpsUtils(servletMethod, this, context, requestCode, isShowDialog);
        httpsUtils.setShowDialog(isShowDialog);
        httpsUtils.post(postMap);
    }
}
