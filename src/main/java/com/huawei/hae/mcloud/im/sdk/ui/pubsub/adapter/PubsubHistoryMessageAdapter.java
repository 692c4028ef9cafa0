/*
 * Extends the chat message list with an optional trailing footer row used to load more. When
 * hasFootView is set, getItemCount reports one extra row and getItemViewType gives that last row
 * footViewType. onCreateViewHolder then wraps the supplied footView for that row, and binding it
 * calls the load-more listener instead of binding a message. setFootView must be called before the
 * footer first appears.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.ChatMessageAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.BaseMessageViewHolder;

/**
 * 公众号历史消息adapter
 */
public class PubsubHistoryMessageAdapter extends ChatMessageAdapter {
    private boolean hasFootView;
    private View footView;
    private int footViewType = 100;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }

    /**
     * Notifies so the footer row is added or removed at once.
     */
    public void setHasFootView(boolean hasFootView) {
        this.hasFootView = hasFootView;
        notifyDataSetChanged();
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == footViewType) {
            return new BaseMessageViewHolder(footView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseMessageViewHolder holder, int position) {
        // The listener fires on every bind of the footer row, so repeated binds give repeated
        // calls.
        if (hasFootView && position == getItemCount() - 1) {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFootView) {
            if (position == getItemCount() - 1) {
                return footViewType;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // With 20 messages and a footer the count is 21, and index 20 is the footer.
        return hasFootView ? itemCount + 1 : itemCount;
    }
}
