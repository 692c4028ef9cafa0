/*
 * Image attachment built on EDMMessage parsing and body creation. It adds a temporary path, an
 * original-image flag and a default format, and shows an image label in the conversation list.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

/**
 * 图片消息
 */
public class ImageMessage extends EDMMessage {
    private static final long serialVersionUID = -5215123832326611797L;

    /**
     * Separate from the parent's docDescription, which parseXmppMessageBody fills and
     * getDocDescription reads.
     */
    protected String docDescription;

    /**
     * Only set and read through its accessors in the code shown.
     */
    protected String tempPath;

    /**
     * 是否上传原图标记位 .
     */
    private boolean isOriginal;

    public ImageMessage(ChatType chatType) {
        super(chatType);
    }

    public ImageMessage(AbstractMessage message) {
        super(message);
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getDocDescription() {
        // Reads the parent's field, since this class's own docDescription field is never assigned
        // here.
        return super.docDescription;
    }

    @Override
    public String getFormat() {
        // Falls back to "png" when the parsed format is null or empty. EDMMessage.getDocName reads
        // the raw field and does not use this fallback.
        if (TextUtils.isEmpty(this.format)) {
            return "png";
        } else {
            return this.format;
        }
    }


    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    @Override
    public CharSequence onConversationListDisplay(
        Context context, String currentUserAccount, boolean isZh) {
        StringBuilder builder = new StringBuilder();
        builder.append(getSenderName(getMessage(), currentUserAccount, isZh));
        builder.append(context.getString(R.string.mcloud_im_type_image));
        return builder;
    }
}
