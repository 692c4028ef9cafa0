/*
 * Renders a forwarded subscription-account image message as a picture row. getChatWindowView binds
 * the shared sender parts, parses the body as JSON to read "PicUrl", decodes it with
 * Utils.decodeImageUrl and loads it through ImageLoadUtils. A tap is not handled here. It is
 * passed to the ListView's item click handling, with a tag on the list marking it as an image tap.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.entity.TransPubsubImageMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.PubsubNewImageMessageViewHolder;

import org.json.JSONObject;

/**
 * 转发的订阅号图片消息view provider
 */
public class TransPubsubImageMessageViewProvider extends AbstractMessageViewProvider<PubsubNewImageMessageViewHolder> {

    public TransPubsubImageMessageViewProvider(TransPubsubImageMessage msg) {
        super(msg);
    }
  

    @Override
    public View getChatWindowView(final Context context, View view, final ViewGroup viewGroup, final IMessageViewProvider.MessageViewProviderParam msgViewProviderParam) {

        View converView = getConvertView(context, view);

        PubsubNewImageMessageViewHolder holder = getViewHolder(converView);

        setMessageSenderName(holder);

        setMessageStatue(holder);

        setMessageSenderPhoto(holder);
        
        setMessageSenderTime(context, msgViewProviderParam.isShowTime(), holder);

        // A body that is not JSON or lacks "PicUrl" throws into the catch below, which only logs
        // and leaves ivContent as it was.
        try {
            JSONObject jsonObject = new JSONObject(message.getMessage().getBody());
            String picUrl = jsonObject.getString("PicUrl");
            if(picUrl != null){
                ImageLoadUtils.displayImage(Utils.decodeImageUrl(picUrl), holder.ivContent, ImageLoadUtils.portraitOptions);
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }

        holder.ivContent.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(message));
        
        // A final copy, so the anonymous listener can pass this row view to performItemClick.
        final View mConverView = converView ;
        holder.ivContent.setOnClickListener(new View.OnClickListener(){
			// Tags the parent with key mcloud_im_fl_newimage_message and value "newimage", then
			// fires the ListView item click for this row's position with id 0. viewGroup must be a
			// ListView, or the cast throws.
			@Override
			public void onClick(View view) {
				((ViewGroup)viewGroup).setTag(R.id.mcloud_im_fl_newimage_message, "newimage") ;
				((ListView) viewGroup).performItemClick(mConverView, msgViewProviderParam.getPosition(), 0) ;
			}
        	
        });

        return converView;
    }

    @Override
    protected PubsubNewImageMessageViewHolder newViewHolderInstance(View view) {
    	return new PubsubNewImageMessageViewHolder(view);
    }

    @Override
    protected int getLayoutID() {
        return isMessageFrom() ?R.layout.mcloud_im_from_image_item : R.layout.mcloud_im_to_image_item;
    }
    
    
}
