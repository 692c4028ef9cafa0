/*
 * Extracts the span from the first "{" to the last "}", braces included. It returns null for empty
 * input, for input missing either brace, and for input like "a}{b".
 */
package com.huawei.hae.mcloud.im.api.commons;

import android.text.TextUtils;

public final class XmlUtils {

	private XmlUtils() {
	}

	public static String getMessageContent(String rawMsg) {
		if (!TextUtils.isEmpty(rawMsg) && rawMsg.contains("{")
				&& rawMsg.contains("}")) {
			int begin = rawMsg.indexOf("{");
			int end = rawMsg.lastIndexOf("}");
			if (end < begin) {
				return null;
			}
			return rawMsg.substring(begin, end + 1);
		}
		return null;
	}
}
