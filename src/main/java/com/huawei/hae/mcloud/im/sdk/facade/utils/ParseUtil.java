/*
 * Turns server JSON into room, room-member and business-room entities. parseRoom builds the Room
 * first, and parseRoomMember then copies that room's service and room names into each member. When
 * the logged-in user's own entry is found, parseRoomMember also writes that user's affiliation,
 * role and join time back onto the same Room. parseBusinessRoom passes each array element to
 * parseSingleBusinessRoom and drops elements that fail, so one bad record does not stop the rest.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.entity.BusinessRoom;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析工具
 *
 */
public abstract class ParseUtil {

    /**
     * 解析房间信息
     *
     * @param response
     * @return
     * @throws JSONException
     */
    public static Room parseRoom(JSONObject response) throws JSONException {
        // The getInt, getLong and getString calls throw JSONException when their key is missing or
        // of the wrong type, which aborts the whole room. optString returns an empty string
        // instead, so logo and description are the only optional fields.
        Room room = new Room();
        room.setMembersNum(response.getInt("num"));
        room.setLogo(response.optString("face_45"));
        room.setRoomName(response.getString("roomName"));
        room.setPublicRoom(response.getInt("publicRoom"));
        room.setCreateDate(response.getLong("creationDate"));
        room.setServiceName(response.getString("serviceName"));
        room.setNaturalName(response.getString("naturalName"));
        room.setDescription(response.optString("description"));
        return room;
    }

    /**
     * 解析房间成员
     *
     * @param response
     * @param room
     * @return
     * @throws JSONException
     */
    public static List<RoomMember> parseRoomMember(JSONObject response, Room room) throws JSONException {
        // The login user is read once, before the loop, and used to spot the caller's own entry
        // among the members.
        String loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
        //处理房间成员
        JSONArray members = response.getJSONArray("members");
        List<RoomMember> roomMembers = new ArrayList<RoomMember>();
        int length = members.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = members.getJSONObject(i);
            RoomMember roomMember = new RoomMember();
            // Service and room names come from the passed room, not from the member JSON, so the
            // room must already be filled, for example by parseRoom.
            roomMember.setServiceName(room.getServiceName());
            roomMember.setRoomName(room.getRoomName());
            roomMember.setJoinTime(jsonObject.getLong("creationDate"));
            roomMember.setW3account(jsonObject.getString("userName"));
            roomMember.setUserType(jsonObject.getString("userType"));
            // 是否是自己
            if (roomMember.getW3account().equalsIgnoreCase(loginUser)) {
                room.setAffiliation(jsonObject.getInt("affiliation"));
                room.setMyRole(jsonObject.getString("custom1"));
                room.setJoinTime(roomMember.getJoinTime());
                room.setIsMyRoom(1);
            }
            roomMembers.add(roomMember);
        }
        return roomMembers;
    }

    /**
     * 解析返回的JSON混合房间
     *
     * @param jsonString
     * @return
     */
    public static List<BusinessRoom> parseBusinessRoom(String jsonString) throws JSONException {
        // A malformed string, or an element that is not an object, throws out of the method. Only
        // errors inside parseSingleBusinessRoom are caught and skipped.
        JSONArray jsonArray = new JSONArray(jsonString);
        List<BusinessRoom> list = new ArrayList<BusinessRoom>();
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            try {
                list.add(parseSingleBusinessRoom(jsonObject));
            } catch (JSONException e) {
                // 数据错误，只导致一条记录忽略，不应该影响后续记录处理。
                continue;
            }
        }
        return list;
    }

    /**
     * 解析单条混合房间数据
     *
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    private static BusinessRoom parseSingleBusinessRoom(JSONObject jsonObject) throws JSONException {
        BusinessRoom businessRoom = new BusinessRoom();
        businessRoom.setResource(jsonObject.getString("resource"));
        String packageNameStr = jsonObject.getString("packageName");
        // An empty packageName is turned into a JSONException so that the caller skips this
        // record.
        if (TextUtils.isEmpty(packageNameStr)) {
            throw new JSONException("packageName  为空");
        }
        // For "com.a.app,Alias" the package is "com.a.app" and the alias is "Alias". Text after a
        // second comma is ignored, and without a comma the alias is left unset.
        String[] parts = packageNameStr.split(","); // 使用逗号分割包名与别名
        businessRoom.setPackageName(parts[0]); // 设置包名
        if (parts.length > 1) {
            businessRoom.setAppAliasesName(parts[1]); // 设置别名
        }
        businessRoom.setServiceNames(jsonObject.getString("subdomains"));
        return businessRoom;
    }
}
