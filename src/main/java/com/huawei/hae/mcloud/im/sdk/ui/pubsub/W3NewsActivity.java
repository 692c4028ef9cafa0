/*
 * Shows one news article: the article URL and title come from intent extras, a GET request fetches
 * a JSON object, and its "name" and "content" fields are rendered as HTML in a WebView. The title
 * is HTML-escaped and centered above the content, which is loaded unchanged. The spinner hides on
 * success or error, and an error leaves the page empty.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonObjectRequest;

import org.json.JSONObject;

/**
 * 订阅号
 * w3新闻展示界面
 */
public class W3NewsActivity extends AbstractIMActivity {

    /**
     * Intent extra keys read by parseParameter.
     */
    public static final String NEWS_URL = "news_url";
    public static final String NEWS_NAME = "newsName";

    private WebView mWebView;
    String url;
    String newsName;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_w3_news_webview);
        setImmersiveMode();
        // Runs first so url and newsName are set before the header is filled and the request is
        // built.
        parseParameter();
        initView();

        requestNewsContent();
    }


    private void requestNewsContent() {

        IMJsonObjectRequest newsRequest = new IMJsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressBar();
                // optString gives an empty string for a missing field, so a response without
                // "name" still renders an empty heading.
                String name = String.format("<h3 align='center'>%s</h3>", TextUtils.htmlEncode(response.optString("name")));
                String content = response.optString("content");
                // The escaped heading and the raw content are joined into one HTML document.
                mWebView.loadDataWithBaseURL(null, name + content, "text/html", "UTF-8", null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressBar();
            }
        });
        // The request is queued under the tag "w3NewsContentRequest", and the listeners above run
        // when it completes.
        RequestManager.addRequest(newsRequest, "w3NewsContentRequest");
    }

    private void parseParameter() {
        Intent mIntent = getIntent();
        newsName = mIntent.getStringExtra(NEWS_NAME);
        url = mIntent.getStringExtra(NEWS_URL);
    }

    private void initView() {

        progressBar = (ProgressBar) findViewById(R.id.loading_spinner);
        mWebView = (WebView) findViewById(R.id.webview);

        initHeader();
        setHeader();
    }

    private void setHeader() {
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(newsName);
        // The news name goes in the left title, and the center title is hidden.
        tvTitle.setVisibility(View.GONE);
    }

    private void dismissProgressBar() {
        progressBar.setVisibility(View.GONE);
    }
}
