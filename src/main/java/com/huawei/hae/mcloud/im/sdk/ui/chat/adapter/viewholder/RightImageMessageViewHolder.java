/*
 * Adds a sent-status icon to the outgoing image message row. The inherited setMsgStatus sets the
 * icon after each bind, and the icon is hidden when a download starts. After the parent shows a
 * local picture, the icon is checked again against an empty raw body and the upload progress that
 * the transfer singleton reports for the message body.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EdmFileTransfer;

public class RightImageMessageViewHolder extends ImageMessageViewHolder {

    ImageView msgStatus;

    public RightImageMessageViewHolder(View itemView) {
        super(itemView);
        msgStatus = (ImageView) itemView.findViewById(R.id.iv_sent_status);
    }

    public void bindData(AbstractDisplayMessage displayMessage, boolean isShowTime) {
        super.bindData(displayMessage, isShowTime);
        // This runs after the parent bind, so the icon reflects the message that was just bound.
        setMsgStatus(msgStatus);
    }

    @Override
    public void onPreDownload() {
        super.onPreDownload();
        msgStatus.setVisibility(View.GONE);
    }

    @Override
    protected Integer getUploadProgress() {
        return EdmFileTransfer.getInstance().getUploadProgress(mImageMessage.getMessage().getBody());
    }

    @Override
    protected void displayLocalPic(String pathStr) {
        super.displayLocalPic(pathStr);
        setLocalMessageUploadStatus();
    }

    private void setLocalMessageUploadStatus() {
        // When the raw body is not empty, the icon keeps whatever setMsgStatus or onPreDownload
        // last set.
        if(TextUtils.isEmpty((mImageMessage).getMessage().getRawBody())) {//未上传
            // The icon shows only when no progress is reported. Any progress value hides it.
            if(getUploadProgress() == null) {
                msgStatus.setVisibility(View.VISIBLE);
            } else {
                msgStatus.setVisibility(View.GONE);
            }
        }
    }
}
