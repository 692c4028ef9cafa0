/*
 * Binary byte-size factors: 1024, 1024² = 1,048,576 and 1024³ = 1,073,741,824.
 */
package com.huawei.hwebgappstore.util;

public class SizeUtils {
	public static final long KB_2_BYTE = 1024;

	public static final long MB_2_BYTE = KB_2_BYTE * KB_2_BYTE;

	public static final long GB_2_BYTE = MB_2_BYTE * KB_2_BYTE;
}
