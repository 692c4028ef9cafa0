package com.huawei.hae.mcloud.im.sdk.facade;

/**Api接口层，调试接口层
 */

public interface IApiFacadeTest {

	/**
	 * 内测阶段，手动登陆
	 * @param userName
	 * @param password
	 * @param savePwd
	 */
	@Deprecated
	void login(String userName, String password, boolean savePwd);
}
