/*
 * Turns an audio message's Base64 raw body into a saved voice file and swaps the message body for
 * a JSON record of that file. parserRawBody first strips an optional "__" wrapper from the raw
 * body. It then calls parseVoice, which decodes the text into a new file under the current user's
 * voice directory. The file path and length go into the body, and the raw body is cleared.
 */
package com.huawei.hae.mcloud.im.api.msgparser.parsermachine;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.Config;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import java.io.File;

import org.jivesoftware.smack.util.Base64;
import org.json.JSONObject;

public class AudioMessageParserMachine extends IParserMachine {

    public AudioMessageParserMachine(AbstractMessage abstractMessage,LoginAuth loginAuth) {
        super(abstractMessage,loginAuth);
    }

    @Override
    public void parserRawBody() {
        String rawBody = this.abstractMessage.getRawBody();
        // Both markers must be present to strip them; for example "__xyz__" becomes substring(2,
        // 5), which is "xyz".
        if(rawBody.startsWith("__") && rawBody.endsWith("__")){
            String base64Str = rawBody.substring(2,rawBody.length()-2);
            this.abstractMessage.setRawBody(base64Str);
        }
        this.parseVoice();
    }

    private void parseVoice(){
        try {
            File voiceDir = Config.getVoiceDir(loginAuth.getCurrentEnv(),loginAuth.getCurrentUser());
            String audioPath = FileUtil.getVoiceSavedFile(voiceDir.getAbsolutePath()).getAbsolutePath();
            Base64.decodeToFile(abstractMessage.getRawBody(),audioPath);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("audioPath", audioPath);
            jsonObject.put("audiolength", FileUtil.getSeconds(audioPath));
            abstractMessage.setBody(jsonObject.toString());
            // The raw body is cleared only after the body is set. If any earlier step throws, the
            // catch only logs, so the message keeps its raw body and its old body.
            abstractMessage.setRawBody("");
        } catch (Exception e) {
            LogTools.getInstance().e("parseVoice", e.getMessage(), e);
        }
    }
}
