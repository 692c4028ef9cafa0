/*
 * Feeds chat messages to a list view, building each row through a MessageViewProviderProxy for
 * that message. Every notifyDataSetChanged first removes messages whose content type is null or
 * past CUSTOM_TO from the backing list, so view types stay within the enum's range. Whether a row
 * shows a time label depends on the gap to the previous message. That decision is cached per
 * message in relations, which setDisplayMessages clears.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.MessageViewProviderProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息适配器
 *
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Caches the time-label decision per message. A cached true can later turn false, but a cached
     * false stays.
     */
    private Map<AbstractDisplayMessage, Boolean> relations = new HashMap<AbstractDisplayMessage, Boolean>();

    private List<AbstractDisplayMessage> mDisplayMessages = new ArrayList<AbstractDisplayMessage>();

    private String conversationName;

    public MessageAdapter(String conversationName) {
        this.conversationName = conversationName;
    }

    /**
     * The given list is kept and filtered in place, so the caller's list loses unsupported
     * messages. Passing null empties the current list instead.
     */
    public void setDisplayMessages(List<AbstractDisplayMessage> chatMessages) {
        relations.clear();
        if (chatMessages != null) {
            mDisplayMessages = chatMessages;
        } else {
            mDisplayMessages.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Filtering happens before super, so the list view never sees an unsupported entry.
     */
    @Override
    public void notifyDataSetChanged() {
        //移除不支持显示的消息类型
        Iterator<AbstractDisplayMessage> it = mDisplayMessages.iterator();
        while (it.hasNext()) {
            AbstractDisplayMessage msg = it.next();
            if (!isSupportMessage(msg.getMessage().getContentType(), msg.getMessage().getBusinessObject())) {
                it.remove();
            }
        }
        super.notifyDataSetChanged();
    }

    private boolean isSupportMessage(ContentType contentType, String bo) {
        //contentType为null或者，超出表情动画类型
        return contentType != null && contentType.ordinal() <= ContentType.CUSTOM_TO.ordinal();
    }

    @Override
    public synchronized int getCount() {
        return mDisplayMessages.size();
    }

    @Override
    public synchronized AbstractDisplayMessage getItem(int position) {
        return mDisplayMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean showTimeLabel(AbstractDisplayMessage cm, int position) {
        boolean result = true;
        // The first row always shows its time.
        if (position == 0) {
            result = true;
            relations.put(cm, true);
        } else {
            if (relations.containsKey(cm)) {
                // A cached true is re-checked, so a label shown earlier is dropped if the previous
                // row is now within five minutes.
                if (relations.get(cm) && !isCurrentMessageShowTime(position)) {
                    relations.put(cm, false);
                }
                result = relations.get(cm);
            } else {
                result = isCurrentMessageShowTime(position);
                relations.put(cm, result);
            }
        }
        return result;
    }

    private boolean isCurrentMessageShowTime(int position) {
        AbstractDisplayMessage preMessage = mDisplayMessages.get(position - 1);
        AbstractDisplayMessage curMessage = mDisplayMessages.get(position);
        // 300000 ms is five minutes, and the gap is absolute. Send dates 1,000,000 and 1,310,000
        // give 310,000 and show the label, while 1,000,000 and 1,240,000 do not.
        return Math.abs(preMessage.getMessage().getSendDate() - curMessage.getMessage().getSendDate()) >= 300000;
    }

    @Override
    public int getItemViewType(int position) {
        AbstractMessage absMessage = getItem(position).getMessage();
        // Using the ordinal as the view type matches getViewTypeCount, which is the number of
        // ContentType constants. Null types were already filtered out by notifyDataSetChanged.
        return absMessage.getContentType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ContentType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractDisplayMessage message = getItem(position);
        // A fresh proxy is made per call and receives the recycled view and the label decision.
        IMessageViewProvider provider = new MessageViewProviderProxy(message);

        return provider.getChatWindowView(parent.getContext(), convertView, parent,
                new IMessageViewProvider.MessageViewProviderParam(position, showTimeLabel(message, position), conversationName));
    }

}
