/*
 * Holds the two values returned when a file is downloaded: the URL to fetch it from and the EDM
 * auth token. The constructor sets both together, and either can be replaced later through its
 * setter.
 */
package com.huawei.honorcircle.edmlibrary.model;

/**
 * 文件下载时的返回结果
 */
public class DownloadData {

    /**
     *  下载URL
     */
    private String downloadUrl;

    /**
     * EdmAccessToken
     */
    private String edmAuthToken;

    public DownloadData(String downloadUrl, String edmAuthToken) {
        this.downloadUrl = downloadUrl;
        this.edmAuthToken = edmAuthToken;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getEdmAuthToken() {
        return edmAuthToken;
    }

    public void setEdmAuthToken(String edmAuthToken) {
        this.edmAuthToken = edmAuthToken;
    }
}
