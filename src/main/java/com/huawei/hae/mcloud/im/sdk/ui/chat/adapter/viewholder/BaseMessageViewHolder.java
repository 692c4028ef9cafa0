/*
 * Base RecyclerView holder for chat rows. The constructor looks up the shared views. bindData
 * stores the message, fills the time label, portrait and selection mark, and attaches touch and
 * click handlers. Selection and touch handling go through onMessageItemClickListener, so
 * setOnMessageItemClickListener must be called before bindData whenever the layout has a selection
 * mark, and before any touch reaches the container. Subclasses reuse the sender-name, send-status,
 * download-decision and download-state helpers.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.MessageSummaryUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.OnMessageItemClickListener;

import java.util.Date;

public class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected ImageView photo;
    /**
     * Evaluated per instance, so log tags carry the concrete subclass name.
     */
    protected String TAG = getClass().getSimpleName();
    protected AbstractDisplayMessage displayMessage;
    private ImageView selectStatus;
    private TextView msgTime;
    protected View containerView;
    protected OnMessageItemClickListener onMessageItemClickListener;

    /**
     * selectStatus and photo may be absent from a layout. findViewById then returns null, which
     * later code checks.
     */
    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        containerView = itemView.findViewById(R.id.container);
        msgTime = (TextView) itemView.findViewById(R.id.tv_time);
        photo = (ImageView) itemView.findViewById(R.id.iv_portrait);
        selectStatus = (ImageView) itemView.findViewById(R.id.select);
    }

    public void setOnMessageItemClickListener(@NonNull OnMessageItemClickListener
                                                      onMessageItemClickListener) {
        this.onMessageItemClickListener = onMessageItemClickListener;
    }

    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        this.displayMessage = displayMessage;
        final String messageId = displayMessage.getMessage().getMessageId();

        setMessageSenderTime(showTime);
        setMessageSenderPhoto();
        setMessageSelectStatus(messageId);
        setViewListener(messageId);
    }

    private void setViewListener(final String messageId) {
        containerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true from an OnTouchListener stops the view's own touch handling, so
                // the listener's answer also decides whether the click handler below can fire.
                return onMessageItemClickListener.onItemTouch(messageId, event);
            }
        });
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks toggle selection only while selection mode is on and the layout has a
                // mark; the icon follows the state the listener returns rather than flipping
                // locally.
                if (Constants.INTERCEPTTOUCHEVENT && selectStatus != null) {
                    boolean b = onMessageItemClickListener.onItemClick(messageId);
                    selectStatus.setImageResource(b ? R.drawable.selected:R.drawable.selectable);
                }
            }
        });


    }

    private void setMessageSelectStatus(String messageId) {
        if (selectStatus != null){
            // Visibility and image are both set on every bind, so a recycled holder never keeps
            // the previous row's mark.
            selectStatus.setVisibility(Constants.INTERCEPTTOUCHEVENT ? View.VISIBLE:View.GONE);
            boolean result = onMessageItemClickListener.getSelectedState(messageId);
            selectStatus.setImageResource(result?R.drawable.selected:R.drawable.selectable);
        }
    }


    protected void setMessageSenderTime(boolean showTime) {

        if (showTime) {
            // Unlike photo and selectStatus, msgTime and containerView are used without a null
            // check, so every layout bound here needs tv_time and container.
            msgTime.setVisibility(View.VISIBLE);
            msgTime.setText(DateUtil.getChatRoomDateDisplay(new Date
                    (displayMessage.getMessage().getSendDate()), mContext));
        }else {
            msgTime.setVisibility(View.GONE);
        }
    }

    protected void setMessageSenderPhoto() {
        if (photo != null) {
            String w3account = displayMessage.getMessage().getSenderW3account();
            ChatManageUtils.setContactIcon(w3account, photo);
            photo.setOnClickListener(ViewOnClickListenerUtil.getPortraitOnclickListener(w3account));
            ChatType chatType = displayMessage.getChatType();

            // The portrait long-press action is attached only in room chats and only for other
            // people's messages; the cast assumes room messages are RoomMessage instances.
            if(ChatType.ROOM == chatType) {
                if (isMessageFrom()) {
                    int conversationId = displayMessage.getMessage().getConversationId();
                    String nickName = MessageSummaryUtil
                            .getRoomMessageSenderNameByLanguage((RoomMessage) displayMessage.getMessage());
                    photo.setOnLongClickListener(ViewOnClickListenerUtil
                            .getPortraitOnLongClickListener(w3account, nickName, conversationId));
                }
            }
        }
    }
    protected boolean isMessageFrom() {
        String currentUser = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
        String w3account = displayMessage.getMessage().getSenderW3account();
        // This is a suffix match: the message counts as someone else's unless the current user
        // string ends with the sender account, and an exact match also counts as one's own.
        return currentUser.endsWith(w3account) ? false : true;
    }

    protected void setSenderName(TextView senderName) {
        if (displayMessage.getMessage() instanceof RoomMessage) {
            ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId
                    (displayMessage.getMessage().getConversationId());
            // When no chat model is cached for the conversation the name is shown; it is hidden
            // only when a model exists and its flag is not 1.
            if (null != chatModel && chatModel.getConversation().getIsShowSenderName() != 1) {
                senderName.setVisibility(View.GONE);
            } else {
                senderName.setVisibility(View.VISIBLE);
                String name = MessageSummaryUtil.getRoomMessageSenderNameByLanguage((RoomMessage) displayMessage
                        .getMessage());
                senderName.setText(name);
            }
        } else
            senderName.setVisibility(View.GONE);
    }

    //获取消息发送状态
    protected void setMsgStatus(final ImageView msgStatus) {
        // The status icon and its tap handler appear only at send state 1; every other state hides
        // the icon.
        if (displayMessage.getMessage().getSendState() == 1) {
            msgStatus.setVisibility(View.VISIBLE);
            msgStatus.setOnClickListener(ViewOnClickListenerUtil.getMessageSenderStatusListener(displayMessage));
        } else {
            msgStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 是否自动开启下载任务
     */
    public static boolean isNeedAutoDownload(int state) {
        boolean isNeed = false;
        // Only state 0 asks for an automatic download; every other value, including the 1 stored
        // after a failed GIF download, returns false.
        switch (state) {
            case 0:
                isNeed = true;
                break;
        }
        return isNeed;
    }

    protected static boolean isDisplaySame(String tagId, String emotionId) {
        // A null or empty emotion id never matches, and a null tag fails as well because
        // equalsIgnoreCase returns false for null; case is ignored.
        return !TextUtils.isEmpty(emotionId) && emotionId.equalsIgnoreCase(tagId);
    }


    protected void clearImageView(ImageView imageView) {
        // Both layers are cleared because the loading animation sits in the background while
        // images sit in the foreground.
        imageView.setBackgroundResource(0);
        imageView.setImageDrawable(null);
    }

    protected void updateMessageDownloadStatus(final int downloadStatus) {
        final AbstractMessage message = displayMessage.getMessage();
        // The in-memory message changes at once on the calling thread, so later binds see the new
        // state before the database write finishes.
        message.setDownloadState(downloadStatus);
        final ChatType chatType = displayMessage.getChatType();
        // Chat type, user and message id are captured here, so the background task never reads
        // displayMessage, which may be rebound to another message before the task runs.
        final String currentUser = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
        final String messageId = message.getMessageId();
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Only single and room chats are persisted; any other chat type leaves the
                // database unchanged.
                switch (chatType) {
                    case SINGLE:
                        SingleMessageDBManager.getInstance(mContext, currentUser).updateMsgDownLoadState(downloadStatus,
                                messageId);
                        break;
                    case ROOM:
                        RoomMessageDBManager.getInstance(mContext, currentUser).updateMsgDownLoadState(downloadStatus,
                                messageId);
                        break;
                }
            }
        });
    }


}
