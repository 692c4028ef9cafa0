/*
 * Dispatches work either to the main thread, optionally delayed, through a Handler bound to the
 * main Looper, or to a shared pool of three worker threads that returns a Future.
 */
package com.huawei.hwebgappstore.common.thread;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hwebgappstore.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 在ui线程或子线程中执行操作
 */
public class ThreadOperate {
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * At most three submitted callables run at once; further ones wait in the queue.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(3);

    /**
     * 在ui线程执行的操作
     */
    public static void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     *
     * @param delayMillis 延迟的毫秒数
     */
    public static void runOnUiThreadDelay(Runnable runnable,long delayMillis){
        mHandler.postDelayed(runnable,delayMillis);
    }
    /**
     * 在子线程中的操作
     */
    @SuppressWarnings("unchecked")
    public static <T> Future<T> runOnSubThread(final Callable<T> runnable) {
        // The wrapper logs an exception's message and rethrows it, so Future.get reports the
        // failure as an ExecutionException.
        return mExecutorService.submit(new Callable() {
			@Override
			public T call() throws Exception {
				T result = null;
				try{
				     result = runnable.call();
				}catch(Exception e){
					Log.e(e.getMessage());
					throw e;
				}
				
				return result;
			}
        });
    }

    public interface UiThreadCallback<T>{
	   	   void callback(T t);
	   }
}
