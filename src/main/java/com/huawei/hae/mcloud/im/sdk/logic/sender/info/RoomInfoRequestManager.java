/*
 * Fetches a room's details together with its member list, one room at a time, and stores them.
 * requestInfo and doRequestFinish are synchronized and share a queue of "roomName,localPart" keys
 * plus a volatile flag. As a result, only one request runs at a time and duplicate keys are
 * ignored. On success, handleResult runs on the shared thread pool, writing the room and members
 * through their database managers and refreshing the talker in ClientChatModelManager, while the
 * queue moves on to the next key.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.info;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ParseUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.IRoomNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.RoomNetWorkEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoRequestManager {

    private static RoomInfoRequestManager ourInstance = new RoomInfoRequestManager();

    private String TAG = this.getClass().getSimpleName();
    private IRoomNetWorkEngine roomNetWorkEngine = new RoomNetWorkEngine();
    /**
     * Keys are the room name and local part joined by a comma, so ("r1", "u1") becomes "r1,u1".
     * The in-flight key stays in the list until its request finishes.
     */
    private CopyOnWriteArrayList<String> waitList = new CopyOnWriteArrayList<>();
    private volatile boolean isRequesting;

    private RoomInfoRequestManager() {
    }

    public static RoomInfoRequestManager getInstance() {
        return ourInstance;
    }

    public synchronized void requestInfo(String roomName, String localPart) {
        String key = roomName + "," + localPart;
        if (!waitList.contains(key)) {
            waitList.add(key);
            if (!isRequesting) {
                requestRoomInfoWithRoomMember(roomName, localPart);
            }
        }
    }

    /**
     * 查询群聊详情
     */
    private void requestRoomInfoWithRoomMember(final String roomName, final String localPart) {
        // This is called only from the synchronized methods, so the flag is set while holding the
        // lock.
        isRequesting = true;
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>(){

            @Override
            public void onResponse(final JSONObject response) {
                // Parsing is submitted before the queue advances, so the next room's request may
                // start while this result is still being stored.
                ThreadPoolManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleResult(response);
                        } catch (JSONException e) {
                            // Parse errors are only logged; the queue advances regardless.
                            LogTools.getInstance().e(TAG, "解析失败   " + e);
                        }
                    }
                });
                doRequestFinish(roomName,localPart);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doRequestFinish(roomName,localPart);
            }
        };

        roomNetWorkEngine.getRoomInfoWithRoomMembers(context, roomName, localPart, listener, errorListener);
    }

    public void handleResult(JSONObject response) throws JSONException {
        Room room = ParseUtil.parseRoom(response);
        // Member parsing takes the parsed room, so the room must be parsed first.
        List<RoomMember> roomMembers = ParseUtil.parseRoomMember(response, room);


        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        // The room is inserted with insertOnly and the members in bulk before the talker is
        // refreshed.
        RoomDBManager.getInstance(context).insertOnly(room);
        RoomMemberDBManager.getInstance(context).bulkInsert(roomMembers);
        // The talker is refreshed right after the inserts and again after a 200 ms pause. An
        // interrupt is printed and the second refresh still runs.
        ClientChatModelManager.getInstance().updateTalker(room);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ClientChatModelManager.getInstance().updateTalker(room);
    }

    private synchronized void doRequestFinish(String roomName, String localPart) {
        isRequesting = false;
        String str = roomName + "," + localPart;
        waitList.remove(str);
        if (!waitList.isEmpty()) {
            // The next key is split back on the comma, so "r1,u1" gives room "r1" and local part
            // "u1".
            String[] temp = waitList.get(0).split(",");
            requestRoomInfoWithRoomMember(temp[0], temp[1]);
        }
    }
}
