/*
 * Shows a group-chat event message as one line of text. The constructor finds the text view and
 * reads the logged-in user once. bindData casts the message to EventMucMessage and lets it build
 * its own display text for that user.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.EventMucMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

public class MucEventMessageViewHolder extends BaseMessageViewHolder {

    TextView tvEventContent;
    EventMucMessage eventMucMessage;
    private String currentUser;

    public MucEventMessageViewHolder(View itemView) {
        super(itemView);
        tvEventContent = (TextView) itemView.findViewById(R.id.tv_event_content);
        // The user is read once, when the holder is created, so a login change after that is not
        // seen by this holder.
        currentUser = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage, showTime);
        eventMucMessage = (EventMucMessage) displayMessage;
        String body = eventMucMessage.onDisplay(mContext, currentUser);
        tvEventContent.setText(body);
    }

    /**
     * Left empty: event rows draw no sender photo.
     */
    @Override
    protected void setMessageSenderPhoto() {
    }
}
