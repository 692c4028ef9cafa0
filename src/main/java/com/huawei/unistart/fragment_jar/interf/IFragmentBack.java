package com.huawei.unistart.fragment_jar.interf;

/**
 * Told by SCTFragmentManager.back when a fragment page has been left.
 */
public interface IFragmentBack {
    void onFragmentBack(boolean canBack);
}
