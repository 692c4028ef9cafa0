/*
 * Builds the listeners that chat and contact views attach for taps and long presses. Tapping a
 * portrait looks the sender up in the local contact table on a pool thread, falls back to the
 * network, and opens the contact detail screen. A long press on a portrait in a room adds or
 * clears an @mention through the conversation's message observer. Tapping a send-status view asks
 * before resending. A long press on a message goes to the globally configured long-click callback
 * unless an upload for it is still in progress. Each factory captures its arguments as finals, so
 * the listener uses them when the event fires.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.api.logic.MessageObserverSubject;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EdmFileTransfer;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.ui.chat.CustomizeMsgListenerHandle;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ListenerSetting;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;

/**
 * 公用view的事件控制方法
 */
public abstract class ViewOnClickListenerUtil {

    /**
     * 获取头像点击事件
     */
    public static View.OnClickListener getPortraitOnclickListener(final String senderAccount) {
        // Only delegates, so the lookup work starts at tap time and not when the listener is
        // created.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setPortraitOnclickAction(v, senderAccount);
            }
        };
    }

    /**
     * 获取头像长按事件
     *
     * @param conversationId    （用于判断是否群聊）
     */
    public static View.OnLongClickListener getPortraitOnLongClickListener(final String senderAccount, final String nickName, final int conversationId) {

        // The mention is inserted only in a ROOM conversation with a registered observer, and only
        // when the sender is not already mentioned; the member is then recorded so a second long
        // press passes an empty string instead. That second branch does not check the chat type.
        // Returning true consumes the event in every case, so a click does not follow.
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final ChatModel chatModel = ConversationApiFacade.getInstance().getChatModelByConversationId(conversationId);
                final IMessageObserver iMessageObserver = MessageObserverSubject.getIMessageObserver(conversationId);
                if (chatModel != null && ChatType.ROOM.equals(chatModel.getConversation().getChatType())
                        && iMessageObserver != null && !CallMembersMsgUtil.isCallMemberByW3account(senderAccount)) {
                    iMessageObserver.callMembers("@" + nickName + " ");
                    CallMembersMsgUtil.addMember(senderAccount, nickName);
                } else if (iMessageObserver != null && CallMembersMsgUtil.isCallMemberByW3account(senderAccount)) {
                    iMessageObserver.callMembers("");
                }
                return true;
            }
        };
    }

    /**
     * The action extra tells the detail screen whether the contact came from the local table or
     * from the server.
     */
    private static void gotoStaffDetailActivity(Context context, boolean isLocal, Contact contact){
        Intent intent = new Intent(context, CustomizeActivityManager.getInstance().getContactDetailActivity());
        intent.putExtra("action", isLocal ? "local_search" : "server_search");
        intent.putExtra("contact",contact);
        context.startActivity(intent);
    }

    /**
     * 先查本地联系人，本地没有时从网络获取，然后打开联系人详情
     */
    private static void setPortraitOnclickAction(final View v, final String senderAccount) {
        // The database query runs on a pool thread, so startActivity is called from that thread or
        // from the network callback. onError is empty and a null staff is skipped, so a failed
        // lookup opens nothing and shows nothing.
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Contact contact = ContactDBManager.getInstance(v.getContext()).query(senderAccount);
                if (contact == null) {
                    ContactApiFacade.getInstance().getStaffFromNet(v.getContext(), senderAccount, new IRefreshViewListener<Contact>() {
                        @Override
                        public void onRefresh(Contact staff) {
                            if (staff != null) {
                                gotoStaffDetailActivity(v.getContext(), false, staff);
                            }
                        }

                        @Override
                        public void onError(String code, String msg) {
                        }
                    }, true);
                } else {
                    gotoStaffDetailActivity(v.getContext(), true, contact);
                }
            }
        });
    }

    /**
     * 获取消息状态点击事件
     */
    public static View.OnClickListener getMessageSenderStatusListener(final AbstractDisplayMessage mAbstractMessage) {

        // Resending happens only when the user confirms the dialog.
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Context context = view.getContext();
                DialogUtils.showConfirmDialog(context, context.getString(R.string.mcloud_im_common_dialog_resend_title), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomizeMsgListenerHandle.reSendMsg(context, mAbstractMessage);
                    }
                }, null);
            }
        };
    }

    /**
     * 长按控制
     */
    public static View.OnLongClickListener getMessageOnLongClickListener(final AbstractDisplayMessage mAbstractMessage) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return handleEvent(view, mAbstractMessage);
            }
        };
    }

    /**
     * 消息长按事件
     */
    private static boolean handleEvent(View view, final AbstractDisplayMessage mAbstractMessage) {
        //正在上传的图片或视频消息不响应长按
        final ContentType contentType = mAbstractMessage.getMessage().getContentType();
        // Only outgoing image, video and small-video messages are checked. Their upload progress
        // is looked up by message body, and a non-null value means an upload is running, so false
        // is returned and the event is not consumed.
        if (contentType == ContentType.FILE_IMAGE_TO || contentType == ContentType.FILE_VIDEO_TO
                || contentType == ContentType.SMALL_VIDEO_TO) {
            Integer uploadProgress = EdmFileTransfer.getInstance().getUploadProgress(mAbstractMessage.getMessage().getBody());
            if (uploadProgress != null) {
                return false;
            }
        }
        // Every other message goes to the shared long-click callback, and true consumes the event.
        ListenerSetting.getInstance().getLongClickListener().callback(view.getContext(), mAbstractMessage);
        return true;
    }
}
