/*
 * Parses XMPP JID strings and Smack messages by plain string cutting at '@', '/' and '.', to get
 * user ids, room ids, resources and the group subdomain. Message helpers all read packet.getFrom()
 * and pass it to the string helpers, with getW3Account as the shared step that drops everything
 * from '@' on. Also checks whether the device has a connected network.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import org.jivesoftware.smack.packet.Message;

public final class XmppCommonUtils {

	private XmppCommonUtils() {}

	private static final String TAG = XmppCommonUtils.class.getSimpleName();

	public static String getSenderIdFromRoomJID(String roomJid) {
		String result = null;
		String userId = null;
		if (!TextUtils.isEmpty(roomJid)) {
			int start = roomJid.indexOf('/');
			int end = roomJid.indexOf('/', start + 1);
			if (end > 0) {
				userId = roomJid.substring(start + 1, end);
			} else {
				userId = roomJid.substring(start + 1);
			}
			result = getW3Account(userId);
		}
		return result;
	}

	public static String getSenderIdFromChatJID(String senderStrimId) {
		return getW3Account(senderStrimId);
	}

	public static String getRoomIdFromJID(String originRoomJid) {
		String result = null;
		if (originRoomJid.contains("@")) {
			result = getW3Account(originRoomJid);
		} else {
			if (originRoomJid.contains("/")) {
				result = originRoomJid.substring(0, originRoomJid.indexOf("/"));
			} else {
				result = originRoomJid;
			}
		}

		return result;
	}

	/**
	 * 获取JID中的子域名
	 */
	public static String getGroupSubdomain(String JID) {

		String roomsubdomain = null;

		int start = JID.indexOf('@');
		int end = JID.indexOf('.', start + 1);
		if (end <= start) {
			LogTools.getInstance().e(TAG, "JID======" + JID);
			roomsubdomain = null;
		} else {
			roomsubdomain = JID.substring(start + 1, end);
		}
		return roomsubdomain;
	}

	/**
	 * 获取群服务名
	 */
	public static String getServiceName(Message packet) {
		String roomsubdomain = getGroupSubdomain(packet.getFrom());
		return roomsubdomain;
	}

	public static String getSenderJid(Message packet) {
		String jid = getSenderJidAndResource(packet);
		return jid.split("/")[1];
	}

	public static String getRoomName(Message packet) {
		String jid = getSenderJidAndResource(packet);
		return getRoomIdFromJID(jid);
	}

	public static String getSenderW3account(Message packet) {
		String jid = getSenderJidAndResource(packet);
		return jid.split("/")[1].toLowerCase();
	}

	/**
	 * 获取消息中的from属性
	 */
	public static String getSenderJidAndResource(Message packet) {
		return packet.getFrom();
	}

	public static String getResourceFromChatJID(String chatJid) {
		String result = null;
		// Returns null when there is no '/'.
		if (chatJid.contains("/")) {
			int start = chatJid.indexOf("/") + 1;
			result = chatJid.substring(start);
		}

		return result;
	}

	public static String getW3Account(String jid) {
		String result = jid;
		// Null, empty or '@'-free input comes back unchanged.
		if (!TextUtils.isEmpty(jid) && jid.contains("@")) {
			int end = jid.indexOf("@");
			result = jid.substring(0, end);
		} else {
			result = jid;
		}

		return result;
	}

	/**
	 * 判断是否是网络状态。
	 *
	 * @return 是否网络连接成功。
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// Requires an active network that is both available and in the CONNECTED state.
		return (info != null && info.isAvailable() && NetworkInfo.State.CONNECTED.equals(info
				.getState()));
	}
}
