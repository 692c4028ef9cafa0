package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.os.Handler;
import android.os.Looper;

public class LooperThreadHandlerUtil extends Thread {

	/**
	 * searchStr is static, so all instances share the latest search string.
	 */
	private static String searchStr;

	public Handler mHandler;

	public synchronized  String getSearchStr() {
		return searchStr;
	}
	
	@Override
	public void run() {
		super.run();
		Looper.prepare();
		// mHandler stays null until run() prepares the looper. Any add, remove or quit before that
		// throws NullPointerException.
		mHandler = new Handler();
		Looper.loop();
	}
	
	//退出looper循环
	public void quit() {
		if(mHandler.getLooper() != null) {
			mHandler.getLooper().quit();
		}
	}
	
	//添加新任务   防抖动
	public synchronized void addRunnable(Runnable runnable, String searchStr) {		
		// Dropping pending work before posting keeps only the newest task.
		mHandler.removeCallbacksAndMessages(null);
		LooperThreadHandlerUtil.searchStr = searchStr;
		mHandler.post(runnable);
	}
	
	//添加延迟任务
	public synchronized void addDelayMillisRunnable(Runnable runnable, long delayMillis) {
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(runnable, delayMillis);
	}
	
	//删除任务（所有跟当前上下文相关的流全部排除）
	public void removeRunnable() {
		searchStr = "";
		mHandler.removeCallbacksAndMessages(null);
	}
}
