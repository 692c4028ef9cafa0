package com.huawei.hae.mcloud.im.api.entity;

/**
 * 一个表情：类型、图标（资源 id 或文件路径）、文本代码，扩展表情另有分类 id 和中英文名
 */
public class EmoticonBean {

    private EmoticonType emoticonType;

    private String iconUri;

    private String content;

    private String emoticonID;

    private String zhName;

    private String enName;

    public EmoticonBean() {
    }

    public EmoticonBean(EmoticonType emoticonType, String iconUri, String content) {
        this.emoticonType = emoticonType;
        this.iconUri = iconUri;
        this.content = content;
    }

    public EmoticonType getEmoticonType() {
        return emoticonType;
    }

    public void setEmoticonType(EmoticonType emoticonType) {
        this.emoticonType = emoticonType;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getContent() {
        return content;
    }

    public String getEmoticonID() {
        return emoticonID;
    }

    public void setEmoticonID(String emoticonID) {
        this.emoticonID = emoticonID;
    }

    public String getZhName() {
        return zhName;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
