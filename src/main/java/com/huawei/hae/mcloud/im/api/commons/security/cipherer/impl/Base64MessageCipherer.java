/*
 * Single shared cipherer that Base64-encodes UTF-8 text and wraps it in "__" markers; for example,
 * "hi" becomes "__aGk=__". Encoding always wraps the text. decode(Message) converts the body only
 * when the content_type property allows it and the body starts with the marker. decode(String)
 * then strips the markers, Base64-decodes the rest and gives back the original text whenever the
 * decoded result is null or empty.
 */
package com.huawei.hae.mcloud.im.api.commons.security.cipherer.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.security.cipherer.IMessageCipherer;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.Base64;

public enum Base64MessageCipherer implements IMessageCipherer {
    INSTANCE;

    private static final String ENCODE_TAG = "__";

    private Base64MessageCipherer() {
    }
    /**
     * The marker must appear at both ends. A string that starts with it but does not end with it
     * is returned unchanged by decode(String).
     */
    private boolean isEncode(String content) {
        return !TextUtils.isEmpty(content) && content.startsWith(ENCODE_TAG) && content.endsWith(ENCODE_TAG);
    }

    /**
     * Decoding applies only when the content type is empty, NEWS_RICHTEXT_FROM or TEXT_PLAIN_TO.
     * body must be non-null; decode(Message) checks this before calling.
     */
    public boolean isNeedDecode(String contentTypeStr, String body) {
        return (TextUtils.isEmpty(contentTypeStr)
                || ContentType.NEWS_RICHTEXT_FROM.getContent().equals(contentTypeStr)
                || ContentType.TEXT_PLAIN_TO.getContent().equals(contentTypeStr))
                && body.startsWith(ENCODE_TAG);
    }

    @Override
    public Message decode(Message msg) {
        String body = msg.getBody();
        String contentTypeStr = (String) msg.getProperty("content_type");
        // The compatibility content type is replaced by the EVENT_MUC content string before the
        // decode check runs.
        if ("compatible_content_type".equalsIgnoreCase((String) msg.getProperty("content_type"))) {
            contentTypeStr = ContentType.EVENT_MUC.getContent();
        }
        if (body != null && isNeedDecode(contentTypeStr, body)) {
            // Removes the body stored under the message's language before setting the converted
            // text, so the old and new bodies do not both remain.
            msg.removeBody(msg.getLanguage());
            msg.setBody(decode(body));
        }
        return msg;
    }

    @Override
    public String decode(String content) {
        String contentSrc = content;
        if (isEncode(content)) {
            // replaceAll removes every "__" in the string, not just the outer markers.
            content = content.replaceAll(ENCODE_TAG, "");
            try {
                byte[] array = Base64.decode(content);
                if (null != array && array.length != 0) {
                    content = new String(array, "UTF-8");
                } else {
                    return contentSrc;
                }
            } catch (UnsupportedEncodingException e) {
                LogTools.getInstance().e("parse", e.getMessage(), e);
            }
        }
        contentSrc = content;
        return contentSrc;
    }

    @Override
    public Message encode(Message msg) {
        String originalBody = msg.getBody();
        msg.removeBody(msg.getLanguage());
        msg.setBody(encode(originalBody));
        return msg;
    }

    @Override
    public String encode(String content) {
        String s = Base64.encodeBytes(content.getBytes(Charset.forName("UTF-8")));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ENCODE_TAG).append(s).append(ENCODE_TAG);
        return stringBuffer.toString();
    }
}
