/*
 * Extends the application holder contract with access to a content resolver and a Chinese-locale
 * flag.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.app;

import android.content.ContentResolver;

import com.huawei.hae.mcloud.im.api.app.IApplicationHolder;

public interface IIMServiceApplicationHolder extends IApplicationHolder{

    public ContentResolver getContentResolver();

    public boolean isZh();
}
