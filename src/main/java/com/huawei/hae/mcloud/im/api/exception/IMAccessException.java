package com.huawei.hae.mcloud.im.api.exception;

import com.huawei.hae.mcloud.im.api.commons.IMResultCode;

/**
 * Checked exception carrying an IMResultCode, so callers can branch on the code rather than parse
 * the message.
 */
public class IMAccessException extends Exception {
	
	/**
	 * Stored exactly as passed and never checked, so getErrorCode can return null.
	 */
	private IMResultCode mErrorCode;
	
	/**
	 * The constructor of the IMAccessException
	 * @param errCode
	 * @param message
	 */
	public IMAccessException (IMResultCode errCode, String message) {
		super(message);
		this.mErrorCode = errCode;
	}
	
	/**
	 * The constructor of the IMAccessException
	 * @param errCode
	 * @param message
	 * @param throwable
	 */
	public IMAccessException (IMResultCode errCode, String message, Throwable throwable) {
		super(message, throwable);
		this.mErrorCode = errCode;
	}
	
	/**
	 * @return the mErrorCode
	 */
	public IMResultCode getErrorCode() {
		return mErrorCode;
	}

}
