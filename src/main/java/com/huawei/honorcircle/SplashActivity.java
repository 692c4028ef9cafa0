/*
 * Shows the launch screen, makes the user accept a user agreement, and then sends the user to the
 * login screen or the main screen. onCreate picks one of two layouts. The banner pager is shown
 * when the per-version banner flag still reads false, or when the agreement was rejected on the
 * last launch; the pager's go-to-main callback calls toMain. Otherwise it shows a background image
 * and a version label and, once the agreement is accepted or need not be shown, waits three
 * seconds and calls toMain. toMain sends users with no stored account to login; for the rest,
 * httpLogin stores the returned user and opens the main screen. Shared preferences carry state
 * between launches: the agreement flag, the cancel flag, the banner flag and the cached splash
 * image URL.
 */
package com.huawei.honorcircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ExtendEmojiManager;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;
import com.huawei.hae.mcloud.rt.utils.RootUtils;
import com.huawei.honorcircle.imfragment.IMHelper;
import com.huawei.honorcircle.page.model.main.LoginAction;
import com.huawei.honorcircle.page.model.main.MainSplashPagerAction;
import com.huawei.honorcircle.page.model.main.RemoteErasureLogic;
import com.huawei.honorcircle.page.model.splash.SplashGetListAction;
import com.huawei.honorcircle.util.ClearDataUtils;
import com.huawei.honorcircle.view.AutoScrollViewPager;
import com.huawei.honorcircle.view.PrivateAndLawLayout;
import com.huawei.hwebgappstore.common.BaseActivity;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.ThreadManager;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.model.persistence.SharedPreUtils;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.model.usertrack.UserTrackManager;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PhoneUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.https.Encode;
import com.huawei.hwebgappstore.view.StatusBarUtil;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch activity whose flow is chosen in onCreate; the type parameter T is not used by any member
 * shown here.
 */
public class SplashActivity<T extends Activity> extends BaseActivity {

    /**
     * 闪屏背景图ImageView
     */
    private ImageView contentIv;

    /**
     * banner图
     */
    private AutoScrollViewPager viewPager;

    /**
     * 当前版本号
     */
    private TextView currentVersionTex;

    /**
     * 存储图片变成Bitmap的list集合
     */
    private ArrayList<Bitmap> tmpBitmaps = new ArrayList<>(15);

    /**
     * banner图圆点group
     */
    private LinearLayout splashPointGroupLL;

    /**
     * 临时Bitmap变量
     */
    private Bitmap tmpBitMap;

    /**
     * 用户协议dialog
     */
    private Dialog xieYiDialog = null;

    /**
     * 下次是否显示用户协议dialog
     */
    private boolean isNextShowXieYi = true;

    /**
     * Set up by showXieYiDialog each time it builds the dialog; these views back the click and
     * check listeners that run while the dialog is open.
     */
    private BitmapDrawable bitmapDrawable;

    private LinearLayout notTitleView;

    private ImageView tiShiPic;

    private TextView quxiaoView;

    private TextView ensureView;

    /**
     * True when onCreate chose the banner layout; it also decides whether accepting the agreement
     * starts the timed jump and whether onDestroy recycles bitmaps.
     */
    private boolean splash_banner_flag;

    /**
     * Custom layout in the dialog whose check box must be ticked before the confirm button does
     * anything.
     */
    private PrivateAndLawLayout private_law_user_xie_yi;
    //退出应用
    private boolean isCancelFlag = false;
    /**
     * Set in onDestroy and checked before navigating, so a late timer or network callback does not
     * start activities for a finished splash.
     */
    private boolean activityDestroy = false;

    /**
     * Created in httpGetHomeImage and reused by httpLogin and the remote-erasure check, so
     * initData must have run before toMain reaches httpLogin.
     */
    private UnitActionUtil unitActionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made transparent before any content view is set, so both layouts draw under the status
        // bar.
        initTransparentStatusBar();
        splash_banner_flag = getSplashBannerFlag();
        Log.i("mylog2 ----->" + isCancelFlag);
        // Set to true by the reject button on the previous launch. Reading it here sends this
        // launch to the banner layout even when the banner was already shown for this version.
        isCancelFlag = PreferencesUtils.getBoolean(SplashActivity.this, "IS_CANCEL_CLICK", false);
        if (!splash_banner_flag && !isCancelFlag) {
            // 进入主界面逻辑
            setContentView(R.layout.splash_activity);

            // Both calls use views bound in initView, so contentIv and currentVersionTex must
            // already be found when they run.
            setBackGround();
            initCurrentVersionName();
            // The key defaults to true, so a fresh install always sees the agreement. When it
            // reads false the user already accepted, and the three-second wait starts at once.
            boolean isShowXieYiDialog = PreferencesUtils.getBoolean(SplashActivity.this, "SHOW_XIYI_DIALOG", true);
            if (isShowXieYiDialog) {
                showXieYiDialog();
            } else {
                toMainThreadSleep();
            }
        } else {
            // 进入Banner展示界面
            setContentView(R.layout.splash_banner_activity);
            // In this branch, accepting the agreement only closes the dialog; leaving the splash
            // depends on the pager's go-to-main callback.
            initSplashViewPager();
            boolean isShowXieYiDialog = PreferencesUtils.getBoolean(SplashActivity.this, "SHOW_XIYI_DIALOG", true);
            if (isShowXieYiDialog) {
                showXieYiDialog();
            }
            //恢复标识位
            PreferencesUtils.putBoolean(SplashActivity.this, "IS_CANCEL_CLICK", false);
        }
    }

    /**
     * Thin wrapper so the status bar styling is applied in one place.
     */
    private void initTransparentStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    //弹出用户协议的逻辑
    public void showXieYiDialog() {
        // The dialog is rebuilt on every call and its views are stored in fields, so the listeners
        // below read the current instance.
        View userXieYiView = LayoutInflater.from(this).inflate(R.layout.user_agreement, null);
        notTitleView = (LinearLayout) userXieYiView.findViewById(R.id.not_title_user_ifore);
        tiShiPic = (ImageView) userXieYiView.findViewById(R.id.show_not_title_pic);
        quxiaoView = (TextView) userXieYiView.findViewById(R.id.user_xie_yi_qu_xiao_button);
        ensureView = (TextView) userXieYiView.findViewById(R.id.user_xie_yi_ensure_button);
        private_law_user_xie_yi = (PrivateAndLawLayout) userXieYiView.findViewById(R.id.private_law_user_xie_yi);
        private_law_user_xie_yi.setStarGone();
        private_law_user_xie_yi.setRoundParms(20);
        private_law_user_xie_yi.setTextPrivateAndLawColor();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        //自定制Dialog
        xieYiDialog = new Dialog(this, R.style.buy_ask_dialog);

        xieYiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        xieYiDialog.setContentView(userXieYiView, lp);
        xieYiDialog.setCanceledOnTouchOutside(false);
        xieYiDialog.show();
        notTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the "don't show again" choice and swaps the icon so it matches. For
                // example, starting from true, one tap gives false and the selected icon; a second
                // tap gives true again.
                if (isNextShowXieYi == true) {
                    isNextShowXieYi = false;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        tiShiPic.setBackground(getResources().getDrawable(R.drawable.protocol_tag_selected));
                    } else {
                        tiShiPic.setBackgroundDrawable(getResources().getDrawable(R.drawable.protocol_tag_selected));
                    }
                } else {
                    isNextShowXieYi = true;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        tiShiPic.setBackground(getResources().getDrawable(R.drawable.protocol_tag_select));
                    } else {
                        tiShiPic.setBackgroundDrawable(getResources().getDrawable(R.drawable.protocol_tag_select));
                    }
                }
            }
        });
        // The confirm text turns black when the box is checked and grey when it is not, as a hint
        // that confirming needs the box checked; the real check is repeated in the confirm
        // handler.
        private_law_user_xie_yi.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (private_law_user_xie_yi.getCheckBox().isChecked()) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        private_law_user_xie_yi.getCheckBox().setBackground(getResources().getDrawable(R.drawable.protocol_tag_select));
                    } else {
                        private_law_user_xie_yi.getCheckBox().setBackgroundDrawable(getResources().getDrawable(R.drawable.protocol_tag_select));
                    }
                    ensureView.setTextColor(getResources().getColor(R.color.black));
                } else {

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        private_law_user_xie_yi.getCheckBox().setBackground(getResources().getDrawable(R.drawable.protocol_tag_selected));
                    } else {
                        private_law_user_xie_yi.getCheckBox().setBackgroundDrawable(getResources().getDrawable(R.drawable.protocol_tag_selected));
                    }
                    ensureView.setTextColor(getResources().getColor(R.color.user_xie_yi_gry_color));
                }
            }
        });
        xieYiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back-key cancel leaves the app without writing any preference, so the dialog
                // shows again next time.
                finish();

            }
        });

        //用户协议不再提醒
        notTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is what runs on a tap, since setting a listener replaces the
                // earlier one on the same view.
                if (isNextShowXieYi == true) {
                    isNextShowXieYi = false;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        tiShiPic.setBackground(getResources().getDrawable(R.drawable.protocol_tag_selected));
                    } else {
                        tiShiPic.setBackgroundDrawable(getResources().getDrawable(R.drawable.protocol_tag_selected));
                    }
                } else {
                    isNextShowXieYi = true;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        tiShiPic.setBackground(getResources().getDrawable(R.drawable.protocol_tag_select));
                    } else {
                        tiShiPic.setBackgroundDrawable(getResources().getDrawable(R.drawable.protocol_tag_select));
                    }
                }
            }
        });

        //用户拒绝协议
        quxiaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting turns off both usage-tracking paths before the activity finishes.
                MobclickAgentUmeng.openUmentStrack(false);
                UserTrackManager.setIsOpenUserTrackManager(false);
                PreferencesUtils.getBoolean(SplashActivity.this, "IS_CANCEL_CLICK", false);
                if (isNextShowXieYi) {
                    PreferencesUtils.putBoolean(SplashActivity.this, "SHOW_XIYI_DIALOG", false);
                } else {
                    PreferencesUtils.putBoolean(SplashActivity.this, "SHOW_XIYI_DIALOG", true);
                }
                xieYiDialog.dismiss();
                finish();
                // The cancel flag is stored as true and the agreement flag as true. On the next
                // launch, onCreate takes the banner path and shows the dialog again, and then
                // resets the cancel flag.
                isCancelFlag = true;
                PreferencesUtils.putBoolean(SplashActivity.this, "IS_CANCEL_CLICK", true);
                PreferencesUtils.putBoolean(SplashActivity.this, "SHOW_XIYI_DIALOG", true);
                Log.i("mylog1 ------>" + isCancelFlag);
            }
        });

        //用户同意协议
        ensureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the agreement check box is ticked.
                if (private_law_user_xie_yi.getCheckBox().isChecked()) {
                    MobclickAgentUmeng.openUmentStrack(false);
                    UserTrackManager.setIsOpenUserTrackManager(true);
                    // Only the image layout moves on by timer here; the banner layout waits for
                    // its own go-to-main callback.
                    if (!splash_banner_flag) {
                        toMainThreadSleep();
                    }
                    // isNextShowXieYi starts as true, so accepting without tapping the toggle
                    // stores false and hides the dialog on later launches. Tapping the toggle once
                    // first stores true, and the dialog returns.
                    if (isNextShowXieYi) {
                        PreferencesUtils.putBoolean(SplashActivity.this, "SHOW_XIYI_DIALOG", false);
                    } else {
                        PreferencesUtils.putBoolean(SplashActivity.this, "SHOW_XIYI_DIALOG", true);
                    }
                    xieYiDialog.dismiss();
                }
            }
        });
    }

    /**
     * Records the current version code, then calls toMain from a pooled background thread after
     * three seconds. An interrupt skips the rest of the wait and calls toMain straight away.
     */
    private void toMainThreadSleep() {
        SharedPreUtils.saveIntSettingToPrefrence(getApplicationContext(),
                "currentVersionCode",
                PhoneUtils.getVersionCode(getApplicationContext()));
        ThreadManager tManager = ThreadManager.getInstance();
        tManager.startThread(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3 * 1000);
                    toMain();

                } catch (InterruptedException e) {
                    Log.d(e.toString());
                    toMain();
                }
            }
        }));
    }

    /**
     * 获取Banner图展示标识
     *
     * @return splashBannerFlag 是否展示Banner图
     */
    private boolean getSplashBannerFlag() {
        // The key includes the version name. While it reads false, the method stores true and
        // returns true, so the banner path is taken. Every later read for that version returns
        // false.
        boolean splashBannerFlag = PreferencesUtils.getBoolean(this, "splash_banner_flag_" + getVersionName());
        if (!splashBannerFlag) {
            PreferencesUtils.putBoolean(this, "splash_banner_flag_" + getVersionName(), true);
        }
        return !splashBannerFlag;
    }

    /**
     * Returns the empty string if the package cannot be found. All such failures then share the
     * key "splash_banner_flag_".
     */
    private String getVersionName() {
        String pkName = getPackageName();
        String versionName = "";
        try {
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(e.toString());
        }

        return versionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push-library lifecycle hooks paired in onResume and onPause, with pause called before
        // super.onPause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initView() {
        // Binds views from both layouts. Views absent from the current layout come back null, so
        // each flow only uses the fields its own layout provides.
        contentIv = (ImageView) findViewById(R.id.content_iv);
        viewPager = (AutoScrollViewPager) findViewById(R.id.splash_viewpager);
        // 当前版本号
        currentVersionTex = (TextView) findViewById(R.id.splash_current_versionname);
        splashPointGroupLL = (LinearLayout) findViewById(R.id.splash_point_group_ll);
    }

    @Override
    public void initData() {
        // Starts the background-image request and marks the app state through
        // app.setNormalInsight(true).
        httpGetHomeImage();//闪屏升级
        app.setNormalInsight(true);
    }

    private void initCurrentVersionName() {
        // Shows the localized label, four spaces, then the installed version name.
        currentVersionTex.setText(getResources().getString(R.string.app_current_version) + "    " + PhoneUtils.getVersionName(this));
    }

    /**
     * 监测是否需要跳转到登录页面
     */
    private boolean checkIsNotLogin() {
        // Returns true when the user is not logged in, meaning the account is null or empty.
        String userCount = SCTApplication.getUserAccount();
        boolean isNotLogin = (TextUtils.isEmpty(userCount));
        return isNotLogin;
    }

    /**
     * 初始化banner展示界面
     */
    private void initSplashViewPager() {
        // The pager action gets the pager and the dot container bound in initView and reports back
        // through onGoToMainClickListener.
        MainSplashPagerAction mainSplashPagerAction = new MainSplashPagerAction(getApplicationContext(), 0, viewPager, splashPointGroupLL);
        mainSplashPagerAction.initSplashViewPager();
        mainSplashPagerAction.setOnGoToMainClickListener(onGoToMainClickListener);
    }

    @Override
    public void initListener() {
    }

    /**
     * Reached when the banner pager asks to leave the splash; it goes through the same route check
     * as the timed path.
     */
    private MainSplashPagerAction.OnGoToMainClickListener onGoToMainClickListener = new MainSplashPagerAction.OnGoToMainClickListener() {

        @Override
        public void oNGoToMainClick() {
            toMain();
        }
    };

    public void toMain() {
        // Stores the version code again because the banner path never passes through
        // toMainThreadSleep.
        SharedPreUtils.saveIntSettingToPrefrence(getApplicationContext(),
                "currentVersionCode",
                PhoneUtils.getVersionCode(getApplicationContext()));
        boolean isNotLogin = checkIsNotLogin();
        if (isNotLogin) {
            // Only the login-screen branch checks this flag here; httpLogin checks it again for
            // the other branch.
            if (activityDestroy) {
                return;
            }
            Intent intent = new Intent(this, LoginHonorActivity.class);
            startActivity(intent);
            finish();

        } else {
            httpLogin();
        }
    }

    /**
     * 执行登录即时通讯登录
     */
    public void loginIM() {
        // Starts the instant-messaging login only when the messaging client is not already logged
        // in, so repeated calls do not log in twice.
        boolean issuccess = MCloudIMApplicationHolder.getInstance().isXmppLogined();
        if (!issuccess) {
            IMHelper.getInstance().loginIM(this);
        }
    }

    private void httpLogin() {
        Log.d("activityDestroy = " + activityDestroy);
        if (!activityDestroy) {
            // On a rooted device it shows a toast and clears app data, and opens no other screen.
            if (RootUtils.isDeviceReallyRooted(getApplicationContext())) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.is_root));
                ClearDataUtils.clearAllDataOfApplication(PhoneConstants.DATAPATHS);
            } else if (!NetworkUtils.isConnectivityAvailable(SplashActivity.this)) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Reads the stored values under the keys "a123" and "builj" and sends them as
                // userName and pwd, with deviceType "0", inside one JSON string under
                // "requestParamaters".
                String accountStr = PreferencesUtils.getString(SplashActivity.this,
                        "a123");
                String pwdStr = PreferencesUtils.getString(SplashActivity.this,
                        "builj");

                Map<String, String> params = new HashMap<>(15);
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("userName", accountStr);
                    jobj.put("pwd", pwdStr);
                    jobj.put("deviceType", "0");
                } catch (Exception e) {
                    Log.e(e.getMessage());
                }
                params.put("requestParamaters", jobj.toString());

                LoginAction loginAction = new LoginAction(SplashActivity.this, accountStr, params, 0, false, true);

                unitActionUtil.doAction(loginAction,
                        new IAfterUnitActionDo() {
                            @Override
                            public void doAfter(int code, Object object) {
                                // A null result skips the user update and goes straight to the
                                // main screen. That branch does not check activityDestroy.
                                if (object != null) {
                                    if (!activityDestroy) {
                                        CommonData commonData = (CommonData) object;
                                        String name = commonData.getValueSTR4();
                                        // A blank valueSTR4 means no user ID came back. Any live
                                        // messaging session is logged out and its extended emoji
                                        // cleared, and the login screen opens.
                                        if (StringUtils.isBlank(name)) {
                                            // 无用户ID时退出当前IM登录并返回登录页
                                            String currentUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
                                            Log.d("splashActivity currentUser = = " + currentUser + "isLogined = " + MCloudIMApplicationHolder.getInstance().isXmppLogined());
                                            if (!StringUtils.isEmpty(currentUser) && MCloudIMApplicationHolder.getInstance().isXmppLogined()) {
                                                ExtendEmojiManager.getInstance().clear();
                                                LoginManager.INSTANCE.logoutAndGotoLoginActivity(currentUser);
                                            }
                                            Intent intent = new Intent(SplashActivity.this, LoginHonorActivity.class);
                                            SplashActivity.this.startActivity(intent);
                                            SplashActivity.this.finish();
                                        } else {
                                            loginIM();
                                            SCTApplication.setUser(commonData);
                                            CommonDataDao commonDataDao = new CommonDataDao(DbHelper.getInstance(SplashActivity.this));
                                            // Upserts the user: if any row with TYPE = 2 exists,
                                            // the record is updated, otherwise it is inserted.
                                            List<CommonData> users = commonDataDao.findListByWhere("TYPE = 2");
                                            if (users != null && users.size() > 0) {
                                                commonDataDao.updateOne(commonData);
                                            } else {
                                                commonDataDao.insert(commonData);
                                            }
                                            try {
                                                // Checks remote-erasure status with the
                                                // AES-decrypted stored account value. Any failure is
                                                // printed and skipped, so navigation still goes
                                                // ahead.
                                                RemoteErasureLogic remoteErasureLogic =
                                                        new RemoteErasureLogic(unitActionUtil);
                                                remoteErasureLogic
                                                        .checkRemoteErasureStatus(new String(Encode.getAESDecrypt(PreferencesUtils
                                                                .getString(SplashActivity.this, "a123"))));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // valueSTR4 is stored as the userId preference before
                                            // the main screen opens.
                                            PreferencesUtils.putString(SplashActivity.this, "userId",
                                                    commonData.getValueSTR4());
                                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                            SplashActivity.this.startActivity(intent);
                                            SplashActivity.this.finish();
                                        }
                                    }
                                } else {

                                    loginIM();
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    SplashActivity.this.startActivity(intent);
                                    SplashActivity.this.finish();
                                }
                            }
                        }, new HashMap(15));
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set right after super.onDestroy so pending callbacks see the activity as gone.
        activityDestroy = true;
        Log.d("onDestroy activityDestroy = " + activityDestroy);
        // Only the image layout recycles bitmaps, and only entries that are non-null and not yet
        // recycled.
        if (!splash_banner_flag) {
            int size = tmpBitmaps.size();
            for (int i = 0; i < size; i++) {
                Bitmap tmpBitmap = tmpBitmaps.get(i);
                if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                    tmpBitmap.recycle();
                }
            }
        }
    }

    /**
     * splash背景图片修改
     */
    private void setBackGround() {
        try {
            // Stretches the image to fill the view. Any previous Glide load into this view is
            // cleared first.
            contentIv.setScaleType(ImageView.ScaleType.FIT_XY);

            // Loads the URL cached under the current app language, showing the bundled background
            // as a placeholder. No disk cache is used, so each launch fetches the image again.
            String url = PreferencesUtils.getString(this, "imageUrl_" + SCTApplication.appLanguage);
            Glide.clear(contentIv);
            Glide.with(this).load(url).placeholder(R.drawable.app_bg_new).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(contentIv);
        } catch (Exception e) {
            Log.d(e.toString());
        }
    }

    /**
     * Blank URLs are ignored, so a failed or empty response keeps the previously cached image.
     */
    private void saveImgToPreferences(String url) {
        if (!StringUtils.isBlank(url)) {
            PreferencesUtils.putString(this, "imageUrl_" + SCTApplication.appLanguage, url);
        }
    }

    /**
     * 获取闪屏背景升级
     */
    private void httpGetHomeImage() {
        // Creates the shared action runner used later by httpLogin, which is why this request must
        // run first.
        unitActionUtil = new UnitActionUtil(this);
        Map<String, String> map = new HashMap<>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            // The request asks for deviceType "1", an empty level and the current language,
            // wrapped under "requestParamaters" like the login request.
            jsonObject.put("deviceType", "1");
            jsonObject.put("level", "");
            jsonObject.put("language", SCTApplication.appLanguage + "");
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        SplashGetListAction splashGetListAction = new SplashGetListAction(this, map);
        unitActionUtil.doAction(splashGetListAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int code, Object object) {
                // A non-null result is a URL string, cached under the same language key that
                // setBackGround reads.
                if (object != null) {
                    String imageUrl = (String) object;
                    saveImgToPreferences(imageUrl);
                }
            }
        }, new HashMap(15));
    }
}
