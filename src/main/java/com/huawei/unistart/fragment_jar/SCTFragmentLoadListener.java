/*
 * Callbacks an SCTFragment makes when its view is built, when it starts, and when it is destroyed.
 */
package com.huawei.unistart.fragment_jar;

import android.view.View;

public interface SCTFragmentLoadListener {
	void onLoadViewOver(String tag, View data, boolean canAddToParent);
	void onFragmentStart(String tag);
	void onFragmentDestroy(String tag,View currentView);
}
