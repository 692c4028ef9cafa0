/*
 * Sends a participant query for a task and turns the reply into a list of Partnerdata. doing()
 * builds a JSON object from the taskId, loginUserId and language entries of getParams(). It posts
 * that object as the requestParamaters form field through HttpsUtils with a progress dialog,
 * naming itself as the network callback. callBack() parses the list array of the reply, and
 * callBack() or callError() hands the result to the after-action through doAfter with the same
 * request code.
 */
package com.huawei.honorcircle.page.model.participant;

import android.content.Context;

import com.huawei.honorcircle.page.model.addpartner.Partnerdata;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request participant net data
 *
 */
public class RequestParticipantAction extends UnitAction implements NetWorkCallBack {

    private List<Partnerdata> analysisdata;
    private Context context;
    private static final int REQUEST_CODE = 1;
    private HttpsUtils httpsUtils;
    /**
     * Form fields of the post. The map lives as long as the action, so a requestParamaters value
     * put by an earlier call stays when a later call has no params.
     */
    private Map<String, String> requestdata;
    private String requestURL = "http://intranet.example/mmc/sp/publicservices/honorcircle/project/getParticipant";


    public RequestParticipantAction(Context context){
        this.context = context;

        requestdata= new HashMap<String, String>(15);
    }
    @Override
    public void doing() {
        requestNetData();

    }
    private void requestNetData() {

        Map<String, Object> datas = getParams();
        // Stays null only when getParams() returns null. A failing cast below still leaves the
        // keys added before it, and that partial JSON is sent.
        JSONObject jsonObject = null;
        if (null != datas) {
            try {
                jsonObject = new JSONObject();
                if (datas.containsKey("taskId")) {
                    // Each value is cast to String, so a value of another type throws
                    // ClassCastException, which the catch below only logs.
                    jsonObject.put("taskId", (String) datas.get("taskId"));
                }
                if(datas.containsKey("loginUserId")){
                    jsonObject.put("loginUserId", (String) datas.get("loginUserId"));
                }
                if(datas.containsKey("language")){
                    jsonObject.put("language", (String) datas.get("language"));
                }
            } catch (Exception e) {
                Log.d(e.toString());
            }finally{
                Log.d("");
            }
        }

        if(jsonObject!=null){
            requestdata.put("requestParamaters",jsonObject.toString());
        }
        httpsUtils = new HttpsUtils(requestURL,
                this, context, REQUEST_CODE);
        httpsUtils.setShowDialog(true);
        httpsUtils.post(requestdata);
    }
    @Override
    public void callBack(JSONObject data, int requestCode) {
        // Replies for any other request code are ignored.
        if(requestCode == REQUEST_CODE){
            if(null!=data){
                // A fresh list per reply, so lists already handed to doAfter are not changed.
                analysisdata= new ArrayList<>(15);
                if(data.has("statusCode")){
                    try {
                        String codestr= data.getString("statusCode");
                        // The status is compared as the string "200". Any other status sends an
                        // empty list to doAfter. A null response or a missing statusCode never
                        // reaches doAfter; a parse error sends null to doAfter.
                        if("200".equals(codestr)){
                            JSONArray jsonArray = data.getJSONArray("list");
                            JSONObject jsonObject;
                            Partnerdata partnerdata;
                            int size= jsonArray.length();
                            for(int i=0;i<size;i++){
                                // Every element must be a JSON object with userId, userName,
                                // userAccount and department. One missing key or a non-object
                                // element throws and turns the whole result into null, dropping
                                // entries already parsed.
                                jsonObject= (JSONObject) jsonArray.get(i);
                                partnerdata = new Partnerdata();
                                partnerdata.setUserId(jsonObject.getString("userId")); //用户唯一标识
                                partnerdata.setUserName(jsonObject.getString("userName"));//用户姓名
                                partnerdata.setUserEmployeeNum(jsonObject.getString("userAccount"));//用户的工号
                                partnerdata.setUserDepartment(jsonObject.getString("department"));//用户所在部门
                                analysisdata.add(partnerdata);
                            }

                        }
                        }
                    catch (Exception e){
                        Log.d(e.toString());
                        analysisdata = null;
                    }
                    getAfterUnitActionDo().doAfter(requestCode, analysisdata);

                }
            }
        }
    }

    @Override
    public void callError(Throwable throwable, int requestCode) {
        // Network failures report null, the same value a parse error gives, so the receiver cannot
        // tell the two apart.
        getAfterUnitActionDo().doAfter(requestCode, null);
    }
}
