/*
 * Shows the picture of a TransPubsubImageMessage in a ProgressImageView. bindData runs the base
 * bind, then loads the decoded picture URL through ImageLoadUtils with portraitOptions, and
 * attaches click and long-press listeners. getUrl is protected, so a subclass can override where
 * the URL comes from.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TransPubsubImageMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.widget.ProgressImageView;

public class TransPubsubImageMessageViewHolder extends BaseMessageViewHolder {
    private ProgressImageView msgImageView ;

    public TransPubsubImageMessageViewHolder(View itemView) {
        super(itemView);
        msgImageView = (ProgressImageView) itemView.findViewById(R.id.iv_content);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage,boolean isShowTime) {
        super.bindData(displayMessage, isShowTime);
        ImageLoadUtils.displayImage(Utils.decodeImageUrl(getUrl()), msgImageView, ImageLoadUtils.portraitOptions);

        msgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The long-press listener is rebuilt on each bind, so a recycled row acts on its current
        // message.
        msgImageView.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(displayMessage));

    }

    protected String getUrl(){
        // The bound display message must itself be a TransPubsubImageMessage. Any other type makes
        // this cast throw ClassCastException.
        TransPubsubImageMessage transPubsubImageMessage = (TransPubsubImageMessage) displayMessage;
        return transPubsubImageMessage.getPicUrl();
    }
}
