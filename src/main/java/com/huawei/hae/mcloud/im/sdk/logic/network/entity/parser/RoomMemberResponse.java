/*
 * Parses a group member list from a top-level JSON array into RoomMember objects. parseJSONString
 * replaces the stored list on each call, and getResult then stamps the group and service names
 * onto every member before returning it.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser;

import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomMemberResponse {

	/**
	 * 返回数据源
	 */
	private List<RoomMember> mResult;

	/**
	 * Expects the reply to be a JSON array, not an object; otherwise JSONException is thrown and
	 * the previous list is kept.
	 */
	public void parseJSONString(String jsonString) throws JSONException {
		List<RoomMember> list = new ArrayList<RoomMember>();
		JSONArray jsonArray = new JSONArray(jsonString);
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			RoomMember roomMember = new RoomMember();
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			// userName is stored as the member's account, and creationDate as its join time.
			roomMember.setW3account(JsonUtil.getString(jsonObject, "userName"));
			roomMember.setUserType(JsonUtil.getString(jsonObject, "userType"));
			roomMember.setJoinTime(JsonUtil
					.getLong(jsonObject, "creationDate"));
			roomMember.setMemberRole5(JsonUtil.getString(jsonObject, "custom5"));
			list.add(roomMember);
		}
		// Stored only after every element parses, so a bad element leaves the old list in place.
		mResult = list;
	}

	/**
	 * Writes the names onto the stored members in place and returns the same list, so later calls
	 * overwrite earlier names. Returns null before any successful parse.
	 */
	public List<RoomMember> getResult(String roomName, String serviceName) {
		if (mResult != null) {
			for (RoomMember roomMember : mResult) {
				roomMember.setRoomName(roomName);
				roomMember.setServiceName(serviceName);
			}
			return mResult;
		} else {
			return null;
		}
	}

}
