/*
 * Receives one upload's events: start, progress, then success with document id and version, or
 * failure.
 */
package com.huawei.hae.mcloud.im.sdk.commons.filetransfer;

public interface UploadStateListener {

    public void onPreUpload();

    public void onUploading(int progress);

    public void onUploadSuccess(String docId, String docVersion);

    public void onUploadFail(String errorCode, String errorMsg);
}
