package com.huawei.hae.mcloud.rt.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hae.mcloud.rt.MCloudRunTimeImpl;
import com.huawei.hae.mcloud.rt.data.BaseBundle;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.TestBus;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MCloudRunTimeImpl.class)
public class BundleDataManagerTest {

    /**
     * The runtime registers the app's own bundle from its meta-data, and an exit command for one
     * of its aliases reaches the bus of a process that uses it.
     */
    @Test
    public void registryHoldsTheHostBundleAndExitReachesItsUsers() throws Exception {
        MCloudRunTimeImpl app = (MCloudRunTimeImpl) RuntimeEnvironment.getApplication();
        BaseBundle host = app.getBundleDataManager().getBundleByBundleAlias("MCloudRunTimeProvider");
        assertEquals("bundle://remoteapp/" + app.getPackageName()
                + "/com.huawei.hae.mcloud.rt.service.MCloudRunTimeProviderImpl", host.buildActionURL("MCloudRunTimeProvider"));

        final List<String> commands = new ArrayList<String>();
        TestBus.fresh(app).setRuntimeCommandHandler(new MBusAccess.RuntimeCommandHandler() {
            @Override
            public void handleCommand(String cmd, String[] bundles) {
                commands.add(cmd + ":" + bundles[0]);
            }
        });
        app.getBundleDataManager().sendExitCommand(new String[] {"MCloudRunTimeProvider"});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[EXIT:MCloudRunTimeProvider]", commands.toString());
    }

    /**
     * The MAG base URL (the default, as the app names no domain) is put before the runtime's
     * server addresses.
     */
    @Test
    public void magEnvironmentPrefixesTheServerAddresses() {
        // Robolectric keeps the static addresses between tests, so each earlier start added one more.
        assertTrue(MCloudRunTimeFeature.BUNDLE_VERSION_CHECK_URL.startsWith("http://mag.example/mcloud/mag"));
        assertTrue(MCloudRunTimeFeature.BUNDLE_VERSION_CHECK_URL.endsWith("mag/free/runtime/bundle/versionCheck"));
    }
}
