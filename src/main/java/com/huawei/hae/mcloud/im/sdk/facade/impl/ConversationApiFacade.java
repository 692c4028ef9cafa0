/*
 * Exposes conversation-level operations to SDK callers by routing each one to two shared
 * singletons. ClientChatModelManager resolves a conversation id to its ChatModel and supplies the
 * display list, unread totals and launched chats. ConversationHandler applies changes such as
 * deleting, pinning, muting and read state to a ChatModel or its Conversation. Most mutators first
 * look up the ChatModel by id and return silently when none exists. Getting an id for a Contact
 * also stores an unknown contact locally and requests its details before the chat is launched.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.api.event.ClientChatModelInitOverEvent;
import com.huawei.hae.mcloud.im.api.event.ConversationRefreshEvent;
import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.event.NewMessageEvent;
import com.huawei.hae.mcloud.im.api.event.PubsubEvent;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.MessageSummaryUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ConversationHandler;
import com.huawei.hae.mcloud.im.sdk.logic.sender.info.ContactInfoRequestManager;

import java.util.List;

public class ConversationApiFacade implements IConversationApiFacade {
  /**
   * Both collaborators are fetched once, when the single instance is built, and kept for the life
   * of the facade.
   */
  private ConversationHandler conversationHandler = ConversationHandler.getInstance();
  private ClientChatModelManager clientChatModelManager = ClientChatModelManager.getInstance();

  @Override public CharSequence getLastMessageDisplayBody(AbstractMessage message,
      AppEnvironment appEnvironment) {
    // Builds the summary text shown for a conversation's last message; the environment is passed
    // through unchanged.
    return MessageSummaryUtil.getLastMessageDisplayBody(message, appEnvironment);
  }



  private ConversationApiFacade() {
  }

  /**
   * Does nothing when no ChatModel matches the id; otherwise the handler removes the chat.
   */
  @Override public void deleteConversation(int conversationId) {
    ChatModel chatModel = clientChatModelManager.getChatModelByConversationId(conversationId);
    if (null != chatModel) {
      conversationHandler.deleteChat(chatModel);
    }
  }

  public static IConversationApiFacade getInstance() {
    return InnerClass.INSTANCE;
  }

  /**
   * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
   * initialisation makes that creation happen once even under concurrent calls.
   */
  static class InnerClass {
    static final ConversationApiFacade INSTANCE = new ConversationApiFacade();
  }

  /**
   * The lookup result goes straight to setMessageState with no null check, so how an unknown id is
   * treated depends on that method.
   */
  @Override public void updateConversationReadStatus(int conversationId, boolean isRead) {
    conversationHandler.setMessageState(clientChatModelManager.getChatModelByConversationId(conversationId), isRead);
  }

  /**
   * Ignores unknown ids, then hands the flag and the model's Conversation to the handler.
   */
  @Override public void changeSenderNameShowStatus(int conversationId, boolean isShowSenderName) {
    ChatModel chatModel = clientChatModelManager.getChatModelByConversationId(conversationId);
    if (null == chatModel) {
      return;
    }
    Conversation conversation = chatModel.getConversation();
    conversationHandler.changeSenderNameShowStatus(isShowSenderName, conversation);
  }

  @Override public void changeChatNotDisturbStatus(int conversationId, boolean isNotDisturb) {
    ChatModel chatModel = clientChatModelManager.getChatModelByConversationId(conversationId);
    if (null == chatModel) {
      return;
    }
    Conversation conversation = chatModel.getConversation();
    conversationHandler.setChatNotDisturbStatus(isNotDisturb, conversation);
  }

  /**
   * Returns -1 for a Contact without a W3 account; otherwise the id comes from launchChat, which
   * non-Contact talkers reach directly.
   */
  @Override public int getConversationId(AbstractTalker talker) {
    if (talker instanceof Contact) {
      Context context = MCloudIMApplicationHolder.getInstance().getContext();
      Contact contact = (Contact) talker;
      if (TextUtils.isEmpty(contact.getW3account())) {
        return -1;
      }
      // W3转小写
      contact.setW3account(contact.getW3account().toLowerCase());
      // The account is lowercased on the caller's own Contact object, so "Zhang.San" is stored and
      // queried as "zhang.san", the same form the login facade uses.
      Contact contactLocal = ContactDBManager.getInstance(context).query(contact.getW3account());
      // A contact not yet in the local table is inserted and its details requested by account, so
      // a local row exists before launchChat runs.
      if (contactLocal == null) {
        ContactDBManager.getInstance(context).insert(contact);
        ContactInfoRequestManager.getInstance().requestInfo(contact.getW3account());
      }
    }
    return clientChatModelManager.launchChat(talker);
  }

  /**
   * Pins or unpins the conversation; unknown ids are ignored.
   */
  @Override public void markConversationTop(int conversationId, boolean isSetChatTop) {
    ChatModel chatModel = clientChatModelManager.getChatModelByConversationId(conversationId);
    if (null == chatModel) {
      return;
    }
    Conversation conversation = chatModel.getConversation();
    if (isSetChatTop) {
      conversationHandler.setChatTop(conversation);
    } else {
      conversationHandler.deleteChatTop(conversation);
    }
    // Asks the manager for the display list again after the change; the returned list is not kept
    // here.
    getDisplayDatas();
  }

  @Override public int getAllUnReadNum() {
    return clientChatModelManager.getAllUnReadNum();
  }

  @Override public List<ChatModel> getDisplayDatas() {
    return clientChatModelManager.getDisplayChatModels();
  }

  /**
   * True for six event kinds; instanceof also matches their subclasses, and a null event gives
   * false.
   */
  @Override public boolean isConversationNeedRefresh(IMEvent event) {
    return (event instanceof ConversationRefreshEvent)
        || (event instanceof ClientChatModelInitOverEvent) || (event instanceof RoomEvent)
        || (event instanceof PubsubEvent) || (event instanceof AppSwitchEvent)
        || (event instanceof NewMessageEvent);
  }

  @Override public ChatModel getChatModelByConversationId(int conversationId) {
    return clientChatModelManager.getChatModelByConversationId(conversationId);
  }

  /**
   * Looks up an existing id in the manager's cache by chat type and the varargs key, unlike
   * getConversationId(AbstractTalker), which launches a chat.
   */
  @Override public int getConversationId(ChatType chatType, String... key) {
    return clientChatModelManager.getConversationIdFromCache(chatType, key);
  }

}
