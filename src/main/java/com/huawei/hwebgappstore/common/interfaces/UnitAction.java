/*
 * Base IUnitAction that stores the context, the callback and both kinds of parameters for
 * subclasses. Subclasses implement doing() and read these values back through the getters.
 */
package com.huawei.hwebgappstore.common.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.Map;

public abstract class UnitAction implements IUnitAction {

	protected Context getContext() {
		return context;
	}

	private Context context;
	private Map<String, Object> params;
	private Bundle bundleParams;
	private IAfterUnitActionDo afterUnitActionDo;

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public Bundle getParams2() {
		return bundleParams;
	}

	/**
	 * Does nothing when no Map was set; a Bundle set through setParams(Bundle) is never touched
	 * here.
	 */
	public void updateParams(String key, String value) {
		if (params != null) {
			params.put(key, value);
		}
	}

	@Override
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	@Override
	public void setParams(Bundle params) {
		this.bundleParams = params;
	}

	public IAfterUnitActionDo getAfterUnitActionDo() {
		return afterUnitActionDo;
	}

	/**
	 * Reads the handler that UnitActionUtil.doActionInThread puts in the Map under "handler", so a
	 * Map must have been set before calling this.
	 */
	public Handler getHandler() {
		Object obj = getParams().get("handler");
		return obj == null ? null : (Handler) obj;
	}

	@Override
	public void setCallBack(IAfterUnitActionDo afterUnitActionDo) {
		this.afterUnitActionDo = afterUnitActionDo;
	}

}
