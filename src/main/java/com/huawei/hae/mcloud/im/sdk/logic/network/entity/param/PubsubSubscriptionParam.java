/*
 * Carries the fields of a pubsub subscription request and turns them into a JSON string for the
 * request body. Three fields have preset values and the others stay null until their setters run.
 * Nothing is checked when fields are set; getJSONString reads all five fields each time it is
 * called.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.param;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

public class PubsubSubscriptionParam {

    String serviceNodeId;
    /**
     * The language, userType and resource defaults are sent unchanged unless their setters are
     * called first.
     */
    String language = "cn";
    String userType = "intranet";
    String others;
    String resource = "mim";
    public String getServiceNodeId() {
        return serviceNodeId;
    }

    public void setServiceNodeId(String serviceNodeId) {
        this.serviceNodeId = serviceNodeId;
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

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Builds a fresh JSONObject on each call. With org.json, putting a null value removes the key,
     * so an unset serviceNodeId or others is simply absent from the output. On a JSONException the
     * error is logged and null is returned, so callers must handle a null body.
     */
    public String getJSONString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceNodeId", serviceNodeId);
            jsonObject.put("language", language);
            jsonObject.put("userType", userType);
            jsonObject.put("others", others);
            jsonObject.put("resource", resource);
        } catch (JSONException e) {
            LogTools.getInstance().e(PubsubSubscriptionParam.class.getSimpleName(),e.getMessage(),e);
            return null;
        }
        return jsonObject.toString();
    }
}
