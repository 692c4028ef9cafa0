/*
 * Pluggable action that is given a Context, a completion callback and parameters as either a Map
 * or a Bundle, and is then run by calling doing().
 */
package com.huawei.hwebgappstore.common.interfaces;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public interface IUnitAction {
	
	void setContext(Context context);
    void setCallBack(IAfterUnitActionDo afterUnitActionDo);
    void setParams(Map<String, Object> params);
    void setParams(Bundle params);
    /**
     * 在action执行之前 先确保调用setParams方法
     */
    void doing();
	
}
