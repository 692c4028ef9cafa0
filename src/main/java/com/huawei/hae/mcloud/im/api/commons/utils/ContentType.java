/*
 * Names each kind of message body and maps wire content strings to these constants. Most kinds
 * come as a FROM and TO pair sharing one string, so the string alone cannot fix direction. The
 * one-argument lookup returns the first declared match, while the two-argument lookup picks the
 * pair member from isFrom. isSupportMessage compares declaration order against EVENT_PUBSUB, so
 * the order of constants is part of the behaviour and reordering them changes results.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 消息类型
 * 
 */
public enum ContentType implements Serializable {
    /** 文字消息类型 */
    TEXT_PLAIN_FROM("text/plain"),
    /**
     * TO shares the FROM string, so the one-argument lookup of "text/plain" returns
     * TEXT_PLAIN_FROM, which is declared first.
     */
    TEXT_PLAIN_TO("text/plain"),

    /** sendNews类型 */
    NEWS_RICHTEXT_FROM("news/richtext"),
    NEWS_RICHTEXT_TO("news/richtext"),

    /** 普通图片消息类型 */
    NEWS_IMAGE_FROM("news/image"),
    NEWS_IMAGE_TO("news/image"),

    /** 文件图片消息类型 */
    FILE_IMAGE_FROM("file/image"),
    FILE_IMAGE_TO("file/image"),

    /** 语音消息 */
    AUDIO_OGG_FROM("audio/ogg"),
    AUDIO_OGG_TO("audio/ogg"),

    /** Gif */
    GIF_FROM("emotion/gif"),
    GIF_TO("emotion/gif"),

    /**
     * pubsub_text
     */
    PUBSUB_TEXT_FROM("text"),
    PUBSUB_TEXT_TO("text"),

    /**
     * pubsub_news
     */
    PUBSUB_NEWS_FROM("news"),
    
    /**
     *SUBSCRIBE pubsub_image
     */
    PUBSUB_IMAGE_FROM("image"),

    
     /**
     * NEWSVIDEO
     */
     NEWS_VIDEO_FROM("news/video"),
     NEWS_VIDEO_TO("news/video"),
     FILE_VIDEO_FROM("file/video"),
     FILE_VIDEO_TO("file/video"),

	
	 VCARD_PUBSUBNODE_FROM("vcard/pubsubNode"),
	 VCARD_PUBSUBNODE_TO("vcard/pubsubNode"),

    /** 临时会话消息 */
    TEMPORARY("temporary"),
    /** 群的属性变化消息 */
    EVENT_MUC("event/muc"),

	 /**
	  * Shares "file/video" with FILE_VIDEO_FROM, which is declared earlier, so no content lookup
	  * ever returns SMALL_VIDEO_FROM or SMALL_VIDEO_TO.
	  */
	 SMALL_VIDEO_FROM("file/video"),
	 SMALL_VIDEO_TO("file/video"),
	 CUSTOM_FROM("custom"),
	 CUSTOM_TO("custom"),
	 EVENT_PUBSUB("event/pubsub"),
	 EVENT_ADD("event/add"),
	 FILE_AUDIO("file/audio"),
	 FILE_DOC("file/doc"),
	 FILE_OTHER("file/other"),
	 PUBSUB_VIDEO_FROM("video"),
	 VCARD_USER("vcard/user"),
	 NEWS_AUDIO("news/audio"),
	 PUBSUB_FILE_FROM("file"),
	 PUBSUB_AUDIO_FROM("audio"),
	 PUBSUB_RECALL_FROM("recall")
	 ;
	
    /**
     * Enums serialize by constant name, and Java ignores a declared serialVersionUID on an enum.
     */
    private static final long serialVersionUID = -1268997315092692098L;

    private String mContent;

    private ContentType(String content) {
        mContent = content;
    }

    /**
     * True only for constants declared before EVENT_PUBSUB: TEXT_PLAIN_FROM gives true, while
     * EVENT_PUBSUB and FILE_AUDIO give false. A null argument throws.
     */
    public static boolean isSupportMessage(ContentType contentType) {
        return EVENT_PUBSUB.ordinal() > contentType.ordinal();
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Get ContentType by content
     * 
     * @param content String
     * @return matched ContentType
     */
    public static ContentType getContentTypeByContent(String content) {
        // A linear scan in declaration order; null or unknown content matches nothing and yields
        // null.
        for (ContentType contentType : ContentType.values()) {
            if (contentType.getContent().equals(content)) {
                return contentType;
            }
        }
        return null;
    }

    public static ContentType getContentTypeByContent(String content, boolean isFrom){
        // Null or empty content defaults to the plain text pair.
        if(TextUtils.isEmpty(content)){
            return isFrom ? TEXT_PLAIN_FROM : TEXT_PLAIN_TO;
        }
        // Tests the strings in a fixed order. Plain "video" is folded into the NEWS_VIDEO pair, so
        // "video" with isFrom false gives NEWS_VIDEO_TO, and any content containing "custom" maps
        // to the CUSTOM pair. Anything else falls to the one-argument lookup, which may return
        // null or a single constant such as EVENT_MUC regardless of isFrom.
        return TEXT_PLAIN_FROM.getContent().equals(content) ? 
                (isFrom ? TEXT_PLAIN_FROM : TEXT_PLAIN_TO) : 
            NEWS_RICHTEXT_FROM.getContent().equals(content) ? 
                    (isFrom ? NEWS_RICHTEXT_FROM : NEWS_RICHTEXT_TO) : 
                NEWS_IMAGE_FROM.getContent().equals(content) ? 
                        (isFrom ? NEWS_IMAGE_FROM : NEWS_IMAGE_TO) :
                    FILE_IMAGE_FROM.getContent().equals(content) ? 
                            (isFrom ? FILE_IMAGE_FROM : FILE_IMAGE_TO) : 
                        AUDIO_OGG_FROM.getContent().equals(content) ? 
                                (isFrom ? AUDIO_OGG_FROM : AUDIO_OGG_TO) :
                            GIF_FROM.getContent().equals(content) ? 
                                    (isFrom ? GIF_FROM : GIF_TO) :  
                                PUBSUB_TEXT_FROM.getContent().equals(content) ? 
                                        (isFrom ? PUBSUB_TEXT_FROM : PUBSUB_TEXT_TO) :
                                NEWS_VIDEO_FROM.getContent().equals(content) || 
								"video".equals(content) ? 
                                        (isFrom ? NEWS_VIDEO_FROM : NEWS_VIDEO_TO) : 
										
                                FILE_VIDEO_FROM.getContent().equals(content) ? 
                                    	(isFrom ? FILE_VIDEO_FROM : FILE_VIDEO_TO) : 
										VCARD_PUBSUBNODE_FROM.getContent().equals(content) ?
										(isFrom ? VCARD_PUBSUBNODE_FROM : VCARD_PUBSUBNODE_TO) :
										content.contains("custom") ?
										(isFrom ? CUSTOM_FROM : CUSTOM_TO) :
												getContentTypeByContent(content);
    }
}
