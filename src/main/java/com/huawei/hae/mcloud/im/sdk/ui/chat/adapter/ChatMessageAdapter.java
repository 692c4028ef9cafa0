/*
 * Feeds chat messages to a RecyclerView. getItemViewType picks an int for each row,
 * MessageViewHolderFactory turns that int into a holder when onCreateViewHolder runs, and
 * onBindViewHolder hands each holder its message plus a flag for the time label. The flag comes
 * from showTimeLabel, which caches one Boolean per message in relations so a row keeps a stable
 * answer while scrolling. setDisplayMessages resets that cache together with the list. The click
 * listener must be set before holders are created, because holders only receive it at creation.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.BaseMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.CustomMessageManager;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.OnMessageItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName:ChatMessageAdapter
 * Function: 聊天界面消息展示适配器
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<BaseMessageViewHolder> {

    /**
     * 消息总数据
     */
    private List<AbstractDisplayMessage> mDisplayMessages = new ArrayList<>();

    /**
     * 消息条目点击的回调
     */
    private OnMessageItemClickListener onMessageItemClickListener;

    /**
     * 初始化显示时间变量
     */
    private Map<AbstractDisplayMessage, Boolean> relations = new HashMap<>();

    private String currentUser;

    public ChatMessageAdapter(){
        // The login account is read only once, here, so getItemViewType compares senders against
        // the user who was logged in when the adapter was built.
        currentUser = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
    }
    /***
     * 设置消息数据
     */
    public void setDisplayMessages(List<AbstractDisplayMessage> displayMessages) {
        // Cached time-label flags belong to the old list, so they are dropped before any new data
        // is shown.
        relations.clear();
        if (displayMessages != null) {
            // The caller's list object itself is kept, not copied. A null argument instead empties
            // whatever list is held now, which may be one a caller passed in earlier.
            mDisplayMessages = displayMessages;
        } else {
            mDisplayMessages.clear();
        }

        notifyDataSetChanged();
    }

    /***
     * 聊天界面消息点击监听
     */
    public void setOnMessageItemClickListener(@NonNull OnMessageItemClickListener onMessageItemClickListener) {
        this.onMessageItemClickListener = onMessageItemClickListener;
    }

    /***
     * 判断当前位置是否显示时间
     */
    private boolean showTimeLabel(AbstractDisplayMessage message, int position) {

        boolean showTime = true;
        // The first row always shows its time and records that in the cache.
        if (position == 0) {
            relations.put(message, true);
            return showTime;
        } else if (relations.containsKey(message)) {
            // A cached true flips to false if the gap to the row above has fallen under five
            // minutes, for example after a row is inserted above it. A cached false is never
            // turned back to true here.
            if (relations.get(message) && !isCurrentMessageShowTime(position)) {
                relations.remove(message);
                relations.put(message, false);
            }
            showTime = relations.get(message);
        } else {
            // A message seen for the first time is compared with its neighbour once, and the
            // answer is stored for later binds.
            showTime = isCurrentMessageShowTime(position);
            relations.put(message, showTime);
        }

        return showTime;
    }

    /***
     * 比较前一个条目与当前条目的时间跨度是否不小于五分钟进行展示与否
     */
    private boolean isCurrentMessageShowTime(int position) {
        AbstractDisplayMessage preMessage = mDisplayMessages.get(position - 1);
        AbstractDisplayMessage currentMessage = mDisplayMessages.get(position);
        // Five minutes is 300000 ms. Sends at 0 and 299999 give no label, while sends at 0 and
        // 300000 give one. Math.abs makes the order of the two dates irrelevant.
        return Math.abs(preMessage.getMessage().getSendDate() - currentMessage.getMessage().getSendDate()) >= 5 * 60 * 1000;
    }


    @Override
    public BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseMessageViewHolder baseMessageViewHolder = MessageViewHolderFactory.createMessageViewHolder(parent, viewType);
        baseMessageViewHolder.setOnMessageItemClickListener(onMessageItemClickListener);

        return baseMessageViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseMessageViewHolder holder, int position) {

        AbstractDisplayMessage displayMessage = mDisplayMessages.get(position);
        holder.bindData(displayMessage, showTimeLabel(displayMessage, position));
    }

    @Override
    public int getItemViewType(int position) {

        AbstractMessage abstractMessage = mDisplayMessages.get(position).getMessage();
        ContentType contentType = abstractMessage.getContentType();
        int itemType;
        //分两类，一类是已经支持的ContentType，另一类是自定义ContentType
        if (contentType.getContent().contains("custom")) {
            boolean isLeft = true;
            if (currentUser.equalsIgnoreCase(abstractMessage.getSenderW3account())) {
                isLeft = false;
            }
            itemType = CustomMessageManager.getInstance().getViewType(abstractMessage.getBusinessObject(), isLeft);
        } else {
            itemType = contentType.ordinal();
        }
        return itemType;
    }


    @Override
    public int getItemCount() {
        return mDisplayMessages.size();
    }


}
