/*
 * Gives callers access to the stored extended emoji categories. Reads, inserts, cleanup and
 * download-progress updates all go to EmojiCategoryDBManager. Fetching the category list from its
 * source is delegated to a new ExtendEmojiCategoryRequestTask per call, which reports through the
 * supplied listener. Each method obtains the DB manager for the application context held by
 * MCloudIMApplicationHolder on every call, so this class keeps no state. The single instance comes
 * from a lazily initialised holder.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.EmojiCategoryDBManager;
import com.huawei.hae.mcloud.im.api.entity.EmojiCategory;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IExtendEmojiOperateApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ExtendEmojiCategoryRequestTask;

import java.util.List;

/**
 * 拓展的操作表情的API接口
 */
public class ExtendEmojiOperateApiFacade implements IExtendEmojiOperateApiFacade {

  private ExtendEmojiOperateApiFacade() {
  }

  public static IExtendEmojiOperateApiFacade getInstance() {
    return ExtendEmojiOperateApiFacadeInner.instance;
  }

  @Override public List<EmojiCategory> queryEmojiList() throws IMAccessException {
    return EmojiCategoryDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext())
        .queryAll();
  }

  /**
   * A fresh task is built on every call, so two calls start two independent requests; results
   * reach the listener, not a return value.
   */
  @Override public void requesEmojiList(
      ExtendEmojiCategoryRequestTask.ExtendFaceCategoryRequestListener listener)
      throws IMAccessException {
    ExtendEmojiCategoryRequestTask extendEmojiCategoryRequestTask =
        new ExtendEmojiCategoryRequestTask(MCloudIMApplicationHolder.getInstance().getContext(),
            listener);
    extendEmojiCategoryRequestTask.execute();
  }

  @Override public boolean saveEmoji(EmojiCategory emojiCategory) throws IMAccessException {
    return EmojiCategoryDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext())
        .insert(emojiCategory);
  }

  /**
   * True only when bulkInsert reports more than zero rows, so a batch where nothing was inserted
   * yields false.
   */
  @Override public boolean saveEmoji(List<EmojiCategory> emojiCategories) throws IMAccessException {
    return EmojiCategoryDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext())
        .bulkInsert(emojiCategories) > 0;
  }

  /**
   * Which stored rows count as invalid is decided by the DB manager from the given list.
   */
  @Override public boolean deleteInvalidData(List<EmojiCategory> emojiCategories)
      throws IMAccessException {
    return EmojiCategoryDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext())
        .deleteInvalidData(emojiCategories);
  }

  @Override public boolean updateDownloadSucessTime(String emotionId, long successTime)
      throws IMAccessException {
    return EmojiCategoryDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext())
        .updateDownloadSucessTime(emotionId, successTime);
  }

  /**
   * Resets progress for every listed emotion id in one call and returns the manager's result.
   */
  @Override public boolean bulkResetDownloadProgress(List<String> emotionIDs)
      throws IMAccessException {
    return EmojiCategoryDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext())
        .bulkResetDownloadProgress(emotionIDs);
  }

  @Override public boolean updateDownloadProgress(String emotionId, int progress)
      throws IMAccessException {
    return EmojiCategoryDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext())
        .updateDownloadProgress(emotionId, progress);
  }

  /**
   * Holder class: the instance is created on the first getInstance call, and the JVM guarantees it
   * is created once.
   */
  private static class ExtendEmojiOperateApiFacadeInner {
    private static final ExtendEmojiOperateApiFacade instance = new ExtendEmojiOperateApiFacade();
  }
}
