package com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser;

import com.huawei.hae.mcloud.im.api.entity.Room;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's group list: the rooms under "result" and the count of all pages under
 * "totalCount". Each room has the fields of the room info answer.
 */
public class RoomListSearchResponse {
    private List<Room> roomList;
    private int totalCount;

    public void parseJSONString(JSONObject jsonObject) throws JSONException {
        totalCount = jsonObject.optInt("totalCount");
        JSONArray rooms = jsonObject.optJSONArray("result");
        if (rooms == null) {
            return;
        }
        List<Room> list = new ArrayList<Room>(rooms.length());
        for (int i = 0; i < rooms.length(); i++) {
            Room room = parseRoomJSONObject(rooms.getJSONObject(i));
            room.setIsMyRoom(1);
            list.add(room);
        }
        roomList = list;
    }

    /** A room from its JSON; missing fields stay empty. */
    public static Room parseRoomJSONObject(JSONObject json) {
        Room room = new Room();
        room.setRoomName(json.optString("roomName"));
        room.setServiceName(json.optString("serviceName"));
        room.setNaturalName(json.optString("naturalName"));
        room.setDescription(json.optString("description"));
        room.setLogo(json.optString("face_45"));
        room.setMembersNum(json.optInt("num"));
        room.setPublicRoom(json.optInt("publicRoom"));
        room.setCreateDate(json.optLong("creationDate"));
        return room;
    }

    public List<Room> getRoomList() {
        return roomList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
