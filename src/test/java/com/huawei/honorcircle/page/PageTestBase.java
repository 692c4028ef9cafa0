package com.huawei.honorcircle.page;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** What the page tests share: the app on its main screen with the project list shown, as user 10001 (Li Na). */
public abstract class PageTestBase {
    protected PageHost host;

    @BeforeClass
    public static void host() {
        PageHost.beforeApplication();
    }

    @AfterClass
    public static void done() {
        PageHost.afterAll();
    }

    @Before
    public void start() throws Exception {
        host = new PageHost();
        host.expect(host.until(15000, () -> host.shows("Partner onboarding")));
    }

    @After
    public void stop() {
        host.stop();
    }
}
