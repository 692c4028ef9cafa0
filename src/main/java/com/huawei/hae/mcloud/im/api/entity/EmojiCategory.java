/*
 * Describes one downloadable emoticon package: its file location, id, icon, bilingual names and
 * descriptions, count, size, creation and update details, plus local download progress and success
 * time. Instances are built either through setters or through parse, which maps the keys of a JSON
 * object onto the fields. The two download fields are local only and are never read from JSON.
 */
package com.huawei.hae.mcloud.im.api.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * description:表情下载的对象的实体类
 */
public class EmojiCategory implements Serializable {

    private static final long serialVersionUID = -2978041028438844312L;
    private String filePath;//文件路径
    private String fileName;//文件名
    private String emoticonID;
    private String iconUrl;//icon URL名称
    private String dscCN;//中文表情包描述
    private String dscEn;//英文表情包描述
    private String emoticonCN;//中文表情包名称
    private String emoticonEN;//英文表情包名称
    /**
     * Filled with optInt, so it is 0 when the key is missing or its value cannot be converted to a
     * number.
     */
    private int emoticonSum;//总个数
    /**
     * Holds the raw creationDate string, and no date parsing happens here; updateTime is handled
     * the same way.
     */
    private String creatTime;//创建时间
    private String updateTime;//更新时间
    private String creatUser;//创建人
    private String updateUser;//更新人
    /**
     * parse never sets this field, so a parsed category keeps 0 until setDownloadSuccessTime is
     * called.
     */
    private long downloadSuccessTime;//下载成功的时间
    private String emoticonSize;//表情包的大小
    /**
     * parse sets this explicitly to 0, so every parsed package starts with no progress.
     */
    private int downloadProgress;//下载进度

    public long getDownloadSuccessTime() {
        return downloadSuccessTime;
    }

    public void setDownloadSuccessTime(long downloadSuccessTime) {
        this.downloadSuccessTime = downloadSuccessTime;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public String getEmoticonSize() {
        return emoticonSize;
    }

    public void setEmoticonSize(String emoticonSize) {
        this.emoticonSize = emoticonSize;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDscEn() {
        return dscEn;
    }

    public void setDscEn(String dscEn) {
        this.dscEn = dscEn;
    }

    public String getDscCN() {
        return dscCN;
    }

    public void setDscCN(String dscCN) {
        this.dscCN = dscCN;
    }

    public String getEmoticonCN() {
        return emoticonCN;
    }

    public void setEmoticonCN(String emoticonCN) {
        this.emoticonCN = emoticonCN;
    }

    public String getEmoticonEN() {
        return emoticonEN;
    }

    public void setEmoticonEN(String emoticonEN) {
        this.emoticonEN = emoticonEN;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEmoticonID() {
        return emoticonID;
    }

    public void setEmoticonID(String emoticonID) {
        this.emoticonID = emoticonID;
    }

    public int getEmoticonSum() {
        return emoticonSum;
    }

    public void setEmoticonSum(int emoticonSum) {
        this.emoticonSum = emoticonSum;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreatUser() {
        return creatUser;
    }

    public void setCreatUser(String creatUser) {
        this.creatUser = creatUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * 从jsonObject解析出一个表情包对象
     *
     * @param emojiCategoryJsonObject
     * @return
     */
    public static EmojiCategory parse(JSONObject emojiCategoryJsonObject) {
        // optString returns an empty string for a missing key, so no string field set here is null
        // after parsing. A null JSON argument fails at the first call.
        EmojiCategory emojiCategory = new EmojiCategory();
        emojiCategory.setFilePath(emojiCategoryJsonObject.optString("filePath"));
        emojiCategory.setFileName(emojiCategoryJsonObject.optString("fileName"));
        emojiCategory.setEmoticonID(emojiCategoryJsonObject.optString("emoticonID"));
        // The key names differ from the field names: "description" fills the Chinese description,
        // while the English one comes from "dscEN".
        emojiCategory.setDscCN(emojiCategoryJsonObject.optString("description"));
        emojiCategory.setDscEn(emojiCategoryJsonObject.optString("dscEN"));
        emojiCategory.setEmoticonCN(emojiCategoryJsonObject.optString("emoticonCN"));
        emojiCategory.setEmoticonEN(emojiCategoryJsonObject.optString("emoticonEN"));
        emojiCategory.setEmoticonSum(emojiCategoryJsonObject.optInt("emoticonSum"));
        // The creation and update fields come from the keys creationDate, lastUpdateDate,
        // creationUserCN and lastUpdateUserCN.
        emojiCategory.setCreatTime(emojiCategoryJsonObject.optString("creationDate"));
        emojiCategory.setUpdateTime(emojiCategoryJsonObject.optString("lastUpdateDate"));
        emojiCategory.setCreatUser(emojiCategoryJsonObject.optString("creationUserCN"));
        emojiCategory.setUpdateUser(emojiCategoryJsonObject.optString("lastUpdateUserCN"));
        // The JSON key "icon" fills iconUrl.
        emojiCategory.setIconUrl(emojiCategoryJsonObject.optString("icon"));
        emojiCategory.setEmoticonSize(emojiCategoryJsonObject.optString("emoticonSize"));
        emojiCategory.setDownloadProgress(0);
        return emojiCategory;

    }

}
