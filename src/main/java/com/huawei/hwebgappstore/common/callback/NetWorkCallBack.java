/*
 * Network callbacks: a JSON result or a Throwable, each tagged with what.
 */
package com.huawei.hwebgappstore.common.callback;

import org.json.JSONObject;

public interface NetWorkCallBack {
	
	 public void callBack(JSONObject resultCallBack,int what);
	 
	 public void callError(Throwable ex,int what);
	 
}
