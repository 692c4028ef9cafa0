/*
 * Converts between dp and pixels using the display density from the context's resources. Both
 * basic conversions return -1 for a null context. The two wrappers add 0.5 so that a caller's cast
 * to int rounds to the nearest value.
 */
package com.huawei.hwebgappstore.util;

import android.content.Context;

public class ScreenUtils {

	/**
	 * dp转px，context为空时返回-1
	 * 
	 * @param context
	 *            上下文
	 * @param dp
	 *            密度单位
	 */
	public static float dpToPx(Context context, float dp) {
		return context == null ? -1 : (context.getResources().getDisplayMetrics().density * dp);
	}

	/**
	 * px转dp，context为空时返回-1
	 * 
	 * @param context
	 *            上下文
	 */
	public static float pxToDp(Context context, float px) {
		return context == null ? -1 : px / context.getResources().getDisplayMetrics().density;
	}

	/**
	 * dp转px后加0.5，便于调用方取整时四舍五入
	 */
	public static float dpToPxInt(Context context, float dp) {
		// Example: density 2 and dp 10.3 give 20.6 + 0.5 = 21.1, which casts to 21. A null context
		// gives -0.5, which casts to 0.
		return dpToPx(context, dp) + 0.5f;
	}

	/**
	 * px转dp后加0.5，便于调用方取整时四舍五入
	 */
	public static float pxToDpCeilInt(Context context, float pxValue) {
		return pxToDp(context, pxValue) + 0.5f;
	}

}
