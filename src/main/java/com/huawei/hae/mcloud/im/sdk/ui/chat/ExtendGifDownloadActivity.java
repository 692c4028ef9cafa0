/*
 * Shows the emoji category list, filling it first from the local store and again after the server
 * request succeeds. onCreate starts a background local query and the server request together.
 * onSuccess ignores the returned list and reruns the local query, so the list is refreshed from
 * queryEmojiList rather than from the server result. The loading spinner is hidden only after the
 * network side has ended, either by onFail or by a local query that completes after
 * isQueryFromNetFinish is set.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.EmojiCategory;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ExtendEmojiOperateApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ExtendEmojiCategoryRequestTask;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;

import java.util.List;

public class ExtendGifDownloadActivity extends AbstractIMActivity implements ExtendEmojiCategoryRequestTask.ExtendFaceCategoryRequestListener {

    private ExtendGifAdapter mExtendGifAdapter;
    /**
     * Set by both server callbacks. If a local query ends before the server answers, the spinner
     * stays showing.
     */
    private boolean isQueryFromNetFinish;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_activity_extendgif_download);
        setImmersiveMode();
        initUI();
        requestDataFromLocal();
        requestDataFromServer();
    }

    private void requestDataFromLocal() {
        LocalEmojiQueryTask localEmojiQueryTask = new LocalEmojiQueryTask();
        // Runs on the shared pool rather than the serial default, so the second query after
        // onSuccess need not wait behind the first.
        localEmojiQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestDataFromServer() {
        try {
            ExtendEmojiOperateApiFacade.getInstance().requesEmojiList(this);
        } catch (IMAccessException e) {
            LogTools.getInstance().e(TAG, "error: " + e.getMessage());
            onFail();
        }
    }

    private void initUI() {
        initHeader();
        setHeaderTitle(getResources().getString(R.string.mcloud_im_emoji_repertory));
        showBackButton(true);

        ListView mListView = (ListView) findViewById(R.id.list);
        mExtendGifAdapter = new ExtendGifAdapter();
        mListView.setAdapter(mExtendGifAdapter);

        progressBar = (ProgressBar) findViewById(R.id.loading_spinner);
    }

    @Override
    public void onSuccess(List<EmojiCategory> result) {
        isQueryFromNetFinish = true;
        requestDataFromLocal();
    }

    @Override
    public void onFail() {
        isQueryFromNetFinish = true;
        progressBar.setVisibility(View.GONE);
    }


    class LocalEmojiQueryTask extends AsyncTask<Void, Void, List<EmojiCategory>> {

        @Override
        protected List<EmojiCategory> doInBackground(Void... voids) {
            List<EmojiCategory> list = null;
            try {
                // Errors are logged and yield null, which onPostExecute treats like an empty
                // result.
                list = ExtendEmojiOperateApiFacade.getInstance().queryEmojiList();
            } catch (IMAccessException e) {
                LogTools.getInstance().e(TAG, e.getMessage());
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<EmojiCategory> emojiCategories) {
            if (isQueryFromNetFinish) {
                progressBar.setVisibility(View.GONE);
            }
            // A null or empty result leaves the current list as it is rather than clearing it.
            if (emojiCategories != null && !emojiCategories.isEmpty()) {
                mExtendGifAdapter.setEmojiCategories(emojiCategories);
            }
        }
    }
}
