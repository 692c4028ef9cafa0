/*
 * Shows the password-recovery web page. onCreate sets the layout and status bar, then runs
 * initView, initData and initListener in that order. initData needs the web view that initView
 * looks up.
 */
package com.huawei.honorcircle.page.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.view.BaseWebview;
import com.huawei.immc.honor.R;

/**
 * 忘记密码页
 */
public class ForgetPwdActivity extends Activity {
    private BaseWebview forgetPwdWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd_activity);
        /*设置状态栏*/
        SCTApplication.setStatusBar(this);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        forgetPwdWebView = (BaseWebview)this.findViewById(R.id.webview_forget_pwd);
    }

    public void initData() {
        // The web view gets this activity before the fixed page is loaded.
        forgetPwdWebView.setActivity(this);
        forgetPwdWebView.loadUrl("https://account.example/portal/modifyInfo.do?actionFlag=toGetPassword");
    }

    public void initListener() {

    }


}
