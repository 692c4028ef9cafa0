/*
 * Logging facade whose methods all discard their messages. The one-argument overloads forward them
 * with the fixed tag.
 */
package com.huawei.honorcircle.downloader.util;

public class L {

	private final static String TAG = "MultiThreadDownload";

	public static void d(String tag, String msg) {
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void i(String tag, String msg) {
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void e(String tag, String msg) {
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
	}

}
