package com.lantavel;

import com.huawei.hae.mcloud.im.api.entity.EmoticonBean;

/**
 * What the chat input bar asks of its chat: send what the user wrote or chose, open the pickers,
 * and warn when the text is over its length limit.
 */
public interface KeyBoardBarViewListener {
    void onInputContentOverLength(int maxLength);

    void onSendText(String text);

    void onSendLocalGif(EmoticonBean emoticonBean);

    /** The "+" panel's picture and video picker. */
    void onPickPictures();

    /** The "+" panel's small-video recorder. */
    void onRecordSmallVideo();
}
