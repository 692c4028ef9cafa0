/*
 * Holds one lazily created instance that forwards a login to LoginManager. It passes the account,
 * password and preference flag along with the fixed string "LoginBundle".
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import com.huawei.hae.mcloud.im.sdk.facade.IApiFacadeTest;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;

public class ApiFacadeTest implements IApiFacadeTest {

    private ApiFacadeTest() {
    }

    private static class ApiFacadeInner {
        private static final IApiFacadeTest instance = new ApiFacadeTest();
    }

    public static IApiFacadeTest getInstance() {
        return ApiFacadeInner.instance;
    }

    @Override
    public void login(String w3account, String pass, boolean loginPref) {
        LoginManager.INSTANCE.login(w3account, pass, loginPref, "LoginBundle");
    }
}
