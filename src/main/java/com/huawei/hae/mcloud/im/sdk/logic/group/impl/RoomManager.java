/*
 * Manages group rooms on the client. It clears a room's messages in the background and announces
 * this over EventBus, saves and lists rooms in the local room table, and decides whether a room
 * belongs to the user by checking the table and then the network. It also refreshes a room's
 * member list: it fetches members over the network, then on the thread pool updates the remarks
 * cache, replaces the stored members and adjusts the member count on the cached chat model before
 * reporting to the listener. Callbacks arrive on different threads. The local-hit path posts to
 * the main looper, while other results come from the network listeners or the pool.
 */
package com.huawei.hae.mcloud.im.sdk.logic.group.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.MultipleAppUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.event.ChatEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.logic.IRoomManager;
import com.huawei.hae.mcloud.im.api.logic.cache.GroupMemberRemarksCache;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IRoomOnlineExistCallback;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser.RoomListSearchResponse;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.RoomMemberEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.RoomNetWorkEngine;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class RoomManager implements IRoomManager {
    private RoomManager() {
    }

    /**
     * The volatile field lets the double-checked lock in getInstance publish a fully built
     * instance. The second null check inside the lock stops two threads that both saw null from
     * each creating a manager.
     */
    private static volatile RoomManager mRoomManager = null;

    public static RoomManager getInstance() {
        if (mRoomManager == null) {
            synchronized (RoomManager.class) {
                if (mRoomManager == null) {
                    mRoomManager = new RoomManager();
                }
            }
        }
        return mRoomManager;
    }

    @Override
    public void clearMessages(final String roomName, final String serviceName) {
        // Clearing runs off the caller's thread. The CLEARMESSAGE event is posted only after the
        // clear returns, so on IMAccessException the error is logged and no event is sent.
        ThreadPoolManager.getInstance().submit(new Runnable() {
            public void run() {
                try {
                    RoomChatManagerApiFacade.getInstance().clearChatAllMessage(roomName, serviceName);
                    ChatEvent de = new ChatEvent();
                    de.setEventType(EntityEventType.CLEARMESSAGE);
                    EventBus.getDefault().post(de);
                } catch (IMAccessException e) {
                    LogTools.getInstance().e("RoomManager", "clearMessages: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean saveRoomToDatabase(Room roomObject) {
        RoomDBManager roomDBManager = RoomDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext());
        return roomDBManager.insert(roomObject);
    }

    @Override
    public List<Room> queryAllRoom() {
        Context context = MCloudIMApplicationHolder.getInstance().getContext();
        // The supported service names are passed as one string, so only rooms belonging to
        // services this app supports are returned.
        String serviceNames = MultipleAppUtils.getInstance().getSupportServiceNames(context);
        RoomDBManager roomDBManager = RoomDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext());
        return roomDBManager.queryAllByServiceName(serviceNames);
    }

    /**
     * 判断该群组是否属于当前用户
     */
    public void checkIsMyRoomByHttp(String roomId, final String serviceName, final IRoomOnlineExistCallback callback) {
        //如果本地数据库存在,直接返回存在
        RoomDBManager roomDBManager = RoomDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext());
        final Room room = roomDBManager.query(roomId,serviceName);
        // A local row is taken as proof that the room belongs to the user. The answer is posted to
        // the main looper, so the callback runs on the main thread rather than inline.
        if (room != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNetSuccessResult(true);
                }
            });
        } else {
            // With no local row, the room is looked up over the network. A transport error reports
            // failure, while any reply is classified by parseRoomInfo.
            RoomNetWorkEngine roomService = new RoomNetWorkEngine();
            roomService.getRoomInfo(roomId, serviceName, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    parseRoomInfo(response, callback, serviceName);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onNetFailResult();
                    LogTools.getInstance().d(Response.ErrorListener.class.getName(), "error====" + error.toString());
                }
            });
        }
    }

    private void parseRoomInfo(JSONObject response, IRoomOnlineExistCallback callback, String serviceName) {
        String errorMessage = JsonUtil.getString(response, "errorMessage");
        // A reply is parsed as a room only when errorMessage is non-null and the reply is not
        // errorCode 3002 with a message containing "403". That combination, or a null
        // errorMessage, reports false rather than failure. Example: code 3002 with "HTTP 403"
        // gives false, while code 3002 with any other message goes on to parsing.
        if (errorMessage != null && (JsonUtil.getInt(response, "errorCode") != 3002 || !errorMessage.contains("403"))) {
            final Room room = RoomListSearchResponse.parseRoomJSONObject(response);
            // A parsed room without a name is treated as a failed lookup, not as a room that does
            // not belong to the user.
            if (!TextUtils.isEmpty(room.getRoomName())) {
                // The callback is answered before the room is stored. The insert then runs on the
                // pool, with the requested service name set because the parsed room does not carry
                // it here.
                callback.onNetSuccessResult(true);
                room.setServiceName(serviceName);
                ThreadPoolManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        RoomDBManager roomDBManager = RoomDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext());
                        roomDBManager.insert(room);
                    }
                });
            } else {
                callback.onNetFailResult();
            }
        } else {
            callback.onNetSuccessResult(false);
        }
    }

    @Override
    public void requestMembersList(final String roomName, final String serviceName, final IRoomManager.OnQueryRoomMembersFromNetworkListener listener) {
        // A '+' is escaped for the request path, so "a+b" becomes "a%2Bb". The chat-model lookup
        // below and the member delete both use the unescaped
        // roomName.
        final String newRoomName = roomName.replace("+", "%2B");
        Context context = MCloudIMApplicationHolder.getInstance().getContext();
        {
            RoomMemberEngine.getInstance().getRoomMemberListFromNetWork(context, newRoomName,
                    serviceName, new Response.Listener<List<RoomMember>>() {

                        @Override
                        public void onResponse(final List<RoomMember> roomMembers) {
                            // A null or empty member list is reported as failure and leaves the
                            // stored members untouched.
                            if (roomMembers != null && roomMembers.size() > 0) {

                                ThreadPoolManager.getInstance().submit(new Runnable() {
                                    public void run() {
                                        //刷新群成员备注名称缓存
                                        refreshGroupMemberCache(roomMembers);
                                
                                        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
                                        RoomMemberDBManager roomMemberDBManager = RoomMemberDBManager.getInstance(context);
                                        // Existing rows for this room are deleted before the bulk
                                        // insert, so members missing from the new list do not
                                        // remain in the table.
                                        int counts = roomMemberDBManager.deleteRoomMembers(roomName, serviceName);
                                        
                                        //修改ChatModel中群的membersNum
                                		Room room = new Room();
                    					room.setRoomName(roomName);
                    					room.setServiceName(serviceName);
                    					//得到对应的conversationId
                    					int conversationId = ClientChatModelManager.getInstance().getConversationId(room);
                    					// The in-memory member count is updated only when a cached
                    					// conversation exists for this room. The lookup uses the
                    					// unescaped name.
                    					if(conversationId > -1){
                    						//得到ChatModel
                    						ChatModel groupChatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
                    						if (groupChatModel != null) {
                    							Room groupRoom = (Room) groupChatModel.getAbstractTalker();
                    							groupRoom.setMembersNum(roomMembers.size());
                    						}
                    					}
                    					
                                        LogTools.getInstance().d("requestMembersList", "删除的数量    " + counts);
                                        int insertedResult = roomMemberDBManager.bulkInsert(roomMembers);
                                        LogTools.getInstance().d("requestMembersList", "插入成功的数量    " + insertedResult);
                                        // Without a listener, the members are still cached and
                                        // stored, but the per-member info request is skipped as
                                        // well.
                                        if (listener != null) {
                                            // Member details are requested through
                                            // RoomMembersInfoManager, which is handed the same
                                            // listener. onSuccess follows immediately with the raw
                                            // member list.
                                            RoomMembersInfoManager roomMemberInfoManager = new RoomMembersInfoManager(roomMembers, listener);
                                            roomMemberInfoManager.requestRoomMemberInfoFromNetWork();
                                            listener.onSuccess(roomMembers);
                                            LogTools.getInstance().d("requestMembersList", "群成员列表获取成功    ");
                                        }
                                    }
                                });

                            } else {
                                if (listener != null) {
                                    listener.onFail("返回的结果有问题，导致解析不到数据");
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors pass the error's message to the listener. Without a
                            // listener they are dropped silently.
                            if (listener != null) {
                                listener.onFail(error.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * 刷新群成员备注名称缓存
     */
    private void refreshGroupMemberCache(List<RoomMember> members) {
        // Each member's entry, keyed by GroupMemberRemarksCache.getKey, is overwritten with
        // memberRole5. Entries for members absent from this list are not removed here.
        for (RoomMember member : members) {
            //刷新缓存
            GroupMemberRemarksCache.update(GroupMemberRemarksCache.getKey(member), member.getMemberRole5());
        }
    }
}
