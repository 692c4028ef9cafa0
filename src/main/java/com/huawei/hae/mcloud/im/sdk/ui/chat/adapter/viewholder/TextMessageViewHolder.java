/*
 * Renders a text message into an IMTextView with emoji images and clickable links. bindData runs
 * the base bind and then setMsgContent. setMsgContent adjusts margins for left-side one-to-one
 * messages, picks the body or raw body, sets the bubble background, and then either inserts an
 * animated face or builds a SpannableString. That string gets an ImageSpan for each recognised
 * emoji code and a Clickable span for each string from HandleTextUtil. Tapping a Clickable span
 * opens WebViewActivity with a normalised URL. A long-press listener is attached last.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiCommonUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiConstants;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiManager;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.HandleTextUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.home.LinkMovementClickMethod;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.WebViewActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.emoji.view.IMTextView;
import com.huawei.hwebgappstore.util.DisplayUtil;

import java.util.List;
import java.util.regex.Matcher;

public class TextMessageViewHolder extends BaseMessageViewHolder {

    public IMTextView msgContent;

    public TextMessageViewHolder(View itemView) {
        super(itemView);
        msgContent = (IMTextView) itemView.findViewById(R.id.content);
    }

    public void bindData(AbstractDisplayMessage displayMessage,boolean isShowTime) {
        super.bindData(displayMessage, isShowTime);
        setMsgContent();
    }

    private void setMsgContent() {
        String textMsg;
        boolean isleftMessage = isMessageFrom();
        boolean isRoomMessage = displayMessage.getMessage() instanceof RoomMessage;
        // Explicit layout params are set only for left-side messages that are not RoomMessages.
        // The left margin is 50dp when Constants.INTERCEPTTOUCHEVENT is false and 80dp when it is
        // true, with a 10dp top margin in both cases. All other rows keep their existing params.
        if (isleftMessage && !isRoomMessage) {
            if (!Constants.INTERCEPTTOUCHEVENT) {
                RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsContent.setMargins(DisplayUtil.dip2px(mContext, 50), DisplayUtil.dip2px(mContext, 10), 0, 0);
                msgContent.setLayoutParams(paramsContent);
            } else {
                RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsContent.setMargins(DisplayUtil.dip2px(mContext, 80), DisplayUtil.dip2px(mContext, 10), 0, 0);
                msgContent.setLayoutParams(paramsContent);
            }
        }

        // Prefers the body, and uses the raw body only when the body is null or empty.
        if (TextUtils.isEmpty(displayMessage.getMessage().getBody())){
            textMsg = displayMessage.getMessage().getRawBody();
        } else {
            textMsg = displayMessage.getMessage().getBody();
        }

        setBackground(textMsg);

        // An animated emoji goes to insertAnimalFace. Any other text, with or without emoji, goes
        // through setTextMsg, where emoji codes become images.
        if (EmojiCommonUtils.hasEmoji(textMsg)) {
            if (EmojiCommonUtils.isAnimalEmoji(textMsg)) {
                msgContent.insertAnimalFace(textMsg);
            } else {
                setTextMsg(textMsg);
            }
        } else {
            setTextMsg(textMsg);
        }

        // The listener is rebuilt on every bind, so it always refers to the message currently
        // bound to this recycled row.
        msgContent.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(displayMessage));
    }

    private void setTextMsg(String textMsg) {
        msgContent.setText(getSpannableString(textMsg));
        // Tapping a ClickableSpan only does something through a movement method that dispatches
        // touches to spans, so this must follow setText of the spanned string.
        msgContent.setMovementMethod(LinkMovementClickMethod.getInstance());
    }

    /**
     * Builds the display text in two passes over the same SpannableString. First, emoji codes
     * matched by EmojiConstants.Sina_Patten become ImageSpans. Then each string from
     * HandleTextUtil.getUpLightStrings becomes an underlined Clickable span.
     */
    private SpannableString getSpannableString(String body){
        SpannableString ss = new SpannableString(body);
        List<String> upLightStrings = HandleTextUtil.getUpLightStrings(body);
        // When the body contains this bracketed token, the whole emoji pass is skipped and none of
        // its codes become images.
        if (!body.contains("[\u963f\u62c9\u5154]")) {
            Matcher matcher = EmojiConstants.Sina_Patten.matcher(body);
            while (matcher.find()) {
                String emoji = matcher.group();
                Integer imageId = EmojiManager.mFaceMap.get(emoji);
                // Codes missing from mFaceMap, or mapped to 0, stay as plain text.
                if (imageId == null || imageId == 0) {
                    continue;
                }
                ss.setSpan(new ImageSpan(mContext, imageId), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        int len = upLightStrings.size();
        int start = 0;
        for(int i = 0;i < len;i++){
            String dataStr = upLightStrings.get(i);
            final int strLen = dataStr.length();
            // Each search starts at the end of the previous match, so the list must follow text
            // order, and repeated strings map to successive occurrences. Example: for body "a.com
            // x a.com" and two entries "a.com", the first search gives 0..5 and start becomes 5.
            // The substring from 5 contains "a.com" at index 3, so the second span covers 8..13.
            start = body.substring(start).indexOf(dataStr)+start;
            int endIndex = start + strLen;
            LogTools.getInstance().d(TAG, "----startIndex: " + start + "   endIndex: " + endIndex);
            ClickableSpan clickableSpan = new Clickable(new OnClickListener(dataStr));
            ss.setSpan(clickableSpan,start,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //更新开始位置
            start=endIndex;
        }
        return ss;
    }

    /**
     * Animated-emoji messages get no bubble, because resource 0 clears the background. Other
     * messages get the left bubble when isMessageFrom() is true and the right bubble otherwise.
     */
    private void setBackground(String textMsg) {
        if (!EmojiCommonUtils.isAnimalEmoji(textMsg)) {
            msgContent.setBackgroundResource(isMessageFrom()?R.drawable.mcloud_im_chat_message_left : R.drawable.mcloud_im_chat_message_right);
        } else {
            msgContent.setBackgroundResource(0);
        }
    }

    /**
     * Opens the tapped link in WebViewActivity, passing the URL under the "news" extra with action
     * "url_webview".
     */
    class OnClickListener implements View.OnClickListener{
        private String url ="";
        public OnClickListener(String url) {
            this.url=url;
        }
        @Override
        public void onClick(View v) {
            String targetURL;
            targetURL=url;
            String lowerURL=targetURL.toLowerCase();
            if(lowerURL.indexOf("www") == 0||lowerURL.indexOf("news.sina.com.cn") == 0){
                targetURL="http://"+targetURL;
            }else if (lowerURL.indexOf("http") != 0) {
                targetURL = "http://www." + targetURL;
            }

            Intent intent = new Intent();
            intent.setClass(mContext, WebViewActivity.class);
            intent.putExtra("news", targetURL);
            intent.setAction("url_webview");
            mContext.startActivity(intent);
        }
    }

    /**
     * ClickableSpan that forwards taps to a View.OnClickListener and draws its text underlined in
     * the URL colour.
     */
    class Clickable extends ClickableSpan{
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super runs first so the default link styling is applied, and the underline and
            // colour set after it take precedence.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.mcloud_im_text_url_color));
        }
    }
}
