/*
 * Singleton facade for the current user's portrait upload and app settings. Both upload entry
 * points hand off to PortraitUploadUtil. Boolean settings are written as text through
 * MessageNotifyManager.setSetting and read back from SystemsettingsDBManager by key and the
 * application package name. The ringtone is one record under the fixed key key_ringUri, holding
 * the URI as its value and the display name as its music name, so both ring queries read that same
 * record. Every settings method except querySystemSettings first calls
 * ThreadCheckUtil.checkMainThread.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.SystemsettingsDBManager;
import com.huawei.hae.mcloud.im.api.entity.SystemSetting;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IResultCallback;
import com.huawei.hae.mcloud.im.sdk.facade.ISettingApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ThreadCheckUtil;
import com.huawei.hae.mcloud.im.sdk.logic.notifymanager.MessageNotifyManager;
import com.huawei.hae.mcloud.im.sdk.logic.setting.impl.PortraitUploadUtil;

import java.util.List;

/**
 * 系统设置入口类
 *
 */
public class SettingApiFacade implements ISettingApiFacade {

    private SettingApiFacade() {
    }

    /**
     * The instance lives in a nested holder class, so it is created when getInstance first loads
     * that class, and JVM class initialisation builds only one even under concurrent first calls.
     */
    public static ISettingApiFacade getInstance() {
        return SettingApiFacadeInnerClass.instance;
    }

    /**
     * 开始上传头像
     *
     * @param bitmap
     * @param callback
     */
    @Override
    public void startUploadProtrait(Bitmap bitmap, IResultCallback callback) {
        // Delegates to uploadPortrait, so both entry points upload the same way.
        uploadPortrait(bitmap, callback);
    }

    /**
     * 上传头像
     *
     * @param bitmap
     * @param callback
     */
    @Override
    public void uploadPortrait(Bitmap bitmap, IResultCallback callback) {
        PortraitUploadUtil.startUploadPortrait(bitmap, callback);
    }


    /**
     * 保存系统设置
     *
     * @param key   系统设置keyName
     * @param value true为“开启”  false为“关闭”
     * @return 保存成功与否的 boolean 值
     * @throws IMAccessException
     */
    @Override
    public boolean saveSystemSetting(String key, boolean value) throws IMAccessException {
        //主线程校验
        ThreadCheckUtil.checkMainThread();
        // A false value is stored as the text failed; querySystemSetting treats only a value equal
        // to true, ignoring case, as on, so it reads this back as false.
        return 	MessageNotifyManager.setSetting(key, value ? "true" : "failed");
    }

    /**
     * 查询系统设置
     *
     * @param key 需要查询的系统设置的 keyName
     * @return 查询结果 true为“开启”  false为“关闭”
     * @throws IMAccessException
     */
    @Override
    public boolean querySystemSetting(String key) throws IMAccessException {
        //主线程校验
        ThreadCheckUtil.checkMainThread();
        // Stays false for a null or empty key and when no record exists, so a missing setting
        // reads as off.
        boolean result = false;
        //空判断
        if (!TextUtils.isEmpty(key)) {
            // The lookup is scoped to this application's package name, so settings saved under
            // another package are not seen here.
            SystemSetting systemSetting = SystemsettingsDBManager.getInstance(
                    MCloudIMApplicationHolder.getInstance().getApplicationContext()).query(key, MCloudIMApplicationHolder.getInstance().getApplicationContext().getPackageName());
            if (systemSetting != null) {
                result = "true".equalsIgnoreCase(systemSetting.getValue());
            }
        }
        return result;
    }

    /**
     * 根据包名查询系统设置
     *
     * @param packageName：包名
     * @return
     */
    @Override
    public List<SystemSetting> querySystemSettings(String packageName) {
        // Returns every record whose packageName column matches the argument, without the
        // main-thread check the other settings methods make.
        return SystemsettingsDBManager
                .getInstance(MCloudIMApplicationHolder
                        .getInstance().getApplicationContext())
                .queryAllByKey(new String[]{"packageName"},
                        packageName);
    }

    /**
     * 保存铃声设置
     *
     * @param ringName 铃声名称
     * @param ringUri  铃声路径
     * @return 保存铃声设置结果
     * @throws IMAccessException
     */
    @Override
    public boolean saveSystemSettingRing(String ringName, String ringUri) throws IMAccessException {
        //主线程校验
        ThreadCheckUtil.checkMainThread();
        SystemSetting key_ring = new SystemSetting();
        // All ring data sits under this one key, which both ring queries below read back.
        key_ring.setKey("key_ringUri");
        key_ring.setValue(ringUri);
        key_ring.setMusicName(ringName);
        key_ring.setPackageName(MCloudIMApplicationHolder.getInstance().getPackageName());
        return MessageNotifyManager.setSetting(key_ring);
    }

    /**
     * 查询铃声名称设置
     *
     * @return 铃声名称
     * @throws IMAccessException
     */
    @Override
    public String querySystemSettingRingName() throws IMAccessException {
        //主线程校验
        ThreadCheckUtil.checkMainThread();
        SystemSetting key_ring = SystemsettingsDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getApplicationContext())
                .query("key_ringUri", MCloudIMApplicationHolder.getInstance().getApplicationContext().getPackageName());
        // An absent record yields an empty string rather than null.
        return key_ring == null ? "" : key_ring.getMusicName();
    }

    /**
     * 查询铃声路径
     *
     * @return 当前铃声路径
     * @throws IMAccessException
     */
    @Override
    public String querySystemSettingRingPath() throws IMAccessException {
        //主线程校验
        ThreadCheckUtil.checkMainThread();
        SystemSetting key_ring = SystemsettingsDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getApplicationContext())
                .query("key_ringUri", MCloudIMApplicationHolder.getInstance().getApplicationContext().getPackageName());
        // Reads the same record as the name query, but returns the stored URI, or an empty string
        // when none is saved.
        return key_ring == null ? "" : key_ring.getValue();
    }

    static class SettingApiFacadeInnerClass {
        static final SettingApiFacade instance = new SettingApiFacade();
    }
}
