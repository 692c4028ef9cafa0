/*
 * Turns a conversation's display messages into list rows and hands each row's rendering to a
 * MessageViewProviderProxy built from the message. getView decides whether a row shows its send
 * time through showTimeLabel. That method compares the row with the one before it and caches the
 * answer per message in relations. View types follow the message ContentType, so a recycled view
 * only goes to a row of the same content type.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.MessageViewProviderProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公众号聊天界面的adapter
 */
public class PubsubChatAdapter extends BaseAdapter {

    /**
     * 和消息关联的map，记录每条消息是否显示发送时间：
     * 第一条消息总是显示，其余消息与上一条消息相差5分钟以上才显示
     */
    private Map<AbstractDisplayMessage, Boolean> relations = new HashMap<AbstractDisplayMessage, Boolean>();
    private Context mContext;
    private List<AbstractDisplayMessage> mDisplayMessages = new ArrayList<AbstractDisplayMessage>();
    private String conversationName;

    public PubsubChatAdapter(Context context, String conversationName) {
        this.mContext = context;
        this.conversationName = conversationName;
    }

    /**
     * 添加消息到列表末尾
     *
     * @param list
     */
    public void addAllData(List<AbstractDisplayMessage> list) {
        mDisplayMessages.addAll(list);
    }

    @Override
    public int getCount() {
        return mDisplayMessages.size();
    }

    @Override
    public AbstractDisplayMessage getItem(int position) {
        return mDisplayMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row 0 always shows the time. A cached true is rechecked against the current previous row and
     * set to false when the gap is now too small. A cached false is never raised back to true. An
     * uncached message is computed and stored.
     */
    private boolean showTimeLabel(AbstractDisplayMessage message, int pos) {
        boolean showTime = true;
        if (pos == 0) {
            relations.put(message, true);
        } else if (relations.containsKey(message)) {
            if (relations.get(message) && !isCurrentMessageShowTime(pos)) {
                relations.put(message, false);
            }
            showTime = relations.get(message);
        } else {
            showTime = isCurrentMessageShowTime(pos);
            relations.put(message, showTime);
        }
        return showTime;
    }

    private boolean isCurrentMessageShowTime(int pos) {
        AbstractDisplayMessage preMessage = mDisplayMessages.get(pos - 1);
        AbstractDisplayMessage currentMessage = mDisplayMessages.get(pos);
        // Requires pos >= 1. Sends at 0 and 299999 ms are below 300000 apart, so no label, while a
        // gap of exactly 300000 shows one.
        return Math.abs(preMessage.getMessage().getSendDate() - currentMessage.getMessage().getSendDate()) >= 300000L;
    }


    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type and stays in [0, getViewTypeCount()), because that count is
        // the number of ContentType values.
        return getItem(position).getMessage().getContentType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ContentType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractDisplayMessage chatMessage = getItem(position);
        // A new proxy is built on every bind and receives convertView, parent, and a param holding
        // the position, the time flag and the conversation name.
        IMessageViewProvider chatWindowViewProvider = new MessageViewProviderProxy(chatMessage);
        IMessageViewProvider.MessageViewProviderParam param = new IMessageViewProvider.MessageViewProviderParam(position,
                showTimeLabel(chatMessage, position), conversationName);
        return chatWindowViewProvider.getChatWindowView(mContext, convertView, parent, param);
    }
}
