/*
 * Holds one data dimension's id and name, plus a flag marking the last entry, as an observable
 * object for Android data binding.
 */
package com.huawei.honorcircle.page.model.datadimension;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class ProjectDimensionData extends BaseObservable {

	private String dimensionId;

	private String dimensionName;

	private boolean isLastOne = false;

	@Bindable
	public String getDimensionId() {
		return dimensionId;
	}

	@Bindable
	public void setDimensionId(String dimensionId) {
		this.dimensionId = dimensionId;
	}

	@Bindable
	public String getDimensionName() {
		return dimensionName;
	}

	@Bindable
	public void setDimensionName(String dimensionName) {
		this.dimensionName = dimensionName;
	}

	public boolean isLastOne() {
		return isLastOne;
	}

	@Bindable
	public void setLastOne(boolean isLastOne) {
		this.isLastOne = isLastOne;
		// Only this setter notifies bindings; changing the id or name does not by itself refresh
		// bound views.
		notifyPropertyChanged(30);
	}

}
