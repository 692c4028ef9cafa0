package com.huawei.hae.mcloud.im.api.commons.exception;

public class AidlAccessException extends IMException {

	/**
	 * Holds one of the IMExceptionCode.AidlResultCode values, separate from the message text.
	 */
	private int code;

	/**
	 * Aidl remote access exception
	 * @param code the error code
	 * @param msg the msg detail
	 * @see IMExceptionCode.AidlResultCode
	 */
	public AidlAccessException (int code,String msg) {
		super(msg);
		this.code = code;
	}

	/**
	 * Get the exception code
	 * @return see {@link IMExceptionCode.AidlResultCode}
	 */
	public int getExceptionCode() {
		return code;
	}
}
