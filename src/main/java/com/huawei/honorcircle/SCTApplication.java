/*
 * Sets up the application for the main, non-service process: it picks a storage root, initializes
 * IM, push, image loading, speech, HTTP and crash handling, moves shared folders into a per-user
 * directory, starts the background service and applies a Chinese or English locale. Much of the
 * result is kept in public static fields (storage paths, chat flags, the message manager, the
 * language code), which other code reads through the class or through getInstance(). The steps in
 * initOnCreate run in a set order because later steps read what earlier ones set, such as
 * sdCardPath and commonDataDao. Push tag retries, service binding and a whole-app exit are
 * separate entry points.
 */
package com.huawei.honorcircle;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.imageloader.extend.NetworkBundleImageDownloader;
import com.huawei.honorcircle.imfragment.IMHelper;
import com.huawei.honorcircle.keyconfigure.AppKeyConfigure;
import com.huawei.honorcircle.page.model.notification.MsgManager;
import com.huawei.honorcircle.service.LocationService;
import com.huawei.honorcircle.service.SCTService;
import com.huawei.honorcircle.util.ClearDataUtils;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.model.persistence.SharedPreUtils;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.hwebgappstore.util.Constants;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.view.StatusBarUtil;
import com.huawei.immc.honor.R;
import com.iflytek.cloud.SpeechUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

public class SCTApplication extends AbstractMCloudIMApplication {

    /**
     * Assigned only in initOnCreate, after the service-process check, so getInstance() returns
     * null in the service process.
     */
    private static SCTApplication mInstance;
    private static Handler mAppHandler;
    private SCTService sctService = null;
    private RequestQueue requestQueue;
    private SCTService.SCTBinder sctBinder;
    private String testinUser = "defalultUser-";
    public static String SHARE_WEIXIN_URL = "XXX";
    public static String sdCardPath = "";
    public static String thumbnailPath = "";
    public static String downloadPath = "";
    public static boolean hasNewChatMessage = true;
    public static boolean isSystemMsg = true;
    public static boolean inChatFragment = false;
    public static boolean isMessageClick = false;
    /**
     * True while a retry after a push timeout is pending; a success sets it back to false, so a
     * retry that fires later does nothing.
     */
    private static boolean setJpushTag = false;
    public static MsgManager msgManager = null;
    public static void setShareWeixinUrl(String shareWeixinUrl) {
        SHARE_WEIXIN_URL = shareWeixinUrl;
    }
    public static SCTApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void initOnCreate() {
        // In the service process none of the setup below runs, so static paths, msgManager and
        // locationService keep their defaults there.
        if (!AppConfig.getInstance().isNotServiceProcess(this)) {
            Log.e("isServiceProcess");
            return;
        } else {            
            // Set before the other steps so any of them that call getInstance() get this object.
            mInstance = this;
            Constants.init(false);            
            if (Constants.IS_TEST) {
                AppKeyConfigure.getInstance().initKeyConfigure();
            }
            // Must come before divUser, which builds the per-user folders under sdCardPath.
            initSdCardPath();
            IMHelper.initIM(this);           
            initJPush();
            initImageLoader();
            divUser();
            initSpeechUtility();
            initOkGo();
            ClearDataUtils.init(this);
            // Created here because initDbLoading, a few steps later, calls pauseAllLoading on it.
            commonDataDao = new CommonDataDao(DbHelper.getInstance(this));
            initCrashHandler();
            startService(new Intent(this, SCTService.class));
            if (msgManager == null) {
				msgManager = getMessageCountManager();
			}
            initDbLoading();
            initImageLoaderOptions();
            setAppLanguage(this);
            locationService = new LocationService(getApplicationContext());  
         }
    }

    private void initJPush() {
       try {
           JPushInterface.setDebugMode(true);
           JPushInterface.init(getApplicationContext());
           replaceJPushIcon();
           // Push is stopped right after init and the icon setup; an exception from any of these
           // steps is only logged.
           JPushInterface.stopPush(getApplicationContext());
       } catch (Exception e) {
           Log.d("JPush Exception");
       }
    }
    private void replaceJPushIcon() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.app_logo;
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  // 设置为铃声与震动都要
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }
    private void initOkGo() {
    /* 该类包含OkHttpClient单例 */
        OkGo.init(this);
        try {
            // 该类使用建造者模式 后面配置参数几乎都在此处
            OkGo.getInstance()
                    // 设置log TAG
                    .debug("Edm", Level.INFO, true)
                    // 全局使用缓存模式 默认NO_CACHE
                    .setCacheMode(CacheMode.NO_CACHE)
                    //全局使用缓存过期时间 默认永不过期
                    .setCacheTime(-1L)
                    //全局使用网络重连次数 默认3次
                    .setRetryCount(3);
        } catch (Exception e) {
            Log.d(e.getMessage());
        }
    }
    private void initSpeechUtility() {
        StringBuffer param = new StringBuffer();
        // The parameter string is comma-separated key=value pairs: "appid=<id>,force_login=true".
        param.append("appid=" + "YOUR_IFLYTEK_APP_ID");
        param.append(",");
        param.append("force_login" + "=true");
        SpeechUtility.createUtility(SCTApplication.this, param.toString());
    }

    /**
     * Moves the shared download, videord and headimage folders under HONORCIRCLE into a folder
     * named after the saved user name, and makes that user's thumbnail folder.
     */
    private void divUser() {
        String user_name = PreferencesUtils.getString(SCTApplication.this,
                "userName", "");
        // These static paths are set even when no user name is saved; the segment between the
        // slashes is then empty and no folder work is done.
        thumbnailPath = PhoneConstants.HONORCIRCLE + "/" + user_name + "/thumbnail";
        downloadPath = PhoneConstants.HONORCIRCLE + "/" + user_name + "/download";
        if (!TextUtils.isEmpty(user_name)) {
            String userNamePath = sdCardPath + "/HONORCIRCLE/" + user_name;
            File file = new File(userNamePath);
            if (!file.exists()) {
                boolean isCreated = file.mkdirs();
                if (!isCreated) {
                    Log.d("Failed to create folder.");
                }
            }
            // move shared folders into the user's folder
            String downloadPath = sdCardPath + "/HONORCIRCLE/download";
            File file_download = new File(downloadPath);
            if (file_download.exists()){
                // A shared folder is moved only if it exists; a failed rename leaves it in place
                // and only a success is logged.
                boolean rename=file_download.renameTo(new File(sdCardPath+"/HONORCIRCLE/"+user_name+"/download"));
                if(rename){
                    Log.d("rename file_download");
                }
            }
            String videoPath = sdCardPath + "/HONORCIRCLE/videord";
            File file_video = new File(videoPath);
            if (file_video.exists()){
                boolean rename=file_video.renameTo(new File(sdCardPath+"/HONORCIRCLE/"+user_name+"/videord"));
                if(rename){
                    Log.d("rename file_video");
                }
            }
            String pats = sdCardPath + "/HONORCIRCLE/headimage";
            File file_image = new File(pats);
            if (file_image.exists()){
                boolean rename=file_image.renameTo(new File(sdCardPath+"/HONORCIRCLE/"+user_name+"/headimage"));
                if(rename){
                    Log.d("rename file_image");
                }
            }
            String thumbnail = sdCardPath +"/HONORCIRCLE/" + user_name+"/thumbnail";
            File fileThumb = new File(thumbnail);
            if(!fileThumb.exists()){
                boolean isCreated = fileThumb.mkdirs();
                if(!isCreated){
                    Log.d("Failed to create Thumbnail Path!");
                }
            }
        }
    }
    private DisplayImageOptions options;
    private DisplayImageOptions photoOptions;
    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB in memory
     * rather than 4 MB.
     */
    private void initImageLoaderOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.lv_icon_default)
                .showImageForEmptyUri(R.drawable.lv_icon_default)
                .showImageOnFail(R.drawable.lv_icon_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Unlike options, this set has no loading placeholder and stretches the image to the exact
        // view size.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_error_photo)
                .showImageOnFail(R.drawable.default_error_photo)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }
    /**
     * Stores the user in the inherited static field and builds a prefix from getValueSTR4(): "abc"
     * gives "abc-", null gives "defalutUser-".
     */
    public static void setUser(CommonData user) {
       SCTApplication.user = user;
       String testinUser;
       if(user.getValueSTR4() == null){
           testinUser="defalutUser-";
       }else {
           testinUser=user.getValueSTR4() + "-";
       }
       setTestinInfo(testinUser);
    }
    public static void setJpushTagAlias(final Context context, final String tag, final String alias) {
        // The tag string is split on commas and put in a LinkedHashSet, which drops duplicates and
        // keeps first order, so "a,b,a" gives [a, b]; an empty tag gives a set holding one empty
        // string, and a null tag throws.
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.addAll(Arrays.asList(sArray));
        Log.d("setJpushTagAlias, tag=" + tag + ",tagSet=" + tagSet.toString() + ",alias=" + alias +
                ",setJpushTag=" + setJpushTag);

        JPushInterface.setAliasAndTags(context, alias, tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                switch (code) {
                    case 0:
                        Log.d("Set tag and alias success");
                        setJpushTag = false;
                        break;
                    // On a timeout (code 6002) the same call is reposted after 1000 * 6 = 6000 ms;
                    // any other failure code is only logged and not retried.
                    case 6002:
                        Log.d("Failed to set alias and tags due to timeout. Try again after 60s.");
                        setJpushTag = true;
                        SCTApplication.getAppHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (setJpushTag) {
                                    setJpushTagAlias(context, tag, alias);
                                }
                            }
                        }, 1000 * 6);
                        break;
                    default:
                        Log.d("Failed with errorCode = " + code);
                        break;
                }
            }
        });

    }
    
    public List<Activity> getActivitys() {
        return activitys;
    }
    public DisplayImageOptions getPhotoOptions() {
        return photoOptions;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    /**
     * Does nothing when no user has been set yet.
     */
    public static void setUserLoginState(int num) {
        if(user !=null){
            user.setValueNum1(num);
        }

    }

    /**
     * Created lazily on the first call, using the Looper of the thread that calls first; all later
     * posts run on that thread.
     */
    public static Handler getAppHandler() {
        if(mAppHandler == null) {
            mAppHandler = new Handler();
        }
        return mAppHandler;
    }

    public static void setTestinInfo(String username) {

    }

    public String getTestinUser() {
        return testinUser;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in the secondary dex files
        // can be loaded.
        MultiDex.install(this);
    }

    @Override
    public RequestQueue getRequestQueue(Context context) {
        // The queue is built once from the context of the first call; contexts passed later are
        // ignored.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    @Override
    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    private void initSdCardPath() {
        // External storage is used when it is mounted or is built-in; otherwise the app cache dir,
        // and if that is null sdCardPath stays "".
        if (Environment.MEDIA_MOUNTED.equals
                (Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            sdCardPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            if (getCacheDir() != null) {
                sdCardPath = getCacheDir().getPath();
            }
        }
        Log.d("sdCardPath : " + sdCardPath);

    }

    private void initCrashHandler() {
        // The custom uncaught-exception handler is installed only when DEBUG is false; debug
        // builds keep the default handler.
        if (!Constants.DEBUG) {
            UnCeHandler catchExcep = new UnCeHandler(this);
            Thread.setDefaultUncaughtExceptionHandler(catchExcep);
        }
    }

    private void initDbLoading() {
        commonDataDao.pauseAllLoading();
    }

    /**
     * Keeps the binder and service once bound; sctService stays null until onServiceConnected
     * runs, so callers must allow for that after bindService.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            sctBinder = (SCTService.SCTBinder) service;
            sctService = sctBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public void bindService() {
        Intent i = new Intent();
        i.setClass(SCTApplication.this, SCTService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i("onTrimMemory=======" + level);

        // The service process never runs initImageLoader, so the isInited check keeps an
        // unconfigured ImageLoader from being used.
        if (AppConfig.getInstance().isNotServiceProcess(this)) {
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().clearMemoryCache();
            }
        }
    }

    @Override
    public void exit() {
        // The saved search text is cleared before the activities are finished and the process is
        // killed.
        PreferencesUtils.putString(SCTApplication.this,"SEARCH_TEXT","");
        // Size is read once and index 0 is removed on each pass, so each activity in the list is
        // handled in turn; with 3 activities the loop runs three times and leaves the list empty.
        int size = activitys.size();
        for (int i = 0; i < size; i++) {
            if (activitys.get(0) != null && !activitys.get(0).isFinishing())
                activitys.get(0).finish();
            activitys.remove(0);
        }
        Process.killProcess(Process.myPid());
    }

    @SuppressWarnings({ "deprecation" })
    public void initImageLoader() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // The memory cache gets one eighth of the max heap, e.g. 32 MB of a 256 MB heap; the disk
        // cache is 50 * 1024 * 1024 = 52,428,800 bytes.
        int memoryCacheSize = (int) (0.125f * maxMemory);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(new NetworkBundleImageDownloader(this))
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public String getSystemHeadAppId() {
        // Returns a fixed JSON string with appId and deviceType fields.
        return "{\"appId\":\"2\",\"deviceType\":\"0\"}";
    }
    /**
     * Built once and kept in the static field; initOnCreate also checks it for null before
     * calling.
     */
    private MsgManager getMessageCountManager() {
        if (msgManager == null) {
            msgManager = MsgManager.getMessageCountManager();
        }
        return msgManager;
    }
    public static String getJpushTag() {
        // Gives "0test" when IS_TEST is set and "0" otherwise.
        if (Constants.IS_TEST) {
            return "0" + "test";
        } else {
            return "0";
        }
    }
    public static void setStatusBar(Activity activity) {
        StatusBarUtil.setColor(activity, activity.getResources().getColor(R.color.menu_text_select));
    }
    public static int appLanguage = 0;
    public void setAppLanguage(Context context) {

        Resources resources = context.getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。

        // Chinese maps to 0 and Simplified Chinese, anything else to 1 and US English; the code is
        // saved under "sct_language" before the locale is applied to the app resources.
        boolean language = AppUtils.isAppLanguageChinese(context.getApplicationContext());

        if (language) {
            appLanguage = 0;
        } else {
            appLanguage = 1;
        }
        SharedPreUtils.saveIntSettingToPrefrence(this, "sct_language", appLanguage);
        Log.d("Language "+"language="+language+",appLanguage="+appLanguage);

        switch (appLanguage) {
            case 0:
                config.locale = Locale.SIMPLIFIED_CHINESE; //简体中文
                break;

            case 1:
                config.locale = Locale.US; //英文
                break;
        }

        resources.updateConfiguration(config, dm);
    }

    /**
     * Only changes the static field; unlike the other overload it neither saves the value nor
     * updates the resource locale.
     */
    public static void setAppLanguage(boolean isChinese) {
        appLanguage = isChinese ? 0 : 1;
    }
    //位置服务
    public LocationService locationService;
}
