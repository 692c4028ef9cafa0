/*
 * Abstract generic base that declares newInstance for subclasses to build their T.
 */
package com.huawei.hwebgappstore.util;

public abstract class SingletonUtils<T> {
	private T instance;

	protected abstract T newInstance();

}
