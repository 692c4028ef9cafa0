/*
 * Holds the emoji package file names and the token pattern. Sina_Patten matches a "[", then one or
 * more characters other than "[", "]", "|" or "^", then "]".
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import java.util.regex.Pattern;

public class EmojiConstants {
	public static final String EXTEND_EMOJI_PACKAGE_FILE_POSTFIX = ".zip";
	public static final String EXTEND_EMOJI_CONFIG_FILE_NAME = "face.txt";
	public static final String EXTEND_EMOJI_DEFAULT_ICON_NAME = "default.png";
	public static final Pattern Sina_Patten = Pattern
			.compile("\\[[^\\[|^\\]]+\\]");
	public static final String LOCAL_GIFFACE_PREFIX = "[" + "\u963F\u62C9\u5154" + "]";
	public static final int maxLen = 1000;
}
