/*
 * Renders plain text chat messages, turning emoji keys into images and highlighted substrings into
 * taps that open a web page. getChatWindowView binds the shared sender parts. setMsgContent then
 * picks the body, sets the bubble background, and either passes an animal emoji to the view or
 * builds a SpannableString in getSpannableString. The inner classes Clickable and OnClickListener
 * read the outer mContext, which getChatWindowView must assign before any span is built or tapped.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiCommonUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiConstants;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiManager;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.msgparser.parsermachine.HandlerCallMeMsg;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.HandleTextUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.home.LinkMovementClickMethod;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.TextMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.WebViewActivity;

import java.util.List;
import java.util.regex.Matcher;

/**
 * 文本消息View
 */
public class TextMessageViewProvider extends AbstractMessageViewProvider<TextMessageViewHolder> {

    /**
     * Assigned on every bind; the ImageSpans, the link colour and the web page launch all resolve
     * through it.
     */
    protected Context mContext;

    public TextMessageViewProvider(AbstractDisplayMessage msg) {
        super(msg);
    }

    @Override
    public View getChatWindowView(final Context context, View view, ViewGroup viewGroup, IMessageViewProvider.MessageViewProviderParam msgViewProviderParam) {

        mContext = context;

        View convertView = getConvertView(context, view);

        TextMessageViewHolder viewHolder = getViewHolder(convertView);

        setMessageSenderPhoto(viewHolder);

        setMessageSenderName(viewHolder);

        setMsgContent(viewHolder, message);

        setMessageStatue(viewHolder);

        setMessageSenderTime(context, msgViewProviderParam.isShowTime(), viewHolder);

        viewHolder.msgContent.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(message));

        return convertView;
    }

    /**
     * 解析消息体，并显示到页面
     */
    private void setMsgContent(TextMessageViewHolder holder, AbstractDisplayMessage displayMessage) {
        String body = "";
        AbstractMessage msg = displayMessage.getMessage();
        //聊天室好友呼叫我，我未召回
        if (ChatType.ROOM == displayMessage.getChatType()) {
            HandlerCallMeMsg.isSomebodyCallMe(msg, MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth());
        }
        //判断普通的消息类型
        if(TextUtils.isEmpty(msg.getBody())){
            // getRawBody is the fallback whenever getBody is null or empty, since
            // TextUtils.isEmpty covers both.
            body = msg.getRawBody();
        }else{
            body = msg.getBody();
        }
        setBackground(holder, body);
        // Only a body that both has an emoji and is an animal emoji goes to insertAnimalFace;
        // every other body, with or without emoji keys, is rendered through setTextMsg.
        if (EmojiCommonUtils.hasEmoji(body)) {
            if (EmojiCommonUtils.isAnimalEmoji(body)) {
                holder.msgContent.insertAnimalFace(body);
            } else {
                setTextMsg(holder, body);
            }
        } else {
            setTextMsg(holder, body);
        }


    }

    /**
     * 设置消息到视图上
     */
    private void setTextMsg(TextMessageViewHolder holder, String body) {
        SpannableString spannableInfo = getSpannableString(body);
        holder.msgContent.setText(spannableInfo);
        // The movement method is what lets the TextView deliver taps to the ClickableSpans;
        // without it the highlighted text would not respond.
        holder.msgContent.setMovementMethod(LinkMovementClickMethod.getInstance());
    }

    /**
     * Adds image spans for known emoji keys first, then click spans for each highlighted substring
     * from HandleTextUtil, both over indices of the same body string.
     */
    @NonNull
    private SpannableString getSpannableString(String body) {
        SpannableString spannableInfo = new SpannableString(body);
        //获取高亮的数据列表
        List<String> upStrings = HandleTextUtil.getUpLightStrings(body);
        // When the body contains the literal "[阿拉兔]", no emoji image spans are added, though
        // highlight spans still are.
        if (!body.contains("[阿拉兔]")) {
            Matcher matcher = EmojiConstants.Sina_Patten.matcher(body);
            while (matcher.find()) {
                String faceKey = matcher.group();
                Integer faceId = EmojiManager.mFaceMap.get(faceKey);
                // Only keys found in EmojiManager.mFaceMap with a non-zero resource id become
                // ImageSpans; other matches stay as plain text.
                if (faceId != null && faceId != 0) {
                    spannableInfo.setSpan(new ImageSpan(mContext,
                                    faceId),
                            matcher.start(), matcher
                            .end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }
        //处理高亮的显示
        int count = upStrings.size();
        int endIndex = 0;
        // Each search starts where the previous highlight ended, so repeated strings land on
        // successive occurrences as long as the list is in order of appearance. For example, in
        // "see a.com and a.com" with two "a.com" entries, the first gets 4..9. The second searches
        // " and a.com", finds offset 5 and gets 14..19.
        for (int i = 0; i < count; i++) {
            String upString = upStrings.get(i);
            int upLength = upString.length();
            //从上一个高亮结束处开始查找，避免存在重复的内容时索引不正确
            int startIndex = body.substring(endIndex).indexOf(upString) + endIndex;
            endIndex = startIndex + upLength;
            LogTools.getInstance().d(TAG, "-------setMsgContent: startIndex: " + startIndex +
                    "   endIndex: " + endIndex + "  subString: " + upString);
            //给高亮部分设置点击
            spannableInfo.setSpan(new Clickable(new OnClickListener(upString)),
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableInfo;
    }

    /**
     * 设置聊天背景
     */
    private void setBackground(TextMessageViewHolder holder, String body) {
        // Animal emoji are shown without a bubble, because resource 0 removes the background.
        // Other bodies get the left bubble when incoming and the right one otherwise.
        if (EmojiCommonUtils.isAnimalEmoji(body)) {
            holder.msgContent.setBackgroundResource(0);
        } else {
            holder.msgContent.setBackgroundResource(isMessageFrom() ? R.drawable.mcloud_im_chat_message_left : R.drawable.mcloud_im_chat_message_right);
        }
    }

    @Override
    protected TextMessageViewHolder newViewHolderInstance(View view) {
        return new TextMessageViewHolder(view);
    }

    @Override
    protected int getLayoutID() {
        // Incoming messages use the from-layout and all others use the to-layout.
        return isMessageFrom() ? R.layout.mcloud_im_from_textview_item : R.layout.mcloud_im_to_textview_item;
    }

    /**
     * A span that forwards taps to a plain View.OnClickListener and draws its text without
     * underline in mcloud_im_text_url_color.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }


        @Override
        public void onClick(View v) {
            mListener.onClick(v); //重写onClick事件
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link style first, so the underline and colour set after it
            // take precedence.
            super.updateDrawState(ds);
            ds.setUnderlineText(false); //设置超链接字符无下划线
            LogTools.getInstance().d(TAG, "======TextMessageViewProvider--->updateDrawState==ds:" + ds);
            ds.setColor(mContext.getResources().getColor(R.color.mcloud_im_text_url_color));
        }
    }

    /**
     * 给高亮的字符添加点击事件，点击后打开web页面
     */
    class OnClickListener implements View.OnClickListener {

        /**
         * The highlighted text itself, sent as the "news" extra with action "url_webview" to
         * WebViewActivity.
         */
        private String url;

        public OnClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            //打开web页面
            Intent intent = new Intent();
            intent.setClass(mContext, WebViewActivity.class);
            intent.putExtra("news", url);
            intent.setAction("url_webview");
            mContext.startActivity(intent);
        }
    }
}
