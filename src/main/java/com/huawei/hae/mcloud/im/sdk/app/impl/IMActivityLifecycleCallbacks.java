/*
 * Application-wide activity callbacks that act only when an activity starts. If the holder is not
 * in SSO mode and the activity agrees through IActivityCouldLoginCheck, an auto-login is started.
 * Otherwise a pooled task runs when XMPP is logged in: it sends presence for the activity's
 * package and, on an app switch, refreshes chat models and posts an AppSwitchEvent. The other
 * callbacks only log or do nothing.
 */
package com.huawei.hae.mcloud.im.sdk.app.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.api.logic.IPresenceSender;
import com.huawei.hae.mcloud.im.sdk.facade.impl.LoginApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.PresenceSenderProxy;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

import de.greenrobot.event.EventBus;

public class IMActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public String TAG = this.getClass().getSimpleName();
    private MCloudIMApplicationHolder holder;

    public IMActivityLifecycleCallbacks(MCloudIMApplicationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Captured as final so the background task can read it.
        final String packageName = activity.getPackageName();
        if (isNeedAutoLogin(activity)) {
            LoginApiFacade.getInstance().autoLogin();
        } else {
            // Presence and refresh work runs on the thread pool, not on the thread delivering the
            // callback.
            ThreadPoolManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    IPresenceSender sender = PresenceSenderProxy.getInstance();
                    String foreGroundApp = sender.getServiceOnForgroundApp();
                    // Nothing is sent while XMPP is not logged in.
                    if (holder.isXmppLogined()) {
                        sender.sendPresencePriority(1, packageName);
                        if (!packageName.equals(foreGroundApp)) {//进入的应用如和以前的应用不一样，当前的name为前台应用包路径
                            // Forces a full chat model query, then broadcasts a switch event whose
                            // vo is 1.
                            ClientChatModelManager.getInstance().forceQueryAllChatModels();
                            AppSwitchEvent switchEvent = new AppSwitchEvent();
                            switchEvent.setVo(1);
                            EventBus.getDefault().post(switchEvent);
                        }
                    }
                }
            });

        }

    }


    private boolean isNeedAutoLogin(Activity activity) {
        boolean autoLogin = false;
        // SSO mode never auto-logins. Activities that do not implement the check interface also
        // give false.
        if (!holder.isSSOLogin() && activity instanceof IActivityCouldLoginCheck) {
            autoLogin = ((IActivityCouldLoginCheck) activity).couldLogin();
        }
        return autoLogin;
    }


    @Override
    public void onActivityResumed(Activity activity) {
        LogTools.getInstance().d(TAG, "onPresence===onActivityResumed foreground1111==");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogTools.getInstance().d(TAG, "onPresence===onActivityPaused foreground");

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}
