/*
 * Holds the criteria for a paged public account search and serializes them to a JSON request body.
 * Paging starts at page 1 with 15 rows, and language, userType and resource carry presets.
 * getJSONString reads every field at call time, so setters must run before it. Name, business code
 * and area code stay null until set.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.param;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号搜索
 */
public class PusubSearchParam {
    /**
     * Pages count from 1 here, not 0.
     */
    int pageCurr=1;
    /**
     * Overwritten by setPageSize; otherwise 15 rows per page are requested.
     */
    int pageSize=15;
    String serviceNoName;
    String language="cn";
    String userType ="intranet";
    String resource ="mim";
    String busiCode;
    String areaCode;

    public int getPageCurr() {
        return pageCurr;
    }

    public void setPageCurr(int pageCurr) {
        this.pageCurr = pageCurr;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getServiceNoName() {
        return serviceNoName;
    }

    public void setServiceNoName(String serviceNoName) {
        this.serviceNoName = serviceNoName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Returns null instead of throwing if a JSONException occurs; the error is logged first.
     */
    public String getJSONString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both paging numbers go out as strings, so page 2 of 15 becomes
            // "pageCurr":"2","pageSize":"15" rather than JSON numbers.
            jsonObject.put("pageCurr", String.valueOf(pageCurr));
            jsonObject.put("pageSize", String.valueOf(pageSize));
            // A null serviceNoName removes the key under org.json put semantics, so an unnamed
            // search omits it.
            jsonObject.put("serviceNoName", serviceNoName);
            jsonObject.put("language", language);
            jsonObject.put("userType", userType);
            jsonObject.put("resource", resource);
            // busiCode and areaCode are likewise dropped from the body while they are null.
            jsonObject.put("busiCode", busiCode);
            jsonObject.put("areaCode", areaCode);
        } catch (JSONException e) {
            LogTools.getInstance().e(PusubSearchParam.class.getSimpleName(),e.getMessage(),e);
            return null;
        }
        return jsonObject.toString();
    }
}
