/*
 * Binder base whose subclasses return a Service instance from getService.
 */
package com.huawei.hwebgappstore.common.interfaces;

import android.app.Service;
import android.os.Binder;

public abstract class MidBinder<T extends Service> extends Binder{
	public abstract<T extends Service> T getService();
}
