/*
 * GIF sticker message. parseXmppMessageBody copies four identifiers from a JSON body into fields,
 * and createXmppMessageBody resends the stored body unchanged. The conversation list shows the
 * sender name followed by a GIF label.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import org.json.JSONObject;

/**
 * gif类型的 属性的声明类
 *
 */

public class ExtendGifMessage extends AbstractDisplayMessage {

    private static final long serialVersionUID = -5253123832326611797L;

    private String cateId; //类型ID

    private String emotionId; //表情ID

    private String label; //表情标签

    private String labelCn; //表情名字

    public ExtendGifMessage(ChatType chatType) {
        super(chatType);
    }

    public ExtendGifMessage(AbstractMessage message) {
        super(message);
    }

    public String getCateId() {
        return cateId;
    }

    public String getEmotionId() {
        return emotionId;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelCn() {
        return labelCn;
    }

    @Override
    public void parseXmppMessageBody() {
        String body = getMessage().getBody();

        try {
            // Any failure, including a null or non-JSON body, is logged and leaves the previous
            // values. optString gives an empty string for an absent key.
            JSONObject jo = new JSONObject(body);

            labelCn = jo.optString("labelCn");

            emotionId = jo.optString("emotionId");

            label = jo.optString("label");
            cateId = jo.optString("cateId");


        } catch (Exception e) {
            LogTools.getInstance().e("ExtendGifMessage", "解析错误");
        }
    }

    @Override
    public String createXmppMessageBody() {
        // The fields are only read out of the body, never written back, so what is sent is exactly
        // the body already held.
        return getMessage().getBody();
    }

    @Override
    public CharSequence onConversationListDisplay(
        Context context, String currentUserAccount, boolean isZh) {
        StringBuilder builder = new StringBuilder();
        builder.append(getSenderName(getMessage(), currentUserAccount, isZh));
        builder.append(context.getString(R.string.mcloud_im_type_gif));
        return builder;
    }
}
