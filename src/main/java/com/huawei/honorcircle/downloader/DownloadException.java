/*
 * Checked exception that keeps a numeric code beside the message, so whoever receives it can tell
 * how a download ended. DownloaderImpl raises it with 108 when the connect step fails.
 */
package com.huawei.honorcircle.downloader;

/**
 * Why a download stopped: 106 paused, 107 canceled, 108 failed.
 */
public class DownloadException extends Exception {
    private final int errorCode;

    public DownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public DownloadException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public DownloadException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
