/*
 * Renders a forwarded news message as a card and opens the article on tap. getChatWindowView binds
 * the shared sender parts, then parses the body JSON. The first "Articles" entry gives the title,
 * description, picture and link, and the optional "src" object decides the origin label and which
 * screen a tap opens. Values found while parsing are copied into final locals for the click
 * listener, which sends "NEWS" sources to W3NewsActivity and all others to WebViewActivity.
 * setNewsPic reads mContext, which is assigned at the start of each bind.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsItem;
import com.huawei.hae.mcloud.im.api.message.entity.TransPubsubNewsMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.NewsViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.W3NewsActivity;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * W3的新闻类型消息
 *
 */

public class TransPubsubNewsMessageProvider extends AbstractMessageViewProvider<NewsViewHolder> {
	/**
	 * Set on each bind before the origin string and setNewsPic use it.
	 */
	private Context mContext;

    public TransPubsubNewsMessageProvider(TransPubsubNewsMessage msg) {
        super(msg);
    }

    @Override
    public View getChatWindowView(final Context context, View view, ViewGroup viewGroup, IMessageViewProvider.MessageViewProviderParam msgViewProviderParam) {

        View converView = getConvertView(context, view);
        mContext = context;

        NewsViewHolder holder = getViewHolder(converView);

        setMessageStatue(holder);
        setMessageSenderName(holder);
        setMessageSenderPhoto(holder);
        setMessageSenderTime(context, msgViewProviderParam.isShowTime(), holder);
        
        PubsubNewsItem news = null;
        // These defaults hold when parsing fails or "src" is absent. "HX" is not "NEWS", so a
        // parsed article then opens in WebViewActivity with an empty Pubsub.
        String src = "HX";
        String newsCateName = "";
        Pubsub pubsub = new Pubsub();
        try {
			JSONObject jsonObject = new JSONObject(message.getMessage().getBody());
			
			// optJSONArray returns null when "Articles" is missing, and the getJSONObject call
			// then throws into the catch below; only entry 0 is ever shown.
			JSONArray newsArray = jsonObject.optJSONArray("Articles");
			JSONObject newsObject = newsArray.getJSONObject(0);
			
			news = PubsubNewsItem.parse(newsObject);
			
			holder.newsDescribe.setText(news.getDescription());
			
			holder.title.setText(news.getTitle());
			
			//处理新闻来源标识
			JSONObject srcJSONObject = jsonObject.optJSONObject("src");
			if(srcJSONObject != null){
				
				src = srcJSONObject.optString("srcAppName");
				
				// "NEWS" sources take the category name in the app's language: srcCateNameCN when
				// isZh() is true, srcCateNameEN otherwise. Other sources use srcCateName.
				if("NEWS".equals(src)){
					newsCateName = srcJSONObject.optString(MCloudIMApplicationHolder.getInstance().isZh() ? "srcCateNameCN" : "srcCateNameEN");
				}else{
					newsCateName = srcJSONObject.optString("srcCateName");
				}

				// Only non-"NEWS" sources fill the Pubsub from srcCateId and srcCateName, because
				// only the WebViewActivity path sends it.
				if(!"NEWS".equals(src)){
					pubsub.setNodeId(srcJSONObject.optString("srcCateId"));
					pubsub.setNodeName(srcJSONObject.optString("srcCateName"));
				}
				
				// The label shows only for a non-empty category name; setting GONE otherwise hides
				// a label left on a recycled row.
				if(!TextUtils.isEmpty(newsCateName)){
					holder.msgOrigin.setVisibility(View.VISIBLE);
					String originStr = String.format(mContext.getResources().getString(R.string.mcloud_im_message_from), newsCateName);
					holder.msgOrigin.setText(originStr);
				}else{
					holder.msgOrigin.setVisibility(View.GONE);
				}
				
			}else{
				holder.msgOrigin.setVisibility(View.GONE);
			}
			
			setNewsPic(news.getPicUrl(), holder.newsPic);
			
		} catch (Exception e) {
			// Any parse failure is logged and the texts are cleared so a recycled row shows
			// nothing from an earlier message; the click handler below still uses the defaults.
			LogTools.getInstance().e(TAG, e.getMessage(), e);
			holder.title.setText("");
			holder.newsDescribe.setText("");
			holder.msgOrigin.setVisibility(View.GONE);
		}
        final String src_f = src;
        final PubsubNewsItem news_f = news;
        final String newsCateName_f = newsCateName;
        final Pubsub pubsub_f = pubsub;
        // When news is null the link is empty, but the listener returns before using it in that
        // case.
        final String url = news != null ? news.getLink() : "";
        holder.newsBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // news is null only when parsing failed before PubsubNewsItem.parse returned; a
                // tap on such a row does nothing.
                if (news_f == null) {
                    return;
                }
                Intent intent = new Intent();
                if ("NEWS".equals(src_f)) {
                    intent.setClass(context, W3NewsActivity.class);
                    intent.putExtra("newsName", newsCateName_f);
                    intent.putExtra("news_url", url);
                } else {
                	intent.setClass(context, WebViewActivity.class);
                	intent.putExtra("news", news_f);
                	intent.putExtra("pubsub", pubsub_f);
                	intent.setAction("pubsub_webview");
                }
                context.startActivity(intent);
            }
        });

        holder.newsBackground.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(message));
        return converView;
    }

    private void setNewsPic(final String pic, final ImageView imageView) {
        // Reloads only when isNeedLoadPicAgain allows it. The URL is tagged on the view and the
        // old bitmap is cleared behind the placeholder colour before loading starts.
        if (isNeedLoadPicAgain(pic, imageView)) {
            imageView.setTag(pic);
            imageView.setImageBitmap(null);
            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.mcloud_im_pubsub_image_bg));
            ImageLoadUtils.displayImage(pic, imageView, DisplayImageOptionsUtils.getDisplayImageOptions(R.color.mcloud_im_pubsub_image_bg));
        }
    }

    @Override
    protected NewsViewHolder newViewHolderInstance(View view) {
        return new NewsViewHolder(view);
    }

    @Override
    protected int getLayoutID() {
        // Incoming messages use the from-layout and all others use the to-layout.
        return isMessageFrom() ? R.layout.mcloud_im_from_news_item : R.layout.mcloud_im_to_news_item;
    }
}
