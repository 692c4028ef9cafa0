/*
 * Base for document-store attachments such as files and images. parseXmppMessageBody reads
 * document metadata from the raw body JSON and lets subclasses read extra keys through doParse. It
 * then hands a nested "src" object to parseMessageResource, and separately takes a non-JSON body
 * as the local file path. createXmppMessageBody works the other way: it derives the name and
 * format from the body path's file name and nests the source fields under "src".
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件，图片等消息父类
 *
 */

public abstract class EDMMessage extends AbstractDisplayMessage {

    protected String docDescription;

    protected String docId;

    /**
     * Starts as "v1"; parsing never changes it, only setDocVersion does.
     */
    private String docVersion = "v1";

    /**
     * Starts as "edm"; parseXmppMessageBody overwrites it with whatever the "srcPlatform" key
     * holds.
     */
    private String srcPlatform = "edm";

    /**
     * 文件格式 .
     */
    protected String format;

    protected String localFilePath;

    public EDMMessage(AbstractMessage message) {
        super(message);
    }

    public EDMMessage(ChatType chatType) {
        super(chatType);
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getSrcPlatform() {
        return srcPlatform;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        // Joins id and format, so docId "a1" and format "pdf" give "a1.pdf"; a null part shows as
        // "null".
        return docId + "." + format;
    }

    public String getFormat() {
        return this.format;
    }

    @Override
    public void parseXmppMessageBody() {
        String contentJson = getMessage().getRawBody();

        // The brace check only screens for text that looks like JSON. Any failure inside is
        // logged, leaving whichever fields were already assigned.
        if (!TextUtils.isEmpty(contentJson) && contentJson.contains("{")) {
            try {
                JSONObject jsonObject = new JSONObject(contentJson);
                docId = JsonUtil.getString(jsonObject, "docId");
                docDescription = JsonUtil.getString(jsonObject, "docDescription");

                format = JsonUtil.getString(jsonObject, "format");

                srcPlatform = JsonUtil.getString(jsonObject, "srcPlatform");

                String s = JsonUtil.getString(jsonObject, "docName");
                // A docName containing ".jpg" forces the format to "jpg", whatever the "format"
                // key said.
                if (!TextUtils.isEmpty(s) && s.contains(".jpg")) {
                    format = "jpg";
                }


                // Runs after the base keys are read, so an override can rely on docId, format and
                // the other fields already being set.
                doParse(jsonObject);

                JSONObject srcJSONObject = jsonObject.optJSONObject("src");
                if (srcJSONObject != null) {
                    parseMessageResource(srcJSONObject);
                }
            } catch (Exception e) {
                LogTools.getInstance().e(TAG, e.getMessage(), e);
            }
        }
        String bodyFilePath = getMessage().getBody();
        // This reads getBody rather than getRawBody. Body text without a brace is taken as a local
        // file path.
        if (!TextUtils.isEmpty(bodyFilePath) && !bodyFilePath.contains("{")) {
            localFilePath = bodyFilePath;
        }
    }

    protected void doParse(JSONObject jsonObject) {

    }

    @Override
    public String createXmppMessageBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            String docName = new File(getMessage().getBody()).getName();
            jsonObject.put("docId", docId);
            jsonObject.put("docName", docName);
            jsonObject.put("docDescription", docDescription);
            // Format is the text after the last dot, so "report.pdf" gives "pdf". With no dot,
            // lastIndexOf returns -1 and the whole name is used.
            jsonObject.put("format", docName.substring(docName.lastIndexOf(".") +1));
            // Written as the literal "edm" regardless of the srcPlatform field.
            jsonObject.put("srcPlatform", "edm");

            JSONObject srcJsonObject = new JSONObject();
            srcJsonObject.put("srcAppName", srcAppName);
            srcJsonObject.put("srcCateId", srcCateId);
            srcJsonObject.put("srcCateName", srcCateName);
            srcJsonObject.put("srcCateUrl", srcCateUrl);
            jsonObject.put("src", srcJsonObject);
        } catch (JSONException e) {
            LogTools.getInstance().e(TAG, "生成消息的内容时报错", e);
        }
        return jsonObject.toString();
    }
}
