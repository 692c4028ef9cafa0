/*
 * Holds three process-wide lists of AbstractModel, named display, selected and original, so that
 * screens can share them without passing them along. addAllModels appends to whatever is already
 * there, so clearModels has to run between uses or items repeat. The getters return the live
 * lists, so a change made through one is seen by every other caller.
 */
package com.huawei.honorcircle.util;

import com.huawei.honorcircle.page.model.entity.AbstractModel;

import java.util.ArrayList;
import java.util.List;

public class ModelCacheUtils {
	private static List<AbstractModel> displayDatas = new ArrayList<AbstractModel>(15);
	private static ArrayList<AbstractModel> selectedDatas = new ArrayList<AbstractModel>(15);
	private static ArrayList<AbstractModel> originalLists = new ArrayList<AbstractModel>(15);
	
	public static void addAllModels(List<AbstractModel> dispModels, List<AbstractModel> selModels,
			List<AbstractModel> orgModels) {
		displayDatas.addAll(dispModels);
		selectedDatas.addAll(selModels);
		originalLists.addAll(orgModels);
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
