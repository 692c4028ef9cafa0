/*
 * Opens an account registration page in a web view, choosing the page by the app language.
 * onCreate sets the layout and status bar, then runs initView before initData, because initData
 * needs the web view that initView finds.
 */
package com.huawei.honorcircle.page.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.view.BaseWebview;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.immc.honor.R;

public class RegisterActivity extends Activity {

	private BaseWebview registerWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		SCTApplication.setStatusBar(this);
		initView();
		initData();
		initListener();
	}

	public void initView() {
		registerWebView = (BaseWebview) findViewById(R.id.webview_register);
	}

	public void initData() {
		registerWebView.setActivity(this);
		// Sets the shared SCTApplication.appLanguage to 0 for Chinese and 1 otherwise. Besides
		// choosing the page below, this is the value the project search request sends as
		// "language".
		boolean language = AppUtils.isAppLanguageChinese(getApplicationContext());
		if(language){
			SCTApplication.appLanguage =0;
		}else{
			SCTApplication.appLanguage =1;
		}
		switch (SCTApplication.appLanguage) {
		case 0:
			registerWebView.loadUrl("https://accounts.example/accounts/phone/register?redirect=http://support.example/enterprise-appserver/index.jsp&nls=zh");
			break;

		case 1:
			registerWebView.loadUrl("https://accounts.example/accounts/phone/register?nls=en&redirect=http://support.example/enterprise-appserver/index.jsp&nls=");
			break;
		}
	}

	public void initListener() {

	}
}
