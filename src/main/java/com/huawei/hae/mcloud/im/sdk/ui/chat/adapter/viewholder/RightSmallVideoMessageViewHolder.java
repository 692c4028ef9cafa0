/*
 * Outgoing small-video row that adds a sent-status icon to the small-video holder, which plays
 * inline. Once the parent has started playing the local file, the icon is shown or hidden based on
 * the raw body and the upload progress the transfer singleton reports for the message body.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EdmFileTransfer;

public class RightSmallVideoMessageViewHolder extends SmallVideoMessageViewHolder {
    public ImageView msgStatus;

    public RightSmallVideoMessageViewHolder(View itemView) {
        super(itemView);
        msgStatus = (ImageView) itemView.findViewById(R.id.iv_sent_status);
    }

    @Override
    protected void displayLocalVideo(String filePath) {
        super.displayLocalVideo(filePath);
        setLocalMessageUploadStatus();
    }


    private void setLocalMessageUploadStatus() {
        // The icon is visible only when the raw body is empty and no progress is reported. A
        // non-null progress hides it, and a non-empty raw body leaves it as it was.
        if(TextUtils.isEmpty((mVideoMessage).getMessage().getRawBody())) {//未上传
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
