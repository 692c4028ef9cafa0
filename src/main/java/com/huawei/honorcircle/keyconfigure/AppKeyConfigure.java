package com.huawei.honorcircle.keyconfigure;

/**
 * Which push keys the app runs with: the release JPush appkey by default, the test one after
 * initKeyConfigure (SCTApplication calls it in test builds). MainActivity picks the JPush tag set
 * from it, as SCTApplication.getJpushTag does from Constants.IS_TEST.
 */
public class AppKeyConfigure {

    private static final AppKeyConfigure INSTANCE = new AppKeyConfigure();

    private boolean jpushAppkey = true;

    private AppKeyConfigure() {
    }

    public static AppKeyConfigure getInstance() {
        return INSTANCE;
    }

    /** Switches to the test keys. */
    public void initKeyConfigure() {
        jpushAppkey = false;
    }

    /** True while the release JPush appkey is in use. */
    public boolean isJpushAppkey() {
        return jpushAppkey;
    }
}
