/*
 * Lists conversations as forward targets, each with the talker's name, or for a room its name plus
 * a grey member count, and an avatar. A section header is shown above the first contact row and
 * the first room row. Header positions are stored in map the first time getView binds a Contact or
 * a Room, and nothing here clears them. So each header is tied to the position that was rendered
 * first for its kind, not computed from the data.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageTransmitAdapter extends BaseAdapter {

    private Context mContext;

    private List<ChatModel> mConversations;

    private LayoutInflater inflater;

    /**
     * Each flag becomes true once a header position for that kind has been recorded, and nothing
     * in this class resets it.
     */
    private boolean isSingleShow;
    private boolean isGroupShow;

    /**
     * Maps a row position to the header kind shown above it; positions absent from the map show no
     * header.
     */
    private Map<Integer, ChatType> map = new HashMap<Integer, ChatType>();

    public MessageTransmitAdapter(Context mContext, List<ChatModel> conversations) {
        this.mContext = mContext;
        this.mConversations = conversations;
        this.isSingleShow = false;
        this.isGroupShow = false;
        inflater = LayoutInflater.from(this.mContext);
    }

    public int getCount() {
        // The list is held by reference, so the caller's changes show up after
        // notifyDataSetChanged.
        return mConversations.size();
    }

    public ChatModel getItem(int position) {
        return mConversations.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mcloud_im_conversation_relay_list_item, null);
        }

        // Reuses the holder stored in the view's tag, or creates and stores one.
        ViewHolder viewHolder = getViewHolder(convertView);

        ChatModel cm = getItem(position);

        if (cm.getAbstractTalker() instanceof Contact) {
            // For example, with contacts at positions 0-3 and rooms at 4-6, bound top-down, map
            // gets 0→SINGLE and 4→ROOM.
            if(!isSingleShow) {
                map.put(position, ChatType.SINGLE);
                isSingleShow = true;
            }

            viewHolder.name.setText(cm.getAbstractTalker().getName(MCloudIMApplicationHolder.getInstance().isZh()));
        } else if (cm.getAbstractTalker() instanceof Room) {
            if (!isGroupShow) {
                map.put(position, ChatType.ROOM);
                isGroupShow = true;
            }
            setGroupNameWithMembers(viewHolder.name, cm);
        }

        // Runs for every row so a recycled view that showed a header hides it again.
        setVisibilityOrGone(position, viewHolder.assortment);

        // Avatar display options depend on the conversation's chat type.
        DisplayImageOptions options = DisplayImageOptionsUtils.getDisplayImageOptionsByChatType(cm.getConversation()
                .getChatType());
        AbstractTalker talker = cm.getAbstractTalker();
        // A null talker gives an empty URL, so only the options decide what appears.
        String picUrl = talker == null ? "" : talker.getPicUrl(mContext, UrlUtils.isUniportal());
        ImageLoadUtils.displayImage(picUrl, viewHolder.icon, options);

        return convertView;
    }

    private void setGroupNameWithMembers(TextView tv, ChatModel chatModel) {

        // Fills the format string with the member count, colours the whole result grey, then
        // appends it after the room's natural name.
        String numBase = mContext.getString(R.string.mcloud_im_pubsub_relay_groupmembers);
        String numMembers = String.format(numBase, ((Room)chatModel.getAbstractTalker()).getMembersNum());
        SpannableString nums = new SpannableString(numMembers);
        nums.setSpan(new ForegroundColorSpan(Color.parseColor("#b1b8bc")), 0, nums.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder sb = new SpannableStringBuilder();

        sb.append(((Room) chatModel.getAbstractTalker()).getNaturalName());
        sb.append(nums);

        tv.setText(sb);
    }

    private static ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder;
        Object tag = convertView.getTag();
        if (tag instanceof ViewHolder) {
            viewHolder = (ViewHolder) tag;
        } else {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView assortment;

        public ViewHolder(View itemView) {
            icon = (ImageView) itemView.findViewById(R.id.iv_chatroom_icon);
            name = (TextView) itemView.findViewById(R.id.tv_chatroom_name);
            assortment = (TextView) itemView.findViewById(R.id.tv_assortment);
        }
    }

    private void setVisibilityOrGone(int id, TextView top) {

        if (map.get(id) == null) {
            top.setVisibility(View.GONE);
        } else {
            // Picks the header text by kind and removes any click listener, so tapping the header
            // does nothing.
            top.setText(((map.get(id) == ChatType.SINGLE) ? mContext
                            .getString(R.string.mcloud_im_pubsub_relay_type_headersingle) : mContext
                            .getString(R.string.mcloud_im_pubsub_relay_type_headergroup)));
            top.setOnClickListener(null);
            top.setVisibility(View.VISIBLE);
        }
    }
}
