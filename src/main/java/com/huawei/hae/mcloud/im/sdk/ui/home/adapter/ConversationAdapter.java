package com.huawei.hae.mcloud.im.sdk.ui.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.CommonUtil;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.CallMembersMsgUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.ui.widget.emoji.view.IMTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话Adapter
 */
public class ConversationAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChatModel> mChatModels;
    /**
     * Language and login user are read once at construction, so later changes to either are not
     * reflected by this adapter.
     */
    private final boolean zh;
    private final String loginUser;

    public ConversationAdapter(Context context) {
        mContext = context;
        mChatModels = new ArrayList<ChatModel>();
        MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
        zh = applicationHolder.isZh();
        loginUser = applicationHolder.getLoginUser();
    }

    /**
     * A null list leaves the adapter empty, without clearing the list held before, which is the
     * caller's. Otherwise the caller's list itself is kept, not a copy, so the caller's later
     * changes to it show on the next refresh.
     */
    public void setChatModels(List<ChatModel> chatModels) {
        if (chatModels == null) {
            mChatModels = new ArrayList<ChatModel>();
        } else {
            mChatModels = chatModels;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mChatModels.size();
    }

    @Override
    public ChatModel getItem(int position) {
        return mChatModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.mcloud_im_conversation_list_item, null);
        }
        ChatModel chatModel = getItem(position);

        ConversationViewHolder viewHolder = getConversationViewHolder(convertView);
        // A not-disturb value of 1 marks a muted conversation. This value also decides the unread
        // badge text.
        setConversationNotDisturbStatus(chatModel.getConversation().getNotDisturb() == 1, viewHolder);
        setConversationUnReadNum(chatModel.getConversation(), viewHolder);
        //会话名称
        AbstractTalker abstractTalker = chatModel.getAbstractTalker();
        // With no talker, the name and the picture URL both fall back to an empty string.
        viewHolder.conversationName.setText((abstractTalker == null) ? "" : abstractTalker.getName(zh));
        //会话最后一条消息
        setConversationLastMsg(chatModel, viewHolder.lastMessage);

        setConversationTime(chatModel, viewHolder);
        DisplayImageOptions imageOptions = DisplayImageOptionsUtils.getDisplayImageOptionsByChatType(chatModel.getConversation().getChatType());
        ImageLoadUtils.displayImage((abstractTalker == null) ? "" : abstractTalker.getPicUrl(mContext, UrlUtils.isUniportal()),
                viewHolder.icon, imageOptions);

        return convertView;
    }

    private void setConversationLastMsg(ChatModel chatModel, TextView tvLastMessage) {
        if (chatModel != null) {
            AbstractMessage lastMessage = chatModel.getAbstractMessage();
            if (lastMessage != null) {
                // Room and service names are copied from the conversation onto the message before
                // conversion, so the converted display text is built with them.
                if ( lastMessage instanceof  RoomMessage ){
                    ((RoomMessage)lastMessage).setRoomName(chatModel.getConversation().getRoomName());
                    ((RoomMessage)lastMessage).setServiceName(chatModel.getConversation().getServiceName());
                }
                CharSequence messageDisplayBody = EntityMessageConvertUtil.convert(lastMessage)
                        .onConversationListDisplay(mContext, loginUser, zh);
                // Only the prefix is coloured opaque red. A prefix of length 5 gets a span over
                // [0, 5), and the message body keeps the default colour.
                if (CallMembersMsgUtil.hasSomebodyCallMe(chatModel)) {
                    String preString = mContext.getResources().getString(
                            R.string.mcloud_im_somebody_call_me);
                    String str = preString + messageDisplayBody;
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF0000);
                    spannableString.setSpan(colorSpan, 0, preString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvLastMessage.setText(spannableString);
                } else {
                    tvLastMessage.setText(messageDisplayBody);
                }

            }
        }
    }

    /**
     * The message must not be null here. The time shown is the latest of the send, clear and
     * set-top times. For send 1000, clear 2000 and top 1500, 2000 is shown.
     */
    private void setConversationTime(ChatModel chatModel, ConversationViewHolder viewHolder) {
        AbstractMessage message = chatModel.getAbstractMessage();
        Conversation conversation = chatModel.getConversation();
        long sendDate = message.getSendDate();
        long clearTime = conversation.getClearTime();
        long setTopTime = conversation.getSetTopTime();
        // A send date of 0 falls back to the stored last message time for this conversation.
        if (sendDate == 0) {
            sendDate = CommonUtil.getLastMessageTime(conversation.getConversationId(), conversation.getChatType());
        }
        long max = Math.max(
                Math.max(sendDate, clearTime),
                setTopTime);
        viewHolder.time.setText(DateUtil.getConversationDateDisplay(max, mContext));
    }

    private ConversationViewHolder getConversationViewHolder(View convertView) {
        Object tag = convertView.getTag();
        ConversationViewHolder conversationViewHolder = null;
        if (tag instanceof ConversationViewHolder) {
            conversationViewHolder = (ConversationViewHolder) tag;
        } else {
            conversationViewHolder = new ConversationViewHolder(convertView);
            convertView.setTag(conversationViewHolder);
        }
        return conversationViewHolder;
    }


    private static void setConversationNotDisturbStatus(boolean isNoDisturb, ConversationViewHolder conversationViewHolder) {
        if (isNoDisturb) {
            conversationViewHolder.noDisturb.setVisibility(View.VISIBLE);
        } else {
            conversationViewHolder.noDisturb.setVisibility(View.GONE);
        }
    }

    /**
     * The badge is hidden when the count is 0 or less. Muted conversations show an empty badge.
     * Counts above 99 show "...", so 100 shows "..." and 99 shows "99".
     */
    private static void setConversationUnReadNum(Conversation conversation, ConversationViewHolder conversationViewHolder) {
        int unReadNum = conversation.getUnReadNum();
        if (unReadNum > 0) {
            conversationViewHolder.unReadNum.setVisibility(View.VISIBLE);
            if (conversation.getNotDisturb() == 1) {
                conversationViewHolder.unReadNum.setText("");
            } else {
                if (unReadNum > 99) {
                    conversationViewHolder.unReadNum.setText("...");
                } else {
                    conversationViewHolder.unReadNum.setText(String.valueOf(unReadNum));
                }
            }
        } else {
            conversationViewHolder.unReadNum.setVisibility(View.GONE);
        }
    }

    static class ConversationViewHolder {
        TextView time;
        ImageView icon;
        TextView unReadNum;
        ImageView noDisturb;
        IMTextView lastMessage;
        TextView conversationName;

        ConversationViewHolder(View convertView) {
            time = (TextView) convertView.findViewById(R.id.time);
            icon = (ImageView) convertView.findViewById(R.id.icon);
            unReadNum = (TextView) convertView.findViewById(R.id.unread_num);
            noDisturb = (ImageView) convertView.findViewById(R.id.no_disturb);
            lastMessage = (IMTextView) convertView.findViewById(R.id.last_message);
            conversationName = (TextView) convertView.findViewById(R.id.conversation_name);
        }
    }
}
