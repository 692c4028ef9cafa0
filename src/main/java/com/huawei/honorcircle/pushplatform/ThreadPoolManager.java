/*
 * Keeps one lazily created, shared cached thread pool and runs submitted tasks on it. If the pool
 * has been shut down, it is replaced before the next task runs.
 */
package com.huawei.honorcircle.pushplatform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池。
 * 
 * @ClassName: ThreadPoolManager
 *
 */
public final class ThreadPoolManager {
    
    private static ThreadPoolManager threadManagerClass = null;
    
    /** 线程池。 */
    private ExecutorService pool = null;
    
    private ThreadPoolManager() {
        // 按需创建线程，空闲线程会被回收
        pool = Executors.newCachedThreadPool();
    }
    
    /**
     * 获取实例。
     * 
     * @return ThreadPoolManager
     */
    public static synchronized ThreadPoolManager getThreadInstance() {
        // Because the method is synchronized, concurrent first callers all receive the same
        // instance rather than racing to build two.
        if (threadManagerClass == null) {
            threadManagerClass = new ThreadPoolManager();
        }
        return threadManagerClass;
    }
    
    /**
     * 运行任务。
     * 
     * @param runnable
     *        Runnable
     */
    public synchronized void startTask(Runnable runnable) {
        if (pool != null) {
            // The pool can be shut down only through the reference getPool hands out. A shut-down
            // executor rejects execute, so a fresh cached pool replaces it and the task still
            // runs.
            if (pool.isShutdown()) {
                //如果线程池关闭了，则新建线程池。 
                pool = Executors.newCachedThreadPool();
            }
            pool.execute(runnable);
        }
    }
    
    /**
     * 获取ExecutorService实例。
     *
     * @return pool
     */
    public ExecutorService getPool() {
        return pool;
    }
    
    
}
