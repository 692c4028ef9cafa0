/*
 * Handles user actions on one displayed message: resending it, copying its text to the system
 * clipboard and deleting it. Resending picks a path by message class and chat type. Deleting runs
 * on the shared thread pool and then notifies the conversation's registered message observer.
 * Copying chooses the clipboard API by platform level.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.api.logic.MessageObserverSubject;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.api.message.entity.VideoMessage;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.ImageMessageSendManager;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.VideoMessageSendManager;
import com.huawei.hae.mcloud.im.sdk.facade.IMessageHandleApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.AbstractMessageSenderMachine;
import com.huawei.hae.mcloud.im.sdk.logic.chat.MessageSenderMachineFactory;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.SingleAndGroupMessageSender;

/**
 * 处理消息的API接口
 */
public class MessageHandleApiFacade implements IMessageHandleApiFacade {
  private MessageHandleApiFacade() {
  }

  public static IMessageHandleApiFacade getInstance() {
    return MessageHandleApiFacadeInner.instance;
  }

  /**
   * Returns true whenever the device is connected, because every branch then dispatches a resend;
   * when the network check fails nothing is sent and false is returned.
   */
  @Override public boolean reSendMsg(Context context, final AbstractDisplayMessage mAbstractMessage) {
    boolean result = false;
    // The resend flag is set before the connectivity check, so it stays set on the message even
    // when offline and nothing is sent.
    mAbstractMessage.setResend(true);
    if (NetWorkStateUtil.isConn(context)) {
      // Image and video messages go through their own send managers, with a new manager per call.
      if (mAbstractMessage instanceof ImageMessage) {
        new ImageMessageSendManager().reSend((ImageMessage) mAbstractMessage);
        result = true;
      } else if (mAbstractMessage instanceof VideoMessage) {
        new VideoMessageSendManager().reSend((VideoMessage) mAbstractMessage);
        result = true;
      } else {
        ChatType chatType = mAbstractMessage.getChatType();
        switch (chatType) {
          // Pubsub messages that are neither image nor video are resent as pubsub text through
          // PubsubManagerApiFacade.
          case PUBSUB:
            PubsubManagerApiFacade.getInstance().reSendPubsubTextMessage(mAbstractMessage);
            break;
          // Other chat types are prepared by the sender machine for the message's conversation
          // when the factory returns one, then sent by SingleAndGroupMessageSender in either case.
          default:
            AbstractMessageSenderMachine messageSender =
                MessageSenderMachineFactory.createMessageSender(
                    mAbstractMessage.getMessage().getConversationId());
            if (messageSender != null) {
              messageSender.prepareMsgForSend(mAbstractMessage);
            }
            SingleAndGroupMessageSender.getInstance().sendMessage(mAbstractMessage);
            break;
        }
        result = true;
      }
    }
    return result;
  }

  /**
   * The lint suppression covers ClipData and the android.content ClipboardManager, which exist
   * only from Honeycomb on; older devices use the android.text version with plain setText.
   */
  @SuppressLint("NewApi") @Override public void copy(String messageContent, Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      ClipboardManager clipboard =
          (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setText(messageContent);
    } else {
      android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
          .getSystemService(Context.CLIPBOARD_SERVICE);
      // The label is fixed; only the message text is copied.
      ClipData clip = ClipData.newPlainText("text label", messageContent);
      clipboard.setPrimaryClip(clip);
    }
  }

  @Override public void deleteMsg(final AbstractDisplayMessage mAbstractMessage) {
    // The deletion and the observer callback run on a pool thread, so the method returns before
    // either happens and the observer is called off the caller's thread.
    ThreadPoolManager.getInstance().submit(new Runnable() {
      @Override public void run() {
        ChatApiFacade chatApiFacade =
            new ChatApiFacade(mAbstractMessage.getMessage().getConversationId());
        chatApiFacade.deleteMessage(mAbstractMessage.getMessage());
        // The observer is looked up by conversation id after the deletion and is skipped if none
        // is registered.
        IMessageObserver observer = MessageObserverSubject
            .getIMessageObserver(mAbstractMessage.getMessage().getConversationId());
        if (null != observer) {
          observer.onRemoveMessage(mAbstractMessage);
        }
      }
    });


  }

  private static class MessageHandleApiFacadeInner {
    private static MessageHandleApiFacade instance = new MessageHandleApiFacade();
  }
}
