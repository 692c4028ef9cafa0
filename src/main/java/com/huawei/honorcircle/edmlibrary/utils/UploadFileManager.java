/*
 * Keeps a lazily created singleton together with a static thread pool: getInstance creates both on
 * its first call, and startThread runs tasks on that pool, swapping in a ten-thread fixed pool if
 * the current one was shut down.
 */
package com.huawei.honorcircle.edmlibrary.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UploadFileManager {
	
	private static ExecutorService pool = null;
	private static UploadFileManager uploadFileManager = null;

	private UploadFileManager(){}
	
	public static ExecutorService getPool() {
		return pool;
	}

	public static UploadFileManager getInstance(){
		if(uploadFileManager == null){
			uploadFileManager =  new UploadFileManager();
			pool = Executors.newCachedThreadPool();
		}
		return uploadFileManager ;
	}

	public void startThread(Runnable thread)
	{
		// Before getInstance has ever run, pool is null and the task is dropped without running or
		// any error.
		if(pool != null){			
		if(pool.isShutdown()){
			pool = Executors.newFixedThreadPool(10);
		}
			pool.execute(thread);
		}
	}
	
	
}
