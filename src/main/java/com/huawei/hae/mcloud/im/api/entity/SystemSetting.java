/*
 * Serializable holder of one setting's key and value, with a music name and a package name beside
 * them. All four fields are only stored and returned, unchecked.
 */
package com.huawei.hae.mcloud.im.api.entity;

import java.io.Serializable;

/**
 * 系统设置（system_settings 表的一行）
 */
public class SystemSetting implements Serializable {
    /**
     * A fixed serial number, so serialized settings still read back after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 4611286401817962214L;

    private String key;

    private String value;

    private String musicName;

    private String packageName;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
