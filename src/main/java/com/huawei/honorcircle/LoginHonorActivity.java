/*
 * Runs the login screen. It restores the last account from preferences and enables the login
 * button only while the agreement checkbox is ticked. On a tap it checks the network, root status,
 * empty fields and a five-minute account lock before logging in. A valid attempt starts two logins
 * side by side: an encrypted HTTP request through UnitActionUtil, and an IM login through
 * LoginManager whose connection events arrive in onEventMainThread. When the HTTP callback returns
 * a CommonData, onLoginSuccess caches the user in the database and preferences, runs the
 * remote-erasure record or check, sets up per-user storage folders and opens MainActivity.
 */
package com.huawei.honorcircle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.rt.utils.RootUtils;
import com.huawei.honorcircle.page.fragment.ForgetPwdActivity;
import com.huawei.honorcircle.page.fragment.RegisterActivity;
import com.huawei.honorcircle.page.model.main.LoginAction;
import com.huawei.honorcircle.page.model.main.RemoteErasureLogic;
import com.huawei.honorcircle.util.ClearDataUtils;
import com.huawei.honorcircle.view.PrivateAndLawLayout;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.TimeUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.util.https.Encode;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.BasePopupWindow;
import com.huawei.hwebgappstore.view.CircleProgressBar;
import com.huawei.hwebgappstore.view.ClearEditTextSearch;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.immc.honor.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * app登录页
 * 1. 获取保存在SharePreferences的账号进行输入框回显，并设置光标的位置；
 * 2. 显示输入法；
 * 3. 初始化TopBar标题；
 * 4. 根据是否已同意服务协议设置登录按钮显示；
 * 5. 注册/忘记密码点击事件；
 * 6. 获取输入框密码、账号；
 * 7. 登录逻辑，校验账号密码非空；
 * 8. 网络请求
 * 9. 保存用户信息到本地数据库
 *
 */
public class LoginHonorActivity extends AbstractIMActivity {
    private ClearEditTextSearch editLoginAccount, editLoginPwd;
    private Button btnLogin;
    private TextView texRegister, texForgetPwd;
    private ImageView imagePwdIsVisible;
    private CommonTopBar loginTopBar;
    /**
     * Set to this at the end of onCreate; login and onResume read it, and both run only after
     * onCreate has returned.
     */
    private Activity context;
    // 判断输入框中密码是否可见
    private boolean pwdIsVisible = false;
    /**
     * Runs the login and remote-erasure actions; created in initData before any click can reach
     * httpLogin.
     */
    private UnitActionUtil unitActionUtil;
    // 缓存服务器获取的用户信息
    private CommonDataDao commonDataDao;
    private static boolean bSetJpushTag = false;
    private InputMethodManager inPutMM;
    /**
     * Created in initData before showInputMM, which posts its delayed keyboard task to it.
     */
    private Handler loginHandler;
    /**
     * Loading popup built by initHttpDialog; httpLogin shows it, and each outcome of the request
     * callback dismisses it.
     */
    private BasePopupWindow loginDialog;
    private BaseDialog permissionDialog;
    private PrivateAndLawLayout private_law_user_xie_yi;
    /**
     * Account and password as trimmed in login, kept by httpLogin so that onLoginSuccess can
     * encrypt and store them once the callback arrives.
     */
    private String forumLoginName;
    private String forumLoginPwd;
    /**
     * Set only by onEventMainThread: true after XMPP_MANU_LOGIN_SUCCESS, false after the failure,
     * timeout and LOADING events.
     */
    private boolean isImLoginSuccess = false;
    /**
     * Set true in onLoginSuccess once the HTTP login has returned user data.
     */
    private boolean isJpushLoginSuccess = false;
    /**
     * Wall-clock milliseconds at which login() last started the IM login.
     */
    private long loginImTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        SCTApplication.setStatusBar(this);
        // Order matters: initData and initListener use the views looked up here, and initData also
        // builds the handler and popup that later calls need.
        initView();
        initData();
        initListener();
        context = this;
    }

    /**
     *  初始化从布局资源获取控件
     */
    public void initView() {
        loginTopBar = (CommonTopBar) findViewById(R.id.login_topbar);
        editLoginAccount = (ClearEditTextSearch) findViewById(R.id.edit_login_account);
        editLoginPwd = (ClearEditTextSearch) findViewById(R.id.edit_login_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
        texRegister = (TextView) findViewById(R.id.tex_register);
        texForgetPwd = (TextView) findViewById(R.id.tex_forget_pwd);
        imagePwdIsVisible = (ImageView) findViewById(R.id.image_pwd_isvisible);
        private_law_user_xie_yi = (PrivateAndLawLayout) findViewById(R.id.login_private_law_user_xie_yi);
        // The button stays disabled until the agreement checkbox is ticked; the listener set in
        // initListener toggles it.
        btnLogin.setEnabled(false);
        private_law_user_xie_yi.setStarGone();
    }

    /**
     * 1. 初始化DAO(数据访问)层  SCTApplication  \ dialog
     * 2. 设置初始化输入框的值
     * 3. 初始化硬件软件键盘
     * 4. 初始化http标识
     */
    public void initData() {
        unitActionUtil = new UnitActionUtil(this);
        // DAO over the shared DbHelper instance; onLoginSuccess uses it to cache the server's user
        // record.
        commonDataDao = new CommonDataDao(DbHelper.getInstance(this));
        loginHandler = new Handler();
        // 初始化TopBar
        initTopBar();
        // 初始化用户名
        initInputLoginName();
        // 显示键盘
        showInputMM();
        // 初始化http请求标识
        initHttpDialog();
    }

    /**
     * 回显光标的位置
     *
     */
    private void initInputLoginName() {
        editLoginAccount.requestFocus();
        // Prefills from the 'account' preference; when a saved name exists, focus moves to the
        // password field so only the password has to be typed.
        String name = PreferencesUtils.getString(this, "account");
        if (!StringUtils.isBlank(name)) {
            editLoginAccount.setText(name);
            editLoginPwd.requestFocus();
        }
    }

    /**
     *  显示键盘
     */
    private void showInputMM() {
        inPutMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The 200 ms delay lets the view be attached and focused before the soft keyboard is
        // requested for the account field.
        loginHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inPutMM.showSoftInput(editLoginAccount, 0);
            }
        }, 200);
    }

    /**
     *  初始化登陆标题
     */
    private void initTopBar() {
        // 隐藏头部左侧图标
        loginTopBar.setLeftViewNull();
        // 设置头部标题
        loginTopBar.setLeftTextView(0, R.string.login,  getResources().getColor(com.lantavel.view.R.color.white),R.dimen.defualt_textsize_1);
    }

    /**
     * 提供点击监听器
     */
    private BaseClickListener onClickListener = new BaseClickListener() {
        @Override
        public void onClick(View v, int trice) {
            // Dispatches by view id; the four ids handled are the views that initListener gives
            // this listener.
            int id = v.getId();
            if (id == R.id.btn_login) {
                // Hides the keyboard first, then runs the checks and requests in login().
                setKeyBordInVisible();
                login();
            } else if (id == R.id.tex_register) {
                Intent intent = new Intent(LoginHonorActivity.this, RegisterActivity.class);
                startActivity(intent);
            } else if (id == R.id.tex_forget_pwd) {
                Intent intent = new Intent(LoginHonorActivity.this,ForgetPwdActivity.class);
                startActivity(intent);
            } else if (id == R.id.image_pwd_isvisible) {
                if (pwdIsVisible) {
                    imagePwdIsVisible.setSelected(false);
                    // Text class with the password variation masks the characters.
                    editLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdIsVisible = false;
                } else {
                    imagePwdIsVisible.setSelected(true);
                    // The visible-password variation shows the characters as typed.
                    editLoginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdIsVisible = true;
                }
                // 设置光标位置
                editLoginPwd.setSelection(editLoginPwd.getText().toString().length());
            }
        }
    };

    /**
     *   监听器
     */
    public void initListener() {
        btnLogin.setOnClickListener(onClickListener);
        texRegister.setOnClickListener(onClickListener);
        texForgetPwd.setOnClickListener(onClickListener);
        imagePwdIsVisible.setOnClickListener(onClickListener);
        // Ticking the agreement checkbox enables the login button and switches both backgrounds;
        // unticking disables it again and greys its text, so login() is reached by the button only
        // while the agreement is accepted.
        private_law_user_xie_yi.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (private_law_user_xie_yi.getCheckBox().isChecked()) {
                    // setBackground exists from API 16; older devices use the deprecated
                    // setBackgroundDrawable with the same drawables.
                    if (Build.VERSION.SDK_INT >= 16) {
                        private_law_user_xie_yi.getCheckBox().setBackground(getResources().getDrawable(R.drawable.protocol_tag_select));
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.search_task_state_unchecked_bg));
                    } else {
                        private_law_user_xie_yi.getCheckBox().setBackgroundDrawable(getResources().getDrawable(R.drawable.protocol_tag_select));
                        btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_task_state_unchecked_bg));
                    }
                    btnLogin.setEnabled(true);
                    btnLogin.setTextColor(getResources().getColor(com.lantavel.view.R.color.white));
                } else {
                    if (Build.VERSION.SDK_INT >= 16) {
                        private_law_user_xie_yi.getCheckBox().setBackground(getResources().getDrawable(R.drawable.protocol_tag_selected));
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_unchecked_bg));
                    } else {
                        private_law_user_xie_yi.getCheckBox().setBackgroundDrawable(getResources().getDrawable(R.drawable.protocol_tag_selected));
                        btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_unchecked_bg));
                    }
                    btnLogin.setEnabled(false);
                    btnLogin.setTextColor(getResources().getColor(R.color.dialog_bg_color));
                }
            }
        });
    }

    /**
     *  敏感权限提示框
     * @param dialogTips
     */
    private void showPermissionDialog(String dialogTips) {
        // A new dialog is built on each call, so every onResume that finds the permission missing
        // shows a fresh one.
        permissionDialog = new BaseDialog(this);
        permissionDialog.init();

        permissionDialog.dissmissTitle();
        int dialogTextSize = (int) getResources().getDimension(R.dimen.defualt_textsize_small);
        permissionDialog.setContentText(dialogTips, ContextCompat.getColor(this, R.color.more_tint_gray), dialogTextSize);
        permissionDialog.setCenterButton(getResources().getString(R.string.dialog_yes), getResources().getColor(R.color.black), dialogTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调系统设置界面
                AppUtils.jumpToAppSettingPage(LoginHonorActivity.this);
                permissionDialog.dismissDialog();
            }
        });
        permissionDialog.showDialog();
    }

    /**
     * 隐藏软键盘
     */
    public void setKeyBordInVisible() {
        // Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
        View view = getWindow().peekDecorView();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     *  检查敏感权限是否打开
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the settings page without granting storage
        // access shows the dialog again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String tips  = getResources().getString(R.string.storage_permission_tips);
            showPermissionDialog(tips);
        }
    }

    /**
     * 请求登录
     */
    private void login() {
        // Checks run in this order: network, rooted device, empty account, empty password, account
        // lock; the HTTP and IM logins start only when all of them pass.
        if (!NetworkUtils.isConnectivityAvailable(context)) {       //设备网络是否有效
            ToastUtils.show(context,
                    context.getResources().getString(
                            R.string.setting_network_bad), true);
        } else if (RootUtils.isDeviceReallyRooted(getApplicationContext())) {
            // On a rooted device no login is attempted; the directories listed in
            // PhoneConstants.DATAPATHS are cleared instead.
            ToastUtil.showToast(getApplicationContext(),getString(R.string.is_root));
            ClearDataUtils.clearAllDataOfApplication(PhoneConstants.DATAPATHS);
        } else {
            String accountStr = editLoginAccount.getText().toString().trim();
            String pwdStr = editLoginPwd.getText().toString().trim();
            // 校验用户为空
            if("".equals(accountStr)){
                ToastUtils.show(this, R.string.input_account, true);
            }else if("".equals(pwdStr)){
                ToastUtils.show(this, R.string.input_password, true);
            }else{
                // The lock flag and the lock start time are stored per account, keyed as the
                // account name plus a suffix.
                boolean isLockAccount = PreferencesUtils.getBoolean(this, accountStr+"isLockAccount");
                if(isLockAccount){
                    long time = TimeUtils.getCurrentTimeInLong()- PreferencesUtils.getLong(this, accountStr+"inputTime");
                    // 300000 ms is five minutes; e.g. 120000 ms after the lock began, the toast
                    // shows (300000 - 120000) / 1000 = 180 seconds remaining.
                    if(time < 300000){
                        ToastUtils.show(this, getResources().getString(R.string.login_fail_tost1)
                                +(300000-time)/1000
                                +getResources().getString(R.string.login_fail_tost2), true);
                    }else{
                        // Once the five minutes are up, the lock flag is cleared and the value
                        // stored under the bare account name is reset to -1 before retrying. This
                        // path starts both the http login and the IM login.
                        PreferencesUtils.putBoolean(this, accountStr + "isLockAccount", false);
                        PreferencesUtils.putInt(this, accountStr, -1);
                        httpLogin(accountStr, pwdStr);
                        // Records when the IM login starts, just before it is started.
                        loginImTime = System.currentTimeMillis();
                        loginIM();
                    }
                }else{
                    // 发起http请求
                    httpLogin(accountStr, pwdStr);
                    // im登录请求(先判断是ssoLogin，再判断IM是否已登录。如果重写登录sso中会更新IM的登录状态，紧接着使用login可能由于网络不通断，接收不到返回值，导致没走login)
                    loginImTime = System.currentTimeMillis();
                    loginIM();
                }
            }
        }
    }

    /**
     * 请求登录接口，携带用户名密码
     * @param accountStr
     * @param pwdStr
     */
    private void httpLogin(String accountStr, final String pwdStr) {
        Log.d("mylog httpLogin, time=" + System.currentTimeMillis());
        // Connectivity is checked again here; without a network nothing is sent and the button's
        // clickable state is left as it was.
        if (!NetworkUtils.isConnectivityAvailable(this)) {
            ToastUtils.show(this, getResources().getString(R.string.setting_network_bad), true);
        } else {
            // Blocks repeated taps while the request is in flight; each callback outcome restores
            // it, the success path through toMainActivity.
            btnLogin.setClickable(false);
            if (!loginDialog.isShowingPopu()) {
                loginDialog.show();
            }
            // Saved for onLoginSuccess, which runs later from the callback and stores these values
            // encrypted.
            forumLoginName = accountStr;
            forumLoginPwd = pwdStr;
            Map<String, String> params = new HashMap<String, String>(15);
            JSONObject jobj = new JSONObject();
            try {
                // Both credentials are AES-encrypted through Encode before going into the JSON
                // body; deviceType is sent as the string "0".
                String name = Encode.getAESEncrypt(accountStr);
                jobj.put("userName", name);
                String padString = Encode.getAESEncrypt(pwdStr);
                jobj.put("pwd", padString);
                // 设备类型
                jobj.put("deviceType", "0");

            } catch (Exception e) {
                // If encryption or a put throws, the error is only logged and the request still
                // goes out with whatever fields were added before the failure.
                Log.e(e.getMessage());
            }
            // The whole JSON object travels as one string under the requestParamaters key, e.g.
            // {"userName":"<encrypted>","pwd":"<encrypted>","deviceType":"0"}.
            params.put("requestParamaters", jobj.toString());
            LoginAction loginAction = new LoginAction(this, accountStr, params, 0, false, false);

            unitActionUtil.doAction(loginAction, new IAfterUnitActionDo() {
                @Override
                public void doAfter(int code, Object object) {
                    Log.d("mylog httpLogin, Success");
                    // The callback result has three cases: a Throwable is a failure, null only
                    // resets the button and popup, and any other object is cast to CommonData and
                    // treated as success.
                    if (object != null) {
                        if (object instanceof Throwable) {
                            btnLogin.setClickable(true);
                            loginDialog.dissmis();
                            ToastUtils.show(getApplicationContext(), getString(R.string.login_error));
                            // 错误日志
                            Log.e("登陆报错了 ： " + getString(R.string.login_error));
                            // 写入当前用户名为空
                            PreferencesUtils.putString(context, "userName", "");
                        } else {
                            CommonData commonData = (CommonData) object;
                            loginResult(commonData);
                        }
                    } else {
                        btnLogin.setClickable(true);
                        loginDialog.dissmis();
                    }
                }
            },new HashMap(15));
        }
    }

    /**
     * 分区认证登录成功后的处理
     *
     * @param commonData
     */
    private void loginResult(CommonData commonData) {
        // Passes straight through to onLoginSuccess.
        onLoginSuccess(commonData);
    }

    /**
     * 调用主页逻辑
     */
    private void toMainActivity() {
        // The popup may already be gone, so it is dismissed only while still showing.
        if(loginDialog.isShowingPopu()){
            loginDialog.dissmis();
        }
        btnLogin.setClickable(true);
        ToastUtils.show(this, getResources().getString(R.string.login_success), true);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Unregisters from the default EventBus before finishing, so this screen stops receiving
        // IM connection events once MainActivity takes over.
        EventBus.getDefault().unregister(this);
        finish();
    }

    /**
     * 用户登录成功后的处理
     *
     * @param user
     */
    public void onLoginSuccess(CommonData user) {
        // 标记极光登录成功
        isJpushLoginSuccess = true;
        // 记录全局变量信息(用户信息)
        SCTApplication.setUser(user);
        // 缓存服务器获取的用户信息
        List<CommonData> users = commonDataDao.findListByWhere("TYPE = 2");
        // Only one cached user record is kept: if any row with TYPE = 2 exists it is updated,
        // otherwise the user is inserted.
        if (users != null && users.size() > 0) {
            commonDataDao.updateOne(user);
        } else {
            commonDataDao.insert(user);
        }
        // 存储valueSTR4,该数据可以用于判断数据(登陆信息),该字段默认存的是当前的userid
        PreferencesUtils.putString(this, "userId", user.getValueSTR4());
        //http登录成功，用sharepreference存取账号密码，采用AES加密
        String username = Encode.getAESEncrypt(forumLoginName);
        // The account and password typed for this successful HTTP login are encrypted and kept
        // under two preference keys.
        String password = Encode.getAESEncrypt(forumLoginPwd);
        PreferencesUtils.putString(this, "a123", username);
        PreferencesUtils.putString(this, "builj", password);

        //向服务器注册、查询是否被远程擦除
        RemoteErasureLogic remoteErasureLogic = new RemoteErasureLogic(unitActionUtil);
        //检查是否已经向服务器注册远程擦除设备信息
        if (!PreferencesUtils.getBoolean(getApplicationContext(), "isRemoteRecorded_" + forumLoginName)) {
            // The first successful login for an account registers the device for remote erasure;
            // later logins for the same account only query the erasure status, going by the
            // per-account recorded flag.
            remoteErasureLogic.remoteErasureRecord(forumLoginName);
        } else {
            remoteErasureLogic.checkRemoteErasureStatus(forumLoginName);
        }
        // 进入主页之前先划分用户
        divideUser();
        // divideUser runs before MainActivity starts because it assigns the static thumbnail and
        // download paths in SCTApplication.
        toMainActivity();
    }

    /**
     * 登录http初始化
     */
    private void initHttpDialog(){
        // A 100 dp square popup holding a circular progress bar; outside touches do not dismiss
        // it, so it stays until code dismisses it.
        View view_loading = LayoutInflater.from(this).inflate(R.layout.progress_layout_fix, null);
        CircleProgressBar pbCircle = (CircleProgressBar) view_loading.findViewById(R.id.progressBar_circle);
        pbCircle.setColorSchemeResources(R.color.more_tint_gray);
        loginDialog = new BasePopupWindow(this, view_loading, false, DisplayUtil.dip2px(this, 100), DisplayUtil.dip2px(this,100));
        loginDialog.setPopuOutsideTouchable(false);
    }

    /**
     * 登陆时发起的IM登陆：若输入账号与IM当前用户一致且sso已登录，则直接发起xpp登陆，
     * 否则使用账号密码登陆
     */
    public void loginIM() {
        Log.d("mylog loginIM, time=" + System.currentTimeMillis());
        // If the typed account matches the IM SDK's current user and SSO is already logged in,
        // only the XMPP connection is started asynchronously; otherwise a full login is made with
        // the field text and the fixed string honorapp.
        if (editLoginAccount.getText().toString().equals(MCloudIMApplicationHolder.getInstance().getLoginUser()) && MCloudIMApplicationHolder.getInstance().isSSOLogin()) {
            LoginManager.INSTANCE.doXmppLoginAsync();
        } else {
            LoginManager.INSTANCE.login(editLoginAccount.getText().toString(), editLoginPwd.getText().toString(), true, "honorapp");
        }
    }

    /**
     * 处理IM连接状态事件
     * @param connectionStateEvent
     */
    @Override
    public void onEventMainThread(ConnectionStateEvent connectionStateEvent) {

        Log.d("connectionStateEvent============onEventMainThread===========" + connectionStateEvent.getLoginEventType().name());
        // SERVICE_CANNOT_ACCESS and VERIFY_VERSION_FAILED only log and leave isImLoginSuccess
        // unchanged; LOADING resets it to false, so a new attempt starts from not logged in.
        switch (connectionStateEvent.getLoginEventType()) {
            case SERVICE_CANNOT_ACCESS:
                Log.d("SERVICE_CANNOT_ACCESS");
                break;
            case VERIFY_VERSION_FAILED:
                Log.d("VERIFY_VERSION_FAILED");
                break;
            case SSO_LOGIN_FAILED:
                isImLoginSuccess = false;
                Log.d("SSO_LOGIN_FAILED");
                break;
            case NONETWORK_ERROR:
                isImLoginSuccess = false;
                Log.d("NONETWORK_ERROR");
                break;
            case LOADING:
                Log.d("LOADING");
                isImLoginSuccess = false;
                Log.d("Login start==================Xmpp LOADING==============");
                break;
            case TIME_OUT:
                isImLoginSuccess = false;
                Log.d("TIME_OUT");
                Log.d("TIME_OUT====");
                break;
            case XMPP_MANU_LOGIN_SUCCESS:
                Log.d("Login start==================Xmpp OK==============");
                isImLoginSuccess = true;
                break;
            case XMPP_LOGIN_FAILED:
                isImLoginSuccess = false;
                Log.d("Login start==================Xmpp Failed==============");
                break;
            default:
                break;
        }
    }

    /**
     * 划分文件夹
     */
    private void divideUser() {
        // The folder name is the userName preference value; e.g. with "abc" the thumbnail path
        // becomes HONORCIRCLE + "/abc/thumbnail" and the download path HONORCIRCLE +
        // "/abc/download".
        String user_name = PreferencesUtils.getString(this, "userName");
        SCTApplication.thumbnailPath = PhoneConstants.HONORCIRCLE + "/" + user_name + "/thumbnail";
        SCTApplication.downloadPath = PhoneConstants.HONORCIRCLE + "/" + user_name + "/download";
        Log.d("divideUser login honor: user_name=" + user_name +",thumbnailPath="+SCTApplication.thumbnailPath);
        //用来存储整个下载文件的路径
        String path_circle = SCTApplication.sdCardPath + PhoneConstants.SCT_PATH + "/" + user_name;
        File file = new File(path_circle);
        if (!file.exists()) {
            // A failed mkdirs is only logged; the method carries on with the moves.
            boolean isCreated = file.mkdirs();
            if (!isCreated) {
                Log.d("Failed to create folder.");
            }
        }
        //判断是否是之前版本有存在Download和视频
        //有则向新的目录转移
        String path_file = SCTApplication.sdCardPath + PhoneConstants.SCT_PATH + "/download";
        // Top-level download, videord and headimage folders are moved into the user's folder with
        // renameTo; an absent folder is skipped, and a failed move is only logged, which leaves
        // the folder where it was.
        File file_download = new File(path_file);
        if (file_download.exists()) {
            boolean result = file_download.renameTo(new File(SCTApplication.sdCardPath + PhoneConstants.SCT_PATH + "/" + user_name + "/download"));
            if (!result) {
                Log.e("rename fail : file_download");
            }
        }
        String path = SCTApplication.sdCardPath + PhoneConstants.SCT_PATH + "/videord";
        file_download = new File(path);
        if (file_download.exists()) {
            boolean result = file_download.renameTo(new File(SCTApplication.sdCardPath + PhoneConstants.SCT_PATH + "/" + user_name + "/videord"));
            if (!result) {
                Log.e("rename fail : file_download ");
            }
        }
        String pats = SCTApplication.sdCardPath + PhoneConstants.SCT_PATH + "/headimage";
        File file_image = new File(pats);
        if (file_image.exists()) {
            boolean result = file_image.renameTo(new File(SCTApplication.sdCardPath + PhoneConstants.SCT_PATH + "/" + user_name + "/headimage"));
            if (!result) {
                Log.e("rename fail : file_download");
            }
        }
        // Makes sure the thumbnail folder exists under the user folder; mkdirs also creates the
        // user folder if it is still missing.
        String thumbnail = SCTApplication.sdCardPath + PhoneConstants.SCT_PATH + "/" + user_name + "/thumbnail";
        File fileThumb = new File(thumbnail);
        if (!fileThumb.exists()) {
            boolean isCreated = fileThumb.mkdirs();
            if (!isCreated) {
                Log.d("Failed to create Thumbnail Path!");
            }
        }
    }
    @Override
    protected void onStop() {
        // Only defers to the superclass; no login state is released on stop.
        super.onStop();
    }
}
