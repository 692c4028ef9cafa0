/*
 * Callback whose loginCallback takes an integer value and an arbitrary object.
 */
package com.huawei.hwebgappstore.common.login;

/**
 * 
 * 接口回调的接口
 */
public interface ForumCallback {

	public void loginCallback(int value, Object obj);

}
