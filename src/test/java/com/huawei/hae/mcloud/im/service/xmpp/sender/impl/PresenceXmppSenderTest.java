/*
 * Drives the foreground-app state through the remote interface in one fixed order. The test sets
 * priority 1 for the app, reads it back as the foreground app, asks for a data sync event and
 * waits for it among the pushed objects. It then sets priority 0 and expects no foreground app.
 * The data sync step comes while the app is still foreground.
 */
package com.huawei.hae.mcloud.im.service.xmpp.sender.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.event.DataSyncEvent;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job: foreground app. Priority 1 makes the calling app the foreground one, which then gets the data sync event;
 * another priority clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresenceXmppSenderTest {

    @Test
    public void priorityOneMakesTheAppForeground() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        final List<Object> pushed = IMServiceTestSupport.newPushList();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, pushed);
        // The calling app and the app named in every call are the same package, the service's own.
        String app = service.getPackageName();

        IMServiceTestSupport.invoke(remote, app, "PresenceXmppSender", "sendPresencePriority", 1, app);
        assertEquals(app, IMServiceTestSupport.invoke(remote, app, "PresenceXmppSender", "getServiceOnForgroundApp"));
        // This is sent after priority 1, so this app is the foreground one when the event goes
        // out.
        IMServiceTestSupport.invoke(remote, app, "PresenceXmppSender", "sendDataSyncEventToSdk");
        assertTrue(IMServiceTestSupport.await(() -> {
            for (Object object : pushed) {
                if (object instanceof DataSyncEvent) {
                    return true;
                }
            }
            return false;
        }));

        // Priority 0 is the other priority; after it the foreground app reads back as null.
        IMServiceTestSupport.invoke(remote, app, "PresenceXmppSender", "sendPresencePriority", 0, app);
        assertEquals(null, IMServiceTestSupport.invoke(remote, app, "PresenceXmppSender", "getServiceOnForgroundApp"));
    }
}
