/*
 * Routes a received message to the decoder for its content type and returns the same message
 * object, changed in place. Audio messages go to AudioMessageParserMachine and news-video messages
 * go to NewsVideoMessageParseMachine. Plain text keeps any body it already has, and every other
 * type has its raw body copied as its body. One lazily created manager is shared through
 * getInstance.
 */
package com.huawei.hae.mcloud.im.api.msgparser.parsermachine;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

/**
 * <p>
 *     转码管理器
 * </p>
 *
 */
public class ContentParserManager {
    private static ContentParserManager ourInstance;

    private ContentParserManager() {

    }

    public static ContentParserManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating a manager.
        if (ourInstance == null) {
            synchronized(ContentParserManager.class){
                if(ourInstance == null){
                    ourInstance = new ContentParserManager();
                }
            }
        }
        return ourInstance;
    }

    public AbstractMessage parseContent(AbstractMessage abstractMessage,LoginAuth loginAuth){
        switch (abstractMessage.getContentType()){
            case AUDIO_OGG_FROM:
            case AUDIO_OGG_TO:
                AudioMessageParserMachine audioMessageParserMachine = new AudioMessageParserMachine(abstractMessage,loginAuth);
                audioMessageParserMachine.parserRawBody();
                break;
            case NEWS_VIDEO_FROM:
            case NEWS_VIDEO_TO:
                NewsVideoMessageParseMachine messageParseMachine =
                        new NewsVideoMessageParseMachine(abstractMessage,loginAuth);
                messageParseMachine.parserRawBody();
                break;
            case TEXT_PLAIN_FROM:
            case TEXT_PLAIN_TO:
                // A text body that is already filled is kept, such as one that
                // HandlerCallMeMsg.isSomebodyCallMe sets from a mention JSON.
                if(TextUtils.isEmpty(abstractMessage.getBody())){
                    abstractMessage.setBody(abstractMessage.getRawBody());
                }
                break;
            default:
                abstractMessage.setBody(abstractMessage.getRawBody());
                break;
        }
        return abstractMessage;
    }


}
