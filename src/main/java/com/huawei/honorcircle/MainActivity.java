package com.huawei.honorcircle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.huawei.honorcircle.common.BaseFragmentActivity;
import com.huawei.honorcircle.keyconfigure.AppKeyConfigure;
import com.huawei.honorcircle.model.message.MessageDao;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.fragment.NotificationFragment;
import com.huawei.honorcircle.page.fragment.NotificationWebViewFragment;
import com.huawei.honorcircle.page.fragment.ProjectListFragment;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.honorcircle.page.main.MainMenuView;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.model.notification.UpdateMsgListener;
import com.huawei.honorcircle.page.model.notification.onReceiveMessage;
import com.huawei.honorcircle.service.DownloadService;
import com.huawei.honorcircle.util.AndroidPermissions;
import com.huawei.honorcircle.view.DateSelectDialog;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.login.ForumCallback;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DAO.DaoExecuter;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PhoneUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.SearchDealerCore;
import com.huawei.hwebgappstore.util.SharedPreUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host activity for the project, task and notification screens. It keeps one network receiver for
 * its lifetime, starts the app-upgrade check and registers push tags and the alias. Several fields
 * are static and shared with any later instance: isSetJpushTagSuccess, deletePrjTaskIds and
 * taskFileCount.
 */
public class MainActivity extends BaseFragmentActivity implements ForumCallback,
        SearchDealerCore.ReturnLocationListener,
        SCTFragmentActivity.OnFragmentTaskChange,onReceiveMessage, DaoExecuter.DaoExecuterCallBack, NetWorkCallBack {

    /**
     * Tag for the unread-count query sent through daoExecuter. It has the same value as
     * MAIN_GET_LOCATION_TAG, but the two arrive through different callbacks, so they never clash.
     */
    private static final int DAO_CALLBACK_SETTING_POINT = 1;

    private long keyBackTime = 0;

    private SystemMessageListener messageListener;

    private FrameLayout frameLayout;

    private MainMenuView mainMenuView;

    private  Handler pointHandler;

    private ProjectListFragment projectListFragment;

    public DateSelectDialog dateSelectDialog;

    private static final int MAIN_GET_LOCATION_TAG = 1;

    private static final int LOGIN_NO_RESULT = 2;

    private SearchDealerCore searchDealerCore;

    private DaoExecuter daoExecuter;

    private DbHelper dbHelper;

    private CommonDataDao commonDataDao;

    public AndroidPermissions androidPermissions;

    private Location currentLocation;

    private OnFragmentBakeKeyLinersener onFragmentBakeKeyLinersener;

    private BaseDialog settingDialog;

    /**
     * Registered through setSystemMessageListener. It is told when refreshPointState receives tag
     * 1.
     */
    public interface SystemMessageListener {
        public abstract void onRefreshAdapter();
    }

    /**
     * While one is set, the back key is passed to it and the activity's default back handling is
     * skipped.
     */
    public interface OnFragmentBakeKeyLinersener {
        public abstract void onFragmentBakeKeyLinersener();
    }

    /**
     * Only one listener is held at a time, so the most recent requestPermission call receives the
     * result.
     */
    public interface PermissionRequestListener {
        public abstract void callbackPermission(int requestCode, boolean isGrant);
    }

    public interface onContextItemSelectedListener {
        public abstract void onContextItemSelected(MenuItem item);
    }

    private String[] mainFragmentNames = {ProjectListFragment.class.getName()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        setImmersiveMode(true);
        Log.d("MainActivity -- onCreate");
    }

    /**
     * Order matters here. checkVersionUpdate sets SCTApplication.appLanguage, which onResume
     * reads. loginUserId must be loaded before it is used as the push alias, and later by
     * refreshMessagePoint. mIntent must be set before the delayed gotoMsg runs.
     */
    private void initPeizhiMessage(){
        checkVersionUpdate();
        searchDealerCore = new SearchDealerCore(this);
        pointHandler = new Handler();
        commonDataDao = new CommonDataDao(DbHelper.getInstance(this));
        setLocaleLanguage();
        mIntent = getIntent();
        // onDestroy unregisters this receiver without a check, so this method must have run once
        // on this instance before the activity is destroyed.
        registerNetworkReceiver();
        loginUserId = PreferencesUtils.getString(this, "userId");
        JPushInterface.resumePush(getApplicationContext());
        setJpushTagAlias(this, SCTApplication.getJpushTag(), loginUserId);
        MobclickAgent.setDebugMode(true);
        // deletePrjTaskIds is static, so it is cleared here to stop ids from an earlier instance
        // leaking into this one.
        deletePrjTaskIds.clear();
    }

    /**
     * Runs on the main thread about one second after initData. It opens the chat list only when a
     * chat push was tapped while the user was outside the chat screen.
     */
    private void gotoMsg() {
        Log.d("--->gotoMsg");
        //如果是收到聊天的信息
        if (SCTApplication.hasNewChatMessage && !SCTApplication.inChatFragment && SCTApplication.isMessageClick) {
            toMessageSetting("CHAT");
            SCTApplication.hasNewChatMessage = false;
            SCTApplication.isMessageClick = false;
        } else if (SCTApplication.isSystemMsg && SCTApplication.isMessageClick) {//是系统消息
            toMessageSetting("SYSTEM");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("--->onNewIntent");
        // A tapped chat push: task detail and notification screens are popped so the user lands
        // back on the underlying screen. The notification check runs first, then the task detail
        // check against the new top fragment.
        if (SCTApplication.hasNewChatMessage && SCTApplication.isMessageClick) {
            SCTApplication.isMessageClick = false;
            if (getCurrentFragment().getClass().equals(NotificationFragment.class)) {
                getManager().back();
            }

            if(getCurrentFragment().getClass().equals(TaskDetailFragment.class))
            {
                getManager().back();
            }

            SCTApplication.hasNewChatMessage = false;
        } else if (SCTApplication.isSystemMsg && SCTApplication.isMessageClick) {                    //是系统消息
            SCTApplication.isSystemMsg = false;
            SCTApplication.isMessageClick = false;
            // checkIsNotLogin returns true when no account is stored. A logged-out user is sent to
            // the login screen and this activity is finished.
            boolean isNotLogin = checkIsNotLogin();
            if (isNotLogin) {
                startActivity(new Intent(this, LoginHonorActivity.class));
                finish();
            }else{
                gotoTaskDetailFragment(intent);
            }
        }
    }

    /**
     * Reads the push payload from the JPush extra. msgType 2 opens msgUrl in a web view. Any other
     * value, including a missing key or unparsable JSON (msgType stays 0), opens task detail with
     * whatever projectId and taskId were found, possibly null.
     */
    private void gotoTaskDetailFragment(Intent intent)
    {
        Log.d("gotoTaskDetailFragment");
        Bundle bundle = intent.getExtras();
        String data = bundle.getString(JPushInterface.EXTRA_EXTRA);

        String projectId = null;
        String taskId = null;
        int msgType = 0;
        String msgUrl = "";

        try {
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("projectId"))
            {
                projectId = jsonObject.getString("projectId");
            }

            if(jsonObject.has("taskId"))
            {
                taskId = jsonObject.getString("taskId");
            }

            if(jsonObject.has("msgType"))
            {
                msgType = jsonObject.getInt("msgType");
            }

            if(jsonObject.has("msgUrl"))
            {
                msgUrl = jsonObject.getString("msgUrl");
            }

        } catch (JSONException e) {
            Log.d(e.getMessage());
        }

        if(msgType == 2)
        {
            NotificationWebViewFragment notificationWebViewFragment = new NotificationWebViewFragment(msgUrl);
            replaceFragment(notificationWebViewFragment, "NotificationWebViewFragment");
        }else
        {
            TaskData taskData = new TaskData();
            taskData.setProjectId(projectId);
            taskData.setTaskId(taskId);
            // The millisecond suffix gives each opened task its own tag, so tags differ between
            // calls made in different milliseconds.
            long currentSystemTime = System.currentTimeMillis();
            TaskDetailFragment taskDetailFragment = new TaskDetailFragment(taskData);
            replaceFragment(taskDetailFragment, "TaskDetailFragment"+currentSystemTime);

        }
    }

    private void toMessageSetting(String type) {
        Log.d("toMessageSetting, type=" + type);
        List<String> cacheTags = getManager().getQueue().cacheTags;
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        // Reuses the cached notification fragment and only swaps its TYPE argument. A new one is
        // created and cached only the first time.
        if (cacheTags.contains("NotificationFragment")) {
            getManager().getQueue().cacheFragments.get("NotificationFragment").setArguments(bundle);
            replaceToCacheFragment("NotificationFragment");
        } else {
            NotificationFragment messageFragment = new NotificationFragment();
            messageFragment.setArguments(bundle);
            setCacheFragment(messageFragment, "NotificationFragment");
        }
        //如果是系统信息，就直接进入详情
        if (SCTApplication.isSystemMsg && SCTApplication.isMessageClick && mIntent != null) {
            SCTApplication.isSystemMsg = false;
            SCTApplication.isMessageClick = false;
            gotoTaskDetailFragment(mIntent);
        }
    }

    @Override
    public void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.layout_fragment);
        mainMenuView = (MainMenuView) findViewById(R.id.main_menu_layout);
        if (null == projectListFragment) {
            projectListFragment = new ProjectListFragment();
        }
        setCacheFragment(projectListFragment, "ProjectListFragment");
    }

    @Override
    public void initData() {
        initPeizhiMessage();
        initConfigData();
        // One-shot delay of 1000 ms before gotoMsg, on the UI thread, as it changes the screen.
        pointHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMsg();
            }
        }, 1000);

        refreshMessagePoint();
        initDateSelectDialog();
        // Created last in initData. requestPermission and onRequestPermissionsResult dereference
        // it, so they must not run before initData.
        androidPermissions = new AndroidPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
    }


    /**
     * Lazily creates the DB helper, DAO and executor on first use. The count is fetched
     * asynchronously and comes back in onExecuterCallBack with DAO_CALLBACK_SETTING_POINT.
     */
    public void refreshMessagePoint() {
        Log.d("refreshMessagePoint, loginUserId=" + loginUserId);

        if (dbHelper == null) {
            dbHelper = DbHelper.getInstance(this);
        }

        if (messageDao == null) {
            messageDao = new MessageDao(dbHelper);
        }

        if (daoExecuter == null) {
            daoExecuter = DaoExecuter.getNewInstance();
        }

        try {
            daoExecuter.add(messageDao, "getMessageCount",
                    this, DAO_CALLBACK_SETTING_POINT, loginUserId);
        } catch (Exception e) {
            Log.d(e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgentUmeng.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgentUmeng.onResume(this);
        setLocaleLanguage();

        Log.d("MainActivity -- onResume()");

        // Re-registered on every resume because onDestroy clears the listener on the shared
        // message manager.
        SCTApplication.msgManager.setDemoHandler(pointHandler);
        SCTApplication.msgManager.setRetMsgListener(this);

        JPushInterface.resumePush(getApplicationContext());
        Set<String> set = new HashSet<String>(15);

        if (AppKeyConfigure.getInstance().isJpushAppkey()) {
            set.add(app.appLanguage + "");
        } else {
            set.add(app.appLanguage + "test");
        }

        //初始化屯值
        refreshMessagePoint();
    }

    /**
     * Preference code 0 selects simplified Chinese and 1 selects US English. Any other value
     * leaves the current locale unchanged. It is reapplied in onResume so a changed preference
     * takes effect on return.
     */
    private void setLocaleLanguage() {
        int code = SharedPreUtils.getIntSettingFromPrefrence(app, "sct_language");
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (code) {
            case 0:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 1:
                config.locale = Locale.US;
                break;
            default:
                break;
        }
        resources.updateConfiguration(config, dm);
    }

    @Override
    public void initListener() {
        initMsgListener();
    }

    private void initMsgListener() {
        Log.d("initMsgListener");
        updateMainListener = new UpdateMsgListener() {
            @Override
            public void updateMsgNum() {
                //发送广播到广播接收器
                Intent intent = new Intent("com.huawei.immc.honor.SAVE_JPUSH_MESSAGE");
                sendBroadcast(intent);

                refreshMessagePoint();

            }
        };
    }

    @Override
    protected void StartWelcomePage() {

    }

    /**
     * The back key always resets the bottom menu to image 0. If a fragment listener is set, it
     * alone handles back and false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断返回键点击之后的逻辑
            mainMenuView.setBottomMenuImage(0);
            if (onFragmentBakeKeyLinersener != null) {
                onFragmentBakeKeyLinersener.onFragmentBakeKeyLinersener();
            }else {
                retValue = super.onKeyDown(keyCode, event);
            }

        }else {
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;

    }

    public HttpsUtils getCommonHttpsUtils() {
        return commonHttpsUtils;
    }

    public void setCommonHttpsUtils(HttpsUtils commonHttpsUtils) {
        this.commonHttpsUtils = commonHttpsUtils;
    }

    /**
     * True means the stored account is empty, i.e. not logged in.
     */
    private boolean checkIsNotLogin() {
        String userCount = SCTApplication.getUserAccount();
        boolean isNotLogin = TextUtils.isEmpty(userCount);
        return isNotLogin;
    }

    @Override
    public int getFragmentParentId() {
        return R.id.layout_fragment;
    }

    @Override
    protected String[] getMainFragmentNames() {
        return mainFragmentNames;
    }

    public void setOnFragmentBackKeyLinersener(OnFragmentBakeKeyLinersener onFragmentBackKeyLinersener) {
        this.onFragmentBakeKeyLinersener = onFragmentBackKeyLinersener;
    }

    @Override
    public void loginCallback(int statusCode, Object object) {
        //添加任务列表
        getManager().replace(new ProjectListFragment(), "ProjectListFragment");
    }

    /**
     * The object must be an Integer. The (int) cast unboxes it and would throw on null.
     */
    @Override
    public void onExecuterCallBack(Object object, int tag) {
        Log.d("onExecuterCallBack, tag=" + tag + ",num=" + (int) object);
        switch (tag) {
            case DAO_CALLBACK_SETTING_POINT:
                messageCount = (int) object;
                showMessagePoint(messageCount);

                if (messageListener != null) {
                    Log.d("messageListener" + messageListener);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onExecuterCallBack(int tag) {

    }

    /**
     * Uses the manager's queue count, not the fragmentCount argument. The project menu is
     * highlighted only when a single fragment remains.
     */
    @Override
    public void onFragmentTaskChange(int fragmentCount) {
        if (getManager().getQueueCount() == 1)
            mainMenuView.setBottomMenuProject();
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public void getUserLocationResult(int tag, Location location) {
        if (tag == MAIN_GET_LOCATION_TAG) {
            currentLocation = location;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d("555 onStop ...");
    }


    /**
     * Stops all uploads and pauses all downloads. It also detaches this activity from the shared
     * message manager and the location updates so no callbacks reach it after destruction.
     */
    @Override
    protected void onDestroy() {
        Log.d("555 onDestroy ...");
        super.onDestroy();
        //清空所有在传下载任务
        DownloadService.intentUploadStopAll(this);
        DownloadService.intentDownloadPauseAll(this);

        SCTApplication.msgManager.setRetMsgListener(null);
        // A location lookup still waiting for its first fix ends with this screen.
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(searchDealerCore.mLocationListener);


        unregisterReceiver(mReceiver);
    }

    /**
     * peekDecorView returns null until the window's decor exists, so call this only after the
     * content view is set.
     */
    @SuppressLint("NewApi")
    public void setKeyBordInVisible() {
        View view = getWindow().peekDecorView();
        InputMethodManager im = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void loginOutActivity() {
        Intent intent = new Intent(this, LoginHonorActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * toggleSoftInput flips the keyboard: it shows it if hidden and hides it if shown.
     */
    public void setKeyBordVisible() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setMainMenuVisible(int visibleTag) {
        mainMenuView.setVisibility(visibleTag);
    }

    public void setMainMenuSelected(int fragmentTag) {
        mainMenuView.setBottomMenuImage(fragmentTag);
    }

    public void showMessagePoint(int count) {
        Log.d("showMessagePoint, count=" + count);
        mainMenuView.showMessagePoint(count);
    }

    private void initDateSelectDialog() {
        dateSelectDialog = new DateSelectDialog(this);
        dateSelectDialog.init();
        dateSelectDialog.setClearDateVisibility(View.VISIBLE);
    }

    public void setSystemMessageListener(SystemMessageListener linstener) {
        messageListener = linstener;
    }

    public AndroidPermissions getAndroidPermissions() {
        return androidPermissions != null ? androidPermissions : null;
    }

    private PermissionRequestListener permissionRequestListener;

    /**
     * Replaces any previous listener. Only the newest callback will be told of the result.
     */
    public void requestPermission(int requestcode, PermissionRequestListener callback) {
        permissionRequestListener = callback;
        androidPermissions.requestPermissions(requestcode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("onRequestPermissionsResult, requestCode=" + requestCode);
        // Only request codes 3, 4 and 5 are forwarded to the listener. Results for other codes are
        // ignored here.
        switch (requestCode) {
            case 3:
            case 4:
            case 5:
                if (androidPermissions.areAllRequiredPermissionsGranted(permissions, grantResults)) {
                    if (permissionRequestListener != null) {
                        permissionRequestListener.callbackPermission(requestCode, true);
                    }
                } else {
                    if (permissionRequestListener != null) {
                        permissionRequestListener.callbackPermission(requestCode, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setStatuColor(TextView taskStatus, TaskData taskData) {
        int statuCode = taskData.getStatuCode();
        switch (statuCode) {
            case 0:
                taskStatus.setTextColor(getResources().getColor(R.color.data_load_dialog_content));
                break;
            case 1:
                taskStatus.setTextColor(getResources().getColor(R.color.data_load_dialog_content));
                break;
            case 2:
                taskStatus.setTextColor(getResources().getColor(R.color.data_load_dialog_content));
                break;
            case 3:
                taskStatus.setTextColor(getResources().getColor(R.color.data_load_dialog_content));
                break;
            case 4:
                taskStatus.setTextColor(getResources().getColor(R.color.data_load_dialog_content));
                break;
            case 5:
                taskStatus.setTextColor(getResources().getColor(R.color.data_load_dialog_content));
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshPointState(int tag) {
        Log.d("refreshPointState, tag=" + tag);
        if (1 == tag) {
            refreshMessagePoint();
            if (messageListener != null) {
                messageListener.onRefreshAdapter();
            }
        }
    }

    /**
     * Network operator is MCC (first 3 digits) followed by MNC. For example "31026" gives mcc 310
     * and mnc 26, and "31001" gives mnc 1 because parseInt drops the leading zero. Both stay 0
     * when no operator is reported.
     */
    private void initConfigData() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // 获取国家代码和运营商的ID
        String operator = manager.getNetworkOperator();
        int mcc = 0;
        int mnc = 0;
        if (!StringUtils.isEmpty(operator)) {
            try {
                mcc = Integer.parseInt(operator.substring(0, 3));
                mnc = Integer.parseInt(operator.substring(3));
            } catch (NumberFormatException e) {
                Log.e(e.getMessage());
            }
        }

        // Any exception in this block, such as a ClassCastException when the cell location is not
        // GSM, skips every remaining app.set* call.
        try {
            // 获取LAC
            GsmCellLocation location = (GsmCellLocation) manager.getCellLocation();
            int lac = 0;
            int cellid = 0;
            if (location != null) {
                lac = location.getLac();
                // 返回GSM小区ID
                cellid = location.getCid();
            }

            app.setCID(String.valueOf(cellid));
            app.setLAC(String.valueOf(lac));
            app.setMCC(String.valueOf(mcc));
            app.setMNC(String.valueOf(mnc));
            SCTApplication.setImei(PhoneUtils.getIMEI(this));
            app.setType(PhoneUtils.getPhoneInfo());
            app.setResolution(PhoneUtils.getMetrics(this));
            app.setSystem_version(PhoneUtils.getSystemVersion());
            app.setIp(PhoneUtils.getWifiAddress(this));
            SCTApplication.setTestinInfo(app.getTestinUser());
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
    }

    private static final int UPDATE_CODE = 1001;

    /**
     * appLanguage is 0 for a Chinese app language and 1 otherwise. It is sent with the upgrade
     * request and used by onResume. With no connection, no request is made and callBack never runs
     * for UPDATE_CODE.
     */
    private void checkVersionUpdate() {
        boolean isAppLanguageChinese = AppUtils.isAppLanguageChinese(getApplicationContext());
        if (isAppLanguageChinese) {
            SCTApplication.appLanguage = 0;
        } else {
            SCTApplication.appLanguage = 1;
        }
        Log.d("checkVersionUpdate, appLanguage=" + SCTApplication.appLanguage);
        try {
            boolean hasInternetConnection = NetworkUtils.isConnectivityAvailable(this);
            if (hasInternetConnection) {

                Map<String, String> typeMap = new HashMap<String, String>(15);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "1");
                jsonObject.put("language",
                        "" + SCTApplication.appLanguage);
                jsonObject.put("version", PhoneUtils.getVersionName(this));
                // The server expects one form field holding a JSON string, e.g.
                // requestParamaters={"type":"1","language":"0","version":"<versionName>"}.
                typeMap.put("requestParamaters", jsonObject.toString());

                httpsUtils = new HttpsUtils(
                        "honorcircle/home/appUpgrade", this,
                        this, UPDATE_CODE, false);
                httpsUtils.post(typeMap);
            } else {
                Log.d("");
            }

        } catch (Exception e) {
            Log.e(e.getMessage());
        }

    }

    /**
     * Handles the upgrade reply. mustUpgrade 0, missing or unparsable means no dialog. 1 shows an
     * optional dialog and 2 a forced one. marketUrl is preferred over localhostUrl when non-empty.
     */
    @Override
    public void callBack(JSONObject data, int code) {
        switch (code) {
            case UPDATE_CODE:
                int upType = 0;
                //应用马上更新的地址
                String localUpdateUrl = "";

                if (data != null && data.has("mustUpgrade")) {
                    try {
                        upType = Integer.parseInt(data.get("mustUpgrade").toString());
                    } catch (NumberFormatException e) {
                        Log.e(e.toString());
                    } catch (JSONException e) {
                        Log.e(e.toString());
                    }
                }

                if (data != null && data.has("localhostUrl")) {
                    try {
                        localUpdateUrl = data.getString("localhostUrl");
                    } catch (JSONException e) {
                        Log.e(e.getMessage());
                    }
                }

                // marketUpdateUrl and upDateContent are fields. A reply without these keys keeps
                // the values from an earlier reply.
                if (data != null && data.has("marketUrl")) {
                    try {
                        marketUpdateUrl = data.getString("marketUrl");
                    } catch (JSONException e) {
                        Log.e(e.getMessage());
                    }
                }

                if (data != null && data.has("msg")) {
                    try {
                        upDateContent = data.getString("msg");
                    } catch (JSONException e) {
                        Log.e(e.getMessage());
                    }
                }

                switch (upType) {
                    //后台返回不需要更新的
                    case 0:
                        String logs = " Don't Update ";
                        Log.d(logs);
                        break;
                    case 1:
                        if (!StringUtils.isEmpty(marketUpdateUrl)) {
                            updateDownLoadDialog(marketUpdateUrl, upDateContent, false);
                        } else {
                            updateDownLoadDialog(localUpdateUrl, upDateContent, false);
                        }
                        break;
                    case 2:
                        if (!StringUtils.isEmpty(marketUpdateUrl)) {
                            updateDownLoadDialog(marketUpdateUrl, upDateContent, true);
                        } else {
                            updateDownLoadDialog(localUpdateUrl, upDateContent, true);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                Log.d("强制升级");
                break;
        }
    }

    @Override
    public void callError(Throwable error, int code) {

    }

    private void updateDownLoadDialog(String updateUrl, String updateContent, boolean isMustUpgrade) {
        updateDialog(updateContent, updateUrl, isMustUpgrade);
    }

    /**
     * Shows a full-screen dialog. For a forced upgrade, cancel finishes the activity and back or
     * outside touches cannot dismiss it. The OK button opens the URL but leaves the dialog open.
     */
    private void updateDialog(String upDateContent, final String updateUrl, final boolean isMustUpgrade) {
        final AlertDialog build = new AlertDialog.Builder(this).create();
        // show() comes before setContentView. AlertDialog builds its own layout when first shown,
        // which would replace content set earlier.
        build.show();
        Window window = build.getWindow();

        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            if (isMustUpgrade) {
                window.setContentView(R.layout.umeng_update_must_dialog);
            } else {
                window.setContentView(R.layout.umeng_update_dialog);
            }

            View cancelBtn = window.findViewById(R.id.umeng_update_id_cancel);

            if (null != cancelBtn) {
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        build.dismiss();
                        if (isMustUpgrade) {
                            MainActivity.this.finish();
                        }
                    }
                });
            }
            View viewById = window.findViewById(R.id.umeng_update_id_ok);
            if (null != viewById) {
                viewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(updateUrl);
                        //系统的浏览器下载应用
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        // There may be no app that can view the URL, for example when it is empty.
                        // The exception is logged and the dialog stays open.
                        try {
                            startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            Log.d(e.toString());
                        }

                    }
                });
            }
            TextView textView = (TextView) window.findViewById(R.id.umeng_update_content);
            if (null != textView) {
                textView.setText(upDateContent);
            }
            if (isMustUpgrade) {
                build.setCancelable(false);
            }
        }
    }

    /**
     * Any gap between the decor view height and the visible frame bottom counts as the keyboard
     * showing. For example, height 1920 with bottom 1200 gives true.
     */
    public boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = this.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight - rect.bottom != 0;
    }

    private NetworkConnectionReceiver mReceiver = new NetworkConnectionReceiver(this);

    /**
     * Static class with a SoftReference so the registered receiver does not hold the activity
     * strongly. Once the activity is collected, broadcasts are ignored.
     */
    private static class NetworkConnectionReceiver extends BroadcastReceiver {

        private SoftReference<MainActivity> reference = null;
        public NetworkConnectionReceiver(MainActivity activity) {
            reference = new SoftReference<MainActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity activity = reference.get();
            if(activity != null) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    boolean isNetworkAvailable = NetworkUtils.isConnectivityAvailable(context);
                    Log.d("mylog NetworkConnectionReceiver" + ", isNetworkAvailable=" + isNetworkAvailable + ",isSetJpushTagSuccess=" + isSetJpushTagSuccess);
                    // 网络恢复后重新设置推送标签和别名
                    if (isNetworkAvailable && !isSetJpushTagSuccess) {
                        String alias = activity.getLoginUserId();
                        activity.setJpushTagAlias(context, SCTApplication.getJpushTag(), alias);
                    }
                }
            }

        }
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    private String getLoginUserId()
    {
        return loginUserId;
    }


    /**
     * When offline it only shows a toast and leaves the success flag unchanged. The network
     * receiver retries once connectivity returns.
     */
    private void setJpushTagAlias(Context context, String tag, final String alias) {
        if(!NetworkUtils.isConnectivityAvailable(context)) {
            ToastUtils.show(this, getResources().getString(R.string.setting_network_bad), true);
        } else {

            // Tags are comma-separated. The LinkedHashSet drops duplicates but keeps the
            // first-seen order, so "a,b,a" becomes [a, b].
            String[] sArray = tag.split(",");
            Set<String> tagSet = new LinkedHashSet<String>(15);
            tagSet.addAll(Arrays.asList(sArray));
            Log.d("mylog setJpushTagAlias, tag=" + tag
                    + ",tagSet=" + tagSet.toString()
                    + ",alias=" + alias
                    + ",isSetJpushTagSuccess=" + isSetJpushTagSuccess
                    );
            JPushInterface.setAliasAndTags(context, alias, tagSet, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    switch (code) {
                        case 0:
                            Log.d("mylog Set tag and alias success");
                            isSetJpushTagSuccess = true;
                            break;
                        // Code 6002 is a timeout. A retry is posted 5 s later (1000 * 5 ms) and
                        // runs only if no success was recorded in the meantime. Other error codes
                        // are logged and not retried.
                        case 6002:
                            String logs = "mylog Failed to set alias and tags due to timeout. Try again after 60s.";
                            isSetJpushTagSuccess = false;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isSetJpushTagSuccess) {
                                        setJpushTagAlias(context, tag, alias);
                                    }
                                }
                            }, 1000 * 5);
                            Log.d(logs);
                            break;
                        default:
                            Log.d("mylog Failed with errorCode = " + code);
                            break;
                    }
                }
            });
        }

    }

    public void setNoNetworkDefaultPic(ShowDefaultNoDataBg showDefaultNoDataBg) {
        if (showDefaultNoDataBg != null) {
            showDefaultNoDataBg.setDefaultNoDataTv(getResources().getString(
                    R.string.no_network_default_picture));
            showDefaultNoDataBg
                    .setDefaultNoDataImageRes(R.drawable.no_network_default_picture);
            showDefaultNoDataBg.showDefaultNodataLayout(View.VISIBLE);
        }
    }

    public void setNoDataDefaultPic(ShowDefaultNoDataBg showDefaultNoDataBg) {
        if (showDefaultNoDataBg != null) {
            showDefaultNoDataBg.setDefaultNoDataTv(getResources().getString(
                    R.string.no_data));
            showDefaultNoDataBg
                    .setDefaultNoDataImageRes(R.drawable.default_nodata_image);
            showDefaultNoDataBg.showDefaultNodataLayout(View.VISIBLE);
        }
    }

    /**
     * 设置项目动作栏右侧显示
     */
    public void setBottomTextView() {
        mainMenuView.setBottomTextView();
        //通知所有的fragment刷新页面
        getManager().refreshViewText();
        if (getManager().getMainFragment() instanceof ProjectListFragment) {
            ((ProjectListFragment) getManager().getMainFragment()).refreshAdapter();
        }
    }


    /**
     * 记录所有被删除的任务id
     */
    public void addToDeletePrjTaskList(String prjTaskId) {
        if (deletePrjTaskIds != null) {
            deletePrjTaskIds.add(prjTaskId);
        }
    }

    /**
     * 判断所选的任务是否已经被删除过
     */
    public boolean isProjectDeleted(String prjTaskId) {
        for (String prjId : deletePrjTaskIds) {
            if (prjId.equalsIgnoreCase(prjTaskId)) {
                return true;
            }
        }
        return false;
    }

    public void setOnContextItemSelectedListener(onContextItemSelectedListener itemSelectedListener) {
        this.contextItemSelectedListener = itemSelectedListener;
    }



    /**
     * Forwards to the listener without a null check. A listener must be registered via
     * setOnContextItemSelectedListener before any context menu item can be chosen.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Log.d("mylog onContextItemSelected, itemId = " + item.getItemId());
        contextItemSelectedListener.onContextItemSelected(item);
        return super.onContextItemSelected(item);

    }

    public static final ConcurrentHashMap<String, Integer> taskFileCount = new ConcurrentHashMap<String, Integer>(15);

    private UpdateMsgListener updateMainListener;

    private MessageDao messageDao;
    private int messageCount;
    private Handler mHandler = new Handler();
    private String loginUserId = null;

    private HttpsUtils httpsUtils;

    private HttpsUtils commonHttpsUtils;

    private static boolean isSetJpushTagSuccess = false;

    private Context context;

    private Intent mIntent;

    private onContextItemSelectedListener contextItemSelectedListener;

    private final int LOGIN_MAIN_ACTIVITY_TAG = 1;

    private String marketUpdateUrl = "";

    private String upDateContent = "";

    private static final List<String> deletePrjTaskIds = new ArrayList<String>(15);
}
