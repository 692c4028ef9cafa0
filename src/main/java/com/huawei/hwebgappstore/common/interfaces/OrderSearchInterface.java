/*
 * Callback run after a back-stack pop with subscribe, rating view type, an integer list and an
 * order string.
 */
package com.huawei.hwebgappstore.common.interfaces;

import java.util.List;

public interface OrderSearchInterface {
	void afterPopBackStack(int subscribe, int ratingViewType, List<Integer> list, String order);
}
