/*
 * Holds one context, login user and Chinese-language flag per process, created lazily by
 * getInstance with double-checked locking on the volatile instance field. The first caller's
 * context is kept. Later calls refresh the login user only when it is non-empty and always
 * overwrite the language flag. The constructor is public, so the shared copy exists only when
 * callers go through getInstance.
 */
package com.huawei.hae.mcloud.im.api.entity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.CommonUtil;

/**
 * 注意：
 * 1.如果你的app有多进程，这个类在每个进程中都有一份副本。
 */

public class AppEnvironment {
    private Context context;
    private String loginUser;
    private boolean isZh;

    public AppEnvironment(Context context, String loginUser, boolean isZh) {
        this.isZh = isZh;
        this.context = context;
        this.loginUser = loginUser;
    }

    /**
     * Declared volatile so that a thread which sees a non-null reference during double-checked
     * locking also sees the fully constructed object.
     */
    private static volatile AppEnvironment instance = null;

    /**
     * @param context   上下文
     * @param loginUser 登录的W3account,如果为空，AppEnvironment也会初始化一个
     * @param zh        是否是中文语言环境 中文：true 英文: false
     * @return
     */
    public static AppEnvironment getInstance(Context context, String loginUser, boolean zh) {
        if (instance == null) {
            synchronized (AppEnvironment.class) {
                if (instance == null) {
                    instance = new AppEnvironment(context, loginUser, zh);
                }
            }
        }

        // An empty or null user never clears a stored one. For example, getInstance(c, "u1", true)
        // followed by getInstance(c2, "", false) leaves loginUser "u1" and context c, but sets
        // isZh to false.
        if (!TextUtils.isEmpty(loginUser)) {
            instance.setLoginUser(loginUser);
        }

        instance.setZh(zh);

        return instance;
    }

    public boolean isZh() {
        return isZh;
    }

    public void setZh(boolean zh) {
        isZh = zh;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

}
