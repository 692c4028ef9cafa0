/*
 * Lets callers attach or detach a message observer for a conversation by forwarding both calls to
 * the MessageReceiveObserver singleton, keyed by conversation id; the facade keeps no state of its
 * own.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.sdk.facade.IMessageReceiveObserverApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.MessageReceiveObserver;

public class MessageReceiveObserverApiFacade implements IMessageReceiveObserverApiFacade {
  private MessageReceiveObserverApiFacade() {
  }

  public static IMessageReceiveObserverApiFacade getInstance() {
    return MessageReceiveObserverApiFacadeInner.instance;
  }

  /**
   * The same conversation id is what unregisterMessageObserver takes later, since removal needs no
   * observer reference.
   */
  @Override public void registerMessageObserver(Integer conversationId,
      IMessageObserver messageObserver) {
    MessageReceiveObserver.getInstance().registerMessageObserver(conversationId,
        messageObserver);
  }

  @Override public void unregisterMessageObserver(Integer conversationId) {
    MessageReceiveObserver.getInstance().unregisterMessageObserver(conversationId);
  }

  public static class MessageReceiveObserverApiFacadeInner {
    final static MessageReceiveObserverApiFacade instance = new MessageReceiveObserverApiFacade();
  }
}
