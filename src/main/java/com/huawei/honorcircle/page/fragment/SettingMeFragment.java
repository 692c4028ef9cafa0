/*
 * Builds the "me" settings screen, which offers language, clearing of the local cache,
 * suggestions, privacy and legal pages, and logout. Lifecycle callbacks run onAttach to set up the
 * user name, the core helper and the DAO, then onCreateView to inflate the layout; initView,
 * initData and initListener then bind widgets, dialogs and click handlers. Clicks route through
 * onClick, which swaps fragments on the host or opens confirmation dialogs. The per-user folder
 * under PhoneConstants.HONORCIRCLE is the shared state: onResume shows its measured size, and
 * dropCache removes it along with database rows, image caches and pending downloads.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ExtendEmojiManager;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;
import com.huawei.honorcircle.LoginHonorActivity;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.PhoneConstants;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.downloader.DownloadManager;
import com.huawei.honorcircle.page.model.setting.SettingMainCore;
import com.huawei.honorcircle.service.DownloadService;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.login.LoginUtils;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.FileUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Network callbacks are implemented empty, so any response delivered to this fragment is ignored.
 */
public class SettingMeFragment extends BaseFragment implements NetWorkCallBack, OnClickListener {
    /**
     * Built once in initData and reused for every cache-clear click; it must exist before
     * initListener attaches its buttons.
     */
    private BaseDialog iDropCacheDialog;
    /**
     * Rebuilt from scratch on each logout click by initLoginOutDialog.
     */
    private BaseDialog loginOutDialog;
    private SettingMainCore iCore;
    /**
     * Shared by the privacy and legal rows; setPrivacy creates it, and setLegal only changes its
     * action, so setPrivacy must run first.
     */
    private Intent intentpl;
    private View view;
    /**
     * Name of the private SharedPreferences file into which dropCache writes the measured cache
     * size.
     */
    private static final String DATACACHE = "datacache";
    private SharedPreferences storagedatabasecache;
    private TextView showcachedata;
    private RelativeLayout setting_language;
    private Button exitButton;
    private Context context;
    private String user_name = "";
    /**
     * Reloaded from SCTApplication on every onResume to decide whether the exit button is shown.
     */
    private CommonData commonData = null;
    private TextView tv_settingme_language, tv_settingme_clearcache, tv_settingme_request, title_tv_privacy, title_tv;
    private Button setting_exit_bt;
    private RelativeLayout setting_droplocalcache_ll;
    private RelativeLayout setting_suggest_ll;

    private CommonDataDao commonDataDao;
    /**
     * Set only during logout, from the same application-wide user record.
     */
    private CommonData userData;

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        context = activity;
        // The user name is read once at attach time and selects the per-user cache folder used in
        // onResume and dropCache.
        user_name = PreferencesUtils.getString(context, "userName");
        iCore = new SettingMainCore(activity);
        commonDataDao = new CommonDataDao(DbHelper.getInstance(context));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        view = layoutInflater.inflate(R.layout.setting_me_layout, null);
        // Replaces the activity context stored in onAttach with the inflated view's context; later
        // casts to MainActivity depend on this being the host activity.
        context = view.getContext();
        return view;
    }

    @Override
    public void initView() {
        setting_language = (RelativeLayout) view.findViewById(R.id.setting_language);
        setting_droplocalcache_ll = (RelativeLayout) view.findViewById(R.id.setting_droplocalcache_ll);
        showcachedata = (TextView) view.findViewById(R.id.showcachedata);
        exitButton = (Button) view.findViewById(R.id.setting_exit_bt);
        setting_suggest_ll = (RelativeLayout) view.findViewById(R.id.setting_suggest_ll);
        // Uses the top bar inherited from BaseFragment; refreshViewText sets it again with an
        // extra leading argument.
        mCommonTopBar.setLeftTextView(R.string.setting_ll, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        tv_settingme_language = (TextView) view.findViewById(R.id.tv_settingme_language);
        tv_settingme_clearcache = (TextView) view.findViewById(R.id.tv_settingme_clearcache);
        tv_settingme_request = (TextView) view.findViewById(R.id.tv_settingme_request);
        title_tv_privacy = (TextView) view.findViewById(R.id.title_tv_privacy);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        // Looks up the same id as exitButton, so both fields refer to one button: one gets the
        // click listener and visibility, the other gets the localized text.
        setting_exit_bt = (Button) view.findViewById(R.id.setting_exit_bt);
    }

    @Override
    public void initData() {
        // Order matters here: the drop-cache dialog must exist before initListener wires its
        // buttons, and setPrivacy creates the intent that setLegal reuses.
        initDropCacheDialog();
        setPrivacy();
        setLegal();
    }

    @Override
    public void onClick(View v) {
        // Language and suggestion rows replace the current fragment through the host, which is
        // assumed to be MainActivity; a different host would throw ClassCastException on the cast.
        switch (v.getId()) {
            case R.id.setting_language:
                ((MainActivity) context).replaceFragment(new SettingLanguageFragment(), SettingLanguageFragment.class.getSimpleName());
                break;
            case R.id.setting_droplocalcache_ll:
                iDropCacheDialog.showDialog();
                break;
            case R.id.setting_suggest_ll:
                ((MainActivity) context).replaceFragment(new SettingSuggestFragment(), SettingSuggestFragment.class.getSimpleName());
                break;
            case R.id.setting_exit_bt:
                // A new logout dialog is built and shown on each click, not cached like the cache
                // dialog.
                initLoginOutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        storagedatabasecache = getActivity().getSharedPreferences(DATACACHE, Context.MODE_PRIVATE);
        // The long returned for the user's folder is what the screen shows as cache size;
        // user_name comes from onAttach, so with an empty name the path is the HONORCIRCLE root
        // followed by a slash.
        long cachefiledata_honor = iCore.removeFile(PhoneConstants.HONORCIRCLE + "/" + user_name, 2);
        long setCache = cachefiledata_honor + 0;
        // Equivalent to setCache >= 0; a negative result, for example -1, falls back to showing a
        // formatted zero.
        if (setCache > 0 || setCache == 0) {
            showcachedata.setText(FileUtils.getFormatSize(setCache));
        } else {
            showcachedata.setText(FileUtils.getFormatSize(0L));
        }
        commonData = SCTApplication.getUser_2();
        // The exit button appears only when a user record exists and its valueNum1 is 1; a null
        // record or any other value hides it.
        if (commonData != null && commonData.getValueNum1() == 1) {
            exitButton.setVisibility(View.VISIBLE);
        } else {
            exitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        mCommonTopBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getManager().back();
            }
        });
        setting_language.setOnClickListener(this);
        setting_droplocalcache_ll.setOnClickListener(this);
        setting_suggest_ll.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // Confirming runs the whole dropCache sequence, which also dismisses the dialog.
        iDropCacheDialog.setOkButton(getResources().getString(R.string.dlg_yes), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dropCache();
            }
        });
        iDropCacheDialog.setCancleButton(getResources().getString(R.string.dlg_no), new OnClickListener() {
            @Override
            public void onClick(View v) {
                iDropCacheDialog.dismissDialog();
            }
        });
    }

    @Override
    public void callBack(JSONObject data, int flag) {
    }

    @Override
    public void callError(Throwable t, int flag) {
    }

    private void initDropCacheDialog() {
        iDropCacheDialog = new BaseDialog(getActivity());
        iDropCacheDialog.init();
        iDropCacheDialog.dissmissTitle();
        iDropCacheDialog.setContentText(getResources().getString(R.string.setting_confirm_dropcache));
    }

    /**
     * Measures the cache before deleting it, so the stored value is the size that was freed, not
     * zero.
     */
    private void dropCache() {
        Log.d("cmc dropCache 1");
        long cachedatabase_honorcircle = iCore.removeFile(PhoneConstants.HONORCIRCLE + "/" + user_name, 2);
        try {
            // A failed delete is only logged; the remaining cleanup still runs and the label is
            // still reset to zero.
            FileUtils.deleteFile(new File(PhoneConstants.HONORCIRCLE + "/" + user_name));
        } catch (Exception e) {
            Log.e(e.getMessage());
        }

        storagedatabasecache = getActivity().getSharedPreferences(DATACACHE, Context.MODE_PRIVATE);
        Editor editor = storagedatabasecache.edit();

        // Records the pre-delete size under the key "abc" in the datacache preferences; commit
        // writes synchronously before downloads are paused.
        editor.putLong("abc", cachedatabase_honorcircle);
        editor.commit();
        DownloadManager.getInstance().pauseAll();

        // Removes stored rows for two record types with a second argument of 0 via the DAO; their
        // meaning is defined in CommonDataDao.
        commonDataDao.deleteAll(3, 0);
        commonDataDao.deleteAll(9, 0);
        showcachedata.setText(FileUtils.getFormatSize(0L));
        Log.d("cmc dropCache 4");
        ToastUtils.show(view.getContext(), R.string.setting_dropcache_ok, true);

        // Download service state is cleared before the image loader caches, and both happen after
        // the label and toast update.
        DownloadService.intentClear(getActivity());
        iDropCacheDialog.dismissDialog();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        // Restore the login cookies after the caches are cleared
        Header[] headers = LoginUtils.getCookieHeader();
        String url = "https://portal.example/uniportal/login.do?actionFlag=loginAuthenticate&nls=zh";
        // Cookie restoration is skipped when no login cookie headers are available, such as when
        // no user is logged in.
        if (headers != null) {
            HttpsUtils.synCookies(context, url, headers);
        }
    }

    private void initLoginOutDialog() {
        loginOutDialog = new BaseDialog(getActivity());
        loginOutDialog.init();
        loginOutDialog.dissmissTitle();
        loginOutDialog.setContentText(getResources().getString(R.string.whether_log_out));
        loginOutDialog.setOkButton(getResources().getString(R.string.dlg_yes), new OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOutActivity();
                loginOutDialog.dismissDialog();
            }
        });
        loginOutDialog.setCancleButton(getResources().getString(R.string.dlg_no), new OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOutDialog.dismissDialog();
            }
        });
        loginOutDialog.showDialog();
    }

    /**
     * Clears local login state and then picks one of three exits: an IM logout, a direct start of
     * the login screen, or the host's own logout. The hosting activity is finished in every case.
     */
    private void loginOutActivity() {
        userData = SCTApplication.getUser_2();
        if (userData != null) {
            final CommonDataDao commonDataDao = new CommonDataDao(DbHelper.getInstance(context));
            // Deletes the stored user record, keyed by type 2 and the current app language, only
            // when a user object is present.
            commonDataDao.deleteAll(2, SCTApplication.appLanguage);
        }
        SCTApplication.setUserLoginState(0);
        String currentUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
        // An empty IM login user means no IM session exists, so the host MainActivity handles
        // logout instead.
        if (!StringUtils.isEmpty(currentUser)) {
            Log.d("xmpp login = " + MCloudIMApplicationHolder.getInstance().isXmppLogined());
            // When connected over XMPP, the extended emoji data is cleared before LoginManager
            // logs out and opens its login screen; otherwise the login activity is started here.
            if (MCloudIMApplicationHolder.getInstance().isXmppLogined()) {
                ExtendEmojiManager.getInstance().clear();
                LoginManager.INSTANCE.logoutAndGotoLoginActivity(currentUser);
            } else {
                getActivity().startActivity(new Intent().setClass(getActivity(), LoginHonorActivity.class));
            }
        } else {
            ((MainActivity) context).loginOutActivity();
        }
        getActivity().finish();
    }

    private void setPrivacy() {
        intentpl = new Intent(context, SettingLegalAndPrivacy.class);
        RelativeLayout settingItemLL = (RelativeLayout) view.findViewById(R.id.setting_privacy_protection_ll);
        settingItemLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The action string tells SettingLegalAndPrivacy which page to show; the same
                // intent object gets a different action from the legal row.
                intentpl.setAction("隐私保护");
                context.startActivity(intentpl);
            }
        });
    }

    private void setLegal() {
        RelativeLayout settingItemLL1 = (RelativeLayout) view.findViewById(R.id.setting_legal_declaration_ll);
        settingItemLL1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                intentpl.setAction("法律申明");
                context.startActivity(intentpl);
            }
        });
    }

    @Override
    public void refreshViewText() {
        super.refreshViewText();
        tv_settingme_language.setText(getResources().getString(R.string.setting_language));
        tv_settingme_clearcache.setText(getResources().getString(R.string.setting_droplocalcache));
        tv_settingme_request.setText(getResources().getString(R.string.setting_suggest));
        title_tv_privacy.setText(getResources().getString(R.string.setting_privacy));
        title_tv.setText(getResources().getString(R.string.setting_legal));
        setting_exit_bt.setText(getResources().getString(R.string.setting_safeexit));
        mCommonTopBar.setLeftTextView(2, R.string.setting_ll, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
    }
}
