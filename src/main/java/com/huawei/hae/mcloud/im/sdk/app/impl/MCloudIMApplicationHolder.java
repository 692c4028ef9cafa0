/*
 * Holds the one IM SDK application object. doInit wires the service client, message sender,
 * activity lifecycle callbacks, login listeners and SDK event handlers, then checks that the host
 * app set a message activity and both icons. Other code reads shared state through the instance:
 * the lazily built app environment and private service list, the pluggable contact info and
 * portrait helpers, and the list of open IM activities used to finish them. The last message time
 * is a handoff: getLastMessageTime blocks on the class monitor until setLastMessageTime stores a
 * nonzero value and wakes the waiters.
 */
package com.huawei.hae.mcloud.im.sdk.app.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.im.imbundles.ToolBundle;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.CommonUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.MultipleAppUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.entity.ServiceVersionInfo;
import com.huawei.hae.mcloud.im.api.logic.IXMPPLoginSuccessListener;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.IMRuntimeException;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;
import com.huawei.hae.mcloud.im.sdk.logic.SDKEventManager;
import com.huawei.hae.mcloud.im.sdk.logic.XmppManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.ContactAddEventHandler;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.RoomEventHandler;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.XmppLoginStatusResponse;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactInfoEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactInfoGetter;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactPortraitSetter;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.pubsub.impl.PubsubEventHandler;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.PublishAidlMessage;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.SingleAndGroupMessageSender;
import com.huawei.hae.mcloud.im.sdk.logic.sync.DataSyncManager;
import com.huawei.hae.mcloud.im.sdk.logic.sync.impl.ClientTimeRectifyAsyncTask;
import com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler.XmppConnectionHandlerManager;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import java.util.ArrayList;
import java.util.List;

public final class MCloudIMApplicationHolder extends AbstractMCloudIMApplicationHolder {

    /**
     * Built eagerly when the class loads; the constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static final MCloudIMApplicationHolder INSTANCE = new MCloudIMApplicationHolder();

    private static final String TAG = MCloudIMApplicationHolder.class.getSimpleName();

    /**
     * Null until setUpdateServiceInfo is called; the getter returns whatever was last stored.
     */
    private ServiceVersionInfo updateServiceInfo;//服务端的版本信息

    private IMActivityLifecycleCallbacks lifecycleCallbacks;

    private AppEnvironment appEnvironment;

    /**
     * Null until the first getPrivateServiceList call fills it.
     */
    private List<String> privateServiceList; //私有化appName list

    /**
     * 容器里存放的所有的IMActivity
     */
    private List<Activity> displayActivity = new ArrayList<Activity>();

    private MCloudIMApplicationHolder() {
        LogTools.getInstance().e("Client", "Version 1.6.16 buildTime 2017-08-10T03:03Z");
    }

    public List<String> getPrivateServiceList() {
        // The list is fetched once and then cached, so later calls return the same list.
        if (null == privateServiceList) {
            privateServiceList = MultipleAppUtils.getInstance().getPrivateServiceNameList(getContext());
        }
        return privateServiceList;
    }

    public static MCloudIMApplicationHolder getInstance() {
        return INSTANCE;
    }

    @Override
    protected void doInit(Context context) {
        // Must be created before registerActivityLifecycleCallbacks below, which registers this
        // field with the Application.
        lifecycleCallbacks = new IMActivityLifecycleCallbacks(this);

        // The holder is handed to the service client before the client's init runs.
        MCloudIMServiceClient.getInstance().setApplicationHolder(this);
        setSdkUsedPackageCode();
        MCloudIMServiceClient.getInstance().init(context);

        SingleAndGroupMessageSender.getInstance().init(getInstance());
        MCloudIMServiceClient.getInstance().setPublishListener(PublishAidlMessage.getInstance());
        MCloudIMServiceClient.getInstance().setXmppManager(XmppManagerProxy.getInstance());
        this.registerActivityLifecycleCallbacks(context);

        MBusAccess.getInstance().init(context);
        RequestManager.init(context);
        LogTools.getInstance().init(context);
        // Every SSO login after this point starts an asynchronous client time correction.
        LoginManager.INSTANCE.addSSOLoginSuccessHandler(new IXMPPLoginSuccessListener() {

            @Override
            public void afterLogin(String s) {
                rectifyClientTime();
            }
        });

        // setContext returns the data sync manager itself, so the same call gives it the context
        // and passes it to the login status response, which is then registered to run after XMPP
        // login.
        XmppLoginStatusResponse.INSTANCE.setDataSyncManager(DataSyncManager.getInstance().setContext(context));
        XmppConnectionHandlerManager.getInstance().addAfterXmppLoginHandler(XmppLoginStatusResponse.INSTANCE);

        // The four event handlers are added to SDKEventManager in this order.
        SDKEventManager.INSTANCE.addSDKEventHandler(XmppConnectionHandlerManager.getInstance());
        SDKEventManager.INSTANCE.addSDKEventHandler(new RoomEventHandler());
        SDKEventManager.INSTANCE.addSDKEventHandler(new PubsubEventHandler());
        SDKEventManager.INSTANCE.addSDKEventHandler(new ContactAddEventHandler());

        // The device id lookup runs on the thread pool. doInit does not wait for it, so the
        // configuration checks below can throw before the device id is set.
        ThreadPoolManager.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                String deviceId = ToolBundle.Proxy.asInterface().getDeviceId();
                // On a null or empty id the task only logs an error, and the remote service is not
                // set from here.
                if (!TextUtils.isEmpty(deviceId)) {
                    getCurrentLoginAuth().setDeviceId(deviceId);
                    LogTools.getInstance().d(TAG, "doInit============setRemoteService===deviceid======" + deviceId);
                    MCloudIMServiceClient.getInstance().setRemoteService();//设备信息传递
                } else {
                    LogTools.getInstance().e(TAG, "deviceId 为空");
                }
            }
        });

        /**验证开发者是否正确的配置*/
        if (getShowMessageActivityClass() == null) {
            // These checks run after all the registrations above, so if one throws, the callbacks,
            // listeners and handlers are already in place. An icon value of -1 counts as not
            // configured.
            throw new IMRuntimeException("show message Activity class should be set before Current Class init!");
        }

        if (getAppLargeIcon() == -1) {
            throw new IMRuntimeException("Application Large Icon  should be set before Current Class init!");
        }
        if (getAppSmallIcon() == -1) {
            throw new IMRuntimeException("Application small Icon  should be set before Current Class init!");
        }
    }

    /**
     * @return 当前登录用户及语言信息集合类
     */
    public AppEnvironment getAppEnvironment() {
        // Built with the login user and language at the first call. It then stays fixed until
        // resetAppEnvironmentOnLogout sets it back to null, and the next call rebuilds it.
        if (null == appEnvironment) {
            String userAccount = getLoginUser();
            Context context = getContext();
            appEnvironment = AppEnvironment.getInstance(context, userAccount, isZh());
        }

        return appEnvironment;
    }

    /**
     * 注销时重置AppEnvironment实例, 使得重新登录时语言信息可以同步更新
     */
    public void resetAppEnvironmentOnLogout() {
        appEnvironment = null;
    }

    /*
    设置sdk使用的包版本
     */
    private void setSdkUsedPackageCode() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle gives 0. Bundle.getInt also returns 0 when the key is
            // absent, so an app without the entry records package code 0.
            int packageCode = info.metaData == null ? 0 : info.metaData.getInt("mcloud.im.service.version");
            getCurrentLoginAuth().setSdkUsedPackageCode(packageCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the code is never set on the login auth; only a stack
            // trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * 每次登录后调用异步任务校正客户端时间
     */
    private void rectifyClientTime() {
        // THREAD_POOL_EXECUTOR lets the task run in parallel, not queued behind other AsyncTasks
        // on the default serial executor.
        new ClientTimeRectifyAsyncTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 注册Activity的生命周期回调
     *
     * @param context 你的项目的或者myapplication
     */
    private void registerActivityLifecycleCallbacks(Context context) {
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * 销毁IM模块所有的的Activity
     */
    public void finishAllIMActivity() {
        // The list is cleared after the loop rather than shrunk inside it, since removing from an
        // ArrayList during for-each throws ConcurrentModificationException.
        for (Activity activity : displayActivity) {
            activity.finish();
        }
        displayActivity.clear();
    }

    /**
     * 销毁IM模块除第一个以外的所有Activity
     */
    public void finishAllChildActivity() {
        int count = displayActivity.size();
        // Walks from the end down to index 1 and keeps index 0. With three activities it finishes
        // those at indices 2 and then 1.
        for (int i = count; i > 1; i--) {
            LogTools.getInstance().d("FileWatcher++", "acc tack===" + i);
            Activity activity = displayActivity.get(i - 1);
            activity.finish();
            // Removing the last element each time keeps the lower indices valid for the next pass.
            removeDisplayActivity(activity);
        }
    }

    /**
     * 供开发者使用：关闭IM模块所有Activity并打开登录页面
     */
    public void startLoginActivityFromCurrentActivity() {
        finishAllIMActivity();
        // Starting an activity from the application context, not from an activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(getApplicationContext(), getLoginActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    @Override
    public void clear() {
        // Only cancels the current notification.
        NotificationUtils.cancelCurrentNotify();
    }

    public void addDisplayActivity(Activity pActivity) {
        this.displayActivity.add(pActivity);
    }

    public void removeDisplayActivity(Activity pActivity) {
        this.displayActivity.remove(pActivity);
    }

    /**
     * 判断手机系统语言是否是中文
     */
    public boolean isZh() {
        return CommonUtil.isZh(getContext());
    }

    /**
     * 设置服务端更新的内容
     */
    public void setUpdateServiceInfo(ServiceVersionInfo updateServiceInfo) {
        this.updateServiceInfo = updateServiceInfo;

    }

    /**
     * 获取服务端更新的提示信息
     */
    public ServiceVersionInfo getUpdateServiceInfo() {
        return this.updateServiceInfo;
    }

    @Override
    public boolean isCompatibleVersion() {
        String mServiceCompatibleVersion = getCurrentLoginAuth().getServiceCompatibleVersion();
        String sdkCompatibleVersion = getCurrentLoginAuth().getSdkCompatibleVersion();
        // The versions count as compatible only when the two strings are exactly equal.
        return sdkCompatibleVersion.equals(mServiceCompatibleVersion);
    }

    private IContactInfoGetter contactInfoGetter;
    private IContactInfoEngine contactInfoEngine;
    private IContactPortraitSetter contactPortraitSetter;

    public IContactInfoGetter getContactInfoGetter() {
        return contactInfoGetter;
    }

    public void setContactInfoGetter(IContactInfoGetter pContactInfoGetter) {
        this.contactInfoGetter = pContactInfoGetter;
    }

    public IContactInfoEngine getContactInfoEngine() {
        return contactInfoEngine;
    }

    public void setContactInfoEngine(IContactInfoEngine pContactInfoEngine) {
        this.contactInfoEngine = pContactInfoEngine;
    }

    public IContactPortraitSetter getContactPortraitSetter() {
        return contactPortraitSetter;
    }

    public void setContactPortraitSetter(IContactPortraitSetter pContactPortraitSetter) {
        this.contactPortraitSetter = pContactPortraitSetter;
    }


    private long lastMessageTime;//保存当前消息会话最后时间

    /**
     * Zero means not yet set. Callers then block until setLastMessageTime supplies a value.
     */
    public long getLastMessageTime() {
        if (lastMessageTime == 0) {
            synchronized (MCloudIMApplicationHolder.class) {
                try {
                    // 等待setLastMessageTime设置时间后唤醒
                    while (lastMessageTime == 0) {
                        MCloudIMApplicationHolder.class.wait();
                    }
                } catch (InterruptedException e) {
                    // If the thread is interrupted, the stack trace is printed and the current
                    // value, possibly still 0, is returned.
                    e.printStackTrace();
                }
            }
        }
        LogTools.getInstance().d(TAG, lastMessageTime + "   getLastMessageTime   " + FileUtil.formatTime(lastMessageTime));
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        // Uses the same class monitor as the getter. notifyAll wakes every blocked caller, and
        // each one re-checks the value.
        synchronized (MCloudIMApplicationHolder.class) {
            this.lastMessageTime = lastMessageTime;
            LogTools.getInstance().d(TAG, lastMessageTime + "   setLastMessageTime   " + FileUtil.formatTime(lastMessageTime));
            MCloudIMApplicationHolder.class.notifyAll();
        }
    }
}
