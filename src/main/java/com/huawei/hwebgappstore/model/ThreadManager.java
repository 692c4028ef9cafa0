/*
 * Lazily created singleton that runs Runnables on a static fixed pool of 10 threads;
 * UnitActionUtil.doActionInThread submits its work here.
 */
package com.huawei.hwebgappstore.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 调用startThread方法启动线程
 *
 */

public final class ThreadManager {
	private static ExecutorService pool = null;
	private static ThreadManager threadManager = null;
	
	private ThreadManager() {
		
	}
	
	public static ExecutorService getPool() {
		return pool;
	}
	
	public static ThreadManager getInstance() {
		if(threadManager == null) {
			threadManager = new ThreadManager();
			pool = Executors.newFixedThreadPool(10);
		}
		return threadManager;
	}
	public void startThread(Runnable thread) {
		// Nothing runs if the pool was never created, and a shut-down pool is replaced before
		// execute.
		if(pool == null) {
		} else {
			if(pool.isShutdown()) {
				pool = Executors.newFixedThreadPool(10);
			}
			pool.execute(thread);
		}
	}
}
