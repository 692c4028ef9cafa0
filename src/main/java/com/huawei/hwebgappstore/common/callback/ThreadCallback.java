package com.huawei.hwebgappstore.common.callback;

/**
 * BaseActivity and BaseFragment hand Message.obj to turnToUI on the main thread.
 */
public interface ThreadCallback {
	/**
	 * do some thing at thread pool when event triggered
	 *
	 * @return return some result that doing after thread finished
	 */
	public Object doInBackground();

	/**
	 * back to UIThread to change UI
	 *
	 * @param backObject some result that doing after thread finished
	 */
	public void turnToUI(Object backObject);
}
