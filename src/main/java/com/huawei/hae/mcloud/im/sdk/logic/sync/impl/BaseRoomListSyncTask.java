/*
 * Downloads every room of one service in pages of 1000 and collects them into newRooms. run()
 * requests page 1, and each successful response is parsed and appended. The next page is then
 * requested until the response's total count has been covered. After the last page,
 * deleteValidRooms and then onRoomListSyncFinish run together on a thread-pool thread. A failed
 * request or a parse error calls only onRoomListSyncFinish. Subclasses supply the service name and
 * both hooks.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.RoomListSearchParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser.RoomListSearchResponse;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.RoomNetWorkEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRoomListSyncTask implements Runnable {
    protected Context context;
    /**
     * Grows across every page of one sync and is read by subclasses in deleteValidRooms; it is
     * never cleared here, so a second run() on the same instance appends to the rooms already
     * held.
     */
    protected List<Room> newRooms = new ArrayList<>();
    /**
     * Starts at 0 and is pre-incremented before each request, so the first request asks for page
     * 1; it is never reset.
     */
    private int currentPage;
    protected String TAG = getClass().getSimpleName();

    public BaseRoomListSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        requestRoomList();
    }

    private void requestRoomList() {
        final String serviceName = getServiceNames();
        // An empty or null service name means no request is sent and none of the hooks is called.
        if (!TextUtils.isEmpty(serviceName)) {
            final RoomListSearchParam searchParam = new RoomListSearchParam(serviceName,
                    ++currentPage,
                    1000);
            RoomNetWorkEngine netWorkEngine = new RoomNetWorkEngine();
            netWorkEngine.getRoomListFromNetWork(context,
                    searchParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // The listener keeps the searchParam of its own request, so
                            // hasNextPage judges the page that produced this response.
                            handleResponse(jsonObject, searchParam);
                        }
                    },
                    getErrorListener());
        }
    }


    /**
     * A JSONException is logged and, as with a failed request, only the finish hook runs: no next
     * page is requested and deleteValidRooms is skipped.
     */
    private void handleResponse(JSONObject jsonObject, RoomListSearchParam searchParam) {
        try {
            RoomListSearchResponse resp = new RoomListSearchResponse();
            resp.parseJSONString(jsonObject);
            List<Room> roomsTemp = resp.getRoomList();
            // A response without a room list adds nothing, but paging still follows its total
            // count.
            if (roomsTemp != null) {
                newRooms.addAll(resp.getRoomList());
            }
            if (hasNextPage(searchParam, resp)) {
                requestRoomList();
            } else {
                handleRoomListSyncOver();
            }
        } catch (JSONException e) {
            LogTools.getInstance().e(TAG, e.getMessage());
            onRoomListSyncFinish();
        }
    }

    /**
     * Example: with a total count of 2500, page 1 gives 1000 < 2500 and page 2 gives 2000 < 2500,
     * so both fetch another page; page 3 gives 3000 < 2500, false, so the sync ends after three
     * requests.
     */
    private boolean hasNextPage(RoomListSearchParam searchParam, RoomListSearchResponse resp) {
        return searchParam.getCurrPage() * 1000 < resp.getTotalCount();
    }

    private void handleRoomListSyncOver() {
        // Both hooks run on the pool thread, not on the thread that delivered the response, and
        // deleteValidRooms always finishes before onRoomListSyncFinish.
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                deleteValidRooms();
                onRoomListSyncFinish();
            }
        });
    }

    /**
     * Called once per sync on every ending path: success, network failure or JSON error.
     */
    protected abstract void onRoomListSyncFinish();

    protected abstract String getServiceNames();

    /**
     * Runs only after every page has arrived and been parsed; newRooms then holds the full list.
     */
    protected abstract void deleteValidRooms();

    //请求失败的时候，只是继续进行下一个list的请求
    private Response.ErrorListener getErrorListener() {
        // On a network failure, rooms from earlier pages stay in newRooms unused, because
        // deleteValidRooms is skipped and only the finish hook runs.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogTools.getInstance().d(TAG, "onFail=====" + volleyError);
                onRoomListSyncFinish();
            }
        };
    }
}
