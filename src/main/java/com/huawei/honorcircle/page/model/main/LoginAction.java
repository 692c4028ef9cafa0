/*
 * Sends a login request and hands on the outcome. doing() calls httpLogin, which posts the given
 * form map to the authenticate/login path under request code LOGIN. The reply comes back through
 * callBack, where LoginDb turns it into a CommonData, or through callError with the throwable.
 * Either result goes to the handler from getAfterUnitActionDo, along with the request code.
 */
package com.huawei.honorcircle.page.model.main;

import android.content.Context;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.Map;

import org.json.JSONObject;

public class LoginAction extends UnitAction implements NetWorkCallBack
{
    private Context context;

    private Map<String, String> postMap;

    private HttpsUtils httpsUtils;

    public static final int LOGIN = 0;

    private int requestCode;// 请求code
    private LoginDb loginDb;
    private boolean isShowDialog;

    public LoginAction(Context context, String account, Map<String, String> postMap, int requestCode, boolean isShowDialog, boolean isFromSplashActivity)
    {
        this.context = context;
        this.postMap = postMap;
        this.requestCode = requestCode;
        this.isShowDialog = isShowDialog;
        // One LoginDb is built per action with the account and the splash flag, and these two
        // decide how a failed login is reported and counted.
        loginDb=new LoginDb(context,account,isFromSplashActivity);
    }
    @Override
    public void doing()
    {
        httpLogin();
    }
    public void httpLogin()
    {
        httpsUtils = new HttpsUtils("common/authenticate/login", this, context, LOGIN, isShowDialog);
        httpsUtils.setShowDialog(isShowDialog);
        httpsUtils.post(postMap);
    }
    @Override
    public void callBack(JSONObject data, int code)
    {
        switch (code)
        {
            case LoginAction.LOGIN:
                CommonData commonData = loginDb.parseLoginSuccess(data);
                // This passes on whatever LoginDb returned, which is null for an unusable reply
                // and, outside the splash screen, for a failed login.
                getAfterUnitActionDo().doAfter(code, commonData);
                break;
            default:
                break;
        }
    }
    @Override
    public void callError(Throwable error, int code)
    {
        getAfterUnitActionDo().doAfter(code, error);
    }
}
