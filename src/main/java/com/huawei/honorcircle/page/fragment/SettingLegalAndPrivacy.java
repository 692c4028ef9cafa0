/*
 * Shows either the legal notice or the privacy page in a web view, chosen by the launching
 * intent's action and the app language. onCreate runs initView, initData and initListener in that
 * order. initView sets the page kind and builds the top bar, and initData reads both to pick one
 * of four pages and load it. The back arrow and the back key both finish the activity.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.view.CommonBaseWebview;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

/**
 * 法律声明 隐私保护
 */
public class SettingLegalAndPrivacy extends SCTFragmentActivity {

	private CommonTopBar commonTopBar;

	private int flag;
	/**
	 * flag is compared with these tags; initView only ever sets flag to 0 or 1, so one of the two
	 * page branches in initData always runs.
	 */
	private int Privacy_TAG = 0;
	private int LEGAL_TAG = 1;
	private String loadUrl = "";

	private View webViewProgressView;
	private ProgressBar webViewProgressBar;
	private CommonBaseWebview baseWebview;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_law_activity);
		SCTApplication.setStatusBar(this);
		initView();
		initData();
		initListener();
	}

	@Override
	public int getFragmentParentId() {
		return 0;
	}

	// 获取页面上的控件
	public void initView() {
		String action = getIntent().getAction();

		// Only this exact action string selects the privacy page; any other action, including a
		// null one, selects the legal page.
		if ("隐私保护".equals(action))
			flag = 0;
		else
			flag = 1;

		webViewProgressView = LayoutInflater.from(this).inflate(R.layout.webview_progressbar_layout, null);
		webViewProgressBar = (ProgressBar) webViewProgressView.findViewById(R.id.progress_bar_red);
		if (flag == LEGAL_TAG)// 法律声明
		{
			setCommonTopBar(getString(R.string.setting_legal));
		} else// 隐私保护
		{
			setCommonTopBar(getString(R.string.setting_privacy));
		}

		baseWebview = (CommonBaseWebview) findViewById(R.id.webview);
	}

	// 得到数据源
	public void initData() {

		// The static SCTApplication.appLanguage is refreshed from the current resource locale
		// before it decides between the Chinese and English pages.
		boolean language = AppUtils.isAppLanguageChinese(getApplicationContext());
		if (language) {
			SCTApplication.appLanguage = 0;
		} else {
			SCTApplication.appLanguage = 1;
		}
		if (flag == Privacy_TAG) {
			if (SCTApplication.appLanguage == 0) {
				loadUrl = "http://docs.example/s/immcapp/lst/app/secretProtect/zh/termsOfUse_zh.html";
			} else {
				loadUrl = "http://docs.example/s/immcapp/lst/app/secretProtect/en/termsOfUse_en.html";
			}
		} else if (flag == LEGAL_TAG) {
			if (SCTApplication.appLanguage == 0) {
				loadUrl = "http://docs.example/s/immcapp/lst/app/privacyPolicy/privacyPolicy_zh.html";
			} else {
				loadUrl = "http://docs.example/s/immcapp/lst/app/privacyPolicy/privacyPolicy_en.html";
			}
		}

		baseWebview.loadUrl(loadUrl);
		// commonTopBar is assigned only in setCommonTopBar, which initView calls, so initView must
		// run first or this line throws NullPointerException.
		baseWebview.addProgressView(commonTopBar.getTopBarLineLayout());

	}

	// 页面控件对应的点击事件
	public void initListener() {

	}

	private void setCommonTopBar(String title) {

		commonTopBar = (CommonTopBar) findViewById(R.id.topbar);
		commonTopBar.setVisibility(View.VISIBLE);

		commonTopBar.setLeftTextView(title, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
		commonTopBar.setleftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingLegalAndPrivacy.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish is called here and the key event is still passed on to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
