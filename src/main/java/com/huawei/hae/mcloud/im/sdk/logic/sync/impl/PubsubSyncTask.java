/*
 * Syncs the user's subscribed public accounts with the server in a chain of callbacks. run fetches
 * the subscription list, and the result is parsed on ThreadPoolManager and compared with the
 * locally stored list. An empty or missing list wipes local pubsub rows and pubsub messages and
 * ends the chain. Otherwise local entries the server no longer lists are deleted, a version
 * request is built from server node ids plus local systemVersion values, and its reply is
 * bulk-inserted before PubsubOfflineMsgsSyncTask runs on the same worker thread. A network error
 * at either stage is only logged, so the later stages do not run.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.network.HttpResult;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser.PubsubMyNoResponse;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.PubsubNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubVersion;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.parse.PubsubResponseParse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步公众号的信息、菜单、离线消息
 */
public class PubsubSyncTask implements Runnable {

    protected String TAG = getClass().getSimpleName();

    /**
     * One engine instance serves both requests: the subscription list in run and the info and menu
     * request in syncPubsubInfosAndMenu.
     */
    private final PubsubNetWorkEngine pubsubService = new PubsubNetWorkEngine();

    private Context context;

    private PubsubDBManager mPubsubDBM;

    /**
     * The login user is read once, when the task is constructed, so every message deletion by this
     * task targets that user's store.
     */
    private PubsubMessageDBManager pubsubMessageDBManager;

    public PubsubSyncTask(Context context) {
        this.context = context;
        this.mPubsubDBM = PubsubDBManager.getInstance(context);
        this.pubsubMessageDBManager = PubsubMessageDBManager.getInstance(context, MCloudIMApplicationHolder.getInstance().getLoginUser());
    }

    @Override
    public void run() {
        pubsubService.getPubsubsFromNetWork(context, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        // The work is resubmitted to the pool so that parsing and database writes
                        // run off the thread that delivers the response.
                        ThreadPoolManager.getInstance().submit(new Runnable() {

                            @Override
                            public void run() {
                                // A null response is dropped without any local change, and a
                                // JSONException is only printed, so local data stays as it was.
                                if (response != null) {
                                    try {
                                        dealMyPubsubResponse(response.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogTools.getInstance().e(TAG, "[syc my pubsub] error:" + error.getMessage());
                    }
                });
    }

    private void dealMyPubsubResponse(String response) throws JSONException {

        LogTools.getInstance().d(TAG, "获取订阅的公众号列表的结果     " + response);
        PubsubMyNoResponse httpResult = new PubsubMyNoResponse();
        httpResult.parseJSONString(response);
        List<Pubsub> serverPubsubs = httpResult.getResult();
        // 如果未订阅，直接删除数据
        if (null == serverPubsubs || serverPubsubs.isEmpty()) {
            mPubsubDBM.deleteAll();
            pubsubMessageDBManager.deleteAll();
            return;
        }
        // The local list is read before the invalid entries are deleted, so it still holds them.
        // getPubsubVersionParams only looks up ids that are on the server, so these stale entries
        // never affect the request.
        List<Pubsub> localPubsubs = mPubsubDBM.queryAll();

        List<Pubsub> invalidPubsubs = getInvalidPubsub(localPubsubs, serverPubsubs);

        deleteInvalidPubsub(invalidPubsubs);

        deleteInvalidMessage(invalidPubsubs);

        syncPubsubInfosAndMenu(localPubsubs, serverPubsubs);
    }

    /**
     * The offline sync receives the full server subscription list, not only the entries returned
     * here. It starts only after a non-null reply has been written, so offline messages are
     * fetched once the info and menus are stored.
     */
    private void syncPubsubInfosAndMenu(final List<Pubsub> localPubsubs, final List<Pubsub> serverPubsubs) {
        // 获取公众号信息
        pubsubService.syncPubsubInfosAndMenu(context, getPubsubVersionParams(serverPubsubs, localPubsubs), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(final JSONArray response) {
                if (response != null) {
                    ThreadPoolManager.getInstance().submit(new Runnable() {

                        @Override
                        public void run() {
                            dealSyncPubsubInfosAndMenu(response);

                            new PubsubOfflineMsgsSyncTask(context, serverPubsubs).run();
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogTools.getInstance().e(TAG, "syncPubsubInfosAndMenu " + error.getMessage());
            }
        });
    }

    /**
     * Each array element becomes a new Pubsub with attentionAll forced to 1. An empty array writes
     * nothing. Because bulkInsert comes after the loop, a JSONException on any element drops the
     * whole batch.
     */
    private void dealSyncPubsubInfosAndMenu(JSONArray response) {
        HttpResult<List<Pubsub>> httpResult = new HttpResult<List<Pubsub>>();
        if (response != null) {
            try {
                if (response.length() > 0) {
                    List<Pubsub> results = new ArrayList<Pubsub>(response.length());
                    for (int i = 0; i < response.length(); i++) {
                        Pubsub pubsubDetail = new Pubsub();
                        JSONObject jsonObject = response.getJSONObject(i);
                        PubsubResponseParse.parseMyPubsubJSONObject(jsonObject, pubsubDetail);
                        pubsubDetail.setAttentionAll(1);
                        results.add(pubsubDetail);
                    }
                    httpResult.setResult(results);
                    // The HttpResult wrapper only stores and returns the same list.
                    List<Pubsub> needUpdatePubsubs = httpResult.getResult();

                    mPubsubDBM.bulkInsert(needUpdatePubsubs);
                }
            } catch (JSONException e) {
                LogTools.getInstance().e(TAG, " dealSyncPubsubInfosAndMenu ", e);
            }
        }

    }

    /**
     * Finds local entries whose trimmed node id, compared case-sensitively, is not among the
     * trimmed server ids. Every node id must be non-null. For example, server ["abc"] with local
     * [" abc ", "x"] marks only "x" as invalid. The lookup is a linear contains on an ArrayList,
     * so the cost grows with local size times server size.
     */
    private List<Pubsub> getInvalidPubsub(List<Pubsub> localPubsubs, List<Pubsub> serverPubsubs) {
        List<Pubsub> invalidPubsub = new ArrayList<>();
        ArrayList<String> serverPubsubIds = new ArrayList<>();
        for (Pubsub pubsub : serverPubsubs) {
            serverPubsubIds.add(pubsub.getNodeId().trim());
        }

        for (Pubsub pubsub : localPubsubs) {
            if (!serverPubsubIds.contains(pubsub.getNodeId().trim())) {
                invalidPubsub.add(pubsub);
            }
        }

        LogTools.getInstance().d(TAG, "获取无用公众号列表     " + invalidPubsub.toString());

        return invalidPubsub;
    }

    private void deleteInvalidPubsub(List<Pubsub> list) {
        // This fetches the same PubsubDBManager singleton that the constructor stored in
        // mPubsubDBM.
        PubsubDBManager.getInstance(context).deleteInvalidPubsub(list);
    }

    private void deleteInvalidMessage(List<Pubsub> list) {
    }

    /**
     * Builds one PubsubVersion per server entry, in server order. Each one's systemVersion is
     * copied from the first local entry whose node id matches ignoring case; no trim is applied
     * here. If there is no match, systemVersion is left unset. Example: server [A, B] and local [a
     * with version 3] give [{A, 3}, {B, unset}].
     */
    private List<PubsubVersion> getPubsubVersionParams(List<Pubsub> serverPubsubs, List<Pubsub> localPubsubs) {
        ArrayList<String> subPubsubNodeList = new ArrayList<String>();
        for (Pubsub pubsub : serverPubsubs) {
            subPubsubNodeList.add(pubsub.getNodeId());
        }
        ArrayList<PubsubVersion> pubsubVersionList = new ArrayList<PubsubVersion>();
        Pubsub localPubsub;

        for (String str : subPubsubNodeList) {
            PubsubVersion pubsubVersion = new PubsubVersion();
            pubsubVersion.setServiceNodeId(str);
            localPubsub = null;
            // A null or empty local list is allowed here: every server entry is then sent without
            // a version.
            if (localPubsubs != null && !localPubsubs.isEmpty()) {
                for (Pubsub perPubsub : localPubsubs) {
                    if (str.equalsIgnoreCase(perPubsub.getNodeId())) {
                        localPubsub = perPubsub;
                        break;
                    }
                }
            }
            if (localPubsub != null) {
                pubsubVersion.setSystemVersion(localPubsub.getSystemVersion());
            }

            pubsubVersionList.add(pubsubVersion);
        }
        return pubsubVersionList;

    }
}
