/*
 * Updates and reads per-message rows in the current user's message stores, choosing the room,
 * single or pubsub DB manager by message class or ChatType. Each DB manager is obtained per call
 * for a context and the login user held by MCloudIMApplicationHolder, so results follow whichever
 * user is logged in at call time. Unhandled types fall through to a default result instead of
 * throwing: false for the updates and an empty map for the query.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IMessageOperateApiFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息操作接口的实现类
 */
public class MessageOperateApiFacade implements IMessageOperateApiFacade {
  private MessageOperateApiFacade() {
  }

  public static IMessageOperateApiFacade getInstance() {
    return MessageOperateApiFacadeInner.instance;
  }

  /**
   * Only RoomMessage and SingleMessage rows are updated; any other message class returns false
   * without touching the database.
   */
  @Override public boolean updateMessageReadStateToDB(AbstractMessage abstractMessage)
      throws IMAccessException {
    Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
    String loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
    String messageID = abstractMessage.getMessageId();
    boolean isSucess = false;
    // 3 is the state stored for a read message
    if (abstractMessage instanceof RoomMessage) {
      // 群聊聊天记录
      isSucess = RoomMessageDBManager.getInstance(context, loginUser)
          .updateMsgDownLoadState(3, messageID);
    } else if (abstractMessage instanceof SingleMessage) {
      // 单人聊天记录
      isSucess = SingleMessageDBManager.getInstance(context, loginUser)
          .updateMsgDownLoadState(3, messageID);
    }
    return isSucess;
  }

  /**
   * Writes the caller's download state for ROOM or SINGLE messages; every other ChatType, pubsub
   * included, leaves the result false.
   */
  @Override public boolean updateMsgDownloadStateToDB(int downloadState, String messageID,
      ChatType chatType) throws IMAccessException {
    boolean result = false;
    Context context = MCloudIMApplicationHolder.getInstance().getContext();
    String loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();

    switch (chatType) {
      case ROOM:
        result = RoomMessageDBManager.getInstance(context, loginUser)
            .updateMsgDownLoadState(downloadState, messageID);
        break;

      case SINGLE:
        result = SingleMessageDBManager.getInstance(context, loginUser)
            .updateMsgDownLoadState(downloadState, messageID);
        break;
    }
    return result;
  }

  /**
   * Fetches the map stored for the given message id from the store matching chatType; only ROOM,
   * SINGLE and PUBSUB are handled.
   */
  @Override public Map<String, Object> queryAllMessageAfterMessageID(String messageId,
      ChatType chatType) {
    Map<String, Object> result = null;
    MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
    String loginUser = applicationHolder.getLoginUser();
    Context context = applicationHolder.getApplicationContext();
    switch (chatType) {
      case ROOM:
        RoomMessageDBManager roomMessageDBManager =
            RoomMessageDBManager.getInstance(context, loginUser);
        result = roomMessageDBManager.queryMessageByMsgId(messageId);
        break;
      case SINGLE:
        SingleMessageDBManager singleMessageDBManager =
            SingleMessageDBManager.getInstance(context, loginUser);
        result = singleMessageDBManager.queryMessageByMsgId(messageId);
        break;
      case PUBSUB:
        PubsubMessageDBManager pubsubMessageDBManager =
            PubsubMessageDBManager.getInstance(context, loginUser);
        result = pubsubMessageDBManager.queryMessageByMsgId(messageId);
        break;
    }

    // Callers always get a map: a null from the DB manager or an unhandled chat type becomes a new
    // empty HashMap.
    if (result == null) {
      result = new HashMap<>();
    }
    return result;
  }

  private static class MessageOperateApiFacadeInner {
    private static final MessageOperateApiFacade instance = new MessageOperateApiFacade();
  }
}
