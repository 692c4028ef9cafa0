/*
 * Builds the shared parts of one chat-list row for a single displayed message. The constructor
 * stores the message and reads the login user once, and isMessageFrom compares the sender account
 * with that user, ignoring case, to tell incoming rows from outgoing ones. A subclass binds a row
 * by calling getConvertView, then getViewHolder, then the setMessage* helpers, which all write
 * into the holder's common photo, name, status and time views. getConvertView inflates getLayoutID
 * only when no recycled view is given, and getViewHolder keeps the holder in the view's tag so
 * later binds reuse it.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.MessageSummaryUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.BaseViewHolder;

import java.util.Date;

public abstract class AbstractMessageViewProvider<T extends BaseViewHolder> implements IMessageViewProvider {


    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete provider.
     */
    protected String TAG = this.getClass().getSimpleName();


    protected AbstractDisplayMessage message;

    private String loginUser;

    public AbstractMessageViewProvider(AbstractDisplayMessage message) {
        this.message = message;
        // The login user is read once per provider and is not refreshed if it changes later;
        // isMessageFrom calls equalsIgnoreCase on it, so a null value here would throw there.
        loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
    }


    protected boolean isMessageFrom() {
        AbstractMessage message = this.message.getMessage();
        String userID = message.getSenderW3account();
        // True means another user sent the message (an incoming row). For example, login "Abc" and
        // sender "abc" give false, an outgoing row.
        return !loginUser.equalsIgnoreCase(userID);
    }


    protected View getConvertView(Context context, View convertView) {
        // A recycled view is returned as it is, so its layout is whichever one it was first
        // inflated with.
        return convertView == null ? LayoutInflater.from(context).inflate(getLayoutID(), null) : convertView;

    }

    protected void setMessageSenderPhoto(BaseViewHolder viewHolder) {
        // Stays null for pubsub messages, so their portrait click listener is built with a null
        // account.
        String w3account = null;
        if (message.getMessage() instanceof PubsubMessage) {
            // Pubsub icons are looked up by the conversation id turned into a string, not by a
            // sender account.
            ChatManageUtils.setPubsubIcon(String.valueOf(message.getMessage().getConversationId()), viewHolder.photo, null);
        } else {
            w3account = message.getMessage().getSenderW3account();
            ChatManageUtils.setContactIcon(w3account, viewHolder.photo);
        }
        viewHolder.photo.setOnClickListener(ViewOnClickListenerUtil.getPortraitOnclickListener(w3account));
        //单聊不做处理,群聊监听长按事件
        ChatType chatType = message.getChatType();
        // Long-press on the portrait is wired only for incoming group messages; the cast requires
        // ROOM chat messages to be RoomMessage instances.
        if (ChatType.ROOM.equals(chatType) && isMessageFrom()) {
            viewHolder.photo.setOnLongClickListener(ViewOnClickListenerUtil.getPortraitOnLongClickListener(w3account, MessageSummaryUtil.getRoomMessageSenderNameByLanguage((RoomMessage) message.getMessage()), message.getMessage().getConversationId()));
        }
    }


    /**
     * Returns false only when the tag is a non-empty String equal to path, ignoring case. For
     * example, tag "/a/b.jpg" and path "/A/B.JPG" give false, so no reload happens. A tag that is
     * not a String throws ClassCastException.
     */
    boolean isNeedLoadPicAgain(String path, ImageView imageView) {
        boolean isNeedLoadPic = true;
        Object imageTag = imageView.getTag();
        if (imageTag != null) {
            String localPathTag = (String) imageTag;
            if (!TextUtils.isEmpty(localPathTag) && localPathTag.equalsIgnoreCase(path)) {
                isNeedLoadPic = false;
            }

        }
        return isNeedLoadPic;
    }


    protected void setMessageSenderName(BaseViewHolder viewHolder) {

        // Only incoming rows get a sender name; outgoing rows are left as they are.
        if (isMessageFrom()) {
            if (viewHolder.senderName != null) {
                // Group messages show the sender's name in the current language; any other
                // incoming type hides the name view.
                if (message.getMessage() instanceof RoomMessage) {
                    viewHolder.senderName.setVisibility(View.VISIBLE);
                    String name = MessageSummaryUtil.getRoomMessageSenderNameByLanguage((RoomMessage) message.getMessage());
                    viewHolder.senderName.setText(name);
                } else {
                    viewHolder.senderName.setVisibility(View.GONE);
                }


            } else {
                // A layout without a sender-name view is logged rather than treated as a crash.
                handleError();
            }
        }

    }

    protected void setMessageStatue(BaseViewHolder viewHolder) {
        // The send-status indicator applies only to outgoing rows.
        if (!isMessageFrom()) {
            if (viewHolder.msgStatus != null) {

                // Send state 1 shows the indicator, and any other value hides it.
                if (message.getMessage().getSendState() == 1) {
                    viewHolder.msgStatus.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.msgStatus.setVisibility(View.GONE);
                }
                // The click listener is attached even while the indicator is hidden.
                viewHolder.msgStatus.setOnClickListener(ViewOnClickListenerUtil.getMessageSenderStatusListener(message));

            } else {
                handleError();
            }
        }
    }

    private void handleError() {
        // Logs the body, the direction and the current login user, which is read fresh here rather
        // than taken from the cached field.
        LogTools.getInstance().e(TAG, "body: " + message.getMessage().getBody() + "   isFrom: " + isMessageFrom() +
                "    viewHolder.senderName:     currentUser: " + MCloudIMApplicationHolder.getInstance().getLoginUser());
    }

    protected void setMessageSenderTime(Context context, boolean isShowTime, BaseViewHolder viewHolder) {
        if (isShowTime) {
            viewHolder.msgTime.setVisibility(View.VISIBLE);
            // The send date is used as epoch milliseconds, as the Date(long) constructor expects.
            viewHolder.msgTime.setText(DateUtil.getChatRoomDateDisplay(new Date(message.getMessage().getSendDate()), context));
        } else {
            viewHolder.msgTime.setVisibility(View.GONE);
        }
    }

    protected T getViewHolder(View convertView) {
        T viewHolder;
        // Any non-null tag is taken to be the holder stored below; the cast is unchecked, so a
        // foreign tag object only fails where the holder is first used.
        Object object = convertView.getTag();
        if (object != null) {
            viewHolder = (T) object;
        } else {
            viewHolder = newViewHolderInstance(convertView);
            convertView.setTag(viewHolder);
        }

        return viewHolder;

    }

    /**
     * Called once per new row view, and its result is cached in the view's tag.
     */
    protected abstract T newViewHolderInstance(View convertView);


    /**
     * Subclasses choose the layout from isMessageFrom, so incoming and outgoing rows inflate
     * different layouts.
     */
    protected abstract int getLayoutID();
}
