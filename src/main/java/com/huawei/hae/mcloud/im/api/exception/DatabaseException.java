/*
 * Signals database failures as an IMException, with or without a detail message.
 */
package com.huawei.hae.mcloud.im.api.exception;

import com.huawei.hae.mcloud.im.api.commons.exception.IMException;

public class DatabaseException extends IMException {
	public DatabaseException() {	
		super();
	}
	public DatabaseException(String detailMessage) {
		super(detailMessage);
	}
}
