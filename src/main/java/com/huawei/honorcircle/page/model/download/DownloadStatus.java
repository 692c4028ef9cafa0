package com.huawei.honorcircle.page.model.download;

/**
 * Progress of one file download: bytes in all, bytes done, and the key of the file.
 */
public class DownloadStatus {
    private long count;
    private long current;
    private String fileUrl;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
