/*
 * Shows a forwarded news message as a card with title, description, picture and an optional source
 * label, and opens the article on tap. bindData reads the news item and the source fields and
 * builds a Pubsub only for sources other than "NEWS". A click listener captures these values and
 * picks one of two activities by source. setNewsPic keeps the requested url in the image view's
 * tag so that a rebind with the same url can skip reloading.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsItem;
import com.huawei.hae.mcloud.im.api.message.entity.TransPubsubNewsMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.W3NewsActivity;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.WebViewActivity;

public class NewsMessageViewHolder extends BaseMessageViewHolder {

    public View newsBackground;

    public TextView title;

    public ImageView newsPic;

    public TextView msgOrigin;

    public TextView newsDescribe;

    TransPubsubNewsMessage transPubsubNewsMessage;

    public NewsMessageViewHolder(View itemView) {
        super(itemView);
        newsBackground = itemView.findViewById(R.id.news_bac);
        title = (TextView) itemView.findViewById(R.id.news_title);
        newsPic = (ImageView) itemView.findViewById(R.id.news_pic);
        msgOrigin = (TextView) itemView.findViewById(R.id.msg_origin);
        newsDescribe = (TextView) itemView.findViewById(R.id.news_describe);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage, showTime);
        transPubsubNewsMessage = (TransPubsubNewsMessage) displayMessage;
        // A forwarded news whose body could not be parsed has no item; its row shows empty.
        final PubsubNewsItem newsItem = transPubsubNewsMessage.getPubsubNewsItem() != null
                ? transPubsubNewsMessage.getPubsubNewsItem() : new PubsubNewsItem();
        final String src = transPubsubNewsMessage.getSrcAppName();
        final String newsCateName = transPubsubNewsMessage.getSrcCateName();
        // When the source is "NEWS" this Pubsub keeps no node id or name. It is sent only in the
        // WebViewActivity branch, and that branch runs only for other sources.
        final Pubsub pubsub = new Pubsub();
        newsDescribe.setText(newsItem.getDescription());
        title.setText(newsItem.getTitle());
        final PubsubNewsItem news = newsItem;
        if (!"NEWS".equals(src)) {
            pubsub.setNodeId(transPubsubNewsMessage.getSrcCateId());
            pubsub.setNodeName(transPubsubNewsMessage.getSrcCateName());
        }
        // 消息来源
        if (!TextUtils.isEmpty(newsCateName)) {
            msgOrigin.setVisibility(View.VISIBLE);
            // The mcloud_im_message_from string is used as a format pattern, with the category
            // name as its argument. An empty or null name hides the label instead.
            String content = String.format(mContext.getResources().getString(R.string.mcloud_im_message_from), newsCateName);
            msgOrigin.setText(content);
        } else {
            msgOrigin.setVisibility(View.GONE);
        }
        final String url = newsItem.getLink();
        setNewsPic(newsItem.getPicUrl(), newsPic);
        newsBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The comparison is exact and case-sensitive, and it handles a null src because
                // the literal is the receiver. For "NEWS" only the category name and link are
                // sent. Any other source, null included, gets the whole item and the Pubsub under
                // the action pubsub_webview.
                if ("NEWS".equals(src)) {
                    //W3 资讯
                    intent.setClass(mContext, W3NewsActivity.class);
                    intent.putExtra("newsName", newsCateName);
                    intent.putExtra("news_url", url);
                } else {
                    intent.setClass(mContext, WebViewActivity.class);
                    intent.putExtra("news", news);
                    intent.putExtra("pubsub", pubsub);
                    intent.setAction("pubsub_webview");
                }
                mContext.startActivity(intent);
            }
        });
        // The long-press menu acts on the whole forwarded message, not on the item.
        newsBackground.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(displayMessage));
    }


    /**
     * The tag holds the url last requested for this view. Views are recycled across rows, so when
     * isDisplaySame accepts the new url against that tag, the clear-and-reload below is skipped.
     */
    private void setNewsPic(String url, ImageView imageView) {
        if (isDisplaySame(url, (String) imageView.getTag())) {
            return;
        }
        imageView.setTag(url);
        // The old bitmap is cleared and the placeholder colour painted first, so a recycled view
        // does not show the previous row's picture while the new one loads.
        imageView.setImageBitmap(null);
        imageView.setBackgroundColor(
                mContext.getResources().getColor(R.color.mcloud_im_pubsub_image_bg));
        ImageLoadUtils.displayImage(
                url, imageView,
                DisplayImageOptionsUtils.getDisplayImageOptions(R.color.mcloud_im_pubsub_image_bg));

    }


}
