/*
 * Serializable holder of the login session. It keeps the user name and auth info, which
 * parseLoginAuthInfo fills from JSON, hasAuthInfo tests and clearCurrentLoginAuth empties. It also
 * keeps device, environment, app, service and SDK version details, set and read through plain
 * accessors. User, auth info and device id start as empty strings, the other strings as null and
 * sdkUsedPackageCode as 0, so callers must handle null for fields that were never set.
 */
package com.huawei.hae.mcloud.im.api.xmpp.connect;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuth implements Serializable {

    /**
     * Fixed value so serialized instances stay readable by this class; changing it makes
     * previously serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4107227587120073882L;
    
    /** 用户名 */
    private String currentUser = "";
    
    /** 授权信息 */
    private String authInfo = "";
    
    /** 设备id */
    private String deviceId = "";
    
    /** 当前环境 */
    private String currentEnv;
    
    /** 所属应用名 */
    private String appName;
    
    /** 所属服务名称 */
    private String serviceName;
    
    /** sdk编译时间 */
    private String sdkBuildTime;
    
    /** sdk兼容版本 */
    private String sdkCompatibleVersion;
    
    /** 业务兼容版本 */
    private String serviceCompatibleVersion;
    
    /** 业务应用包名 */
    private String servicePackageName;
    
    /** 业务应用包code */
    private String servicePackageCode;

    /** 业务基于sdk的包编译版本 */
    private int sdkUsedPackageCode;

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Empties only the user name and auth info, so hasAuthInfo turns false while the device id,
     * environment and all app, service and SDK fields are kept.
     */
    public void clearCurrentLoginAuth() {
        this.currentUser = "";
        this.authInfo = "";
    }

    public String getLoginAuthInfo(){
        return authInfo;
    }

    /**
     * Needs a JSON object with the keys "username" and "authInfo"; bad JSON or a missing key
     * throws JSONException. The user is assigned before authInfo is read, so when only "authInfo"
     * is missing the user changes while the old auth info stays. Example:
     * {"username":"a","authInfo":"t"} gives user "a" and auth info "t".
     */
    public void parseLoginAuthInfo(String loginAuthInfo) throws JSONException{
        JSONObject authObj=new JSONObject(loginAuthInfo);
        currentUser= authObj.getString("username");
        authInfo = authObj.getString("authInfo");
    }
    
    /**
     * 检查是否已有用户名和授权信息
     * @return true 两者均非空，false 任一为空
     */
    public boolean hasAuthInfo(){
        // TextUtils.isEmpty counts both null and "" as empty, so a null passed to setCurrentUser
        // or setAuthInfo also makes this return false.
        if(!TextUtils.isEmpty(currentUser) && !TextUtils.isEmpty(authInfo)){
            return true;
        }
        return false;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**当前环境
     * 
     * @return 当前环境
     */
    public String getCurrentEnv() {
        // Null until setCurrentEnv is called, unlike the user, auth and device fields, which start
        // as empty strings.
        return currentEnv;
    }
    
    /**当前环境
     * 
     * @param currentEnv 当前环境
     */
    public void setCurrentEnv(String currentEnv) {
        this.currentEnv = currentEnv;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    /**所属应用名
     * 
     * @return App 的名称
     */
    public String getAppName() {
        return appName;
    }

    /**所属应用名
     * 
     * @param appName App 的名称
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**所属服务名称
     * 
     * @return Service 的名称
     */
    public String getServiceName() {
        return serviceName;
    }

    /**所属服务名称
     * 
     * @param serviceName 服务的名称
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**sdk编译时间
     * 
     * @return sdk 编译时间
     */
    public String getSdkBuildTime() {
        return sdkBuildTime;
    }

    /**sdk编译时间
     * 
     * @param sdkBuildTime sdk 编译时间
     */
    public void setSdkBuildTime(String sdkBuildTime) {
        this.sdkBuildTime = sdkBuildTime;
    }

    
    /**sdk兼容版本
     * 
     * @return sdk 兼容版本
     */
    public String getSdkCompatibleVersion() {
        return sdkCompatibleVersion;
    }

    
    /**sdk兼容版本
     * 
     * @param sdkCompatibleVersion sdk 兼容版本
     */
    public void setSdkCompatibleVersion(String sdkCompatibleVersion) {
        this.sdkCompatibleVersion = sdkCompatibleVersion;
    }

    /**业务兼容版本
     * 
     * @return 业务兼容版本
     */
    public String getServiceCompatibleVersion() {
        return serviceCompatibleVersion;
    }

    /**
     *  业务兼容版本
     * @param serviceCompatibleVersion
     */
    public void setServiceCompatibleVersion(String serviceCompatibleVersion) {
        this.serviceCompatibleVersion = serviceCompatibleVersion;
    }

    /**
     * 业务包名
     */
    public String getServicePackageName() {
        return servicePackageName;
    }

    /**
     * 业务包名
     * @param servicePackageName
     */
    public void setServicePackageName(String servicePackageName) {
        this.servicePackageName = servicePackageName;
    }

    /**
     * 业务包code
     */
    public String getServicePackageCode() {
        return servicePackageCode;
    }

    /**
     * 业务包code
     *
     */
    public void setServicePackageCode(String servicePackageCode) {
        this.servicePackageCode = servicePackageCode;
    }

    /**
     * Stays 0 until set, since primitive int fields default to zero.
     */
    public int getSdkUsedPackageCode() {
        return sdkUsedPackageCode;
    }

    public void setSdkUsedPackageCode(int sdkUsedPackageCode) {
        this.sdkUsedPackageCode = sdkUsedPackageCode;
    }
}
