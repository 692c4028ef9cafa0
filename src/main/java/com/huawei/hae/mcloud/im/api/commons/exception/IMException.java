/*
 * Base checked exception for IM errors, created with or without a message.
 */
package com.huawei.hae.mcloud.im.api.commons.exception;

/**
 * IM exception basic class
 * 
 */
public class IMException extends Exception {
    public IMException(String msg) {
        super(msg);
    }

    public IMException() {
    }

}
