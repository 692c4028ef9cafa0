package com.huawei.honorcircle.page.example;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.huawei.immc.honor.BR;

/**
 * 示例ViewModel，持有Presenter并提供绑定数据
 */
public class HonorViewModel extends BaseObservable {

	private String currentHonorText1 = " origin1";
	private String text2 = " origin2";
	private String text3 = " origin3";
	private HonorContract.Presenter presenter;

	public HonorViewModel(HonorContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Bindable
	public String getCurrentHonorText1() {
		return currentHonorText1;
	}

	@Bindable
	public String getText2() {
		return text2;
	}

	public String getText3() {
		return text3;
	}

	/**
	 * Writes both currentHonorText1 and text2, so both bound getters then return the same value,
	 * and notifies both properties; text3 is left unchanged.
	 */
	public void setCurrentHonorText1(String test) {
		this.currentHonorText1 = test;
		text2 = test;
		notifyPropertyChanged(BR.currentHonorText1);
		notifyPropertyChanged(BR.text2);
	}
}
