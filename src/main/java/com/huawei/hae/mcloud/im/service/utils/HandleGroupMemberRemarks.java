/*
 * Builds and recognises the JSON payload of a message that modifies a group member's remarks.
 * `buildGroupMemberRemarksJson` produces the payload, and `isSenderModifyGroupMemberRemarksMsg`
 * checks incoming content for the same top-level key.
 */
package com.huawei.hae.mcloud.im.service.utils;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandleGroupMemberRemarks {
	/**
	 * Produces {"modifyGroupMemberRemarks":[{"groupMemberRemarks":value}]}. If a put fails, the
	 * exception is printed and whatever was built so far is returned, at worst "{}".
	 */
	public static String buildGroupMemberRemarksJson(String w3account, String groupMemberRemarks){
		JSONArray jsonArray = null;
		JSONObject jsonObject = new JSONObject();
		try{
			JSONObject object = new JSONObject();
			object.put("groupMemberRemarks", groupMemberRemarks);
			
			jsonArray = new JSONArray();
			jsonArray.put(object);
			
			jsonObject.put("modifyGroupMemberRemarks", jsonArray);
			LogTools.getInstance().d("HandleGroupMemberRemarks", "===json: "+ jsonObject.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Returns false when the content is not a JSON object or the key lookup fails, because the
	 * swallowed exception leaves the value as the empty string.
	 */
	public static boolean isSenderModifyGroupMemberRemarksMsg(String content){
		String modifyGroupMemberRemarks = "";
		try{
			JSONObject jsonObject = new JSONObject(content);
			modifyGroupMemberRemarks = JsonUtil.getString(jsonObject, "modifyGroupMemberRemarks");
		}catch (Exception e){
		}

		return !TextUtils.isEmpty(modifyGroupMemberRemarks);
	}
}
