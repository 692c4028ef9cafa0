/*
 * Returns true for a null or zero-size list, otherwise false.
 */
package com.huawei.honorcircle.downloader.util;

import java.util.List;

public class ListUtils {
	public static final boolean isEmpty(List list) {
		if (list == null || list.size() <= 0)
			return true;
		return false;
	}

}
