/*
 * Fetches the data dimension list from the server and reports it through the UnitAction
 * after-handler. doing() starts a POST to the findDataDimension path via HttpsUtils, with this
 * object as the network callback. A reply is parsed by DataDimensionListJson and passed on as a
 * list, while a failure passes null.
 */
package com.huawei.honorcircle.page.model.datadimension;

import android.content.Context;

import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DataDimensionPostAction extends UnitAction implements NetWorkCallBack {

    private Context context;

    private Map<String, String> postMap;

    private int requestCode;

    private HttpsUtils httpsUtils;

    private DataDimensionListJson dataDimensionListJson;

    /**
     * Controls whether HttpsUtils shows a loading dialog; only the three-argument constructor
     * changes it from false.
     */
    private boolean isShowDialog = false;

    public DataDimensionPostAction(Context ctx, Map<String, String> map) {
        this.context = ctx;
        this.postMap = map;
        dataDimensionListJson = new DataDimensionListJson();
    }

    public DataDimensionPostAction(Context ctx, Map<String, String> map, boolean isShowDialog) {
        this.context = ctx;
        this.postMap = map;
        dataDimensionListJson = new DataDimensionListJson();
        this.isShowDialog = isShowDialog;
    }

    @Override
    public void doing() {
        httpGetDataDimensionList(postMap);
    }

    public void httpGetDataDimensionList(Map<String, String> map) {
        // A new HttpsUtils is built on every call, so each post replaces the one held in the
        // field.
        httpsUtils = new HttpsUtils("honorcircle/project/findDataDimension", this, context, requestCode, isShowDialog);
        httpsUtils.setShowDialog(isShowDialog);
        httpsUtils.post(map);
    }

    @Override
    public void callBack(JSONObject result, int resultCode) {
        List<ProjectDimensionData> arrayList = dataDimensionListJson.parseJsonDataDimension(resultCode, result);
        // A reply with no "list" yields an empty list, which lets the handler tell it apart from
        // the null sent by callError.
        getAfterUnitActionDo().doAfter(resultCode, arrayList);
    }

    @Override
    public void callError(Throwable error, int resultCode) {
        getAfterUnitActionDo().doAfter(resultCode, null);
    }

}
