/*
 * Abstract base for the IM application context holder. init must run first: it stores the
 * application-level context and passes it to the subclass's doInit. Most accessors dereference
 * that context, so they throw NullPointerException if called before init. It also keeps the login
 * auth, the activity classes used for login and message screens, the notification icons, and the
 * SSO, XMPP-login and kicked flags. A millisecond offset turns local times into server times.
 */
package com.huawei.hae.mcloud.im.sdk.app.impl;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.app.IApplicationHolder;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import java.io.File;

/**
 * IM的应用程序上下文
 *
 */

public abstract class AbstractMCloudIMApplicationHolder implements IApplicationHolder {
    /**
     * Default app id, kept until setCurrentApp receives a non-empty value.
     */
    private String mCurrentApp = "mim";
    private Class<? extends Activity> loginActivityClass;
    private Class<? extends Activity> showMessageActivityClass;
    private Class<? extends Activity> roomActivityClass;
    private LoginAuth mLoginAuth = new LoginAuth();
    private boolean SSOLogin;
    private boolean userKicked;
    private boolean xmppLogined;
    /**
     * -1 marks an icon that has not been set; the same applies to appSmallIcon.
     */
    private int appLargeIcon = -1;
    private int appSmallIcon = -1;
    private Context applicationContext;
    /**
     * Milliseconds added to local time to get server time; 0 until set.
     */
    private long timeDifference;

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void init(Context context) {
        // Keeps the application context rather than the given one, so a passed Activity is not
        // held.
        applicationContext = context.getApplicationContext();
        doInit(applicationContext);
    }

    protected abstract void doInit(Context applicationContext);

    public Context getContext() {
        return applicationContext;
    }

    public String getPackageName() {
        return applicationContext.getPackageName();
    }

    public Class<? extends Activity> getLoginActivityClass() {
        return loginActivityClass;
    }

    public void setLoginActivityClass(Class<? extends Activity> loginActivityClazz) {
        this.loginActivityClass = loginActivityClazz;
    }

    public Class<? extends Activity> getShowMessageActivityClass() {
        return showMessageActivityClass;
    }

    public Class<? extends Activity> getShowMessageActivityClass(AbstractDisplayMessage message) {
        // SINGLE, ROOM and PUBSUB chats open roomActivityClass, and every other chat type opens
        // showMessageActivityClass. For example, a ROOM message gets the room activity. Either
        // result is null until setShowMessageActivityClass has run.
        if (ChatType.SINGLE.equals(message.getChatType()) || ChatType.ROOM.equals(message.getChatType())
                || ChatType.PUBSUB.equals(message.getChatType())) {
            return roomActivityClass;
        } else {
            return showMessageActivityClass;
        }
    }

    public void setShowMessageActivityClass(Class<? extends Activity> showMessageClazz, Class<? extends Activity> roomClazz) {
        this.showMessageActivityClass = showMessageClazz;
        this.roomActivityClass = roomClazz;
    }

    public Resources getResources() {
        return getApplicationContext().getResources();
    }

    /**
     * Gets the current login auth, with its app name set to this package.
     *
     * @return Current login auth.
     */
    @Override
    public LoginAuth getCurrentLoginAuth() {
        // The app name is overwritten with this package on every read, so a name set elsewhere
        // does not survive.
        mLoginAuth.setAppName(getPackageName());
        return mLoginAuth;
    }

    /**
     * @param mLoginAuth Setup login auth info.
     */
    @Override
    public void setCurrentLoginAuth(LoginAuth mLoginAuth) {
        // After a null here, getLoginUser returns null, while getCurrentLoginAuth and
        // clearLoginBundleAuth throw NullPointerException.
        this.mLoginAuth = mLoginAuth;
    }

    @Override
    public String getLoginUser() {
        return mLoginAuth == null ? null : mLoginAuth.getCurrentUser();
    }

    public boolean isSSOLogin() {
        return SSOLogin;
    }

    public void setSSOLogin(boolean SSOLogin) {
        this.SSOLogin = SSOLogin;
    }

    public boolean isXmppLogined() {
        return xmppLogined;
    }

    public void setXmppLogined(boolean xmppLogined) {
        this.xmppLogined = xmppLogined;
        // Logging in clears the kicked flag; logging out leaves it as it was.
        if (xmppLogined) {
            userKicked = false;
        }
    }

    private String getAuthInfo() {
        return mLoginAuth.getLoginAuthInfo();
    }

    public String getCurrentApp() {
        return mCurrentApp;
    }

    public void setCurrentApp(String mCurrentApp) {
        // Null or empty names are ignored, so the previous app id stays.
        if (!TextUtils.isEmpty(mCurrentApp)) {
            this.mCurrentApp = mCurrentApp;
        }
    }

    public void clearLoginBundleAuth() {
        mLoginAuth.clearCurrentLoginAuth();
    }

    public int getAppLargeIcon() {
        return appLargeIcon;
    }

    public void setAppLargeIcon(int appLargeIcon) {
        this.appLargeIcon = appLargeIcon;
    }

    public int getAppSmallIcon() {
        return appSmallIcon;
    }

    public void setAppSmallIcon(int appSmallIcon) {
        this.appSmallIcon = appSmallIcon;
    }

    public void setApptimeDifference(long time) {
        this.timeDifference = time;
    }

    public long getApptimeDifference() {
        return timeDifference;
    }

    public Long getServerTime() {
        // Example: an offset of 5000 and a local clock of 1000000 give 1005000.
        return getApptimeDifference() + System.currentTimeMillis();
    }

    public Long adjustTime(long time) {
        // Applies the same offset to a supplied local timestamp instead of the current clock.
        return getApptimeDifference() + time;
    }

    public boolean isUserKicked() {
        return userKicked;
    }

    public void onUserKicked() {
        // Reverses setXmppLogined(true): the user is treated as logged out and marked kicked until
        // the next login.
        this.xmppLogined = false;
        this.userKicked = true;
    }

    public ContentResolver getContentResolver() {
        return getApplicationContext().getContentResolver();
    }

    public AssetManager getAssets() {
        return getApplicationContext().getAssets();
    }

    public File getFileStreamPath(String name) {
        return getApplicationContext().getFileStreamPath(name);
    }

    public PackageManager getPackageManager() {
        return applicationContext.getPackageManager();
    }

}
