/*
 * Holds paging and service filters for a group list search and serializes part of them to JSON.
 * The constructor sets serviceNames and the paging values, and a setter can add searchName. Only
 * serviceNames and the two paging values reach getJSONString; serviceId is exposed for the caller
 * through its getter.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.param;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomListSearchParam {

	/**
	 * Fixed at groupList; there is no setter, so every instance reports the same service.
	 */
	private String serviceId = "groupList";
	private int currPage;
	private int pageSize;
	/**
	 * Passed through as one string; any joining of several names into it is done by the caller.
	 */
	private String serviceNames;
	private String searchName;

    public RoomListSearchParam(String serviceNames, int currPage, int pageSize) {
        this.serviceNames = serviceNames;
        this.currPage = currPage;
        this.pageSize = pageSize;
    }

    /**
     * searchName and serviceId are not written into the body, and a null serviceNames drops that
     * key. On a JSONException the error is logged and null is returned.
     */
    public String getJSONString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceNames", serviceNames);
            // Paging values go out as strings, so currPage 0 becomes "0".
            jsonObject.put("currPage", String.valueOf(currPage));
            jsonObject.put("pageSize", String.valueOf(pageSize));
        } catch (JSONException e) {
            LogTools.getInstance().e(PusubSearchParam.class.getSimpleName(), e.getMessage(), e);
            return null;
        }
        return jsonObject.toString();
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

	public String getServiceNames() {
		return serviceNames;
	}

	public void setServiceNames(String serviceNames) {
		this.serviceNames = serviceNames;
	}

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
