/*
 * Builds the query string for a paged pubsub history request. Fields are filled through the
 * four-argument constructor or the setters, and toString joins them as key=value pairs separated
 * by &. The class does not extend AbstractHistoryParam and keeps logTime as text rather than a
 * long.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.param;

import android.text.TextUtils;

public class PubsubHistoryParam{

	/**
	 * Preset to pubsub, so the serviceId pair appears in toString unless a setter makes it null or
	 * empty.
	 */
	private String serviceId="pubsub";
	private int currPage;
	private int pageSize;
	private  String logTime;
	private String nodeId;
	/**
	 * Starts false, and neither constructor takes it, so only setIsAfter can change it.
	 */
	private boolean isafter=false;


	public PubsubHistoryParam() {
		super();
	}

    /**
     * Leaves serviceId at pubsub and isafter at false.
     */
    public PubsubHistoryParam(int currPage, int pageSize, String logTime, String nodeId) {
        this.currPage = currPage;
        this.pageSize = pageSize;
        this.logTime = logTime;
        this.nodeId = nodeId;
    }

    /**
     * Overrides Object.toString to produce request parameters rather than debug text; logTime is
     * not written into the result.
     */
    public String toString() {

        StringBuilder param = new StringBuilder();
        if (!TextUtils.isEmpty(serviceId)) {
            param.append("&serviceId=" + serviceId);
        }
        // String.valueOf of an int always yields digits, so currPage and pageSize are always
        // appended, zero included.
        if (!TextUtils.isEmpty(String.valueOf(currPage))) {
            param.append("&currPage=" + currPage);
        }
        if (!TextUtils.isEmpty(String.valueOf(pageSize))) {
            param.append("&pageSize=" + pageSize);
        }
        // String.valueOf turns a null nodeId into the text null, so this pair is appended even
        // when nodeId was never set.
        if (!TextUtils.isEmpty(String.valueOf(nodeId))) {
            param.append("&nodeId=" + nodeId);
        }

        param.append("&isAfter=" + isafter);

        // The isAfter pair is always appended, so the builder is never empty and dropping the
        // first character removes the leading &, e.g.
        // serviceId=pubsub&currPage=1&pageSize=20&nodeId=n1&isAfter=false.
        return param.substring(1, param.length());
    }
    //set/get
    public int getPageSize() {
        return pageSize;
    }


    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public boolean isAfter() {
        return isafter;
    }

    public void setIsAfter(boolean isAfter) {
        this.isafter = isAfter;
    }

    public String getLogTime() {
        return logTime;
    }


    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
