/*
 * Picks one concrete view provider for a display message at construction, based on its content
 * type, and forwards each getChatWindowView call to it. The choice is fixed for the proxy's life,
 * and the message is kept so callers can read it back. Most branches cast the message to the
 * entity class of its type, so a content type must arrive with the matching subclass or
 * construction throws ClassCastException. Types without a case fall back to the text provider.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.AudioMessage;
import com.huawei.hae.mcloud.im.api.message.entity.EventMucMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ExtendGifMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.api.message.entity.NewsVideoMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubCardMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TransPubsubImageMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TransPubsubNewsMessage;
import com.huawei.hae.mcloud.im.api.message.entity.VideoMessage;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.AudioMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.DefaultCustomMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.ExtendGifMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.ImageMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.MucEventMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.NewsVideoMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.PubsubImageMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.PubsubNewsMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.PubsubTextMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.PubsubVcardViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.TemporaryMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.TextMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.TransPubsubImageMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.TransPubsubNewsMessageProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.VideoMessageViewProvider;

public class MessageViewProviderProxy implements IMessageViewProvider {

    private IMessageViewProvider currentViewProvider;

    private AbstractDisplayMessage message;

    /**
     * The message and its inner message must be non-null, since getContentType is read at once; a
     * null content type also throws, as switching on a null enum does.
     */
    public MessageViewProviderProxy(AbstractDisplayMessage message) {
        super();
        this.message = message;
        switch (message.getMessage().getContentType()) {
            // Pubsub text, in both directions, passes the message uncast.
            case PUBSUB_TEXT_FROM:
                currentViewProvider = new PubsubTextMessageViewProvider(message);
                break;
            // Audio, image and video are split by direction, but the FROM and TO cases build the
            // same provider.
            case AUDIO_OGG_FROM:
                currentViewProvider = new AudioMessageViewProvider(
                        (AudioMessage) message);
                break;
            case FILE_IMAGE_FROM:
                currentViewProvider = new ImageMessageViewProvider(
                        (ImageMessage) message);
                break;
            case FILE_VIDEO_FROM:
                currentViewProvider = new VideoMessageViewProvider(
                        (VideoMessage) message);
                break;
            case EVENT_MUC:
                currentViewProvider = new MucEventMessageViewProvider((EventMucMessage) message);
                break;
            case VCARD_PUBSUBNODE_FROM:
                currentViewProvider = new PubsubVcardViewProvider((PubsubCardMessage) message);
                break;
            case PUBSUB_NEWS_FROM:
                currentViewProvider = new PubsubNewsMessageViewProvider((PubsubNewsMessage) message);
                break;
            // Built from the message uncast, like the pubsub text cases.
            case PUBSUB_IMAGE_FROM:
                currentViewProvider = new PubsubImageMessageViewProvider(message);
                break;
            case PUBSUB_TEXT_TO:
                currentViewProvider = new PubsubTextMessageViewProvider(
                        message);
                break;
            case GIF_FROM:
                currentViewProvider = new ExtendGifMessageViewProvider(
                        (ExtendGifMessage) message);
                break;
            // Temporary rows need no message data, so the provider gets none.
            case TEMPORARY:
                currentViewProvider = new TemporaryMessageViewProvider();
                break;
            // Both directions of a custom message go through getCustomMessageViewProvider.
            case CUSTOM_FROM:
            case CUSTOM_TO:
                currentViewProvider = getCustomMessageViewProvider(message);
                break;
            // Plain text in either direction gets the same provider as the default case.
            case TEXT_PLAIN_TO:
                currentViewProvider = new TextMessageViewProvider(message);
                break;
            case TEXT_PLAIN_FROM:
                currentViewProvider = new TextMessageViewProvider(message);
                break;
            case AUDIO_OGG_TO:
                currentViewProvider = new AudioMessageViewProvider(
                        (AudioMessage) message);
                break;
            case FILE_IMAGE_TO:
                currentViewProvider = new ImageMessageViewProvider(
                        (ImageMessage) message);
                break;
            case FILE_VIDEO_TO:
                currentViewProvider = new VideoMessageViewProvider(
                        (VideoMessage) message);
                break;
            case VCARD_PUBSUBNODE_TO:
                currentViewProvider = new PubsubVcardViewProvider((PubsubCardMessage) message);
                break;
            // Rich-text news, like the news image and news video cases below, casts to its own
            // entity class.
            case NEWS_RICHTEXT_FROM:
                currentViewProvider = new TransPubsubNewsMessageProvider((TransPubsubNewsMessage)message);
                break;
            case NEWS_IMAGE_FROM:
            case NEWS_IMAGE_TO:
                currentViewProvider = new TransPubsubImageMessageViewProvider(
                        (TransPubsubImageMessage) message);
                break;

            case NEWS_RICHTEXT_TO:
                currentViewProvider = new TransPubsubNewsMessageProvider((TransPubsubNewsMessage)message);
                break;

            case NEWS_VIDEO_FROM:
            case NEWS_VIDEO_TO:
                currentViewProvider = new NewsVideoMessageViewProvider(
                        (NewsVideoMessage) message);
                break;
            case GIF_TO:
                currentViewProvider = new ExtendGifMessageViewProvider(
                        (ExtendGifMessage) message);
                break;
            // Any other content type is drawn as text, so an unhandled type still gets a row.
            default:
                currentViewProvider = new TextMessageViewProvider(message);
                break;
        }
    }

    /**
     * Returns the default custom provider for both directions of custom messages.
     */
    private IMessageViewProvider getCustomMessageViewProvider(
            AbstractDisplayMessage message) {
        return new DefaultCustomMessageViewProvider(message);

    }

    /**
     * convertView is passed on unchanged, so whether it is reused is up to the chosen provider.
     */
    @Override
    public View getChatWindowView(Context context, View convertView, ViewGroup parent, MessageViewProviderParam param) {
        if (currentViewProvider == null) {
            return null;
        }
        return currentViewProvider.getChatWindowView(context, convertView, parent,
                param);
    }

    /**
     * Returns the message given to the constructor, the same one the chosen provider was built
     * from.
     */
    public AbstractDisplayMessage getMessage() {
        return message;
    }
}
