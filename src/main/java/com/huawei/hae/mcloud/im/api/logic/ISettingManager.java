package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.entity.SystemSetting;

/**
 * Key-based SystemSetting access. insertOrUpdateSetting stores or overwrites and returns success.
 */
public interface ISettingManager {

    /**
     * get SystemSetting from local
     * 
     * @return
     */
    public SystemSetting getSettingByKey(String key);

    /**
     * insert SystemSetting into database
     * 
     * @param systemSetting
     * @return
     */
    public boolean insertOrUpdateSetting(SystemSetting systemSetting);
}
