package com.huawei.hwebgappstore.common;

/**
 * Lets a fragment hand a result to its activity. what tells which sender produced obj.
 */
public interface IActivity {

	/**
	 * 
	 * fragment back to activity
	 * @param obj
	 *            the object to be back
	 * @param what
	 *            to identify who sent this obj
	 */
	public void callBack(Object obj, int what);

}
