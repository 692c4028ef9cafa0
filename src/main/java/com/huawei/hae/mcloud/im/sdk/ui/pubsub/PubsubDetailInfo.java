/*
 * Holds the details of a pubsub node as filled from a JSON object string by parserJSON. Every
 * field is kept as a String, including flag-like values such as isRequired, attentionAll and
 * isOfficial, so callers must parse them themselves.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PubsubDetailInfo {

    private String nodeID;
    private String qrcodeSmallUrl;
    private String qrcodeBigUrl;
    private String nodeIcon;
    private String isRequired;
    private String systemVersion;
    private String nodeName;
    private String attentionAll;
    private String isOfficial;

    /**
     * Null or empty input leaves every field unchanged. Malformed text makes the JSONObject
     * constructor throw before any setter runs, and that exception is only logged, so earlier
     * values remain. For valid JSON, each of the nine keys is read with JsonUtil.getString under
     * the same name as its field and passed to the matching setter.
     */
    public void parserJSON(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject nodeObj = new JSONObject(result);
                setNodeID(JsonUtil.getString(nodeObj, "nodeID"));
                setQrcodeSmallUrl(JsonUtil.getString(nodeObj, "qrcodeSmallUrl"));
                setQrcodeBigUrl(JsonUtil.getString(nodeObj, "qrcodeBigUrl"));
                setNodeIcon(JsonUtil.getString(nodeObj, "nodeIcon"));
                setIsRequired(JsonUtil.getString(nodeObj, "isRequired"));
                setSystemVersion(JsonUtil.getString(nodeObj, "systemVersion"));
                setNodeName(JsonUtil.getString(nodeObj, "nodeName"));
                setAttentionAll(JsonUtil.getString(nodeObj, "attentionAll"));
                setIsOfficial(JsonUtil.getString(nodeObj, "isOfficial"));
            } catch (JSONException e) {
                LogTools.getInstance().e(PubsubDetailInfo.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public String getQrcodeSmallUrl() {
        return qrcodeSmallUrl;
    }

    public void setQrcodeSmallUrl(String qrcodeSmallUrl) {
        this.qrcodeSmallUrl = qrcodeSmallUrl;
    }

    public String getQrcodeBigUrl() {
        return qrcodeBigUrl;
    }

    public void setQrcodeBigUrl(String qrcodeBigUrl) {
        this.qrcodeBigUrl = qrcodeBigUrl;
    }

    public String getNodeIcon() {
        return nodeIcon;
    }

    public void setNodeIcon(String nodeIcon) {
        this.nodeIcon = nodeIcon;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getAttentionAll() {
        return attentionAll;
    }

    public void setAttentionAll(String attentionAll) {
        this.attentionAll = attentionAll;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }
}
