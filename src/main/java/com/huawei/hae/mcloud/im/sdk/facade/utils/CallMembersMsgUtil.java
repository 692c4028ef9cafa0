/*
 * Keeps a process-wide cache of people mentioned with @ while composing, mapping w3account to
 * nickname, and turns a message plus that cache into JSON. addMember fills the cache, handlerMsg
 * and isCallMemberByNickName prune it, and createCallMemberMsg wraps text with the cached
 * accounts. getCallMemberMsgBody reverses the wrapping. The cache is one static map shared by all
 * callers until cleanMemberCache.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallMembersMsgUtil {

	private static final String TAG = CallMembersMsgUtil.class.getSimpleName() ;

	/**
	 * Keyed by w3account, so adding the same account again replaces its nickname.
	 */
	private static Map<String,String> members = new HashMap<String,String>();

	/**
	 * 添加member
	 * @param w3account w3Account
	 * @param nickName nickName
     */
	public static void addMember( String w3account, String nickName){
		members.put(w3account, nickName);
	}

	/**
	 * 清空member缓存
     */
	public static void cleanMemberCache(){
		members.clear();
	}

	/**
	 * 获取Member缓存
	 * @return members
     */
	public static Map<String, String> getMemberCache(){
		// Returns the live map, so changes the caller makes alter the cache itself.
		return members;
	}

	/**
	 * 根据w3Account判断@某人是否存在，若存在则返回true
	 * @param w3account w3Account
	 * @return result
     */
	public static boolean isCallMemberByW3account(String w3account) {
		return members.containsKey(w3account);
	}

	/**
	 * 根据nickName判断@某人是否存在，若存在则从缓存中删除并返回true
	 * @param nickName nickName
	 * @return result
     */
	public static boolean isCallMemberByNickName(String nickName) {
		// Removes only the first entry whose nickname matches ignoring case, so duplicate
		// nicknames need one call each.
		Iterator<String> iterator = members.values().iterator();
		while(iterator.hasNext()){
			String temp = iterator.next();
			if (nickName.equalsIgnoreCase(temp)) {
				iterator.remove();
				LogTools.getInstance().d(TAG, "======isCallMemberByNickName,对比删除缓存删除缓存对象---nickName: " + nickName);
				return true;
			}
		}
		return false;
	}

	/**
	 * json串包装消息
	 * @param msg 传入消息
	 * @return 添加@的消息集合
     */
	public static String createCallMemberMsg(String msg){
		JSONObject body = new JSONObject();
		try {
			body.put("rawBody", msg);
			JSONArray callMembers = new JSONArray();
			JSONObject jo ;
			for(String w3account : members.keySet() ){
				jo = new JSONObject();
				jo.put("w3account", w3account);
				callMembers.put(jo);
			}
			body.put("callMembers", callMembers);
			// With no cached members the message is returned as passed. Otherwise, for msg hi and
			// member a, the result is JSON with rawBody hi and callMembers holding one object with
			// w3account a. A JSONException also leaves msg unchanged.
			if(callMembers.length()!= 0){
				LogTools.getInstance().d(TAG , "=======body: " + body.toString());
				msg = body.toString();
			}

		} catch (JSONException e) {

		}
		return msg;
	}


	public static String handlerMsg(String msg) {
		/**
		 * 留下@对象
		 */
		Set<String> temp = new HashSet<String>();
		// Splits on spaces, then splits any token containing @ on @: hi @Tom@Ann gives the names
		// Tom and Ann, with empty pieces dropped.
		String [] str = msg.split(" ");
		for (String s: str){
			if(s.contains("@"))
			{
				String [] tempNickName = s.split("@");
				for (String name :tempNickName) {
					if(!TextUtils.isEmpty(name)) {
						temp.add(name);
					}
					LogTools.getInstance().d(TAG , "======handlerMsg,获取字符串中的所有nickName---name: " + name);
				}
			}

		}
		/**
		 * 对比删除members中不存在的字符串
		 */
		Iterator<String> iterator = members.values().iterator();
		while(iterator.hasNext()){
			String nickName = iterator.next();
			// An entry survives if its nickname was found as a token or the raw text contains
			// @nickname, which also keeps nicknames with spaces; the message itself is returned
			// untouched.
			if(!temp.contains(nickName) && !msg.contains("@" + nickName)){
				iterator.remove();
				LogTools.getInstance().d(TAG, "======handlerMsg,对比删除members中不存在的字符串---w3account: " + nickName);
			}
		}

		return msg;
	}

	public static String getCallMemberMsgBody(String msg){

		String body = msg;
		try {
			// Input that is not JSON or lacks rawBody is logged and returned as it is.
			JSONObject jo = new JSONObject(msg);
			body = jo.getString("rawBody");

		} catch (Exception e) {
			LogTools.getInstance().e(TAG, "error: "+ e.getMessage());

		}
		return body;
	}


	public static boolean hasSomebodyCallMe(ChatModel chatModel) {
		// Only a flag of exactly 1 in a ROOM chat counts.
		return (1 == chatModel.getConversation().getIsSomeBodyCallMe()) && chatModel.getConversation().getChatType() == ChatType.ROOM;
	}

}
