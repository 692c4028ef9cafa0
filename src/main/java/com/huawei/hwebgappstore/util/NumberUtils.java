/*
 * Parses strings into numbers. When parsing fails, it returns the caller's default and logs the
 * exception message through Log. The convert2Int overloads for float and double truncate toward
 * zero.
 */
package com.huawei.hwebgappstore.util;

/**
 * 自定义数字相关的方法
 */
public class NumberUtils {

	/**
	 * 将字符串转换为数字,如果转换失败，则返回默认值,并输出异常信息
	 * 
	 * @param intStr
	 *            转换前的字符串
	 * @param defValue
	 *            默认值
	 */
	public static int convert2Int(String intStr, int defValue) {
		try {
			// defValue doubles as the result. Integer.parseInt(null) throws NumberFormatException,
			// so both null and "12a" return the default.
			defValue = Integer.parseInt(intStr);
		} catch (NumberFormatException e) {
			Log.e(e.getMessage());
		}
		return defValue;
	}

	/**
	 * 将字符串转换为Long,如果转换失败，则返回默认值，并输出异常信息
	 */
	public static long convert2Long(String longStr, long defValue) {
		try {
			defValue = Long.parseLong(longStr);
		} catch (NumberFormatException e) {
			Log.e(e.getMessage());
		}
		return defValue;
	}

	/**
	 * 将字符串转换为Float,如果转换失败，则返回默认值，并输出异常信息
	 */
	public static float convert2Float(String floatStr, float defValue) {
		// Float.parseFloat throws NullPointerException for null, which the catch does not handle,
		// so null returns the default first.
		if (floatStr == null) {
			return defValue;
		}
		try {
			defValue = Float.parseFloat(floatStr);
		} catch (NumberFormatException e) {
			Log.e(e.getMessage());
		}
		return defValue;
	}

	/**
	 * 将字符串转换为Double,如果转换失败，则返回默认值，并输出异常信息
	 */
	public static double convert2Double(String doubleStr, double defValue) {
		// Double.parseDouble also throws NullPointerException for null, so the same early return
		// is needed here.
		if (doubleStr == null) {
			return defValue;
		}
		try {
			defValue = Double.parseDouble(doubleStr);
		} catch (NumberFormatException e) {
			Log.e(e.getMessage());
		}
		return defValue;
	}

	/**
	 * 将浮点数转换为整数[舍去小数部分]
	 */
	public static int convert2Int(float floatValue) {
		// Example: 2.9f gives 2 and -2.9f gives -2. NaN gives 0, and values beyond the int range
		// clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
		return Float.valueOf(floatValue).intValue();
	}

	/**
	 * 将双精度转换为整数[舍去小数部分]
	 */
	public static int convert2Int(double doubleValue) {
		return Double.valueOf(doubleValue).intValue();
	}

}
