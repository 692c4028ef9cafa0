package com.huawei.hae.mcloud.rt.businesscradle;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the bundle screens that use support fragments (the IM screens). The bundles run in the
 * host's process and class loader here, so the cradle adds nothing to FragmentActivity.
 */
public class CradleFragmentActivity extends FragmentActivity {
}
