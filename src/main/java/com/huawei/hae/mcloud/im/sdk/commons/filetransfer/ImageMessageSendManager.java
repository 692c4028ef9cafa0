/*
 * Sends an image message through the EDM upload flow, either as the original file or as a resized
 * copy made on a background task, and deletes that copy once the upload ends. The stored
 * imageMessage lets reSend run the whole path again.
 */
package com.huawei.hae.mcloud.im.sdk.commons.filetransfer;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.BitmapUtil;

import java.io.File;

public class ImageMessageSendManager extends BaseEDMMessageSendManager {

    ImageMessage imageMessage;

    public void send(ImageMessage imageMessage) {
        this.imageMessage = imageMessage;
        final String filePath = imageMessage.getMessage().getBody();
        if (imageMessage.isOriginal()) {
            send(imageMessage, filePath);
        } else {
            new ResizeBitmapAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath);
        }
    }


    public void reSend(ImageMessage imageMessage) {
        this.imageMessage = imageMessage;
        super.reSend(imageMessage);
    }

    @Override
    protected void send() {
        send(imageMessage);
    }

    @Override
    public void onUploadSuccess(String docId, String docVersion) {
        super.onUploadSuccess(docId, docVersion);
        // Runs after the base class has sent or failed the message, so the copy is deleted only
        // once the upload no longer needs it.
        deleteTempFile();
    }

    @Override
    public void onUploadFail(String errorCode, String errorMsg) {
        super.onUploadFail(errorCode, errorMsg);
        deleteTempFile();
    }

    private void deleteTempFile() {
        if (!TextUtils.isEmpty(imageMessage.getTempPath())) {
            File file = new File(imageMessage.getTempPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private class ResizeBitmapAsyncTask extends AsyncTask<String, Void, String> {

        String originPath;

        @Override
        protected String doInBackground(String... params) {
            originPath = params[0];
            return BitmapUtil.resizeBitmap(originPath);
        }

        @Override
        protected void onPostExecute(String tempPath) {
            // BitmapUtil returns the same path when no resize is needed; only a different path is
            // a temp copy to delete later.
            if (!originPath.equalsIgnoreCase(tempPath)) {
                imageMessage.setTempPath(tempPath);
            } else {
                LogTools.getInstance().d(TAG, "不需要进行缩放，发送原图");
            }
            // Runs on the main thread after resizing; the upload uses tempPath while the message
            // body still holds the original path, which stays the progress key.
            send(imageMessage, tempPath);
        }
    }

}
