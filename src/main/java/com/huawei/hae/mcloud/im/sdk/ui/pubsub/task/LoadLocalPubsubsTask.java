/*
 * Reads the locally stored list of followed service accounts on a background thread while the base
 * class shows a progress dialog. It then passes the list to the IMPostExecuteCallback given to the
 * constructor. A query failure yields an empty list rather than null.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.task;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.logic.IPubsubManager;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.impl.PubsubManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.pubsub.impl.PubsubManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Load local pubsubs task.
 *
 * 加载本地已经关注的公众号的库信息
 *
 */
public class LoadLocalPubsubsTask extends AbstractRequestWithProgressTask<Void, List<Pubsub>> {

    /**
     * The PubsubManager.
     */
    private IPubsubManager pubsubManager = PubsubManager.getInstance();

    /**
     * Post execute callback.
     */
    private IMPostExecuteCallback callback;

    /**
     * Instantiates a new load local pubsubs task.
     *
     * @param context                the context
     * @param imPostExecuteCallback  the callback
     */
    public LoadLocalPubsubsTask(Context context, IMPostExecuteCallback imPostExecuteCallback) {
        // The back-press listener is empty, so the task itself does nothing when back is pressed.
        super(context, new DialogUtils.OnBackPressedListener() {
            @Override
            public void backPressedListener() {
                /**
                 * do nothing
                 */
            }
        });
        this.callback = imPostExecuteCallback;
    }

    @Override
    protected List<Pubsub> request(Void... params) {
        List<Pubsub> list;
        // Catching IMAccessException here means the base class's null path is never reached for
        // this error; the callback receives an empty list instead.
        try {
            list = PubsubManagerApiFacade.getInstance().queryPubsubList();
        } catch (IMAccessException e) {
            LogTools.getInstance().d("LoadLocalPubsubsTask", "e.error: " + e.getMessage());
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<Pubsub> result) {
        // super runs first so the dialog is gone before the callback runs. The callback is called
        // with no null check, so the constructor must receive a non-null one.
        super.onPostExecute(result);

        callback.onPostExecute(result);
    }
}
