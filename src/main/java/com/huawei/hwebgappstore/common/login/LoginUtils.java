/*
 * Keeps login cookies and cookie headers in static fields shared across the process, and looks up
 * cookie values by name. It also serializes each cookie into a colon-separated string. getCookies
 * returns an empty list while none are set, so lookups and serialization still work before any
 * cookies exist. clearCookies drops the cookies and the serialized strings but keeps the headers
 * set by setCookieHeader.
 */
package com.huawei.hwebgappstore.common.login;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

/**
 * 登录工具类
 *
 */
public class LoginUtils {
	private static List<Cookie> cookies;
	/**
	 * Reused by getLoginCookies, which clears and refills it on every call, so a previously
	 * returned list changes on the next call.
	 */
	private static List<String> cookieStr = new ArrayList<String>(15);
	private static Header[] headers;

	/**
	 * 获取Cookie
	 * 
	 * @return
	 */
	public static List<Cookie> getCookies() {
		// When unset, a fresh empty list is returned, so adding to it does not store any cookies.
		if (cookies != null) {
			return cookies;
		}
		return new ArrayList<Cookie>();
	}

	/**
	 * 设置Cookie
	 * 
	 * @param cookies
	 */
	public static void setCookies(List<Cookie> cookies) {
		LoginUtils.cookies = cookies;
	}

	/**
	 * 获取uid值
	 * 
	 * @return
	 */
	public static String getUidFromCookie() {
		List<Cookie> cookies = getCookies();
		String keyName = "uid";
		String value = "";
		// The loop keeps scanning after a match, so with duplicate uid cookies the last one wins,
		// and no match yields an empty string.
		for (int i = 0; i < cookies.size(); i++) {
			String ckName = cookies.get(i).getName();
			if (keyName.equals(ckName)) {
				value = cookies.get(i).getValue();
			}
		}
		return value;
	}

	/**
	 * 获取Cookie值
	 * 
	 * @return
	 */
	public String getValueFromCookie(String key) {
		List<Cookie> cookies = getCookies();
		String value = "";
		for (int i = 0; i < cookies.size(); i++) {
			String ckName = cookies.get(i).getName();
			if (key.equals(ckName)) {
				value = cookies.get(i).getValue();
			}
		}
		return value;
	}

	/**
	 * 清除Cookie
	 */
	public static void clearCookies() {
		cookies = null;
		cookieStr.clear();
	}

	/**
	 * 设置Cookie请求头
	 * 
	 * @param cookie
	 */
	public static void setCookieHeader(Header[] cookie) {
		headers = cookie;
	}

	/**
	 * 获取Cookie请求头
	 */
	public static Header[] getCookieHeader() {
		return headers;
	}

	/**
	 * 获取登录获得的全部的Cookies
	 * 
	 * @return
	 */
	public static List<String> getLoginCookies() {
		cookieStr.clear();
		List<Cookie> cookies = getCookies();
		for (int i = 0; i < cookies.size(); i++) {
			boolean isDataEmpty = false, isPortEmpty = false;
			StringBuffer sb = new StringBuffer();
			Cookie ck = cookies.get(i);
			int version = ck.getVersion();
			String name = ck.getName();
			String value = ck.getValue();
			String domain = ck.getDomain();
			String path = ck.getPath();
			Date expiryDate = ck.getExpiryDate();
			String comment = ck.getComment();
			String commentURL = ck.getCommentURL();
			int[] ports = ck.getPorts();
			// Null or empty text fields become empty strings, so none of them prints as "null".
			if (name == null || TextUtils.isEmpty(name)) {
				name = "";
			}
			if (value == null || TextUtils.isEmpty(value)) {
				value = "";
			}
			if (domain == null || TextUtils.isEmpty(domain)) {
				domain = "";
			}
			if (path == null || TextUtils.isEmpty(path)) {
				path = "";
			}
			if (expiryDate == null) {
				isDataEmpty = true;
			}
			if (comment == null || TextUtils.isEmpty(comment)) {
				comment = "";
			}
			if (commentURL == null || TextUtils.isEmpty(commentURL)) {
				commentURL = "";
			}
			if (ports == null) {
				isPortEmpty = true;
			}
			// Example: version 0, name uid, value 7 and no other fields gives
			// version=0:name=uid:value=7:domain=:path=:expiry=:comment=:commenturl=:ports=;
			sb.append("version=");
			sb.append(version + ":");
			sb.append("name=");
			sb.append(name + ":");
			sb.append("value=");
			sb.append(value + ":");
			sb.append("domain=");
			sb.append(domain + ":");
			sb.append("path=");
			sb.append(path + ":");
			sb.append("expiry=");
			if (isDataEmpty) {
				sb.append(":");
			} else {
				sb.append(expiryDate + ":");
			}
			sb.append("comment=");
			sb.append(comment + ":");
			sb.append("commenturl=");
			sb.append(commentURL + ":");
			sb.append("ports=");
			if (isPortEmpty) {
				sb.append("");
			} else {
				// Ports are joined with commas, so ports 80 and 443 print as ports=80,443.
				for (int j = 0; j < ports.length; j++) {
					if (j > 0) {
						sb.append(",");
					}
					sb.append(ports[j]);
				}
			}
			sb.append(";");
			cookieStr.add(sb.toString());
		}
		return cookieStr;
	}
}
