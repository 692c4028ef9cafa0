/*
 * Unchecked exception carrying only a message string.
 */
package com.huawei.hae.mcloud.im.sdk.app;

public class IMRuntimeException extends RuntimeException {
    public IMRuntimeException(String s) {
        super(s);
    }
}
