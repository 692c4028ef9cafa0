/*
 * Runs the app's startup setup on the IntentService worker thread rather than the caller's thread:
 * start sends an explicit intent carrying ACTION_INIT, and onHandleIntent runs performInit only
 * for that action. performInit calls six steps in a fixed order: IM wiring (only outside the
 * service process), the image loader, per-user storage folders, JPush, the speech utility and
 * OkGo. Most steps write into process-wide singletons or static fields of SCTApplication, so their
 * effect outlasts this short-lived service.
 */
package com.huawei.honorcircle.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.huawei.hae.mcloud.bundle.im.imbundles.ConfigBundle;
import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.imageloader.extend.NetworkBundleImageDownloader;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.DefaultContactPortraitSetter;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.ClientChatModelResponse;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.CurrentUserDetailGetterTask;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.EmojiInitResponse;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.DefaultContactInfoEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.DefautContactInfoGetter;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.MessageReceiveObserver;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.SingleChatManagerActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.ContactDetailActivity;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.MessageTransmitActivity;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomChatManagerActivity;
import com.huawei.hae.mcloud.im.sdk.ui.room.RoomMembersOperateActivity;
import com.huawei.honorcircle.LoginHonorActivity;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.PhoneConstants;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.immc.honor.R;
import com.iflytek.cloud.SpeechUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.logging.Level;

public class InitializeService extends IntentService {

    private static final String TAG = "InitializeService";
    /**
     * onHandleIntent compares against this exact string, so an intent built any other way than
     * through start does nothing.
     */
    private static final String ACTION_INIT = "com.huawei.immc.honor.service.action.INIT";

    /**
     * IntentService uses this name for its worker thread, which is where performInit runs.
     */
    public InitializeService() {
        super("InitializeService");
    }

    /**
     * IntentService queues intents and handles them one at a time, so calling start twice runs
     * performInit twice, one after the other, never in parallel.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one with any other action, returns without initializing anything.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT.equals(action)) {
                performInit();
            }
        }
    }

    /**
     * 执行初始化
     */
    private void performInit() {
        // begin_time is read again at the end to log how many milliseconds all six steps took
        // together.
        long begin_time = System.currentTimeMillis();
        Log.e("perform init begin: " + begin_time);
        // The steps run one after another; an unchecked exception from one skips all later steps,
        // because only the OkGo configuration chain and the folder renames in divUser catch
        // exceptions.
        initIM();
        initImageLoader();
        divUser();
        initJPush();
        initSpeechUtility();
        initOkGo();
        Log.e("perform init finish, time spend : " + (System.currentTimeMillis() - begin_time));
    }

    private void initIM() {
        // The whole IM setup is skipped when AppConfig reports the current process is the service
        // process.
        if (AppConfig.getInstance().isNotServiceProcess(this)) {
            //设置默认登录类型
            ConfigBundle.Proxy.asInterface().setValueAsync(null, getPackageName(), "mcloud_login_type", "1");

            //初始化IM
            MessageReceiveObserver.getInstance().receivePubsubMessage(false);
            MCloudIMApplicationHolder.getInstance().setAppLargeIcon(R.drawable.app_logo);//若需弹出推送的大图标，请在此设置
            MCloudIMApplicationHolder.getInstance().setAppSmallIcon(R.drawable.app_logo);//若需弹出推送的小图标，请在此设置
            MCloudIMApplicationHolder.getInstance().setLoginActivityClass(LoginHonorActivity.class);
            MCloudIMApplicationHolder.getInstance().setShowMessageActivityClass(MainActivity.class, ChatRoomActivity.class);//设置IM启动的SCT入口
            // init receives the application context rather than this service, because the service
            // stops itself once onHandleIntent returns.
            MCloudIMApplicationHolder.getInstance().init(getApplicationContext());
            MCloudIMApplicationHolder.getInstance().setContactInfoGetter(new DefautContactInfoGetter());
            MCloudIMApplicationHolder.getInstance().setContactInfoEngine(new DefaultContactInfoEngine());
            MCloudIMApplicationHolder.getInstance().setContactPortraitSetter(new DefaultContactPortraitSetter());
            CustomizeActivityManager.getInstance().setChooseMucMembersActivity(RoomMembersOperateActivity.class);
            CustomizeActivityManager.getInstance().setContactDetailActivity(ContactDetailActivity.class);
            CustomizeActivityManager.getInstance().setMessageTransmitActivity(MessageTransmitActivity.class);
            CustomizeActivityManager.getInstance().setRoomChatManagerActivity(RoomChatManagerActivity.class);
            CustomizeActivityManager.getInstance().setSingleChatManagerActivity(SingleChatManagerActivity.class);
            //IM登录成功后，初始化emoji等信息的监听
            LoginManager.INSTANCE.addXmppLoginSuccessListener(new EmojiInitResponse(this));
            LoginManager.INSTANCE.addXmppLoginSuccessListener(new ClientChatModelResponse());
            LoginManager.INSTANCE.addXmppLoginSuccessListener(new CurrentUserDetailGetterTask());
            NetWorkStateUtil.addNetWorkBundleMontion(this);//IM网络变化监听
            // The universal image loader's RoundedBitmapDisplayer takes a corner radius in pixels,
            // so images shown with these options get 16-pixel rounded corners.
            DisplayImageOptionsUtils.bitmapDisplayer = new RoundedBitmapDisplayer(16);//设置头像风格
            UrlUtils.setUniportal(true);
            //初始化IM 结束
        }
    }

    /**
     * OkGo.init sits outside the try, so a failure there reaches performInit and stops it; only
     * the chained configuration below is guarded, and its failure is logged at debug level with
     * the exception message.
     */
    private void initOkGo() {
        // 必须调用初始化
        OkGo.init(getApplication());
        try {
            OkGo.getInstance()

                    .debug("Edm", Level.INFO, true)              //是否打开调试
                    .setCacheMode(CacheMode.NO_CACHE)               //缓存模式
                    .setCacheTime(-1)//设置最大的缓存时间 -1:一直缓存
                    .setRetryCount(3)               //重试次数
            ;
        } catch (Exception e) {
            Log.d(e.getMessage());
        }
    }

    private void initSpeechUtility() {
        String param = "appid=YOUR_APP_ID,force_login=true";
        // Unlike the JPush and IM steps, the speech utility receives the service itself as its
        // context, not the application context.
        SpeechUtility.createUtility(this, param);
    }

    /**
     * 初始化极光推送
     */
    private void initJPush() {
        JPushInterface.setDebugMode(true);//正式版的时候设置false，关闭调试
        // JPush is initialized and its default notification builder registered, then push is
        // stopped at once, so after startup JPush delivery stays halted until resumePush is
        // called.
        JPushInterface.init(getApplicationContext());
        replaceJPushIcon();
        JPushInterface.stopPush(getApplicationContext());
    }

    /**
     * 替换系统默认的图标
     */
    private void replaceJPushIcon() {
        // The builder sets the status-bar icon to app_logo and ORs the sound and vibrate default
        // flags together, so a notification both rings and vibrates.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        // 指定最顶层状态栏小图标
        builder.statusBarDrawable = R.drawable.app_logo;

        // 设置为铃声（ Notification.DEFAULT_SOUND）和震动（ Notification.DEFAULT_VIBRATE）
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        // Registered as the default builder, it applies to JPush notifications that do not name
        // another builder id.
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }


    /**
     * The memory cache gets one eighth of the maximum heap: with a 256 MB heap that is 33,554,432
     * bytes. The disk cache is 50 × 1024 × 1024 = 52,428,800 bytes, with files named by MD5.
     * ImageLoader keeps only its first configuration, so a second call to this method does not
     * replace it.
     */
    public void initImageLoader() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        int memoryCacheSize = (int) (0.125f * maxMemory);
        // Thread.NORM_PRIORITY − 1 gives loader threads priority 4. Tasks run first in, first out,
        // and only one size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(new NetworkBundleImageDownloader(this))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The user name comes from preferences and defaults to "". The two static paths are set even
     * when it is empty: name "abc" gives HONORCIRCLE + "/abc/thumbnail", while "" gives
     * HONORCIRCLE + "//thumbnail".
     */
    private void divUser() {
        String user_name = PreferencesUtils.getString(this, "userName", "");
        SCTApplication.thumbnailPath = PhoneConstants.HONORCIRCLE + "/" + user_name + "/thumbnail";
        SCTApplication.downloadPath = PhoneConstants.HONORCIRCLE + "/" + user_name + "/download";
        // Folder creation and the moves below happen only for a non-empty user name.
        if (!TextUtils.isEmpty(user_name)) {
            // 文件存放路径和主文件目录
            String userNamePath = SCTApplication.sdCardPath + "/HONORCIRCLE" + "/" + user_name;
            // The user folder is created before the renames, so each move target has an existing
            // parent directory.
            File file = new File(userNamePath);
            if (!file.exists()) {
                boolean isCreated = file.mkdirs();
                if (!isCreated) {
                    Log.d("Failed to create folder.");
                }
            }
            //将旧的download重命名
            String download = SCTApplication.sdCardPath + "/HONORCIRCLE" + "/download";
            File file_download = new File(download);
            if (file_download.exists()) {
                // result starts false, so a thrown exception leads to both log lines and the old
                // folder stays where it is.
                boolean result_download = false;
                try {
                    // renameTo returns false instead of throwing when the move fails, for example
                    // when the target already exists; in that case the error is logged and the
                    // top-level folder is left in place.
                    result_download = file_download.renameTo(new File(SCTApplication.sdCardPath + "/HONORCIRCLE" + "/"
                            + user_name + "/download"));
                } catch (SecurityException e) {
                    Log.e("Exception throw while Renaming file name");
                }
                if (!result_download)
                    Log.e("Renaming file name error");
            }
            //将旧的videord重命名
            String videord = SCTApplication.sdCardPath + "/HONORCIRCLE" + "/videord";
            File file_video = new File(videord);
            // The shared videord folder is moved under the user's folder the same way as download:
            // only if it exists, with failure logged.
            if (file_video.exists()) {
                boolean result = false;
                try {
                    result = file_video.renameTo(new File(SCTApplication.sdCardPath + "/HONORCIRCLE" + "/" + user_name + "/videord"));
                } catch (SecurityException e) {
                    Log.e("Exception throw while Renaming file name");
                }
                if (!result)
                    Log.e("Renaming file name error");
            }
            //将旧的headimage重命名
            String headimage = SCTApplication.sdCardPath + "/HONORCIRCLE" + "/headimage";
            File file_image = new File(headimage);
            // This move catches any Exception, not only SecurityException, but otherwise works
            // like the two moves above.
            if (file_image.exists()) {
                boolean result = false;
                try {
                    result = file_image.renameTo(new File(SCTApplication.sdCardPath + "/HONORCIRCLE" + "/" + user_name + "/headimage"));
                } catch (Exception e) {
                    Log.e("Exception throw while Renaming file name");
                }
                if (!result)
                    Log.e("Renaming file name error");
            }

            // The thumbnail folder is created when missing. The user's download folder is not
            // created here; it only appears when an old one is moved in.
            String thumbnail_path = SCTApplication.sdCardPath + "/HONORCIRCLE" + "/" + user_name + "/thumbnail";
            File file_thumbnail = new File(thumbnail_path);
            if (!file_thumbnail.exists()) {
                boolean isCreated = file_thumbnail.mkdirs();
                if (!isCreated) {
                    Log.d("Failed to create Thumbnail Path!");
                }

            }
        }

    }
}
