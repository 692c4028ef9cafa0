/*
 * Process-wide singleton that runs submitted Runnables on a cached pool of threads, created on
 * demand and reused while idle.
 */
package com.huawei.it.mchat.android.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 自定义线程池
 *
 */
public class ThreadPool {
    private ExecutorService executorService =Executors.newCachedThreadPool(new ThreadFactory() {

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Daemon threads do not keep the JVM alive when it exits.
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadPool(){}
    /**
     * Holder class: the instance is built the first time getInstance touches this class, and the
     * JVM creates it once.
     */
    private static class ThreadPoolManagerInner{
        private static ThreadPool instance = new ThreadPool();
    }

    public static ThreadPool getInstance(){
        return ThreadPoolManagerInner.instance;
    }

    public void submit(Runnable runnable){
        executorService.submit(runnable);
    }

    /**
     * shutdownNow also interrupts running tasks and drops queued ones; after this, submit is
     * rejected and the singleton cannot restart.
     */
    public void shutDown(){
        if(executorService != null){
            executorService.shutdown();
            executorService.shutdownNow();
        }
    }
}
