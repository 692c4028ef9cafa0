/*
 * Wraps android.util.Log using the tag Constants.TAG. It drops a message when Constants.DEBUG is
 * false or the message is null, so Constants.init(false) silences all output.
 */
package com.huawei.hwebgappstore.util;

public class Log {

	public static void d(String msg) {
		if (Constants.DEBUG && null != msg) {
			android.util.Log.d(Constants.TAG, msg);
		}
	}

	public static void i(String msg) {
		if (Constants.DEBUG && null != msg) {
			android.util.Log.i(Constants.TAG, msg);
		}
	}

	public static void e(String msg) {
		if (Constants.DEBUG && null != msg) {
			android.util.Log.e(Constants.TAG, msg);
		}
	}

	public static void v(String msg) {
		if (Constants.DEBUG && null != msg) {
			android.util.Log.v(Constants.TAG, msg);
		}
	}

	/**
	 * toString is called only after the null check, so a null object is skipped instead of
	 * throwing.
	 */
	public static void d(Object msg) {
		if (Constants.DEBUG && null != msg) {
			android.util.Log.d(Constants.TAG, msg.toString());
		}
	}
}
