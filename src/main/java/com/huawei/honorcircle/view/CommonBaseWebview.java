/*
 * Specialises a shared web view. Image taps open a full-screen image fragment, and video links are
 * downloaded into a local directory when a network is available. Links to other sites are handed
 * off instead of loaded here, and an SSL error cancels the request. A failed load shows a bundled
 * network-error page and closes the progress dialog.
 */
package com.huawei.honorcircle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.fragment.ShowWebImageFragment;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.immc.honor.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class CommonBaseWebview extends BaseWebview {
    public CommonBaseWebview(Context context) {
        super(context);
    }

    public CommonBaseWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void performOpenImage(String img) {
        Log.d("img:" + img);
        // The image address travels in the fragment's arguments under the key "image". The host
        // context must be MainActivity, because the fragment is shown through its manager.
        ShowWebImageFragment fragment = new ShowWebImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image", img);
        fragment.setArguments(bundle);
        ((MainActivity) context).getManager().replace(fragment,
                "ShowWebImageFragment");
    }

    @Override
    protected void gotoVideoView(String mediapath) {
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ToastUtils.show(context,
                    context.getString(R.string.setting_network_bad), true);
        } else {
            // While isDownload is set, a video tap starts nothing.
            if (!isDownload) {
                // 下载视频
                createDir();
                prepairDownload(mediapath);
                downloadFile(mediapath, dirPath + "/" + videoFile.toString());
            }
        }
    }

    private void createDir() {
        File dirFile = new File(dirPath);
        dirFile.mkdirs();
    }

    @Override
    public void loadProgressTimer() {
        progressTime = new Timer();
        TimerTask tasTimerTask = new TimerTask() {
            @Override
            public void run() {
            }
        };
        // The task body is empty, so the timer just ticks once a second, starting one second after
        // scheduling.
        progressTime.schedule(tasTimerTask, 1000, 1000);
    }

    /**
     * 加载404页面
     */
    @Override
    public synchronized void load404Page(WebView webView) {
        String noPageStr = "";

        webView.loadUrl("javascript:document.body.innerHTML=\"" + noPageStr
                + "\"");
        // The current page body is first overwritten by script, then the network-error page is
        // loaded from the app's assets folder.
        webView.loadUrl("file:///android_asset/html/networkError_CN.html");

        disDialog();
    }

    @Override
    protected void performUrlLoading(android.webkit.WebView view, String url) {
        // The url field keeps the last address this view was asked to load; a link to another
        // site goes to the system and is not loaded here.
        if (openOtherSite(view, url)) {
            return;
        }
        this.url = url;
        view.loadUrl(url);
    }

    @Override
    protected void performReceiveSslError(SslErrorHandler handler,
            SslError error) {
        // Cancelling the handler stops the page load instead of continuing past the certificate
        // error.
        handler.cancel();
    }
}
