/*
 * Result codes reported by IM operations, each pairing a numeric code with a lowercase text key.
 * Success is 1, general errors run from -1 to -6, and room-creation errors use -100 and below.
 */
package com.huawei.hae.mcloud.im.api.commons;

import java.io.Serializable;

/**
 * <p>
 * Description:IM结果码
 * </p>
 * 
 */
public enum IMResultCode implements Serializable {
	/**
	 * <p>
	 * 成功
	 */
	SUCCESS(Integer.valueOf(1), "success"),

	/**
	 * <p>
	 * 在主线程执行异步调用
	 */
	ERROR_CALLED_IN_MAIN_THREAD(Integer.valueOf(-1), "error_called_in_main_thread"),

	/**
	 * <p>
	 * 网络错误
	 */
	NETWORK_ERROR(Integer.valueOf(-2), "network_error"),

	/**
	 * 用户被踢
	 */
	USER_KICKED(Integer.valueOf(-3), "user_kicked"),

	/**
	 * 设备被踢
	 */
	DEVICE_KICKED(Integer.valueOf(-4), "device_kicked"),

	/**
	 * Login failure. The declaration order does not follow the numeric codes: LOGIN_FAILED has
	 * ordinal 5 but code -6, while OTHER_ERROR has ordinal 6 and code -5. Compare by
	 * getResultCode(), not by ordinal() or the position in values().
	 */
	LOGIN_FAILED(Integer.valueOf(-6), "login_failed"),

	/**
	 * 其他错误
	 */
	OTHER_ERROR(Integer.valueOf(-5), "other_error"),

	/**
	 * roomId重复创建
	 */
	ROOMID_REPEAT(Integer.valueOf(-100), "roomid_repeat"),

	/**
	 * 空成员列表
	 */
	EMPTY_MEMBER(Integer.valueOf(-101), "empty_member");

	private static final long serialVersionUID = 7190023451235571076L;

	private IMResultCode(Integer resultCode, String resultStr) {
		this.resultCode = resultCode;
		this.resultStr = resultStr;
	}

	private String resultStr;

	private Integer resultCode;

	public String getResultStr() {
		return resultStr;
	}

	public Integer getResultCode() {
		return resultCode;
	}

}
