/*
 * Drives the settings home screen of the main activity: it inflates the layout, binds its rows,
 * sets up the pull-to-zoom header, shows the user name and opens sub-screens when rows are tapped.
 * The version row posts an upgrade check over HTTPS, and the reply comes back through callBack,
 * which shows either a no-update toast or an update dialog whose confirm button opens the download
 * link. A NEW badge on the banner row is kept in preferences under a key that includes the
 * installed version name, so each new version shows it again until the banner is tapped. initView
 * and setting() call findViewById on view, so onCreateView must have run before them, and every
 * cast to MainActivity means the host activity must be that class.
 */
package com.huawei.honorcircle.page.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.model.setting.SettingMainCore;
import com.huawei.honorcircle.page.model.setting.SettingMainStatuViewCore;
import com.huawei.honorcircle.view.BaseWebview;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PhoneUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.pullzoomview.PullZoomView;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetWorkCallBack so it can receive the upgrade-check reply, and View.OnClickListener
 * so one onClick can route the four row taps by view id.
 */
public class SettingMainFragment extends BaseFragment implements NetWorkCallBack, android.view.View.OnClickListener {
    /**
     * Root of the inflated layout, set in onCreateView; every findViewById in this class reads
     * from it.
     */
    private View view;
    private TextView userNameText;
    /** setting_banner_ll */
    private RelativeLayout setting_banner_ll;
    /** setting_version_ll */
    private RelativeLayout setting_version_ll;
    private RelativeLayout setting_share_ll;
    private TextView tv_task_respon;
    private TextView tv_task_approve;
    private TextView tv_task_recheck;
    /** 关注的任务 */
    private RelativeLayout setting_my_focus;
    /** 新内容 */
    private ImageView new_iv;
    /**
     * Set first in onAttach and again in onCreateView from the inflated view; it is cast to
     * MainActivity for navigation and menu calls and to Activity to finish a forced update.
     */
    private Context context;
    private SettingMainCore iCore;
    private TextView textView9;
    private BaseWebview webview;
    private PullZoomView pullZoomView;
    private TextView tv_setting_focustask;
    /** 首页最上面layout部分 */
    private SettingMainStatuViewCore settingMainStatuViewCore;
    private CommonDataDao commonDataDao;
    private CommonData commonData = null;
    private CommonData userData;
    /**
     * Request code given to HttpsUtils in postCheckUpdated and matched again in callBack to
     * recognise the upgrade reply.
     */
    private final int UPDATE_CODE = 0;
    private HttpsUtils httpsUtils;
    /**
     * Filled in initData from a dimension resource; initUpdateDialog calls intValue() on it, so
     * initData must run before any update dialog is built.
     */
    private Float dialogTextSize;
    private String loginUserName = "";
    private TextView setting_banner_tex;
    private TextView tv_setting_introduce;
    private TextView setting_title;
    private Bitmap tmpBitmap;

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        this.context = activity;
        loginUserName = PreferencesUtils.getString(context, "userName");
        iCore = new SettingMainCore(activity);
        commonDataDao = new CommonDataDao(DbHelper.getInstance(context));
    }

    @Override
    public void initView() {
        pullZoomView = (PullZoomView) view.findViewById(R.id.pzv_setting);
        setting_version_ll = (RelativeLayout) view.findViewById(R.id.setting_version_ll);
        setting_share_ll = (RelativeLayout) view.findViewById(R.id.setting_share_ll);
        setting_banner_ll = (RelativeLayout) view.findViewById(R.id.setting_banner_ll);
        setting_my_focus = (RelativeLayout) view.findViewById(R.id.setting_my_focus);
        new_iv = (ImageView) view.findViewById(R.id.new_iv);
        userNameText = (TextView) view.findViewById(R.id.setting_user_name);
        // 初始化首页最上面layout
        View topStatuView = view.findViewById(R.id.setting_top_statu_layout);
        // Wraps the top status layout; onResume hands this object to iCore so the project status
        // list can be loaded into it.
        settingMainStatuViewCore = new SettingMainStatuViewCore(topStatuView);
        textView9 = (TextView) view.findViewById(R.id.textView9);
        tv_task_respon = (TextView) view.findViewById(R.id.tv_task_respon);
        tv_task_approve = (TextView) view.findViewById(R.id.tv_task_approve);
        tv_task_recheck = (TextView) view.findViewById(R.id.tv_task_recheck);
        tv_setting_focustask = (TextView) view.findViewById(R.id.tv_setting_focustask);
        setting_banner_tex = (TextView) view.findViewById(R.id.setting_banner_tex);
        tv_setting_introduce = (TextView) view.findViewById(R.id.tv_setting_introduce);
        setting_title = (TextView) view.findViewById(R.id.setting_title);
    }

    /**
     * The scroll and zoom listeners only log positions; the visible behaviour comes from the
     * parallax, zoom, sensitivity and zoom-time settings above them.
     */
    private void initPullZoomView() {
        // 设置是否开启将滑视差效果,则上下滑的时候头部会跟着有移动的效果
        pullZoomView.setIsParallax(true);
        // 设置是否允许拉伸
        pullZoomView.setIsZoomEnable(true);
        // 设置放大倍率
        pullZoomView.setSensitive(1.5f);
        // 设置回弹时间
        pullZoomView.setZoomTime(500);
        // 设置滚动变化回调
        pullZoomView.setOnScrollListener(new PullZoomView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                Log.d("onScroll   t:" + t + "  oldt:" + oldt);
            }

            @Override
            public void onHeaderScroll(int currentY, int maxY) {
                Log.d("onHeaderScroll   currentY:" + currentY + "  maxY:" + maxY);
            }

            @Override
            public void onContentScroll(int l, int t, int oldl, int oldt) {
                Log.d("onContentScroll   t:" + t + "  oldt:" + oldt);
            }
        });
        // 设置缩放进度回调
        pullZoomView.setOnPullZoomListener(new PullZoomView.OnPullZoomListener() {
            @Override
            public void onPullZoom(int originHeight, int currentHeight) {
                Log.d("onPullZoom  originHeight:" + originHeight + "  currentHeight:" + currentHeight);
            }

            @Override
            public void onZoomFinish() {
                Log.d("onZoomFinish");
            }
        });
    }

    /**
     * The preference key joins "isFirstIn" with the version name and defaults to true. For
     * example, under version 2.1 the key "isFirstIn2.1" is missing at first, so the badge shows;
     * once a banner tap stores false under that key it stays hidden until the version changes.
     */
    private void initBannerNewIv() {
        // 初始化
        if (PreferencesUtils.getBoolean(getActivity(), "isFirstIn" + getVersionName(), true)) {
            // 初次运行APP，显示NEW图标
            new_iv.setVisibility(View.VISIBLE);
        } else {
            // 不是第一次使用该版本App运行，则不显示NEW图标
            new_iv.setVisibility(View.GONE);
        }
    }

    /**
     * When no user is stored or its name field is blank, the label keeps whatever text the layout
     * gave it.
     */
    private void setUserName() {
        userData = SCTApplication.getUser_2();
        if (userData != null && !StringUtils.isBlank(userData.getValueSTR1())) {
            userNameText.setText(userData.getValueSTR1());
        }
    }

    @Override
    public void initData() {
        initPullZoomView();
        // 初始化跳转设置界面
        setting();
        dialogTextSize = getResources().getDimension(R.dimen.defualt_textsize_small);
        // 初始化Banner的New图标
        initBannerNewIv();
        // 初始话用户名
        setUserName();
    }

    @Override
    public void initListener() {
        setting_share_ll.setOnClickListener(this);
        setting_banner_ll.setOnClickListener(this);
        setting_version_ll.setOnClickListener(this);
        setting_my_focus.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
            tmpBitmap.recycle();
            tmpBitmap = null;
        }

    }

    // 网络请求回调
    @Override
    public void callBack(JSONObject data, int code) {
        int upType = 0;

        switch (code) {
            case UPDATE_CODE:
                String localUrl = "";
                String marketUpdateUrl = "";
                String bescribedCN;
                String bescribedEN;
                try {
                    if (data.has("mustUpgrade")) {
                        // Going through toString() before parseInt accepts both a JSON number and
                        // a numeric string. For example, "2" gives 2, which leads to the forced
                        // dialog, while "abc" throws NumberFormatException, which is logged so no
                        // toast or dialog appears.
                        upType = Integer.parseInt(data.get("mustUpgrade").toString());
                    }
                    if (data.has("localUrl")) {
                        localUrl = data.getString("localUrl");
                    }
                    if (data.has("marketUrl")) {
                        marketUpdateUrl = data.getString("marketUrl");
                    }
                    switch (SCTApplication.appLanguage) {
                        case 0:
                            if (data.has("bescribedCN")) {
                                bescribedCN = data.getString("bescribedCN");
                            }
                            break;

                        case 1:
                            if (data.has("bescribedEN")) {
                                bescribedEN = data.getString("bescribedEN");
                            }
                            break;
                    }

                    // upType 0, which is also the result when mustUpgrade is missing, shows the
                    // no-update toast. Values 1 and 2 offer the update. Any other value does nothing.
                    switch (upType) {
                        case 0:
                            ToastUtils.show(view.getContext(), getResources().getString(R.string.setting_no_update), 0, true);
                            break;

                        case 1:
                            // 1 offers the update, 2 forces it; the market URL is preferred.
                            updateDialog(upType == 2, !StringUtils.isEmpty(marketUpdateUrl) ? marketUpdateUrl : localUrl);
                            break;

                        // Here upType == 2 is true, so the dialog shows the must-update text and
                        // its cancel button closes the activity. An empty marketUrl with localUrl
                        // "x" sends "x" to the dialog.
                        case 2:
                            updateDialog(upType == 2, !StringUtils.isEmpty(marketUpdateUrl) ? marketUpdateUrl : localUrl);
                            break;
                    }

                } catch (NumberFormatException e) {
                    Log.e(e.getMessage());
                } catch (JSONException e) {
                    Log.e(e.getMessage());
                }
                break;
            case R.id.goto_project_list_layout:
                // Catching NumberFormatException only covers that exception; any other exception
                // from creating or replacing the fragment is passed on to the caller.
                try {
                    SettingMainProjectFragment settingMainProjectFragment = new SettingMainProjectFragment();
                    getManager().replace(settingMainProjectFragment, SettingMainProjectFragment.class.getSimpleName());
                } catch (NumberFormatException e) {
                    Log.e(e.getMessage());
                }
                break;
        }
    }

    /**
     * Builds the dialog for the given mode and link and shows it at once.
     */
    public void updateDialog(boolean isMustUpdate, String updateUrl) {
        // 弹出对话框
        BaseDialog iBaseDialog = initUpdateDialog(updateUrl, isMustUpdate);
        iBaseDialog.showDialog();
    }

    /**
     * The parameters are final because the anonymous button listeners capture them. Must-update
     * swaps the message text, and cancel in that mode finishes the host activity, so the user
     * cannot stay on this screen while declining the update.
     */
    private BaseDialog initUpdateDialog(final String updateUrl, final boolean mustUpdate) {

        final BaseDialog iBaseDialog = new BaseDialog(getActivity());
        iBaseDialog.init();
        iBaseDialog.dissmissTitle();
        int i = R.string.setting_update;
        if (mustUpdate) {
            i = R.string.setting_mustUpdate;
        }
        iBaseDialog.setContentText(getResources().getString(i), getResources().getColor(R.color.more_tint_gray), dialogTextSize.intValue());
        iBaseDialog.setOkButton(getResources().getString(R.string.dialog_base_confirm), getResources().getColor(R.color.menu_text_select),
                dialogTextSize.intValue(), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        iBaseDialog.dismissDialog();
                        // The dialog is dismissed before leaving the app so it does not remain
                        // over the screen on return.
                        gotoUpdatePage(updateUrl);
                    }
                });
        iBaseDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel), getResources().getColor(R.color.menu_text_select),
                dialogTextSize.intValue(), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        iBaseDialog.dismissDialog();
                        if (mustUpdate) {
                            ((Activity) context).finish();
                        }
                    }
                });
        return iBaseDialog;
    }

    /**
     * Opens the link with an ACTION_VIEW intent started from the host activity, so the system
     * chooses which installed app handles it.
     */
    private void gotoUpdatePage(String updateUrl) {

        Uri uri = Uri.parse(updateUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // The link is passed as data with no MIME type, so a market app or browser can open it.
        it.setData(uri);
        getActivity().startActivity(it);
    }

    /**
     * 参数错误回调（一般程序运行过程中错误 */
    @Override
    public void callError(Throwable error, int code) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflating with a null parent returns a detached view that the base class places on
        // screen; context is then taken from that view.
        view = inflater.inflate(R.layout.setting_main_fragment, null);
        context = view.getContext();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_my_focus:
                ((MainActivity) context).replaceFragment(new SettingMyFocusFragment(), SettingMyFocusFragment.class.getSimpleName());
                break;
            case R.id.setting_banner_ll: // 广告点击
                // Writes false under the same version-scoped key that initBannerNewIv reads and
                // hides the badge at once, so the badge stays gone on later visits with this
                // version.
                PreferencesUtils.putBoolean(getActivity(),"isFirstIn" + getVersionName(), false);
                new_iv.setVisibility(View.GONE);
                ((MainActivity) context).replaceFragment(new SettingBannerFragment(), SettingBannerFragment.class.getSimpleName());
                break;
            case R.id.setting_version_ll: // 更新点击
                // Checks connectivity before posting; when there is no network, only the
                // bad-network toast appears and no request is sent.
                if (NetworkUtils.isConnectivityAvailable(getActivity())) {
                    // 加载服务器版本
                    postCheckUpdated();
                } else {
                    ToastUtils.show(getActivity(), getResources().getString(R.string.setting_network_bad), true);
                }
                break;
            case R.id.setting_share_ll: // 分享点击
                ((MainActivity) context).replaceFragment(new SettingShareFragment(context), SettingShareFragment.class.getSimpleName());
                break;
        }
    }

    /**
     * The reply arrives later through callBack with UPDATE_CODE. Any exception while building or
     * sending is logged at debug level, and the user sees nothing.
     */
    private void postCheckUpdated() {
        try {
            // The server receives one form field, "requestParamaters", holding a JSON string such as
            // {"type":"1","version":"<installed versionName>"}.
            Map<String, String> typeMap = new HashMap<String, String>(15);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "1");
            jsonObject.put("version", PhoneUtils.getVersionName(getActivity()));

            typeMap.put("requestParamaters", jsonObject.toString());
            // A new HttpsUtils is created for each check, with this fragment as the callback
            // target.
            httpsUtils = new HttpsUtils("honorcircle/home/appUpgrade", this, getActivity(), UPDATE_CODE);
            httpsUtils.post(typeMap);
        } catch (Exception e) {
            Log.d(e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) context).setMainMenuVisible(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).setMainMenuVisible(View.VISIBLE);
        ((MainActivity) this.getActivity()).setMainMenuSelected(2);
        iCore.getHttpMyProjectStatusList(settingMainStatuViewCore);
        // Reloads the stored user on every resume so commonData matches the current login.
        commonData = SCTApplication.getUser_2();
    }

    /**
     * Reads versionName from the package manager and returns an empty string when the package
     * lookup throws.
     */
    private String getVersionName() {
        String pkName = getActivity().getPackageName();
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(e.getMessage());
        }
        return versionName;
    }

    /**
     * 初始化跳转设置界面
     */
    private void setting() {
        RelativeLayout settingLayout = (RelativeLayout) view
                .findViewById(R.id.setting_set_layout);
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingMeFragment settingMeFragment = new SettingMeFragment();
                ((MainActivity) SettingMainFragment.this.getActivity())
                        .replaceFragment(settingMeFragment, SettingMeFragment.class.getSimpleName());
            }
        });
    }

    @Override
    public void refreshViewText() {
        super.refreshViewText();
        textView9.setText(getResources().getString(R.string.setting_my_tasks));
        tv_task_respon.setText(getResources().getString(R.string.task_status_doing));
        tv_task_approve.setText(getResources().getString(R.string.task_status_pending_acceptence));
        tv_task_recheck.setText(getResources().getString(R.string.task_status_re_checked));
        // 关注的任务
        tv_setting_focustask.setText(getResources().getString(R.string.setting_myfocus));

        // Banner
        setting_banner_tex.setText(getResources().getString(R.string.setting_banner));

        // share
        tv_setting_introduce.setText(getResources().getString(R.string.setting_share));

        setting_title.setText(getResources().getString(R.string.setting_ll));

    }

}
