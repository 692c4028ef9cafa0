/*
 * Fetches the home background image URL for the splash screen. doing() posts the stored map to the
 * home-image endpoint without a progress dialog. The response callback extracts "imgUrl" and
 * passes it to the after-action handler, or passes null on a network error.
 */
package com.huawei.honorcircle.page.model.splash;

import android.content.Context;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashGetListAction extends UnitAction implements NetWorkCallBack {
    private Map<String, String> postMap;
    private Context context;

    private HttpsUtils httpsUtils;

    public SplashGetListAction(Context context, Map<String, String> postMap) {
        super();
        this.context = context;
        this.postMap = postMap;
    }

    @Override
    public void doing() {
        httpGetHomeImage(postMap);
    }

    /**
     * 获取主页背景图片
     */
    public void httpGetHomeImage(Map<String, String> map) {
        httpsUtils = new HttpsUtils("honorcircle/home/getHomeImg", this, context, 0, false);
        httpsUtils.setShowDialog(false);
        httpsUtils.post(map);
    }

    @Override
    public void callBack(JSONObject data, int code) {
        String url = parseJsonHomeImage(data);
        getAfterUnitActionDo().doAfter(code, url);
    }

    @Override
    public void callError(Throwable error, int code) {
        getAfterUnitActionDo().doAfter(code, null);

    }

    /**
     * Starts from an empty URL, so when "imgUrl" is absent or cannot be read the handler gets that
     * empty value; it gets null only for a failed request.
     */
    private String parseJsonHomeImage(JSONObject jsonObject) {
        String url = "";
        if (jsonObject.has("imgUrl")) {
            try {
                url = jsonObject.getString("imgUrl");
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        return url;
    }

}
