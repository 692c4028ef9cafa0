/*
 * Adds a sent-status icon to the outgoing video-file message row. After the parent shows a local
 * video, the icon's visibility is set from two checks: whether the message's raw body is empty,
 * and whether the transfer singleton reports upload progress for the message body.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EdmFileTransfer;

public class RightFileVideoMessageViewHolder extends FileVideoMessageViewHolder {
    public ImageView msgStatus;

    public RightFileVideoMessageViewHolder(View itemView) {
        super(itemView);
        msgStatus = (ImageView) itemView.findViewById(R.id.iv_sent_status);
    }

    protected void displayLocalVideo(String filePath) {
        super.displayLocalVideo(filePath);
        setLocalMessageUploadStatus();
    }

    private void setLocalMessageUploadStatus() {
        // The icon is changed only while the raw body is empty. Otherwise its visibility stays as
        // it was.
        if(TextUtils.isEmpty((mVideoMessage).getMessage().getRawBody())) {//未上传
            // A null progress shows the icon, and any non-null progress hides it.
            if(getUploadProgress() == null) {
                msgStatus.setVisibility(View.VISIBLE);
            } else {
                msgStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected Integer getUploadProgress() {
        return EdmFileTransfer.getInstance().getUploadProgress((mVideoMessage).getMessage().getBody());
    }
}
