/*
 * A separate set of fixed values. TAG and SCT_PREFERENCES equal their counterparts in Constants,
 * but DEBUG here is final and Constants.init does not change it.
 */
package com.huawei.hwebgappstore.util;

/**
 * App 全局常量
 */
public class Content {

	public static final String END_ONE_TASK = "end_one_task";

	public static final boolean DEBUG = true;
	public static final String URL = "http://10.74.148.117:8080/tt/TestServlet";
	public static final String TAG = "SCT";
	public static final String SCT_PREFERENCES = "sct_preferences";

	/**
	 * 对象未初始化的提示信息.
	 */
	public static final String NULL_OBJECT = "the object is null";
}
