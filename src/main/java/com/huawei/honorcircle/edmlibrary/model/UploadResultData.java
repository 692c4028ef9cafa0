/*
 * Holds the server's reply to an EDM upload. It is either filled from a JSON response by the
 * JSONObject constructor or built empty and filled through setters. Parsing reads the top-level
 * status, code and cid first, then docId, docName, md5, docVersion, docSize, serverName and
 * restrictDoc from the nested doc object. edmUrl is never read from JSON and is set only through
 * setEdmUrl.
 */
package com.huawei.honorcircle.edmlibrary.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 上传EDM后的返回结果
 */
public class UploadResultData implements Serializable {
    private int status;

    private int code;

    private String chunkId;

    private String docId;

    private String docVersion;

    private String docMd5;

    private String docName;

    private int docSize;

    private String serverName;

    private boolean restrictDoc;

    private String edmUrl;

    public String getEdmUrl() {
        return edmUrl;
    }

    public void setEdmUrl(String edmUrl) {
        this.edmUrl = edmUrl;
    }

    /**
     * contentJson must not be null, because parseJson calls has on it straight away.
     */
    public UploadResultData(JSONObject contentJson) {
        parseJson(contentJson);
    }

    public UploadResultData() {

    }

    /**
     * Each key is read only when has reports it present, so missing keys leave the Java defaults
     * (0, null, false). A present value that cannot be converted falls back to 0 for optInt and
     * false for optBoolean. Example: {"status":1,"cid":"c1"} gives status 1, code 0, chunkId "c1"
     * and null doc fields.
     */
    private void parseJson(JSONObject contentJson) {
        if (contentJson.has("status")) {
            status  = contentJson.optInt("status");
        }
        if (contentJson.has("code")) {
            code = contentJson.optInt("code");
        }
        if (contentJson.has("cid")) {
            // The reply names the chunk id "cid".
            chunkId = contentJson.optString("cid");
        }
        if (contentJson.has("doc")) {
            JSONObject docJson = contentJson.optJSONObject("doc");
            // "doc" may be present but null or not an object
            if (docJson == null) {
                // Returning here skips only the doc fields, because status, code and chunkId have
                // already been read.
                return;
            }
            if (docJson.has("docId")) {
                docId = docJson.optString("docId");
            }
            if (docJson.has("docName")) {
                docName = docJson.optString("docName");
            }
            if (docJson.has("md5")) {
                docMd5 = docJson.optString("md5");
            }
            if (docJson.has("docVersion")) {
                docVersion = docJson.optString("docVersion");
            }
            if (docJson.has("docSize")) {
                docSize = docJson.optInt("docSize");
            }
            if (docJson.has("serverName")) {
                serverName = docJson.optString("serverName");
            }
            if (docJson.has("restrictDoc")) {
                restrictDoc = docJson.optBoolean("restrictDoc");
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getChunkId() {
        return chunkId;
    }

    public void setChunkId(String chunkId) {
        this.chunkId = chunkId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersionId) {
        this.docVersion = docVersionId;
    }

    public String getDocMd5() {
        return docMd5;
    }

    public void setDocMd5(String docMd5) {
        this.docMd5 = docMd5;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getDocSize() {
        return docSize;
    }

    public void setDocSize(int docSize) {
        this.docSize = docSize;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public boolean isRestrictDoc() {
        return restrictDoc;
    }

    public void setRestrictDoc(boolean restrictDoc) {
        this.restrictDoc = restrictDoc;
    }
}
