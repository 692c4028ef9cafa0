/*
 * Shows the paged message history of the public account passed in the "pubsub" intent extra. Pages
 * of 15 come from PubsubManagerApiFacade, and each response is appended to displayMessages, the
 * list handed to the adapter. currentPager and totalPager, updated in the callback, decide whether
 * the adapter shows its footer. When the adapter asks for more, the next page is requested.
 * onCreate must read the extra and build the adapter before the first load, because the callback
 * uses both.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsItem;
import com.huawei.hae.mcloud.im.sdk.facade.IPubsubManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.PubsubManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.OnMessageItemClickListener;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.adapter.PubsubHistoryMessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共号历史消息界面
 *
 */
public class PubsubHistoryInfoActivity extends AbstractIMActivity implements PubsubHistoryMessageAdapter.OnLoadMoreListener, OnMessageItemClickListener {

    protected RecyclerView recyclerView;
    protected LinearLayoutManager linearLayoutManager;
    private View bottomView;

    private Pubsub mPubsub;
    private PubsubHistoryMessageAdapter adapter;
    /**
     * totalPager is the page count from the last response; currentPager is the next page number to
     * request, starting at 1 for the load in onCreate.
     */
    private int totalPager = 1,currentPager=1;
    private List<AbstractDisplayMessage> displayMessages = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_pubsub_history_info);
        extraInitParams();
        setImmersiveMode();
        initTitleView();
        initUI();
        loadHistoryMessages(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared Constants.ISONLYFORWARD flag only while this screen is in the
        // foreground; onPause resets it.
        Constants.ISONLYFORWARD=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.ISONLYFORWARD=false;
    }

    /*** 初始化RecyclerView */
    protected void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.lv_conversation);
        linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        // Rows are laid out from the top, so the oldest loaded page stays first and later pages
        // are appended below it.
        linearLayoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    private void extraInitParams() {
        Intent intent = getIntent();
        if (intent != null) {
            mPubsub = (Pubsub) intent.getSerializableExtra("pubsub");
        }
    }

    private void initUI() {
        initRecyclerView();
        // The footer view is handed to the adapter; setHasFootView in the load callback then turns
        // it on only while pages remain.
        bottomView = LayoutInflater.from(this).inflate(R.layout.mcloud_im_pubsub_history_info_bottom, null);
        bottomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = new PubsubHistoryMessageAdapter();
        adapter.setFootView(bottomView);
        adapter.setDisplayMessages(displayMessages);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnMessageItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initTitleView() {
        initHeader();
        setHeaderTitle(getString(R.string.mcloud_im_pubsub_history_info_title));
        showBackButton(true);
    }

    private void loadHistoryMessages(int pageNo) {
        PubsubManagerApiFacade.getInstance().fetchPubsubHistoryMessageWithNodeId(mPubsub.getNodeId(), pageNo, 15, new IPubsubManagerApiFacade.IPubsubResponseCallBack<AbstractDisplayMessage>() {
            @Override
            public void onResponse(List<AbstractDisplayMessage> entities, int totalRows) {
                // After page 1 of 31 rows, totalPager is 3 and currentPager is 1, so the footer is
                // shown and currentPager becomes 2. With 0 rows, totalPager is 0 and the footer is
                // hidden.
                totalPager = getTotalPager(totalRows);
                // Results are appended, never replaced, so every loaded page stays in the list in
                // request order.
                displayMessages.addAll(entities);
                adapter.setHasFootView(currentPager < totalPager);
                currentPager++;
                adapter.notifyDataSetChanged();
                LogTools.getInstance().d("wwd", "totalPager  " + totalPager);
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                // On error nothing changes: currentPager is not advanced, so the next onLoadMore
                // asks for the same page again.
                LogTools.getInstance().d("PubsubSubscribeTask", "[subscription] error:" + errorMsg);
            }
        });
    }

    private int getTotalPager(int totalRows) {
        // Ceiling division by the page size of 15: 30 rows give 2 pages, 31 give 3, and 0 give 0.
        return totalRows / 15 + (totalRows % 15 == 0 ? 0 : 1);
    }

    @Override
    public void onLoadMore() {
        // currentPager already holds the next page number, because each response advances it.
        loadHistoryMessages(currentPager);
    }

    @Override
    public boolean onItemTouch(String messageId, MotionEvent motionEvent) {
        // These three callbacks always return false, so touches and clicks are not consumed here
        // and no message is reported as selected.
        return false;
    }

    @Override
    public boolean onItemClick(String messageId) {
        return false;
    }

    @Override
    public boolean getSelectedState(String messageId) {
        return false;
    }

    @Override
    public void onMessageClick(Object object) {
        // Only PubsubNewsItem clicks open anything; any other clicked object is ignored.
        if (object instanceof PubsubNewsItem) {
            launchPubsubNewsDetails((PubsubNewsItem)object, mPubsub);
        }

    }

    private void launchPubsubNewsDetails(PubsubNewsItem news, Pubsub pubsub) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("news", news);
        // The web view receives the "pubsub_webview" action with both the news item and its public
        // account as extras.
        intent.setAction("pubsub_webview");
        intent.putExtra("pubsub", pubsub);
        startActivity(intent);
    }
}
