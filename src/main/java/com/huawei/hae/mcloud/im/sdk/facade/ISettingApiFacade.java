package com.huawei.hae.mcloud.im.sdk.facade;

import android.graphics.Bitmap;

import com.huawei.hae.mcloud.im.api.entity.SystemSetting;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;

import java.util.List;

/**
 * Api接口层，设置相关接口
 */
public interface ISettingApiFacade {


    /**
     * 设置消息震动等提醒
     */
    boolean saveSystemSetting(String settingKey, boolean value) throws IMAccessException;

    /**
     * 获取设置
     */
    boolean querySystemSetting(String key) throws IMAccessException;

    /**
     * 获取自定义铃声的路径
     * @throws IMAccessException
     */
    String querySystemSettingRingPath() throws IMAccessException;

    /**
     * 获取自定义铃声的名字
     * @throws IMAccessException
     */
    String querySystemSettingRingName() throws IMAccessException;

    /**
     * 保存自定义铃声
     * @param ringPath
     * @param ring
     * @throws IMAccessException
     */
    boolean saveSystemSettingRing(String ring, String ringPath) throws IMAccessException;

    /**
     * 查询所有的系统设置
     * @param tableName
     */
    List<SystemSetting> querySystemSettings(String tableName);


    /**
     * 上传个人头像
     * @param bitmap 需要上传的头像的bitmap
     * @param resultCallback 上传返回的结果
     */
    @Deprecated
    void startUploadProtrait(Bitmap bitmap,final IResultCallback resultCallback);

    /**
     * 上传个人头像
     * @param bitmap 需要上传的头像的bitmap
     * @param resultCallback 上传返回的结果
     */
    void uploadPortrait(Bitmap bitmap,final IResultCallback resultCallback);
}
