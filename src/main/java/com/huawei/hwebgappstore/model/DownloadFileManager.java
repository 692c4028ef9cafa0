/*
 * Lazily created singleton that runs submitted Runnables on a static cached thread pool.
 */
package com.huawei.hwebgappstore.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理器
 *
 */
public final class DownloadFileManager {
	private static ExecutorService pool = null;
	private static DownloadFileManager downloadFileManager = null;

	private DownloadFileManager() {
		
	}
	
	public static ExecutorService getPool() {
		return pool;
	}
	
	public static DownloadFileManager getInstance() {
		if(downloadFileManager == null) {
			downloadFileManager = new DownloadFileManager();
			pool = Executors.newCachedThreadPool();
		}
		return downloadFileManager;
	}
	public void startThread(Runnable thread) {
		// A Runnable passed before getInstance has created the pool is ignored, and a shut-down
		// pool is replaced by a fixed pool of 10 threads.
		if(pool == null) {
		} else {
			if(pool.isShutdown()) {
				pool = Executors.newFixedThreadPool(10);
			}
			pool.execute(thread);
		}
	}
}
