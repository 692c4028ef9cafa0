/*
 * Decodes a news-video message's raw body with Base64MessageCipherer and stores the decoded text
 * as the message body, logging both the decoded body and any decode error.
 */
package com.huawei.hae.mcloud.im.api.msgparser.parsermachine;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.security.cipherer.impl.Base64MessageCipherer;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

public class NewsVideoMessageParseMachine extends IParserMachine {
    private static final String TAG = NewsVideoMessageParseMachine.class.getSimpleName();
    public NewsVideoMessageParseMachine(AbstractMessage abstractMessage, LoginAuth loginAuth) {
        super(abstractMessage, loginAuth);
    }

    @Override
    protected void parserRawBody() {
        String parseBodyStr = null;
        try{
            //Base64解码
            if(!TextUtils.isEmpty(abstractMessage.getRawBody())){
                parseBodyStr = Base64MessageCipherer.INSTANCE.decode(abstractMessage.getRawBody());
            }
        }catch (Exception e){
            LogTools.getInstance().e(TAG,"==视频解码异常==e.error: "+ e.getMessage());
        }
        // A skipped or failed decode leaves the existing body untouched instead of setting it to
        // null.
        if(parseBodyStr != null) {
            LogTools.getInstance().d(TAG,"==视频解码body== body : "+parseBodyStr);
            abstractMessage.setBody(parseBodyStr);
        }
    }
}
