/*
 * Chooses the XMPP body text for a display message. Audio messages send their voice file as Base64
 * content, text messages send the processed body, and all other types send the raw body.
 */
package com.huawei.hae.mcloud.im.service.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.AudioMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

class MessageBodyUtil {

    static String getMessageBody(AbstractDisplayMessage displayMessage) {
        String messageBody;
        if (displayMessage instanceof AudioMessage) {
            // Audio is checked first.
            messageBody = getVoiceMessageBody((AudioMessage) displayMessage);
        } else if (displayMessage instanceof TextMessage) {
            messageBody = displayMessage.getMessage().getBody();
        } else {
            messageBody = displayMessage.getMessage().getRawBody();
        }
        return messageBody;
    }

    private static String getVoiceMessageBody(AudioMessage audioMessageModel) {
        String path = audioMessageModel.getLocalFilePath();
        String messageBody = "";
        // When the message has no local file path, the path is read from the "audioPath" field of
        // the JSON body. A malformed body is logged and leaves the path empty.
        if (TextUtils.isEmpty(path)) {
            try {
                JSONObject object = new JSONObject(audioMessageModel.getMessage().getBody());
                path = object.optString("audioPath");
            } catch (JSONException e) {
                LogTools.getInstance().e("",e.getMessage(), e);
            }
        }
        if (!TextUtils.isEmpty(path)) {
            // The Base64 content is wrapped in "__" on both sides. With no usable path the body
            // stays the empty string.
            messageBody = "__" + FileUtil.getBase64VoiceContent(path) + "__";
        }
        return messageBody;
    }
}
