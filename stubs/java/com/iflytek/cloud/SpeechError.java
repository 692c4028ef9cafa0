// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechError (the iFlytek speech SDK is not served).
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (error code:" + errorCode + ")" : getMessage();
    }
}
