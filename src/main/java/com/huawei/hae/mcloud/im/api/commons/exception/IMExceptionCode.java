/*
 * Groups int error codes; AidlResultCode holds the codes for remote service access.
 */
package com.huawei.hae.mcloud.im.api.commons.exception;

public interface IMExceptionCode {

    public interface AidlResultCode{
        int SERVICE_NOT_ACCESS = 0;

        int SERVICE_NOT_COMPATIBLE = 1;
    }
}
