/*
 * Fetches offline messages for conference rooms in two passes, 15 seconds apart. A first request
 * lists rooms with messages since the offline time. A history request is then sent for each of
 * those rooms that exists in the local database. Each room's messages are stored, and any shown in
 * the open conversation are pushed to its observer. A shared counter detects when every room is
 * done, refreshes the chat list and schedules the second pass on the main looper. The second pass
 * reuses the same offline time and pushes only messages the first pass did not see. It records the
 * sync failure time, or clears it with -1.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.msgparser.parsermachine.HandlerCallMeMsg;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.RoomOfflineMessageUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.SharedPreferencesConfigUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.RoomHistoryParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.RoomNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.MessageReceiveObserver;
import com.huawei.hae.mcloud.im.sdk.logic.sync.AbstractOfflineMsgSyncTask;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonObjectRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取公共群组的离线消息
 *
 */

class CommonRoomOfflineMsgsSyncTask extends AbstractOfflineMsgSyncTask<RoomMessage> {
    /**
     * Set only by history failures during the second pass; it decides whether the failure time is
     * saved at the end.
     */
    private boolean isSecondSyncFailed;
    /**
     * The number of rooms whose completion is awaited, which is reduced for each room skipped
     * because it is not in the local database.
     */
    private int hasMessageRoomNumber;
    /**
     * Incremented once per finished room from pool or response threads; it is replaced with a new
     * counter before the second pass so both passes count from 0.
     */
    private AtomicInteger finishedRoomNumber = new AtomicInteger(0);
    /**
     * Holds the IDs of messages parsed in the first pass; it is safe to read on another thread
     * while the first pass adds to it.
     */
    private CopyOnWriteArrayList<String> messageIdList = new CopyOnWriteArrayList<>();
    /**
     * 0 means not yet computed, so the second pass reuses the time fetched by the first.
     */
    private long offlineTime;

    CommonRoomOfflineMsgsSyncTask(Context mContext) {
        super(mContext);
    }

    @Override
    public void run() {
        String serviceName = getServiceNames();
        if (!TextUtils.isEmpty(serviceName)) {
            //要开始请求了，需要取消所有同一个队列中的所有请求
            RequestManager.cancelAll(TAG);
            if (offlineTime == 0) {
                offlineTime = getOfflineTime();
            }
            LogTools.getInstance().d(TAG, "offlineTime     " + FileUtil.formatTime(offlineTime));
            requestRoomLastMsg(serviceName,
                    offlineTime,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Passes the cached offline time, so each room's start time can be
                            // taken as the later of it and the join time.
                            handleRoomLastMsgResult(jsonObject, offlineTime);
                        }
                    },
                    getRequestRoomLastMsgErrorListener());
        }
    }


    protected String getServiceNames() {
        return "conference";
    }

    private void handleRoomLastMsgResult(JSONObject jsonObject, long offlineTime) {
        LogTools.getInstance().d(TAG, "roomOfflineMsg  last msg  " + jsonObject);
        List<Room> rooms = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            rooms = RoomOfflineMessageUtil.parseHasLastMessageRoom(jsonArray);
        } catch (JSONException e) {
            LogTools.getInstance().d(TAG, e.getMessage(), e);
        }
        // An unparseable list or a list of zero rooms ends this pass at once, with the refresh and
        // the second-pass logic.
        if (rooms == null || (hasMessageRoomNumber = rooms.size()) == 0) {
            notifyRefreshChatModels();
            fetchMessagesAgain();
        } else {
            LogTools.getInstance().d(TAG, "需要获取离线消息的群组的数量   " + hasMessageRoomNumber);
            RoomDBManager roomDBManager = RoomDBManager.getInstance(mContext);
            for (Room room : rooms) {
                // Rooms unknown to the local database are not fetched and are removed from the
                // awaited count.
                if (!roomDBManager.isExist(room.getRoomName(), room.getServiceName())) {
                    LogTools.getInstance().d(TAG, "不获取这个群的离线消息   " + room.getRoomName() + "   " + room.getServiceName());
                    hasMessageRoomNumber--;
                    continue;
                }
                long joinRoomTime = roomDBManager.getJoinRoomTime(room.getRoomName(), room.getServiceName());
                // Example: with an offline time of 1000 and a join time of 5000, history is
                // requested from 5000, so messages from before joining are not fetched.
                long requestTime = Math.max(offlineTime, joinRoomTime);
                requestRoomHistoryMsg(room, requestTime, new RoomOfflineResponseListener(room), getRoomHistoryMsgErrorListener());
            }
            // Covers the case where every listed room was skipped, because then no response would
            // ever reach forceQueryDisplayData.
            if (hasMessageRoomNumber == 0) {
                notifyRefreshChatModels();
                fetchMessagesAgain();
            }
        }
    }

    private void requestRoomLastMsg(String serverName, long time, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = Constants.getRoomLastMsgUrl(mContext, serverName, time, UrlUtils.isUniportal());
        // Method 0 is a Volley GET.
        IMJsonObjectRequest request = new IMJsonObjectRequest(0, url, "", listener, errorListener);
        // Volley retries up to 3 times, and with a multiplier of 1 the timeout doubles on each
        // retry: 2500, 5000, 10000, 20000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500,3 , 1f);
        request.setRetryPolicy(retryPolicy);
        RequestManager.addRequest(request, TAG);
    }

    private Response.ErrorListener getRequestRoomLastMsgErrorListener() {
        // This path only records the failure time; it neither refreshes the chat list nor
        // schedules the second pass.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogTools.getInstance().e(TAG, "获取有消息的群组的最后一条消息的请求失败", volleyError);
                //记录同步失败的时间
                SharedPreferencesConfigUtils.setSyncFailTime(mContext, offlineTime);
            }
        };
    }

    private Response.ErrorListener getRoomHistoryMsgErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogTools.getInstance().e(TAG, volleyError.getMessage(), volleyError);
                // A failed room still counts as finished, so the pass can complete; only a
                // second-pass failure marks the sync as failed.
                if (!isFirst) {
                    isSecondSyncFailed = true;
                }
                forceQueryDisplayData();
            }
        };
    }

    private void forceQueryDisplayData() {
        // The counter is atomic because rooms finish on different threads, so exactly one caller
        // sees the value equal to the awaited count.
        int finished = finishedRoomNumber.incrementAndGet();
        LogTools.getInstance().d(TAG, hasMessageRoomNumber + " --------- " + finished);
        if (finished == hasMessageRoomNumber) {
            //所有群组消息同步完成之后，需要刷新界面，并开启延时任务
            LogTools.getInstance().d(TAG, "群组历史消息同步完毕，刷新界面");
            notifyRefreshChatModels();
            fetchMessagesAgain();
        }
    }

    private void fetchMessagesAgain() {
        // The first pass schedules a rerun of run() on the main thread after 15000 ms; a second
        // pass instead settles the stored failure time.
        if (isFirst) {
            this.isFirst = false;
            // Reset before the delayed rerun so the second pass counts its rooms from 0.
            finishedRoomNumber = new AtomicInteger(0);
            LogTools.getInstance().d(TAG, "第二次拉取离线消息   ");
            //在离线消息同步之后，二期延时开始
            new Handler(Looper.getMainLooper()).postDelayed(this, 15000);
        } else if (isSecondSyncFailed) {
            // The saved offline time marks where a later compensating sync should start.
            LogTools.getInstance().d(TAG, "第二次拉取失败了，这次拉取离线消息的时间");
            SharedPreferencesConfigUtils.setSyncFailTime(mContext, offlineTime);
        } else {
            //当没有补偿方案的时候，需要去掉失败时间
            SharedPreferencesConfigUtils.setSyncFailTime(mContext, -1L);
        }
    }


    private void requestRoomHistoryMsg(Room room, long lastMessageTime, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        RoomNetWorkEngine roomNetWorkEngine = new RoomNetWorkEngine();
        // Starts from the given time and marks the request as offline, for one room of the given
        // service.
        RoomHistoryParam roomHistoryParam = new RoomHistoryParam(lastMessageTime, 1, 30, true);
        roomHistoryParam.setServiceName(room.getServiceName());
        roomHistoryParam.setRoomName(room.getRoomName());
        roomHistoryParam.setOffline(true);
        roomNetWorkEngine.getRoomHistoryMsg(mContext, roomHistoryParam, responseListener, errorListener);
    }

    @Override
    protected AbstractMessageDBManager initMessageDBManager() {
        // Uses currentUserAccount from the base class, so messages are stored per logged-in
        // account.
        return RoomMessageDBManager.getInstance(mContext, currentUserAccount);
    }

    @Override
    protected ChatType getChatType() {
        return ChatType.ROOM;
    }

    private class RoomOfflineResponseListener implements Response.Listener<JSONObject> {
        Room room;
        /**
         * Gathers one room's messages across responses until a response reports no next page, then
         * is cleared after they are stored.
         */
        List<RoomMessage> roomMessageList = new ArrayList<>();

        RoomOfflineResponseListener(Room room) {
            this.room = room;
        }

        @Override
        public void onResponse(final JSONObject jsonObject) {
            // Parsing and database work are moved off the response thread to the pool.
            ThreadPoolManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // Read before the try so the catch knows whether this was the last page; only
                    // a failed last page counts the room as finished.
                    boolean isNext = RoomOfflineMessageUtil.hasNextPage(jsonObject);
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("items");
                        handleSingleRoomOffMessagesResult(jsonArray, isNext);
                    } catch (Exception e) {
                        LogTools.getInstance().d(TAG, jsonObject.toString() + "  数据解析出错了。。。   " + e.getMessage(), e);
                        //在解析出错的情况下，需要走到判断是否是第一次拉取，并且开启聊天列表刷新
                        if (!isNext) {
                            forceQueryDisplayData();
                        }
                    }
                }
            });


        }

        private void handleSingleRoomOffMessagesResult(JSONArray jsonArray, boolean next) throws JSONException {
            int conversationId = ClientChatModelManager.getInstance().getConversationIdForMsg(ChatType.ROOM,
                    room.getRoomName(), room.getServiceName());
            List<RoomMessage> messages = RoomOfflineMessageUtil.parseRoomMessages(jsonArray, conversationId);
            roomMessageList.addAll(messages);
            for (RoomMessage message : messages) {
                // Marks the conversation call-me status as 1 when isSomebodyCallMe matches a
                // message against the current login.
                if (HandlerCallMeMsg.isSomebodyCallMe(message, MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth())) {
                    getConversationDBManager().updateConversationCallMeStatus(conversationId, 1);
                }
                // IDs are recorded only in the first pass, so the second pass can filter out
                // messages already shown.
                if (isFirst) {
                    messageIdList.add(message.getMessageId());
                }
            }

            // Storing, status changes and the UI update happen only once per room, on its final
            // page.
            if (!next) {
                bulkInsertMessages(roomMessageList);
                if (!roomMessageList.isEmpty()) {
                    //改变会话状态
                    getConversationDBManager().changeConversationStatus(false, conversationId);
                }
                doOnCurrentChat(conversationId, roomMessageList);
                //这里为了可控制延时定时器，单个群组的消息同步需要有个确切的结束时间点
                LogTools.getInstance().d(TAG, "单个群组的离线消息 同步完毕  " + roomMessageList.size());
                forceQueryDisplayData();
                // Cleared after the list has been handed to doOnCurrentChat, so the next pass
                // starts this room with an empty list.
                roomMessageList.clear();
            }
        }

        private void doOnCurrentChat(int conversationId, List<RoomMessage> roomMessageList) {
            MCloudIMApplicationHolder.getInstance();
            LogTools.getInstance().d(TAG, "正在聊天的ID " + getCurrentConversationId() + "    同步的聊天室的ID  " + conversationId + "   " + (conversationId == getCurrentConversationId() ? roomMessageList.size() : 0));
            // Only the conversation currently open receives messages directly; other rooms rely on
            // the chat-list refresh.
            if (getCurrentConversationId() == conversationId) {
                IMessageObserver singleMessageObserver = MessageReceiveObserver.getMessageObserver(conversationId);
                List<AbstractDisplayMessage> needToUpdateUi = new ArrayList<>();
                for (RoomMessage message : roomMessageList) {
                    AbstractDisplayMessage entityMessageConvert = EntityMessageConvertUtil.convert(message);
                    // The first pass pushes every message; the second pushes only IDs not recorded
                    // in the first, so the open chat gets no duplicates.
                    if (isFirst) {
                        needToUpdateUi.add(entityMessageConvert);
                    } else {
                        //当已有集合中不存在这个离线消息的时候，就添加进去
                        String messageId = message.getMessageId();
                        if (!messageIdList.contains(messageId)) {
                            needToUpdateUi.add(entityMessageConvert);
                        }
                    }
                }
                if (!needToUpdateUi.isEmpty())
                    singleMessageObserver.onAddOfflineMessages(needToUpdateUi, isFirst);
            }
        }
    }

}
