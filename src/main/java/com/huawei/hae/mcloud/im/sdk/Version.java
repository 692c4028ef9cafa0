/*
 * Constants for the im module's package version, its build timestamp and its SDK compatibility
 * version.
 */
package com.huawei.hae.mcloud.im.sdk;

public interface Version {
	/**
	 * "im" module version
	 */
	public static final String BUILD_PACKAGE_VERSION = "1.6.16";
	public static final String BUILD_PACKAGE_TIME = "2017-08-10T03:03Z";
	
	
	/**
	 * sdk兼容版本，用以兼容即时通信sdk与时云主客户端消息接口及消息数据格式
	 */
	public static final String SDK_COMPATIBLE_VERSION = "1.0.1";
}
