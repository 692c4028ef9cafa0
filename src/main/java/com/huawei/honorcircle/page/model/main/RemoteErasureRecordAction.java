/*
 * Sends the prepared post map to the device-record endpoint as one unit action. doing() builds an
 * HttpsUtils with this object as its callback and request code 1102, then posts. callBack and
 * callError both pass their result to the registered after-action, as a JSONObject or as a
 * Throwable.
 */
package com.huawei.honorcircle.page.model.main;

import android.content.Context;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：远程擦除数据提交记录
 */

public class RemoteErasureRecordAction extends UnitAction implements NetWorkCallBack {

    private HttpsUtils httpsUtils;
    private Map<String, String> postMap;
    private Context context;
    /**
     * This request code is given to HttpsUtils and comes back as the code argument of both
     * callbacks.
     */
    public static final int REMOTE_RECORD_CODE = 1102;

    public RemoteErasureRecordAction(Context context, Map<String, String> postMap) {
        this.context = context;
        this.postMap = postMap;
    }

    @Override
    public void callBack(JSONObject data, int code) {
        getAfterUnitActionDo().doAfter(code, data);
    }

    @Override
    public void callError(Throwable error, int code) {
        getAfterUnitActionDo().doAfter(code, error);
    }

    @Override
    public void doing() {
        // A new HttpsUtils is created on every doing() call.
        httpsUtils = new HttpsUtils("honorcircle/userDeviceService/single/create", this,context,REMOTE_RECORD_CODE,false);
        httpsUtils.post(postMap);
    }
}
