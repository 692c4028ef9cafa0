/*
 * Parses offline-message sync responses: the rooms that have pending messages, whether another
 * page follows, and the room messages themselves. parseRoomMessages runs each array element
 * through parseSingleRoomMessage. That method parses the element for the current login user and
 * stamps it with the conversation id. parseRoomMessages then filters out results it cannot use.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.sync.parse.RoomOfflineMsgParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间离线消息相关工具类
 */
public class RoomOfflineMessageUtil {

    /**
     * 解析有离线消息的房间
     *
     * @param jsonArray
     * @return
     */
    public static List<Room> parseHasLastMessageRoom(JSONArray jsonArray) {
        List<Room> roomList = new ArrayList<Room>();
        int length = jsonArray.length();
        // Each element is parsed inside its own try, so an element missing "name" or "serviceName"
        // is logged and skipped while the rest are still returned.
        for (int i = 0; i < length; i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                String roomName = obj.getString("name");
                String serviceName = obj.getString("serviceName");
                Room room = new Room();
                room.setRoomName(roomName);
                room.setServiceName(serviceName);
                roomList.add(room);
            } catch (JSONException e) {
                LogTools.getInstance().e("parseHasLastMessageRoom", jsonArray
                        .toString() + "   " + e.getMessage());
            }
        }
        return roomList;
    }

    /**
     * 是否还有下一页数据
     *
     * @param response
     * @return
     */
    public static boolean hasNextPage(JSONObject response) {
        int totalCount = JsonUtil.getInt(response, "totalCount");
        int pageSize = JsonUtil.getInt(response, "pageSize");
        int offset = JsonUtil.getInt(response, "offset");
        // A further page exists while the end of the current page is short of the total. With
        // offset 0, pageSize 20 and totalCount 45 the check is 20 < 45, so true. With offset 40 it
        // is 60 < 45, so false.
        return offset + pageSize < totalCount;
    }

    /**
     * 解析离线消息
     *
     * @param jsonArray 消息数组
     * @param conversationId 房间的id
     * @return
     * @throws JSONException
     */
    public static List<RoomMessage> parseRoomMessages(JSONArray jsonArray, int conversationId) throws JSONException {
        List<RoomMessage> roomMessages = new ArrayList<RoomMessage>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // This call sits outside any try, so a non-object element throws JSONException out of
            // the whole method.
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            RoomMessage roomMessage = parseSingleRoomMessage(jsonObj, conversationId);
            // Entries are dropped when the parser returns null, when they have no content type, or
            // when they are plain text, sent or received, with an empty raw body.
            if (roomMessage == null) {
                continue;
            }
            ContentType contentType = roomMessage.getContentType();
            if (contentType == null) {
                continue;
            }
            if ((contentType == ContentType.TEXT_PLAIN_FROM || contentType == ContentType.TEXT_PLAIN_TO) && TextUtils.isEmpty(roomMessage.getRawBody())) {
                continue;
            }
            roomMessages.add(roomMessage);
        }
        return roomMessages;
    }

    /**
     * 解析单条消息
     *
     * @param jsonObject 消息数据
     * @param conversationId 对话id
     * @return
     */
    public static RoomMessage parseSingleRoomMessage(JSONObject jsonObject, int conversationId) {
        // A new parser is built on every call, with the login user current at that moment.
        RoomOfflineMsgParser roomOfflineMsgParser = new RoomOfflineMsgParser(MCloudIMApplicationHolder.getInstance().getLoginUser());
        RoomMessage roomMessage = roomOfflineMsgParser.parse(jsonObject);
        if (roomMessage != null) {
            // The id is set only on a non-null result. A null parse result is returned as is for
            // the caller to skip.
            roomMessage.setConversationId(conversationId);
        }
        return roomMessage;
    }
}
