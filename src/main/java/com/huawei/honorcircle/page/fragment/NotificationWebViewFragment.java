/*
 * Shows a pushed notification's detail page in a web view and handles going back through its page
 * history. The constructor picks the URL, initView finds the web view, and initData builds the top
 * bar and then loads the URL. While resumed, the fragment registers itself with MainActivity as
 * the back-key listener, and it clears that registration in onStop and onDestroy. Both the
 * hardware back key and the top bar's left button go back in web history first and leave the
 * fragment only when there is no history.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.view.BaseWebview;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

/**
 * 
 * 推送消息详情，界面将加载webview
 * 
 */
public class NotificationWebViewFragment extends BaseFragment implements MainActivity.OnFragmentBakeKeyLinersener {

    private String currentUrl = null;

    private BaseWebview webview;

    private View view;

    private Context context;

    private static final String defaultUrl = "http://portal.example";

    /**
     * A null or empty loadUrl falls back to defaultUrl, so initWebView never loads an empty
     * address.
     */
    public NotificationWebViewFragment(String loadUrl) {
        Log.d("NotificationWebViewFragment, loadUrl=" + loadUrl);
        if (TextUtils.isEmpty(loadUrl)) {
            currentUrl = defaultUrl;
        } else {
            currentUrl = loadUrl;
        }
    }

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        view = layoutInflater.inflate(R.layout.notification_webview_fragment, null);
        return view;
    }

    @Override
    public void initView() {
        webview = (BaseWebview) view.findViewById(R.id.notification_webview);
    }

    /**
     * The right button pops this fragment through the manager; the left button gets its handler
     * separately in initListener.
     */
    private void initTopBar() {
        mCommonTopBar.setLeftTextView(2, R.string.message_details, getResources().getColor(com.lantavel.view.R.color.white),
            R.dimen.topbar_left_text_size);
        mCommonTopBar.setRightOnClickListener(new BaseClickListener() {
            @Override
            public void onClick(View v, int trice) {
                getManager().back();
            }
        });
    }

    /**
     * Called from initData and relies on initView having assigned webview, otherwise the first
     * call hits a null reference.
     */
    private void initWebView() {
        webview.setActivity(getActivity());
        webview.setNoCache();
        webview.loadUrl(currentUrl);
    }

    @Override
    public void initData() {
        initTopBar();
        initWebView();
    }

    @Override
    public void initListener() {
        // With connectivity, the left button steps back in web history if it can and otherwise
        // leaves the fragment; without connectivity a tap does nothing, unlike the hardware back
        // handler, which ignores the network.
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview != null && webview.canGoBack() && NetworkUtils.isConnectivityAvailable(context)) {
                    webview.goBack();
                } else if (webview != null && !webview.canGoBack() && NetworkUtils.isConnectivityAvailable(context)) {
                    getManager().back();
                }
            }
        });
    }

    /**
     * Registering here sends MainActivity's back key to onFragmentBakeKeyLinersener only while
     * this fragment is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        webview.stopLoading();
        webview.clearFocus();
        // After history is cleared, canGoBack is false, so the next back press leaves the fragment
        // instead of stepping through pages.
        webview.clearHistory();
        ((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) context).setOnFragmentBackKeyLinersener(null);
        // Setting webview to null after destroy makes the null checks in both back handlers skip
        // the released view.
        if (webview != null) {
            webview.pauseTimers();
            webview.destroy();
            webview = null;
        }
    }

    /**
     * Hardware back: steps back in web history while possible, otherwise pops the fragment, with
     * no connectivity check.
     */
    @Override
    public void onFragmentBakeKeyLinersener() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else if (webview != null && !webview.canGoBack()) {
            getManager().back();
        }
    }

}
