/*
 * Shows a URL given to the constructor in a web view with caching turned off and a Close button.
 * Both the top bar's left button and the hardware back key go through performBack, which steps
 * back through web history before leaving the fragment. The back-key listener is registered on
 * MainActivity in onResume and cleared in onStop, so it only acts while the fragment is visible.
 */
package com.huawei.honorcircle.page.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.view.BaseWebview;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;

/**
 * 查看备注加载url页面
 */
public class RemarkLoadurlFragment extends BaseFragment implements
        MainActivity.OnFragmentBakeKeyLinersener {

    private BaseWebview remarkloadwebview;
    private String loadUrl;
    private View view;

    /**
     * The URL is only stored here; initData loads it once the web view has been found.
     */
    public RemarkLoadurlFragment(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        view = layoutInflater.inflate(R.layout.remark_loadurl_fragment, null);
        return view;
    }

    @Override
    public void initView() {
        remarkloadwebview = (BaseWebview) view.findViewById(R.id.webview_forget_pwd);
    }

    @Override
    public void initData() {
        mCommonTopBar.setRightTextView(getResources().getString(R.string.close), getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        // Close leaves the fragment at once, without stepping back through web history.
        mCommonTopBar.setRightOnClickListener(new BaseClickListener() {
            @Override
            public void onClick(View v, int trice) {
                getManager().back();
            }
        });

        // The no-cache setting is applied before loadUrl, so the first load already uses it.
        initWebView();
        remarkloadwebview.loadUrl(loadUrl);
    }

    /**
     * 初始化webview相关属性
     */
    private void initWebView() {
        remarkloadwebview.setNoCache();
    }

    @Override
    public void initListener() {
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performBack(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(null);
    }

    /**
     * 手机物理按键监听
     */
    @Override
    public void onFragmentBakeKeyLinersener() {
        performBack(false);
    }

    /**
     * On the bundled network error page, the current URL is cleared and the fragment is left
     * without going back through history. Otherwise the web view goes back when it can, and the
     * fragment is left when it cannot. Both callers pass false, so the URL-clearing option in the
     * last branch is not used.
     */
    private void performBack(boolean setCurUrlEmpty) {
        if (remarkloadwebview != null) {
            if ("file:///android_asset/html/networkError_CN.html"
                    .equals(remarkloadwebview.getCurrentUrl())) {
                remarkloadwebview.setCurrentUrl("");
                getManager().back();
            } else {
                if (remarkloadwebview.canGoBack()) {
                    try {
                        remarkloadwebview.goBack();
                    } catch (Exception e) {
                        Log.d(e.getMessage());
                    }
                } else {
                    if (setCurUrlEmpty) {
                        remarkloadwebview.setCurrentUrl("");
                    }
                    getManager().back();
                }
            }
        }
    }
}
