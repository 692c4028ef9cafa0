/*
 * Declares request lifecycle callbacks for start, success, failure and progress, plus get and post
 * methods that take parameter maps.
 */
package com.huawei.hwebgappstore.model.net;

import java.util.Map;

public interface HttpsInterface {

	public void onStartMethod();

	public void onSuccessMethod(Object object);

	public void onFailureMethod(Throwable t, int errorNo, String strMsg);

	public void onLoadingMethod(long count, long current);

	public void get(Map<String, String> requestParams);
	   public  void post( Map<String, String> requestParams);
}
