package com.huawei.honorcircle.page.base;

/**
 * 所有View的基类
 */
public interface BaseView<T>
{
	/**
	 * 设置Presenter
	 */
	void setPresenter(T presenter);
}
