/*
 * Guards synchronous service calls by throwing IMAccessException with ERROR_CALLED_IN_MAIN_THREAD
 * when they are invoked on the Android main thread.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.os.Looper;

import com.huawei.hae.mcloud.im.api.commons.IMResultCode;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;

/**
 * 线程校验
 *
 */
public class ThreadCheckUtil {
    /**
     * 检测是否在主线程调用方法
     *
     * @throws com.huawei.hae.mcloud.im.api.exception.IMAccessException 如果在主线程调用同步方法
     */
    public static void checkMainThread() throws IMAccessException {
        // The current thread is the main thread exactly when its looper is the main looper.
        // Threads without a looper get null and pass.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IMAccessException(IMResultCode.ERROR_CALLED_IN_MAIN_THREAD,
                    "callServiceSync cannot be called in main thread");
        }
    }
}
