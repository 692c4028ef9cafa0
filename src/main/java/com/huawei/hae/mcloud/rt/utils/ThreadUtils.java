package com.huawei.hae.mcloud.rt.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * A pool that grows to maxThreads while work waits and shrinks back when threads stay idle
     * for keepAliveMillis; minThreads are kept only while busy (every thread may time out).
     */
    public static ExecutorService newAutoResizeExecutor(int minThreads, int maxThreads, long keepAliveMillis) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(Math.max(minThreads, maxThreads), Math.max(minThreads, maxThreads),
                keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
