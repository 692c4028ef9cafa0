package com.huawei.honorcircle.page.base;

/**
 * 所有Presenter的基类
 */
public interface BasePresenter
{
	/**
	 * Presenter初始化
	 */
	void start();
}
