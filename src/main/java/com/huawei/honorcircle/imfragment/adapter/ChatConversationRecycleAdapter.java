/*
 * Shows chats as RecyclerView rows by inflating the IM SDK's conversation row layout and letting
 * the SDK's ConversationAdapter fill each row by position, while this class keeps the list used to
 * count rows and to resolve taps. setChatModels gives both the same list, so row positions and
 * list indexes agree. The click and long-click handlers read the holder's current adapter position
 * when tapped and pass the chat at that index to whichever listener is set.
 */
package com.huawei.honorcircle.imfragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.sdk.ui.home.adapter.ConversationAdapter;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list's rows in a RecyclerView. Each row is bound as the SDK's ConversationAdapter binds
 * it (name, portrait, last message, time, unread badge, mute mark); taps and long presses go to
 * the listeners with the row's chat.
 */
public class ChatConversationRecycleAdapter extends RecyclerView.Adapter<ChatConversationRecycleAdapter.RowHolder> {
    private final Context context;
    /**
     * Fills a row by position; its positions match mChatModels only because setChatModels passes
     * both the same list.
     */
    private final ConversationAdapter rowBinder;
    private List<ChatModel> mChatModels;
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnRecyclerViewItemLongClickListener itemLongClickListener;

    public ChatConversationRecycleAdapter(Context context) {
        this.context = context;
        rowBinder = new ConversationAdapter(context);
        mChatModels = new ArrayList<ChatModel>();
    }

    /** The list is kept, not copied, as the row binder keeps it. */
    public void setChatModels(List<ChatModel> chatModels) {
        rowBinder.setChatModels(chatModels);
        // A null list becomes an empty one here, so getItemCount and the tap handlers never read a
        // null list. The binder still receives the null as passed.
        if (chatModels == null) {
            mChatModels = new ArrayList<ChatModel>();
        } else {
            mChatModels = chatModels;
        }
        notifyDataSetChanged();
    }

    public List<ChatModel> getmChatModels() {
        return mChatModels;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.mcloud_im_conversation_list_item, parent, false);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        // Hands the binder the holder's already inflated view as the convert view to fill for this
        // position.
        rowBinder.getView(position, holder.itemView, null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, because rows can shift after
                // binding. NO_POSITION, seen while a row is being removed or before a data change
                // is laid out, drops the tap.
                int at = holder.getAdapterPosition();
                if (itemClickListener != null && at != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(mChatModels.get(at), at);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int at = holder.getAdapterPosition();
                if (itemLongClickListener != null && at != RecyclerView.NO_POSITION) {
                    itemLongClickListener.onItemLongClick(mChatModels.get(at), at);
                    // True consumes the long press. With no listener, returning false leaves the
                    // view's normal handling in place.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChatModels.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(ChatModel chatModel, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(ChatModel chatModel, int position);
    }
}
