/*
 * Callback that UnitAction stores through setCallBack; doAfter takes a request code and an
 * arbitrary result object.
 */
package com.huawei.hwebgappstore.common.interfaces;

public interface IAfterUnitActionDo {
	void doAfter(int requestCode, Object obj);
}
