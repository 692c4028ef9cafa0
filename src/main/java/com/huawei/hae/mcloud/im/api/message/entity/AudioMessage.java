/*
 * Voice chat message. parseXmppMessageBody reads the clip length and local file path from a JSON
 * body. createXmppMessageBody turns the local file into Base64 text framed by double underscores.
 * The conversation list shows the sender name followed by a voice label. The path field links
 * sending to the file: a message built for sending needs setLocalFilePath before
 * createXmppMessageBody, or the body comes out empty.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 语音消息实体封装
 *
 */
public class AudioMessage extends AbstractDisplayMessage {
    private static final long serialVersionUID = -5214123832326611797L;

    /**
     * Held as the string under the "audiolength" JSON key; no unit or number conversion is applied
     * here.
     */
    private String audioLength;

    private String localFilePath;

    public AudioMessage(ChatType chatType) {
        super(chatType);
    }

    public AudioMessage(AbstractMessage messageNew) {
        super(messageNew);
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    @Override
    public void parseXmppMessageBody() {
        String body = getMessage().getBody();
        try {
            JSONObject jsonObject = new JSONObject(body);
            // optString gives an empty string rather than null for an absent key. On malformed
            // JSON the exception is only printed, and both fields keep their previous values.
            audioLength = jsonObject.optString("audiolength");
            localFilePath = jsonObject.optString("audioPath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String createXmppMessageBody() {
        String text = "";
        if (!TextUtils.isEmpty(localFilePath)) {
            // Example: a file whose Base64 content is "QUJD" produces the body "__QUJD__".
            text = "__" + FileUtil.getBase64VoiceContent(localFilePath) + "__";
        } else {
            LogTools.getInstance().e("AudioMessage", "createXmppMessageBody  empty");
        }
        return text;
    }

    @Override
    public CharSequence onConversationListDisplay(
        Context context, String currentUserAccount, boolean isZh) {
        StringBuilder builder = new StringBuilder();
        builder.append(getSenderName(getMessage(), currentUserAccount, isZh));
        builder.append(context.getString(R.string.mcloud_im_type_voice));
        return builder;
    }

}
