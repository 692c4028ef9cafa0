/*
 * Turns a view type int into a message view holder with its inflated layout, for
 * ChatMessageAdapter.onCreateViewHolder. Built-in types are ContentType ordinals tested in a fixed
 * if chain, where each FROM value gets a Left holder and layout and each TO value a Right one. Any
 * other int is looked up in CustomMessageManager, which supplies a holder class and a layout id,
 * and the class is built by reflection through a constructor that takes the row View. If that
 * fails for any reason, the row falls back to a holder for unsupported messages, so a holder is
 * returned in every case.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.BaseMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.LeftAudioMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.LeftExtendGifMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.LeftFileVideoMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.LeftImageMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.LeftNewsMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.LeftNewsVideoMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.LeftPubsubTextMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.LeftPubsubVcardMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.LeftTextMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.LeftTransPubsubImageMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.MucEventMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.NonsupportMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.PubsubImageMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.PubsubNewsMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.RightAudioMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.RightExtendGifMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.RightFileVideoMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.RightImageMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.RightNewsMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.RightNewsVideoMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.RightPubsubTextMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.RightPubsubVcardMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.RightTextMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.RightTransPubsubImageMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.TemporaryMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.CustomMessageManager;

import java.lang.reflect.Constructor;

/**
 * ClassName:MessageViewHolderFactory
 * Function: 聊天消息项View Holder 工厂
 */
public class MessageViewHolderFactory {
    /***
     * 根据布局的类型生成 View Holder
     */
    static BaseMessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        BaseMessageViewHolder messageViewHolder;
        // Layouts are inflated with the parent's context and attachToRoot false. They get layout
        // params from the parent without being added to it, since RecyclerView attaches them
        // itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The first matching branch wins. A custom view type equal to any ContentType ordinal
        // tested here gets the built-in holder instead of its own, so custom view types must stay
        // clear of these ordinals.
        if (ContentType.TEXT_PLAIN_FROM.ordinal() == viewType) {
            messageViewHolder = new LeftTextMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_textview_item, parent, false));
        } else if(ContentType.TEXT_PLAIN_TO.ordinal() == viewType) {
            messageViewHolder = new RightTextMessageViewHolder(inflater.inflate(R.layout.mcloud_im_to_textview_item, parent, false));
        } else if (ContentType.AUDIO_OGG_FROM.ordinal() == viewType) {
            messageViewHolder = new LeftAudioMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_audio_item, parent, false));
        } else if(ContentType.AUDIO_OGG_TO.ordinal() == viewType) {
            messageViewHolder = new RightAudioMessageViewHolder(inflater.inflate(R.layout.mcloud_im_to_audio_item, parent, false));
        } else if (ContentType.FILE_IMAGE_FROM.ordinal() == viewType) {
            messageViewHolder = new LeftImageMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_image_item, parent, false));
        } else if (ContentType.FILE_IMAGE_TO.ordinal() == viewType) {
            messageViewHolder = new RightImageMessageViewHolder(inflater.inflate(R.layout.mcloud_im_to_image_item, parent, false));
        } else if (ContentType.FILE_VIDEO_FROM.ordinal() == viewType || ContentType.SMALL_VIDEO_FROM.ordinal() == viewType) {
            // FILE_VIDEO and SMALL_VIDEO share one holder and one layout, so both render the same
            // way on this side.
            messageViewHolder = new LeftFileVideoMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_small_file_video_item, parent, false));
        } else if (ContentType.FILE_VIDEO_TO.ordinal() == viewType || ContentType.SMALL_VIDEO_TO.ordinal() == viewType) {
            // The TO side pairs the two video types in the same way.
            messageViewHolder = new RightFileVideoMessageViewHolder(inflater.inflate(R.layout.mcloud_im_to_small_file_video_item, parent, false));
        } else if (ContentType.NEWS_VIDEO_FROM.ordinal() == viewType) {
            messageViewHolder = new LeftNewsVideoMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_news_video_item, parent, false));
        } else if (ContentType.NEWS_VIDEO_TO.ordinal() == viewType) {
            messageViewHolder = new RightNewsVideoMessageViewHolder(inflater.inflate(R.layout.mcloud_im_to_news_video_item, parent, false));
        } else if (ContentType.GIF_FROM.ordinal() == viewType) {
            messageViewHolder = new LeftExtendGifMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_extendgif_itm, parent, false));
        } else if (ContentType.GIF_TO.ordinal() == viewType) {
            messageViewHolder = new RightExtendGifMessageViewHolder(inflater.inflate(R.layout.mcloud_im_to_extendgif_itm, parent, false));
        } else if (ContentType.EVENT_MUC.ordinal() == viewType) {
            // EVENT_MUC and TEMPORARY each have a single holder, with no FROM/TO split.
            messageViewHolder = new MucEventMessageViewHolder(inflater.inflate(R.layout.mcloud_im_event_muc, parent, false));
        } else if (ContentType.TEMPORARY.ordinal() == viewType) {
            messageViewHolder = new TemporaryMessageViewHolder(inflater.inflate(R.layout.mcloud_im_templ_item, parent, false));
        } else if (ContentType.NEWS_RICHTEXT_FROM.ordinal() == viewType) {
            messageViewHolder = new LeftNewsMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_news_item, parent, false));
        } else if (ContentType.NEWS_RICHTEXT_TO.ordinal() == viewType) {
            messageViewHolder = new RightNewsMessageViewHolder(inflater.inflate(R.layout.mcloud_im_to_news_item, parent, false));
        } else if (ContentType.VCARD_PUBSUBNODE_FROM.ordinal() == viewType) {
            messageViewHolder = new LeftPubsubVcardMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_pubsub_vcard_item, parent, false));
        } else if (ContentType.VCARD_PUBSUBNODE_TO.ordinal() == viewType) {
            messageViewHolder = new RightPubsubVcardMessageViewHolder(inflater.inflate(R.layout.mcloud_im_to_pubsub_vcard_item, parent, false));
        } else if (ContentType.NEWS_IMAGE_FROM.ordinal() == viewType) {
            // NEWS_IMAGE reuses the plain image layouts but binds them with its own holders.
            // Editing mcloud_im_from_image_item or mcloud_im_to_image_item therefore also changes
            // these rows.
            messageViewHolder = new LeftTransPubsubImageMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_image_item, parent, false));
        } else if (ContentType.NEWS_IMAGE_TO.ordinal() == viewType) {
            messageViewHolder = new RightTransPubsubImageMessageViewHolder(inflater.inflate(R.layout.mcloud_im_to_image_item, parent, false));
        } else if (ContentType.PUBSUB_TEXT_FROM.ordinal() == viewType) {
            messageViewHolder = new LeftPubsubTextMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_pubsub_textview_item, parent, false));
        } else if (ContentType.PUBSUB_TEXT_TO.ordinal() == viewType) {
            messageViewHolder = new RightPubsubTextMessageViewHolder(inflater.inflate(R.layout.mcloud_im_to_pubsub_textview_item, parent, false));
        } else if (ContentType.PUBSUB_IMAGE_FROM.ordinal() == viewType) {
            // PUBSUB_IMAGE_FROM also reuses the from-image layout. Here and for PUBSUB_NEWS_FROM
            // only the FROM value has a branch, and any ordinal not tested above reaches the
            // custom lookup, which ends in the fallback unless CustomMessageManager registered
            // that value.
            messageViewHolder = new PubsubImageMessageViewHolder(inflater.inflate(R.layout.mcloud_im_from_image_item, parent, false));
        } else if (ContentType.PUBSUB_NEWS_FROM.ordinal() == viewType) {
            messageViewHolder = new PubsubNewsMessageViewHolder(inflater.inflate(R.layout.mcloud_im_new_pubsub_news_item, parent, false));
        } else {
            CustomMessageManager customMessageManager = CustomMessageManager.getInstance();
            // If this returns null, getConstructor throws NullPointerException, which the catch
            // below also turns into the fallback.
            Class<? extends BaseMessageViewHolder> viewHolderClazz = customMessageManager.getViewHolderByViewType(viewType);
            try {
                // A custom holder must declare a public constructor that takes exactly one View.
                // getConstructor finds only public constructors and otherwise throws
                // NoSuchMethodException.
                Constructor<? extends BaseMessageViewHolder> constructor = viewHolderClazz.getConstructor(View.class);
                // The layout id comes from the manager for the same view type, so the class and
                // the layout must be registered together. An invalid id makes inflate throw and
                // leads to the fallback.
                messageViewHolder = constructor.newInstance(inflater.inflate(customMessageManager.getLayoutId(viewType), parent, false));
            } catch (Exception e) {
                // Catching Exception covers a missing class or constructor, a failed inflate, and
                // an exception thrown inside the holder's constructor, which arrives wrapped as
                // InvocationTargetException.
                LogTools.getInstance().e("MessageViewHolderFactory", "不支持的消息类型");
                // The fallback borrows the MUC event layout, so an unsupported message is still
                // shown as a row, through NonsupportMessageViewHolder, instead of the whole list
                // failing.
                messageViewHolder = new NonsupportMessageViewHolder(inflater.inflate(R.layout.mcloud_im_event_muc, parent, false));
            }

        }
        // Every branch above assigns a new holder, so the result is never null.
        return messageViewHolder;
    }


}
