package com.huawei.hwebgappstore.common.callback;

/**
 * 网络处理失败时处理的接口
 */
public interface NetWorkFailureListener {
	/**
	 * 
	 * @param error
	 *            网络请求返回的对象
	 * @param what
	 *            对应各个接口的唯一标示
	 * @param failString
	 *            失败信息
	 */
	public void onFailure(Throwable error, int what, String failString);
}
