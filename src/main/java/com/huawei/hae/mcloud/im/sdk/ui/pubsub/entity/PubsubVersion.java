/*
 * Pairs a service account's node id with the system version the client holds, and turns a list of
 * such pairs into the JSON text of a request body. getJSONObject serializes one pair, and
 * buildRequestJSONBody collects those objects into an array.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubsubVersion {

    /**
     * 系统版本
     */
    private String systemVersion;

    /**
     * 服务号ID
     */
    private String serviceNodeId;

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getServiceNodeId() {
        return serviceNodeId;
    }

    public void setServiceNodeId(String serviceNodeId) {
        this.serviceNodeId = serviceNodeId;
    }

    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("systemVersion", systemVersion);
            jsonObject.put("serviceNodeId", serviceNodeId);

        } catch (JSONException e) {
            LogTools.getInstance().e(PubsubVersion.class.getSimpleName(), e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * A null or empty list gives "", and a put failure gives null. Otherwise one entry {n1, 2}
     * yields {"serviceNoList":"[{\"systemVersion\":\"2\",\"serviceNodeId\":\"n1\"}]"}.
     */
    public static String buildRequestJSONBody(List<PubsubVersion> pubsubs) {
        if (pubsubs == null || pubsubs.size() < 1) {
            return "";
        }
        JSONArray jArray = new JSONArray();

        for (PubsubVersion pubsub : pubsubs) {
            jArray.put(pubsub.getJSONObject());
        }
        JSONObject result = new JSONObject();
        try {
            // The array is stored as a string, not as a nested JSON array, so the receiver has to
            // parse the value a second time.
            result.put("serviceNoList", jArray.toString());
        } catch (JSONException e) {
            LogTools.getInstance().e(PubsubVersion.class.getSimpleName(), e.getMessage(), e);
            return null;
        }
        return result.toString();
    }

}
