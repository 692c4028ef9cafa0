/*
 * Fetches pubsub account information one node id at a time and stores it. requestInfo queues a
 * node id unless it is already waiting, and starts a request only when none is running. The
 * success and error listeners both call doRequestFinish, which drops the finished id and requests
 * the next one. A successful response is parsed, inserted through PubsubDBManager and pushed to
 * ClientChatModelManager.updateTalker on the shared thread pool.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.info;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.PubsubNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubVersion;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.parse.PubsubResponseParse;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PubsubInfoRequestManager {
    /**
     * Waiting node ids, including the one in flight, serve both as the queue and as the duplicate
     * check.
     */
    private CopyOnWriteArrayList<String> waitList = new CopyOnWriteArrayList<>();
    private static PubsubInfoRequestManager ourInstance = new PubsubInfoRequestManager();
    private boolean isRequesting;

    private PubsubInfoRequestManager() {
    }

    public static PubsubInfoRequestManager getInstance() {
        return ourInstance;
    }

    public void requestInfo(String nodeId) {
        if (!waitList.contains(nodeId)) {
            waitList.add(nodeId);
            if (!isRequesting) {
                requestFromNet(nodeId);
            }
        }
    }

    /**
     * When called directly, this sets isRequesting without adding the node id to waitList.
     */
    public void requestFromNet(final String nodeId) {
        isRequesting = true;
        PubsubNetWorkEngine pubsubService = new PubsubNetWorkEngine();
        // The request carries one version entry holding the node id and an empty system version.
        PubsubVersion pubsubVersion = new PubsubVersion();
        pubsubVersion.setServiceNodeId(nodeId);
        pubsubVersion.setSystemVersion("");
        ArrayList<PubsubVersion> pubsubVersions = new ArrayList<>();
        pubsubVersions.add(pubsubVersion);
        pubsubService.syncPubsubInfosAndMenu(null, pubsubVersions, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(final JSONArray response) {
                // The queue advances before the response is parsed, so parsing runs on the thread
                // pool alongside the next request.
                doRequestFinish(nodeId);
                ThreadPoolManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        doParseAndSave(response);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doRequestFinish(nodeId);
            }
        });
    }

    private void doParseAndSave(JSONArray response) {
        // A null or empty array stores nothing. Otherwise only the first element is parsed,
        // matching the single node that was requested.
        if (response != null && response.length() != 0) {
            Pubsub pubsub = new Pubsub();
            try {
                PubsubResponseParse.parseMyPubsubJSONObject(response.getJSONObject(0), pubsub);
                //存数据库
                PubsubDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()).insert(pubsub);
                try {
                    // The talker update follows the insert after a 200 ms pause. An interrupt is
                    // printed and the update still runs.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ClientChatModelManager.getInstance().updateTalker(pubsub);
            } catch (JSONException e) {
                LogTools.getInstance().e("doParseAndSave", e.getMessage());
            }
        }
    }

    private void doRequestFinish(String nodeId) {
        waitList.remove(nodeId);
        isRequesting = false;
        if (!waitList.isEmpty()) {
            String temp = waitList.get(0);
            requestFromNet(temp);
        }
    }
}
