/*
 * Lists the public accounts stored locally, sorted and grouped for an alphabet side bar.
 * LoadLocalPubsubsTask runs on the shared thread pool on every onResume and on every
 * AppSwitchEvent, and its result reaches onPostExecute. There, the adapter's contents are replaced
 * with the sorted list. Header buttons open PubsubSearchActivity in local-search or add mode, and
 * tapping a row opens that account's chat room.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.SortUtils;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.adapter.PubsubAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.IMPostExecuteCallback;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.LoadLocalPubsubsTask;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SideBar;

import java.util.List;

/**
 * 公共号列表页面
 *
 */
public class PubsubListActivity extends AbstractIMActivity implements IMPostExecuteCallback, AdapterView.OnItemClickListener{

    private ListView lvPubsub;
    private PubsubAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_pubsub_my_subscription);
        setImmersiveMode();
        initViews();
    }

    private void initViews() {
        initTitleView();
        initListView();
        initSideBar();
    }

    private void initTitleView() {
        initHeader();
        setHeader();
    }

    @Override
    protected void setHeaderListener() {
        super.setHeaderListener();
        // super.setHeaderListener() runs first so the base class can attach its own header
        // listeners; the two function buttons are then wired to the search screen, which tells the
        // two modes apart only by the "action" extra.
        functionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PubsubListActivity.this,PubsubSearchActivity.class);
                intent.putExtra("action", "search.local");
                startActivity(intent);
            }
        });
        functionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PubsubListActivity.this,PubsubSearchActivity.class);
                intent.putExtra("action", "search.add");
                startActivity(intent);
            }
        });
    }

    private void setHeader() {
        // Both function buttons are made visible and given search and add icons here; their click
        // handlers are set in setHeaderListener.
        functionLeft.setVisibility(View.VISIBLE);
        functionRight.setVisibility(View.VISIBLE);
        functionLeft.setImageResource(R.drawable.mcloud_im_common_select_search_btn);
        functionRight.setImageResource(R.drawable.mcloud_im_common_select_add_btn);
        setHeaderTitle(getString(R.string.mcloud_im_contact_header_pubsub));
        showBackButton(true);
    }

    private void initSideBar() {
        SideBar mSidebar = (SideBar) this.findViewById(R.id.sidebar);
        mSidebar.setTextView((TextView) findViewById(R.id.tv_float));
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. The adapter returns -1
                // when no row falls under that letter, and in that case the list is not scrolled.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvPubsub.setSelection(position);
                }
            }
        });
    }

    private void initListView() {
        lvPubsub = (ListView) findViewById(R.id.lv_my_pubsubs);
        lvPubsub.setOnItemClickListener(this);
        // The adapter starts without data; rows appear only after LoadLocalPubsubsTask delivers
        // its result to onPostExecute.
        mAdapter = new PubsubAdapter(this, null);
        lvPubsub.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogTools.getInstance().d(TAG, "========PubsubListActivity--------onStart");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the list each time the screen returns to the front, for
        // example after subscribing from the search screen.
        new LoadLocalPubsubsTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        LogTools.getInstance().d(TAG, "========PubsubListActivity--------onResume");
    }

    /**
     * 被动触发更新UI
     *
     * @param appSwitchEvent 事件
     */
    public void onEventMainThread(AppSwitchEvent appSwitchEvent) {
        LogTools.getInstance().d(TAG, "==========appSwitchEvent: " + appSwitchEvent);
        // Starts the same reload as onResume, so an app switch rebuilds the list from local
        // storage.
        new LoadLocalPubsubsTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPostExecute(Object o) {
        // The adapter is cleared before filling, so repeated reloads replace rows instead of
        // adding duplicates.
        mAdapter.clearDataList();
        // The result is cast to List<Pubsub> and sorted in place before being handed to the
        // adapter.
        SortUtils.sortPubsubs((List<Pubsub>) o);
        mAdapter.fillData((List<Pubsub>) o);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position maps straight to an adapter item; the ListView has no header views that
        // would shift positions.
        Pubsub model = mAdapter.getItem(position);
        ChatManageUtils.launchPubsubRoom(this, model, false);
    }
}
