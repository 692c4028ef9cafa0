/*
 * Declares a JNI method that returns a key string for a cloud type; MainActivity loads the native
 * library that implements it.
 */
package com.huawei.hae.mcloud.security.keyutil;

public class KeyUtil {
	
	public native String getKey(String cloudType);

}
