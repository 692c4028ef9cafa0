/*
 * Keeps three process-wide static lists of models, for display, selection and the original full
 * set; addAllModels fills them and clearModels empties them. The getters return the live lists, so
 * every caller shares and can change the same contents.
 */
package com.huawei.multi.image.selector.utils;

import com.huawei.multi.image.selector.bean.AbstractModel;

import java.util.ArrayList;
import java.util.List;

public class ModelCacheUtils {
	private static List<AbstractModel> displayDatas = new ArrayList<AbstractModel>();
	private static ArrayList<AbstractModel> selectedDatas = new ArrayList<AbstractModel>();
	private static ArrayList<AbstractModel> originalLists = new ArrayList<AbstractModel>();

	/**
	 * Appends without clearing, so call clearModels first to avoid duplicates; a null list throws
	 * partway through and leaves the earlier lists filled.
	 */
	public static void addAllModels(List<AbstractModel> data,
									 List<AbstractModel> selectedUrlList,
									 List<AbstractModel> totalAllList) {
		displayDatas.addAll(data);
		selectedDatas.addAll(selectedUrlList);
		originalLists.addAll(totalAllList);
	}

	public static List<AbstractModel> getDisplayDatas() {
		return displayDatas;
	}

	public static List<AbstractModel> getSelectedDatas() {
		return selectedDatas;
	}

	public static List<AbstractModel> getOriginalLists() {
		return originalLists;
	}

	public static void clearModels() {
		displayDatas.clear();
		selectedDatas.clear();
		originalLists.clear();
	}

}
