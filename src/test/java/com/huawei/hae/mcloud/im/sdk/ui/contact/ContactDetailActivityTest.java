package com.huawei.hae.mcloud.im.sdk.ui.contact;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.xmpp.XmppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactDetailActivityTest {

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopSdk();
    }

    /** The detail of someone not yet a contact adds them to the user's roster on the server. */
    @Test
    public void addsThePersonToTheRoster() throws Exception {
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
            SdkTestSupport.startSdk(service).setXmppLogined(true);
            Contact bob = new Contact();
            bob.setW3account("bob");
            bob.setNameEn("Bob");

            Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
            open.putExtra("contact", bob);
            ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
            activity.findViewById(R.id.add_contact_list).performClick();

            assertTrue(IMServiceTestSupport.await(() -> server.roster(IMServiceTestSupport.USER).keySet().toString()
                    .contains("bob@")));
        } finally {
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }
}
