/*
 * Searches public subscription accounts either on the device or over the network, chosen by the
 * intent's "action" extra, and lets the user open, subscribe to or unsubscribe from each result.
 * In local mode every text change runs a query. In network mode the keyboard's action key starts a
 * query, and scrolling to the end fetches further 15-row pages. Queries run on a thread pool and
 * post their lists to UIHandler, which appends them to the adapter on the main thread. isLoading,
 * page and messageTotalCount are shared by the UI callbacks, the worker thread and the network
 * callbacks, and subscription changes reach the list through onEventMainThread rather than through
 * the subscribe callbacks.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.PubsubEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.commons.SimpleTextWatcher;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.IPubsubManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.IResultCallback;
import com.huawei.hae.mcloud.im.sdk.facade.impl.PubsubManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.logic.pubsub.impl.PubsubManager;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.adapter.PubsubSearchAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅号搜索界面Activity
 */
public class PubsubSearchActivity extends AbstractIMActivity {

    /**
     * Handler message codes: MSG_NOTIFY_LIST carries a result list in obj, and MSG_ERROR carries
     * an error text that is shown as a toast.
     */
    public static final int MSG_NOTIFY_LIST = 1;
    public static final int MSG_ERROR = 2;

    /**
     * "search.local" selects the per-keystroke local search; any other value selects paged network
     * search, including null when the intent has no "action" extra.
     */
    private String searchAction = "search.local";
    private PubsubSearchAdapter mAdapter;
    private EditText etSearch;
    private String searchKeywords;
    /**
     * Set while a query is running; in network mode it blocks a second query and stops
     * appendNextPage from advancing page.
     */
    private boolean isLoading;
    private ListView lvPubsub;
    /**
     * Zero-based count of network pages already requested; searchNetwork asks the server for page
     * + 1.
     */
    private int page;
    /**
     * Total number of matching rows, taken from the network response or, on a local refresh, from
     * the local table count; getTotalPages divides it into 15-row pages.
     */
    private int messageTotalCount;
    private Dialog mProgressDialog;

    private UIHandler mHandler = new UIHandler(this);

    private InputMethodManager imm;

    private ImageView mImageViewClear;

    private LinearLayout navigationbarBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_pubsub_my_subscription_search);

        setImmersiveMode();
        // Must run before initViews, because initViews and initListView branch on the mode read
        // here.
        extraInitParams();
        initViews();
    }

    private void initViews() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        navigationbarBg = (LinearLayout) findViewById(R.id.navigationbar_bg);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before the search box is set up because it creates mAdapter, which the text watcher
        // below uses.
        initListView();

        etSearch = (EditText) findViewById(R.id.roster_edit);
        etSearch.setHint(getResources().getString(R.string.mcloud_im_pubsub_search_bar_hint));
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
        if (isSearchLocal()) {
            setViewBg(true);
        } else {
            setViewBg(false);
            etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                    boolean handle = false;
                    // Fires on the key-up half of a hardware key or on a soft-keyboard action,
                    // where event is null. The done, go, search or send actions, or Enter or D-pad
                    // center, start a network search of the full box text, and returning true
                    // consumes the event.
                    if ((event == null || event.getAction() == KeyEvent.ACTION_UP)
                            && (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                            || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                            || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            || event != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        startSearch(tv.getText().toString());
                        handle = true;
                    }

                    return handle;
                }
            });
        }
        // mImageViewClear is assigned below, but this watcher only runs when the text changes,
        // which is after initViews has finished.
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable edit) {
                boolean isEmpty = TextUtils.isEmpty(edit.toString());
                if (isEmpty) {
                    mImageViewClear.setVisibility(View.GONE);
                } else {
                    mImageViewClear.setVisibility(View.VISIBLE);
                }
                // The adapter gets the raw, untrimmed text in both modes, while the local search
                // below uses the trimmed text.
                mAdapter.setSearchKey(edit.toString());
                if (isSearchLocal()) {
                    setViewBg(isEmpty);
                    startSearch(edit.toString().trim());
                } else {
                    setViewBg(false);
                }
            }
        });

        mImageViewClear = (ImageView) findViewById(R.id.iv_clear);
        mImageViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers the watcher; in local mode that runs an empty
                // search, which clears the list.
                etSearch.setText("");
                mImageViewClear.setVisibility(View.GONE);
            }
        });
    }

    private void extraInitParams() {
        Intent intent = getIntent();
        if (intent != null) {
            searchAction = intent.getStringExtra("action");
        }
    }

    private boolean isSearchLocal() {
        return "search.local".equals(searchAction);
    }

    private boolean isPaging() {
        return !isSearchLocal();
    }

    private void initListView() {
        lvPubsub = (ListView) findViewById(R.id.lv_my_pubsubs);
        // Returning false hides the keyboard on touch without consuming the event, so scrolling
        // and item clicks still reach the list.
        lvPubsub.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        lvPubsub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PubsubModel pubsubModel = mAdapter.getItem(position);
                // Subscribed accounts open their chat room directly; others open
                // PubsubChatManagerActivity with the Pubsub as the "pubsub" extra.
                if (pubsubModel.getPubsub().getIsSubscribe()) {
                    ChatManageUtils.launchPubsubRoom(PubsubSearchActivity.this, pubsubModel.getPubsub(), false);
                } else {
                    Intent intent = new Intent(PubsubSearchActivity.this, PubsubChatManagerActivity.class);
                    intent.putExtra("pubsub", pubsubModel.getPubsub());
                    startActivity(intent);
                }
            }
        });
        if (isPaging()) {
            lvPubsub.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int lastItemInList = -1;

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItems, int visibleItemCount, int totalItemCount) {
                    // Index of the last row on screen; for example, first visible row 10 with 6
                    // rows visible gives 15.
                    lastItemInList = firstVisibleItems + visibleItemCount - 1;
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loads the next page only once scrolling stops with the last row visible and
                    // pages remain; an exception is logged and dropped.
                    if (isScrollLast() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        try {
                            appendNextPage();
                        } catch (IMAccessException e) {
                            LogTools.getInstance().e(TAG, "onScrollStateChanged: " + e.getMessage());
                        }
                    }
                }

                public boolean isScrollLast() {
                    // For example, with messageTotalCount 40 there are 3 pages, so loading
                    // continues while page is 0, 1 or 2.
                    return lastItemInList >= mAdapter.getCount() - 1 && page < getTotalPages();
                }
            });
        }
        // Starts with null data; the list is filled only through appendData in UIHandler.
        mAdapter = new PubsubSearchAdapter(this, null);
        lvPubsub.setAdapter(mAdapter);

        //订阅
        mAdapter.setSubscribeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
                // Each subscribe button carries its Pubsub as the view tag, and the button toggles
                // between cancelling and adding the subscription.
                Pubsub pubsubNode = (Pubsub) view.getTag();
                if (pubsubNode.getIsSubscribe()) {
                    cancelSubscribePubsub(pubsubNode.getNodeId());
                } else {
                    addSubscribePubsub(pubsubNode);
                }

            }
        });
    }

    //订阅
    private void addSubscribePubsub(Pubsub pubsubNode) {
        // Success only closes the dialog; the row's subscribed flag is changed by the PubsubEvent
        // handled in onEventMainThread. Failure text goes to UIHandler to be shown as a toast.
        PubsubManagerApiFacade.getInstance().addSubscribeWithNodeId(pubsubNode, new IResultCallback() {
            @Override
            public void onSuccess() {
                dismissDialog();
            }

            @Override
            public void onFailed(String failError) {
                dismissDialog();
                mHandler.obtainMessage(MSG_ERROR, failError).sendToTarget();
            }
        });
    }

    //取消订阅
    private void cancelSubscribePubsub(String nodeId) {
        // Same flow as addSubscribePubsub, keyed by node id alone.
        PubsubManagerApiFacade.getInstance().cancelSubscribeWithNodeId(nodeId, new IResultCallback() {
            @Override
            public void onSuccess() {
                dismissDialog();
            }

            @Override
            public void onFailed(String failError) {
                dismissDialog();
                mHandler.obtainMessage(MSG_ERROR, failError).sendToTarget();
            }
        });
    }

    /**
     * Stores the keywords so UIHandler can discard local results from older keystrokes, and so
     * appendNextPage requests further pages of the same query.
     */
    private void startSearch(String keywords) {
        searchKeywords = keywords;
        loadListData(true, searchKeywords);

    }

    /**
     * 展示进度条
     */
    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.buildProgressDialog(this);
        }
        mProgressDialog.show();
    }

    /**
     * 取消进度条
     */
    private void dismissDialog() {
        // Also ends the loading state, so each path that closes the progress dialog lets the next
        // query start.
        isLoading = false;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
        }
    }

    private void appendNextPage() throws IMAccessException {
        // page is advanced before the check; when it reaches the total it is clamped there and
        // nothing is fetched. For example, with 3 pages, raising page to 2 fetches server page 3,
        // and the next call raises it to 3, clamps it and fetches nothing.
        if (!isLoading) {
            page++;
            int totalPage = getTotalPages();
            if (page >= totalPage) {
                page = totalPage;
            } else {
                loadListData(false, searchKeywords);
            }

        }
    }

    // 每页15条
    private int getTotalPages() {
        // Ceiling of messageTotalCount / 15: 30 rows give 2 pages, 31 give 3, and 0 gives 0.
        return messageTotalCount / 15
                + (messageTotalCount % 15 == 0 ? 0 : 1);
    }


    /**
     * Flips the subscribed flag of the matching row for ADD and DELETE events and redraws the list
     * for any event that has a type; events for accounts not in the list change no row.
     */
    public void onEventMainThread(final PubsubEvent pubsubEvent) {

        if (pubsubEvent.getEventType() != null) {
            if (pubsubEvent.getEventType().equals(EntityEventType.ADD)) {
                int addLocation = getActionLocation(pubsubEvent.getVo());
                if (addLocation != -1) {
                    mAdapter.getDataList().get(addLocation).getPubsub().setIsSubscribe(true);
                }

            } else if (pubsubEvent.getEventType().equals(EntityEventType.DELETE)) {
                int deleteLocation = getActionLocation(pubsubEvent.getVo());
                if (deleteLocation != -1) {
                    mAdapter.getDataList().get(deleteLocation).getPubsub().setIsSubscribe(false);
                }
            }

            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Linear search by node id; returns the first matching index, or -1 when no row matches or the
     * list is empty.
     */
    private int getActionLocation(Pubsub pubsub) {
        List<PubsubModel> pubsubModels = mAdapter.getDataList();
        int location = -1;
        for (int i = 0; i < pubsubModels.size(); i++) {
            if (pubsub.getNodeId().equals(pubsubModels.get(i).getPubsub().getNodeId())) {
                location = i;
                break;
            }
        }
        return location;
    }

    /**
     * true gives the list a transparent background and false gives it white; the navigation bar
     * gets the same color either way.
     */
    private void setViewBg(boolean flag) {
        if (flag) {
            lvPubsub.setBackgroundColor(getResources().getColor(R.color.mcloud_im_transparent_color));
        } else {
            lvPubsub.setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        navigationbarBg.setBackgroundColor(getResources().getColor(R.color.mcloud_im_home_navigationbar_bg_color));

    }

    private void loadListData(final boolean isRefresh, final String searchKeywords) {
        // In network mode, a query already in flight ends this call, and dismissDialog also clears
        // isLoading. Local mode never blocks here, so each keystroke starts its own query.
        if (isLoading && !isSearchLocal()) {
            dismissDialog();
            return;
        }
        isLoading = true;
        final boolean isSearchLocal = isSearchLocal();
        // A refresh restarts paging and empties the adapter before the query runs, so UIHandler's
        // append leaves only the new results.
        if (isRefresh) {
            page = 0;
            mAdapter.getDataList().clear();
            if (isSearchLocal) {
                messageTotalCount = PubsubManager.getInstance().getTabletCount();
            }
        }
        if (!isSearchLocal()) {
            showDialog();
        }
        // The query runs off the main thread and returns results only through mHandler; an
        // IMAccessException is logged and closes the dialog.
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                try {
                    if (isSearchLocal()) {
                        searchLocal(searchKeywords);
                    } else {
                        searchNetwork(searchKeywords);
                    }
                } catch (IMAccessException e) {
                    LogTools.getInstance().e(TAG, "run: "+e.getMessage());
                    dismissDialog();
                }
            }
        });
    }

    private void searchLocal(String keywords) throws IMAccessException {
        List<Pubsub> newPubsubs;
        // An empty keyword gives an empty list without querying, and a null query result is
        // treated as empty.
        if (TextUtils.isEmpty(keywords)) {
            newPubsubs = new ArrayList<Pubsub>();
        } else {
            newPubsubs = PubsubManagerApiFacade.getInstance().queryPubsubsFromLocal(keywords);
        }
        if (newPubsubs == null) {
            newPubsubs = new ArrayList<Pubsub>();
        }
        Message message = mHandler.obtainMessage();
        message.what = MSG_NOTIFY_LIST;
        message.obj = newPubsubs;
        // The keywords travel with the message so UIHandler can drop results whose keywords no
        // longer match searchKeywords, since queries from quick typing can finish out of order.
        Bundle data = new Bundle();
        data.putString("keywords", keywords);
        message.setData(data);
        isLoading = false;
        mHandler.sendMessage(message);
    }

    private void searchNetwork(String keywords) throws IMAccessException {
        // Requests 15 rows of server page page + 1.
        PubsubManagerApiFacade.getInstance().fetchPubsubsFromNetWork(keywords, 15, page + 1,
                new IPubsubManagerApiFacade.IPubsubResponseCallBack<Pubsub>() {

                    @Override
                    public void onResponse(List newDatas, int totalRows) {
                        // A null list appends nothing but still ends loading and closes the
                        // dialog.
                        if (newDatas != null) {
                            final Message message = mHandler.obtainMessage();
                            message.what = MSG_NOTIFY_LIST;
                            message.obj = newDatas;
                            // The reported total updates messageTotalCount, which getTotalPages
                            // and the scroll listener use to decide on the next page.
                            messageTotalCount = totalRows;
                            mHandler.sendMessage(message);
                        }
                        isLoading = false;
                        dismissDialog();
                    }

                    @Override
                    public void onErrorResponse(String errorInfo) {
                        mHandler.obtainMessage(MSG_ERROR, errorInfo).sendToTarget();
                        isLoading = false;
                        dismissDialog();
                        LogTools.getInstance().d(TAG, "onFail:" + errorInfo);
                    }
                });

    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a fade, also for the back arrow, which calls
        // finish.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep it alive; messages that
     * arrive after it is collected or while it is finishing are ignored.
     */
    static class UIHandler extends Handler {

        WeakReference<PubsubSearchActivity> wr = null;

        public UIHandler(PubsubSearchActivity activity) {
            wr = new WeakReference<PubsubSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (wr == null || wr.get() == null || wr.get().isFinishing()) {
                return;
            }
            PubsubSearchActivity activity = wr.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (msg.what == MSG_NOTIFY_LIST) {
                // Stale local results are dropped; network results are always appended to the
                // current list.
                if (activity.isSearchLocal()
                        && !TextUtils.equals(msg.getData().getString("keywords"), activity.searchKeywords)) {
                    super.handleMessage(msg);
                    return;
                }
                activity.mAdapter.appendData((List) msg.obj);
                activity.mAdapter.notifyDataSetChanged();
                activity.dismissDialog();
            } else if (msg.what == MSG_ERROR && msg.obj != null) {
                ToastUtil.showToast(activity, msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued result and error messages so none are handled after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
