/*
 * Receiver for two lists, a catalogue list of E and a data list of T, each with a plain and an
 * "All" update. The data list also has variants that take a CommondBaseAdapter along with the new
 * list.
 */
package com.huawei.hwebgappstore.common.interfaces;

import com.huawei.hwebgappstore.common.adapter.CommondBaseAdapter;

import java.util.List;

public interface IDatas<T, E> {
	/**
	 * 更新显示类别的列表
	 * @param cataloguDataList
	 */
	void updateCataloguList(List<E> cataloguDataList);

	/**
	 * 更新显示类别的列表(全部)
	 * @param cataloguDataList
	 */
	void updateCataloguListAll(List<E> cataloguDataList);

	/**
	 * 更新显示内容的列表
	 * @param dataList
	 */
	void updateDataList(List<T> dataList);
	void updateDataListAll(List<T> dataList);
	void updateDataListAndAdapter(List<T> dataList,CommondBaseAdapter adapter);
	void updateDataListAllAndAdapter(List<T> dataList,CommondBaseAdapter adapter);
}
