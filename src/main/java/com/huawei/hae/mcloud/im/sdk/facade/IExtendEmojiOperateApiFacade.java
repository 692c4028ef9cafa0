package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.entity.EmojiCategory;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ExtendEmojiCategoryRequestTask;

import java.util.List;

/**
 * Api接口层，扩展表情操作相关接口
 */
public interface IExtendEmojiOperateApiFacade {
    /**
     * 保存表情包列表
     *
     * @param emojiList 表情包实体列表
     * @return 保存成功返回true, 否则false
     * @throws IMAccessException
     */
    boolean saveEmoji(List<EmojiCategory> emojiList) throws IMAccessException;

    /**
     * 保存表情包
     *
     * @param emoji  表情包实体
     * @return 保存成功返回true, 否则false
     * @throws IMAccessException
     */
    boolean saveEmoji(EmojiCategory emoji) throws IMAccessException;

    /**
     * 查询本地的所有扩展表情包
     *
     * @return 表情包列表
     * @throws IMAccessException
     */
    List<EmojiCategory> queryEmojiList() throws IMAccessException;

    /**
     * 删除服务端已经下架的表情
     *
     * @param emojiList
     */
    boolean deleteInvalidData(List<EmojiCategory> emojiList) throws IMAccessException;

    /**
     * 批量重置下载的进行程度
     *
     * @param categoryIds 表情包的id
     * @return 重置是否成功
     */
    boolean bulkResetDownloadProgress(List<String> categoryIds) throws IMAccessException;

    /**
     * 更新表情包下载的进度
     *
     * @param categoryId
     * @param progress   下载的进度百分比
     * @return 将更新数据库的结果返回
     */
    boolean updateDownloadProgress(String categoryId, int progress) throws IMAccessException;


    /**
     * 更新表情包的下载成功的时间
     *
     * @param categoryId  表情包的id
     * @param createdTime 下载成功的时间
     */
    boolean updateDownloadSucessTime(String categoryId, long createdTime) throws IMAccessException;

    /**
     * 请求拓展表情列表
     *
     * @param extendFaceCategoryRequestListener
     * @throws IMAccessException
     */
    void requesEmojiList(ExtendEmojiCategoryRequestTask.ExtendFaceCategoryRequestListener extendFaceCategoryRequestListener) throws IMAccessException;
}
