/*
 * Holds process-wide service state in one eagerly created instance: the application Context, the
 * current login credentials and a locale flag. init must be called first, since it stores the
 * Context and derives the flag from it; setApplicationContext replaces the Context without
 * recomputing the flag.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.app.impl;

import android.content.ContentResolver;
import android.content.Context;

import com.huawei.hae.mcloud.android.im.aidl.service.app.IIMServiceApplicationHolder;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import java.util.Locale;

public final class IMServiceApplicationHolder implements IIMServiceApplicationHolder {
    private static final IIMServiceApplicationHolder ServiceApplicationHolder = new IMServiceApplicationHolder();
    private Context applicationContext;
    /**
     * Starts as an empty LoginAuth, so the null branch in getLoginUser is reached only after
     * setCurrentLoginAuth(null).
     */
    private LoginAuth currentLoginAuth = new LoginAuth();
    private boolean zh;

    private IMServiceApplicationHolder(){

    }

    public static IIMServiceApplicationHolder getInstance(){
        return ServiceApplicationHolder;
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public boolean isCompatibleVersion() {
        return true;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public ContentResolver getContentResolver() {
        // Throws NullPointerException if neither init nor setApplicationContext has supplied a
        // Context yet.
        return applicationContext.getContentResolver();
    }

    @Override
    public LoginAuth getCurrentLoginAuth() {
        return currentLoginAuth;
    }

    @Override
    public void setCurrentLoginAuth(LoginAuth currentLoginAuth){
        this.currentLoginAuth = currentLoginAuth;
    }

    @Override
    public String getLoginUser() {
        return currentLoginAuth == null ? null : currentLoginAuth.getCurrentUser();
    }

    @Override
    public void init(Context context) {
        applicationContext = context;
        zh = env();
    }

    @Override
    public void clear() {
    }

    private boolean env(){
        Locale locale = getApplicationContext().getResources().getConfiguration().locale;
        // Checks only the language code: a zh_CN locale gives "zh" and true, while en_US gives
        // "en" and false.
        return locale.getLanguage().endsWith("zh");
    }

    @Override
    public boolean isZh() {
        return zh;
    }

}
