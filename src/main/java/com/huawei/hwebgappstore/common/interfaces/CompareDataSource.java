/*
 * Abstract base whose subclasses supply a string through getCompareDS.
 */
package com.huawei.hwebgappstore.common.interfaces;

public abstract class CompareDataSource {
	public abstract String getCompareDS();
}
