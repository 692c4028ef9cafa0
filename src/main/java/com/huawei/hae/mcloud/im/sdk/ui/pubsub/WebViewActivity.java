/*
 * Shows a web page inside the app, either a pubsub news item's link or a plain URL, chosen by the
 * launching intent's action. onCreate reads the intent, builds the header and WebView, wires the
 * WebView callbacks, then loads the URL. When each page finishes, an injected script sends the
 * href of the page's first anchor to InJavaScriptLocalObj.showSource. If that link uses a video
 * protocol, it is converted and resolved through VideoEngine on a pool thread, and the result is
 * written back into the anchor on the main thread. The header title comes from the pubsub node
 * name, or from the page title for the "url_webview" action.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsItem;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.VideoEngine;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

public class WebViewActivity extends AbstractIMActivity {

    /**
     * Intent extra key for the serialized Pubsub, read only for the "pubsub_webview" action.
     */
    public static final String PUBSUB = "pubsub";

    /**
     * Intent extra key used by both actions: a serialized PubsubNewsItem for "pubsub_webview" and
     * a plain URL string for "url_webview".
     */
    public static final String NEWS = "news";

    private Pubsub mPubsub;

    private WebView mWebView;

    private ProgressBar mProgressBar;

    /**
     * Stays null when the extra or its link is missing, and loadUrl then loads nothing.
     */
    private String newsUrl;

    /**
     * Kept after parsing because the title callbacks check it to decide whether the page title may
     * replace the header text.
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_news_webview);
        setImmersiveMode();
        // Must run before initView, because setHeader reads mPubsub, and before loadUrl, which
        // needs newsUrl. On an unknown action it calls finish(), but onCreate still runs the
        // remaining steps.
        parseParameter();
        initView();
        loadUrl();
    }

    private void loadUrl() {
        if (null != mWebView && !TextUtils.isEmpty(newsUrl)) {
            mWebView.loadUrl(newsUrl);
        }
    }

    private void setTitle(String title) {
        leftTitle.setText(title);
    }

    private void parseParameter() {
        Intent intent = getIntent();
        action = intent.getAction();
        // equalsIgnoreCase(null) is false, so an intent with no action reaches the finish()
        // branch.
        if ("pubsub_webview".equalsIgnoreCase(action)) {
            mPubsub = (Pubsub) intent.getSerializableExtra(PUBSUB);
            PubsubNewsItem mPubsubNewsItem = (PubsubNewsItem) intent.getSerializableExtra(NEWS);
            if (mPubsubNewsItem != null) {
                newsUrl = mPubsubNewsItem.getLink();
            }
        } else if ("url_webview".equalsIgnoreCase(action)) {
            newsUrl = intent.getStringExtra(NEWS);
        } else {
            finish();
        }
    }

    private void initView() {
        changeVerticalScreen(isVerticalScreen());
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        setWebViewListener();
        initHeader();
        setHeader();
    }

    private void setHeader() {
        leftTitle.setVisibility(View.VISIBLE);
        if (null != mPubsub) {
            setTitle(mPubsub.getNodeName());
        }
        tvTitle.setVisibility(View.GONE);
    }

    private void changeVerticalScreen(boolean isVerticalScreen) {
        if (isVerticalScreen) {
            findViewById(R.id.navigationbar_bg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.navigationbar_bg).setVisibility(View.GONE);
        }
    }

    private void setWebViewListener() {
        // JavaScript is needed for the script injected in onPageFinished and for calls into the
        // local_obj bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Once hidden at 100, the bar is not made visible again by this code on later
                // navigations.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only the plain-URL action lets the page title replace the header; pubsub pages
                // keep the node name.
                if (!TextUtils.isEmpty(title) && "url_webview".equalsIgnoreCase(action)) {
                    setTitle(title);
                }
            }

        });

        // The name "local_obj" must match window.local_obj in every script this class injects.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        mWebView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rechecks orientation so the navigation bar background follows rotation.
        changeVerticalScreen(isVerticalScreen());
    }

    private boolean isVerticalScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;
        // Portrait means strictly taller than wide, so a 1080x1920 display gives true and a square
        // display gives false.
        if (mHeight > mWidth) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    @Override
    public boolean couldLogin() {
        return false;
    }

    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogTools.getInstance().d("=======WebViewActivity", "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogTools.getInstance().d("=======WebViewActivity", MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentEnv() + " ");
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Applies the same title rule as onReceivedTitle once the page has loaded.
            if (!TextUtils.isEmpty(view.getTitle()) && "url_webview".equalsIgnoreCase(action)) {
                setTitle(view.getTitle());
            }
            LogTools.getInstance().d("========WebViewActivity", "onPageFinished ");
            //注入js函数监听
            view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('a')[0].href);");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ToastUtil.showToast(WebViewActivity.this, "Oh no! " + description);
        }
    }

    /**
     * 与webView交互
     */
    final class InJavaScriptLocalObj {
        /**
         * Called from the WebView's JavaScript thread, so the check runs on a pool thread and each
         * WebView call is posted to the main looper.
         */
        @JavascriptInterface
        public void showSource(final String url) {
            ThreadPoolManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    //判断当前链接是否为视频链接
                    if (UrlUtils.isVideoProtocol(url)) {
                        // Clears the first anchor's href before resolving; the assignment's value
                        // is passed back into showSource.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mWebView) {
                                    mWebView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('a')[0].href=\"" + "\");");
                                }
                            }
                        });
                        // Converts the video-protocol link into an http form that VideoEngine can
                        // query.
                        final String http_url = UrlUtils.videoProtocolTransform(url);
                        LogTools.getInstance().d("======WebViewActivity", url + "    http_uri: " + http_url);
                        VideoEngine mVideoEngine = new VideoEngine();
                        mVideoEngine.getVideoLinkFromNet(http_url, new IRefreshViewListener<String>() {
                            @Override
                            public void onRefresh(final String video_url) {
                                LogTools.getInstance().d("======WebViewActivity", "   解析后的视频链接video_url: " + video_url);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != mWebView) {
                                            // Writes the resolved address into the anchor and
                                            // reports it through showSource again, which repeats
                                            // the video-protocol check on the new value.
                                            mWebView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('a')[0].href=\"" + video_url + "\");");
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onError(String code, String msg) {
                                LogTools.getInstance().d("======WebViewActivity", "    onError: " + msg);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != mWebView) {
                                            // On failure, restores the original link; void(...)
                                            // keeps the page from navigating and makes no
                                            // showSource call.
                                            mWebView.loadUrl("javascript:void(document.getElementsByTagName('a')[0].href=\"" + url + "\");");
                                        }
                                    }
                                });
                            }
                        });

                    }
                }
            });
        }

    }

}
