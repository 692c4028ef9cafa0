package com.huawei.hwebgappstore.util.https;

/**
 * https请求回调类
 * 	  当https请求返回时，触发此方法
 */
public interface HttpsCallback {
	/**
	 * 回调的公共方法
	 *   result: 此方法的第一个参数为返回结果数据
	 *   callbackType: 用于区分不同返回的回调类型
	 */
	public void callback(Object result, int callbackType);
}
