/*
 * Runs an IUnitAction after giving it the stored Context, a callback and parameters. The action
 * runs either on the caller's thread or on a ThreadManager pool thread.
 */
package com.huawei.hwebgappstore.common.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.hwebgappstore.model.ThreadManager;

import java.util.Map;

public class UnitActionUtil {
	private Context context;

	public UnitActionUtil(Context context) {
		this.context = context;
	}

	public void doAction(IUnitAction ua,
			IAfterUnitActionDo afterUnitActionDo, Map params) {
		ua.setContext(context);
		ua.setCallBack(afterUnitActionDo);
		ua.setParams(params);
		ua.doing();
	}
	public void doAction(IUnitAction ua,
			IAfterUnitActionDo afterUnitActionDo, Bundle params) {
		ua.setContext(context);
		ua.setCallBack(afterUnitActionDo);
		ua.setParams(params);
		ua.doing();
	}

	/**
	 * Adds the handler to the caller's Map under "handler", where UnitAction.getHandler finds it,
	 * so params must be non-null and mutable.
	 */
	public void doActionInThread(final IUnitAction ua, Handler handler, IAfterUnitActionDo afterUnitActionDo,
			Map<String, Object> params) {
		params.put("handler", handler);
		ua.setContext(context);
		ua.setCallBack(afterUnitActionDo);
		ua.setParams(params);

		final IUnitAction action_back = ua;
		// Only doing() runs on the pool thread; the setup above completes on the caller's thread
		// before submission.
		ThreadManager.getInstance().startThread(new Runnable() {
			public void run() {
				action_back.doing();
			}
		});
	}

}
