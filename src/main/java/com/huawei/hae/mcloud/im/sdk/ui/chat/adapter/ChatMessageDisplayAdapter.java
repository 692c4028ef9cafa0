/*
 * Shows history message rows in an AdapterView, each with an icon, a display name and the message
 * body taken from a HistoryMessageModel. updateMessage replaces the adapter's own list and
 * addMessage appends to it, and both then ask the view to redraw. getView reuses recycled rows
 * through a ChatMsgViewHolder kept in each row's tag.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.ui.chat.HistoryMessageModel;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDisplayAdapter extends BaseAdapter {
    /**
     * Rows are copied into this list by addAll, so later changes to a list a caller passed in are
     * not seen here.
     */
    public List<HistoryMessageModel> datas = new ArrayList<>();
    private Context mContext;

    public ChatMessageDisplayAdapter(Context context) {
        this.mContext = context;
    }

    public void updateMessage(List<HistoryMessageModel> data) {
        // Clearing comes first, so with a null argument addAll throws after the rows are already
        // gone, and notifyDataSetChanged is not reached.
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows. A null argument throws the same way as in updateMessage.
     */
    public void addMessage(List<HistoryMessageModel> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it shifts whenever rows are inserted ahead of it.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChatMsgViewHolder chatMsgViewHolder;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only once for each inflated row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mcloud_im_chat_msg_display_item, null);
            chatMsgViewHolder = new ChatMsgViewHolder(view);
            view.setTag(chatMsgViewHolder);
        } else {
            chatMsgViewHolder = (ChatMsgViewHolder) view.getTag();
        }
        chatMsgViewHolder.refreshDataUI(datas.get(position));
        return view;
    }

    /**
     * Holds the four child views of one row, found once by id, and fills them from a model on
     * every getView.
     */
    public static class ChatMsgViewHolder {
        private ImageView icon;
        private TextView chatMessage;
        private TextView chatName;
        private LinearLayout linearLayout;

        public ChatMsgViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            chatMessage = (TextView) view.findViewById(R.id.chat_message);
            chatName = (TextView) view.findViewById(R.id.chat_name);
            linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        }

        public void refreshDataUI(HistoryMessageModel historyMessageModel) {
            // With a null talker, or one that is not a Contact, Room or Pubsub, icon and name are
            // left empty. The tag is cleared too, since setContactIcon skips a view tagged with
            // the same account.
            icon.setImageDrawable(null);
            icon.setTag(null);
            chatName.setText("");
            if (historyMessageModel.getTalker() != null) {
                // The talker's type picks both the image source and the name. A Contact's icon is
                // looked up by account, while a Room's logo or a Pubsub's node icon is loaded as a
                // round image. Names use the language that isZh selects.
                if (historyMessageModel.getTalker() instanceof Contact) {
                    Contact contact = (Contact) historyMessageModel.getTalker();
                    ChatManageUtils.setContactIcon(contact.getW3account(), icon);
                    chatName.setText(contact.getName(MCloudIMApplicationHolder.getInstance().isZh()));
                } else if (historyMessageModel.getTalker() instanceof Room) {
                    Room room = (Room) historyMessageModel.getTalker();
                    ImageLoadUtils.displayRoundImage(room.getLogo(), icon);
                    chatName.setText(room.getName(MCloudIMApplicationHolder.getInstance().isZh()));
                } else if (historyMessageModel.getTalker() instanceof Pubsub) {
                    Pubsub pubsub = (Pubsub) historyMessageModel.getTalker();
                    ImageLoadUtils.displayRoundImage(pubsub.getNodeIcon(), icon);
                    chatName.setText(pubsub.getName(MCloudIMApplicationHolder.getInstance().isZh()));
                }
            }
            // The body is set for every row, whatever the talker is.
            chatMessage.setText(historyMessageModel.getChatMessage().getMessage().getBody());
        }
    }

}
