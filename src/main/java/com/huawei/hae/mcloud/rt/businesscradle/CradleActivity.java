package com.huawei.hae.mcloud.rt.businesscradle;

import android.app.Activity;

/**
 * Base of the bundle screens that use the platform fragments (getFragmentManager). The bundles
 * run in the host's process and class loader here, so the cradle adds nothing to Activity.
 */
public class CradleActivity extends Activity {
}
