/*
 * Downloads the room resource mapping, replaces the local BusinessRoom table with it, and passes
 * the same list to the service process. After that, PrivateRoomListSyncTask is always queued,
 * whether the request, the parse or the write succeeded or failed, so the room list sync does not
 * depend on this step.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.BusinessRoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.BusinessRoom;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ParseUtil;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.ServiceProcessManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.RoomNetWorkEngine;

import java.util.List;

import org.json.JSONException;

public class RoomCategorySyncTask implements Runnable {

    protected String TAG = getClass().getSimpleName();

    private Context context;

    public RoomCategorySyncTask(Context context) {
        this.context = context;
    }


    @Override
    public void run() {
        getBusinessRoomsMapping();
    }

    private void getBusinessRoomsMapping() {
        RoomNetWorkEngine _mRoomService = new RoomNetWorkEngine();
        _mRoomService.getRoomResourceMapping(context, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonObject) {
                // Parsing and database work are moved onto the pool and off the response delivery
                // thread.
                ThreadPoolManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(jsonObject);
                    }
                });
            }
        }, getErrorListener());
    }

    /**
     * Parsing comes before deleteAll, so malformed JSON leaves the existing table untouched. Once
     * parsing succeeds, the table is cleared and refilled, so it holds exactly the latest mapping.
     * Only JSONException is caught, but the finally block still queues the room list sync when
     * something else is thrown.
     */
    private void handleResult(String jsonObject) {
        try {
            List<BusinessRoom> resourceMappingList = ParseUtil.parseBusinessRoom(jsonObject);
            BusinessRoomDBManager.getInstance(context).deleteAll();
            BusinessRoomDBManager.getInstance(context).bulkInsert(resourceMappingList);
            ServiceProcessManagerProxy.getInstance().syncGroupDomainMapping(resourceMappingList);
        } catch (JSONException e) {
            LogTools.getInstance().e(TAG, "handleResult " + e.getMessage());
        }finally {
            startRoomListSyncTask();
        }

    }

    private void startRoomListSyncTask() {
        // The follow-up task is queued on the pool rather than run inline, so this handler returns
        // at once.
        ThreadPoolManager.getInstance().submit(new PrivateRoomListSyncTask(context));
    }


    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogTools.getInstance().e(TAG, error.getMessage(), error);
                // A network failure also continues the chain, so private rooms are still synced
                // without a fresh mapping.
                startRoomListSyncTask();
            }
        };
    }

}
