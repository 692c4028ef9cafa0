package com.huawei.hae.mcloud.rt.mbus.access;

/**
 * A failed bus call: the MBusErrorCode and a message.
 */
public class BusAccessException extends Exception {
    private final int errorCode;

    public BusAccessException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public BusAccessException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /**
     * Keeps a BusAccessException as it is; wraps any other exception with the given code.
     */
    public static BusAccessException from(Exception e, int errorCode, String message) {
        if (e instanceof BusAccessException) {
            return (BusAccessException) e;
        }
        return new BusAccessException(errorCode, message + ": " + e, e);
    }
}
