/*
 * Pairs a demo presenter, which gets and sets three text values and exposes show actions, with a
 * view that only receives that presenter through setPresenter.
 */
package com.huawei.honorcircle.page.example;

import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;

/**
 * Demo代码
 */
public interface HonorContract
{
	interface Presenter extends BasePresenter
	{
		String getTextStr1();

		void setTextStr1(String textStr1);

		String getTextStr2();

		void setTextStr2(String textStr2);

		String getTextStr3();

		void setTextStr3(String textStr3);

		void showTextstr1();

		void showTextstr2();

		void showTextstr3();

		void showTextstr4(String location);
	}

	interface View extends BaseView<Presenter>
	{
	}
}
