/*
 * Holds one process-wide cached thread pool, created lazily through the nested holder class when
 * getInstance is first called, and runs each submitted task on it. Nothing creates a new pool, so
 * shutDown ends it for the whole process.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
	private ExecutorService executorService ;
	private ThreadPoolManager(){
		executorService=Executors.newCachedThreadPool();
	}
	private static class ThreadPoolManagerInner{
		private static ThreadPoolManager instance =new  ThreadPoolManager();
	}
	public static ThreadPoolManager getInstance(){
		return ThreadPoolManagerInner.instance;
	}
	
	public void submit(Runnable task){
		executorService.submit(task);
	}
	
	public void shutDown(){
		if(executorService!=null){
			executorService.shutdown();
			// Calling shutdownNow right after shutdown also interrupts tasks that are still
			// running, instead of letting them finish.
			executorService.shutdownNow();
		}
	}
}
