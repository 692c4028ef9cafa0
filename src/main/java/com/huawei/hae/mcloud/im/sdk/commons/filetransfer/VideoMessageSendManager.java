/*
 * Sends a video message by uploading the file at its body path as is; the stored videoMessage lets
 * reSend upload it again when no docId was obtained.
 */
package com.huawei.hae.mcloud.im.sdk.commons.filetransfer;

import com.huawei.hae.mcloud.im.api.message.entity.VideoMessage;

public class VideoMessageSendManager extends BaseEDMMessageSendManager {

    VideoMessage videoMessage;

    public void send(VideoMessage videoMessage) {
        this.videoMessage = videoMessage;
        send(videoMessage,videoMessage.getMessage().getBody());
    }


    public void reSend(VideoMessage videoMessage) {
        this.videoMessage = videoMessage;
        super.reSend(videoMessage);
    }

    @Override
    protected void send() {
        send(videoMessage);
    }
}
