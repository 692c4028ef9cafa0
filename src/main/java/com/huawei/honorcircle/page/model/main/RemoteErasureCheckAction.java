/*
 * When doing() runs, posts the given map to a device status path under request code
 * REMOTE_CHECK_CODE without a progress dialog. The raw JSON reply or the error is passed on,
 * unparsed, to the handler from getAfterUnitActionDo along with that code.
 */
package com.huawei.honorcircle.page.model.main;

import android.content.Context;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.Map;

import org.json.JSONObject;

public class RemoteErasureCheckAction extends UnitAction implements NetWorkCallBack {
    private Context context;
    private Map<String, String> postMap;

    private HttpsUtils httpsUtils;

    public RemoteErasureCheckAction(Context context,  Map<String, String> postMap)
    {
        this.context = context;
        this.postMap = postMap;
    }
    public final static int REMOTE_CHECK_CODE = 1101;
    @Override
    public void callBack(JSONObject data, int code) {
        // Unlike LoginAction, nothing is parsed here, so the receiver must read the JSON itself.
        getAfterUnitActionDo().doAfter(code,data);
    }
    @Override
    public void callError(Throwable error, int code)
    {
        getAfterUnitActionDo().doAfter(code,error);
    }
    @Override
    public void doing() {
        httpsUtils = new HttpsUtils("honorcircle/userDeviceService/single/status", this, context, REMOTE_CHECK_CODE, false);
        httpsUtils.post(postMap);
    }
}
