/*
 * Checks with a server whether this device should be remotely wiped for a user, then records the
 * device, wipes it, or only logs the result. checkRemoteErasureStatus sends the user name and MAC
 * address through the shared UnitActionUtil and reads data.status from the reply. Status -1 leads
 * to remoteErasureRecord, which posts device details and, on success, stores a per-user preference
 * flag. Status 1 clears the app's data paths and then calls erasureLogout, which clears the emoji
 * cache and returns to the login screen with every tracked activity finished.
 */
package com.huawei.honorcircle.page.model.main;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ExtendEmojiManager;
import com.huawei.honorcircle.LoginHonorActivity;
import com.huawei.honorcircle.PhoneConstants;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.util.ClearDataUtils;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PhoneUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteErasureLogic {

    /**
     * Runs both the record and the check request and delivers their results to the anonymous
     * callbacks below.
     */
    private UnitActionUtil unitActionUtil;

    public RemoteErasureLogic(UnitActionUtil unitActionUtil){
        this.unitActionUtil = unitActionUtil;
    }

    public void remoteErasureRecord(final String userName){
        Map<String, String> params = new HashMap<>(15);
        JSONObject jObj = new JSONObject();
        // If a put throws, the exception is ignored and the JSON is still sent with only the
        // fields added before the failure.
        try {
            jObj.put("userName", userName);
            jObj.put("manufacturer", PhoneUtils.getDeviceManufacturer());
            jObj.put("brand", PhoneUtils.getDeviceBrand());
            jObj.put("macAddress", PhoneUtils.getMacAddress());
        } catch (Exception e) {}
        // The whole request is one form field whose key is spelled "requestParamaters" and whose
        // value is the JSON text.
        params.put("requestParamaters",jObj.toString());

        RemoteErasureRecordAction recordAction = new RemoteErasureRecordAction(SCTApplication.getInstance(),params);
        unitActionUtil.doAction(recordAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int code, Object object) {
                // RemoteErasureRecordAction reports a Throwable on network error and a JSONObject
                // on response; a null result is logged as a failure.
                if(object != null){
                    if(object instanceof Throwable){
                        Log.e("-----远程擦除数据提交记录提交出错 ： -----");
                    }else if(object instanceof JSONObject){
                        try {
                            JSONObject result =  (JSONObject) object;
                            // Any statusCode other than the string "500" counts as success; a
                            // missing statusCode throws JSONException, which is caught below.
                            if(!result.getString("statusCode").equals("500")){
                                Log.e("-----远程擦除数据记录提交成功 ： -----");
                                // The flag is stored per user, so user "u1" gets the key
                                // "isRemoteRecorded_u1".
                                PreferencesUtils.putBoolean(SCTApplication.getInstance(),"isRemoteRecorded_" + userName, true);
                            }else{
                                Log.e("-----远程擦除数据记录提交不成功 ： -----");
                            }
                        } catch (Exception e) {
                            Log.e("-----远程擦除提交数据转换失败 ： -----");
                        }
                    }
                }else{
                    Log.e("-----远程擦除数据记录提交不成功 ： -----");
                }
            }
        },new HashMap<String, String>(15));
    }

    public void checkRemoteErasureStatus(final String userName){
        Map<String, String> params = new HashMap<>(15);
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("userName", userName);
            jObj.put("macAddress", PhoneUtils.getMacAddress());
        } catch (Exception e) {}
        params.put("requestParamaters",jObj.toString());

        RemoteErasureCheckAction checkAction = new RemoteErasureCheckAction(SCTApplication.getInstance(),params);
        unitActionUtil.doAction(checkAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int code, Object object) {
                if(object != null){
                    if(object instanceof Throwable){
                        Log.e("-----远程擦除 查询 出错 ： -----");
                    }else if(object instanceof JSONObject){
                        try {
                            JSONObject result =  (JSONObject) object;
                            // Only the exact string "500" is treated as a server failure here.
                            if(result.getString("statusCode").equals("500")){
                                Log.e("-----远程擦除 查询 不成功 ： -----");
                            }else{
                                // A reply without a "data" object or an integer "status" throws
                                // and is logged as a conversion failure.
                                int status = result.getJSONObject("data").getInt("status");
                                // Status -1 registers this device and status 1 wipes it; any other
                                // value is only logged.
                                if(status == -1){
                                    remoteErasureRecord(userName);
                                }else if(status == 1){
                                    // The data paths are cleared before the logout, so the login
                                    // screen opens after the wipe has finished.
                                    ClearDataUtils.clearAllDataOfApplication(PhoneConstants.DATAPATHS);
                                    erasureLogout();
                                }
                                Log.e("-----远程擦除 查询 成功 ： status : " + status);
                            }
                        } catch (Exception e) {
                            Log.e("-----远程擦除 查询 数据转换失败 ： -----");
                        }
                    }
                }else{
                    Log.e("-----远程擦除 查询 不成功 ： -----");
                }
            }
        },new HashMap<String, String>(15));
    }


    private void erasureLogout(){
        // The emoji cache is cleared only when an IM user name is present and the XMPP session
        // reports as logged in.
        String currentUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
        if (!StringUtils.isEmpty(currentUser)) {
            Log.d("xmpp login = " + MCloudIMApplicationHolder.getInstance().isXmppLogined());
            if(MCloudIMApplicationHolder.getInstance().isXmppLogined()) {
                ExtendEmojiManager.getInstance().clear();
            }
        }
        // This runs whether or not an IM user was found.
        goToLoginActivity();
    }

    /**
     * 跳转到登录页面，并关闭界面内的所有Activity
     */
    private void goToLoginActivity() {
        // The application context has no task of its own, so NEW_TASK is needed; CLEAR_TASK
        // removes the task's existing activities.
        Intent intent = new Intent(SCTApplication.getInstance(),LoginHonorActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SCTApplication.getInstance().startActivity(intent);
        // The list is the application's own list, and it is emptied in place by always taking
        // index 0. An entry is finished only if it is non-null and not already finishing; every
        // entry is removed either way.
        List<Activity> activitys = SCTApplication.getInstance().getActivitys();
        if (activitys != null && activitys.size() > 0) {
            while (!activitys.isEmpty()) {
                if (activitys.get(0) != null) {
                    if (!activitys.get(0).isFinishing()) {
                        activitys.get(0).finish();
                    }
                }
                activitys.remove(0);
            }
        }
    }



}
