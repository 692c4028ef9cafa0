/*
 * Supplies a fixed row for temporary-session messages: it inflates mcloud_im_templ_item when no
 * view is given and binds no message data.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;

/**
 * Descpiption :临时会话的消息
 */
public class TemporaryMessageViewProvider implements IMessageViewProvider {

    @Override
    public View getChatWindowView(Context context, View convertView, ViewGroup parent,
                                  MessageViewProviderParam providerParam) {

        // A non-null convertView is returned unchanged, so no per-message content is ever set on
        // it.
        if (null == convertView) {

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.mcloud_im_templ_item, null);

        }

        return convertView;
    }

}
