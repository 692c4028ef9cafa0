package com.huawei.hwebgappstore.common;

import com.huawei.unistart.fragment_jar.SCTFragment;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

/**
 * The activity base that hosts the app's SCTFragments and knows which of them the user sees: each
 * BaseFragment reports itself here when it resumes.
 */
public abstract class ParentFragmentActivity extends SCTFragmentActivity {

    private SCTFragment currentFragment;

    public void setCurrentFragment(BaseFragment fragment) {
        this.currentFragment = fragment;
    }

    /** The fragment that resumed last; before any has, the fragment manager's current one. */
    public SCTFragment getCurrentFragment() {
        return currentFragment != null ? currentFragment : getManager().getCurrentFragment();
    }
}
