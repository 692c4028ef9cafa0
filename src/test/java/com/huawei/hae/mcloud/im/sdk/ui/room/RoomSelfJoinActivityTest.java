/*
 * Tests joining a group from the text of a scanned QR code. In the first test bob makes a named
 * room on the stub server. The scan text goes to Utils.handleScanResult from a plain activity, and
 * the test opens the group card that this starts and taps join. It then checks that the server
 * lists the user as a member and that the chat opens titled with the room's name. The second test
 * passes text with a roomId but no serviceName and checks that nothing starts and that the
 * scan-error toast shows; it needs no server.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.xmpp.Gateway;
import stubs.xmpp.XmppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomSelfJoinActivityTest {

    private XmppServer server;
    private Gateway gateway;
    private MCloudIMService service;
    private IMCloudIMService remote;

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopAll(remote, service, gateway, server);
    }

    /**
     * The text of a group's QR code (as the scan hands it on) opens the group's card; joining
     * makes the user a member on the server and opens the group's chat.
     */
    @Test
    public void aGroupsQrCodeJoinsTheGroup() throws Exception {
        server = IMServiceTestSupport.startXmppServer();
        gateway = SdkTestSupport.startGateway(server);
        service = IMServiceTestSupport.startService();
        remote = SdkTestSupport.signIn(service, gateway);
        XMPPConnection bob = SdkTestSupport.client(server, "bob", "token-bob", "mim");
        MultiUserChat lunch = new MultiUserChat(bob, "lunch@conference." + IMServiceTestSupport.DOMAIN);
        lunch.create("bob");
        Form form = lunch.getConfigurationForm().createAnswerForm();
        form.setAnswer("muc#roomconfig_roomname", "Lunch");
        lunch.sendConfigurationForm(form);

        // A plain Activity gives handleScanResult a context whose started intents can be read
        // afterwards.
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        // The query string's roomId and serviceName name the room "lunch" on the "conference"
        // service that bob just made.
        Utils.handleScanResult("McloudIM://GroupQRCode/ios/?roomId=lunch&serviceName=conference", preview);
        Intent card = shadowOf(preview).getNextStartedActivity();
        final RoomSelfJoinActivity join = SdkTestSupport.show(RoomSelfJoinActivity.class, card);
        // The join button shows once the card has loaded the room, so the name is checked only
        // after this wait.
        assertTrue(IMServiceTestSupport.await(() -> join.findViewById(R.id.joinRoom_button).isShown()));
        assertEquals("Lunch", ((TextView) join.findViewById(R.id.name)).getText().toString());

        SdkTestSupport.tap(join.findViewById(R.id.joinRoom_button));
        assertTrue(IMServiceTestSupport.await(() -> join.isFinishing()));
        // The room's JID is the roomId, then "@conference.", then the domain; after joining, the
        // user's bare JID must hold "member" affiliation there.
        assertEquals("member", server.roomAffiliations("lunch@conference." + IMServiceTestSupport.DOMAIN)
                .get("alice@" + IMServiceTestSupport.DOMAIN));
        Intent chat = shadowOf(join).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // the group's chat opens on the group and stays open
        ChatRoomActivity opened = SdkTestSupport.show(ChatRoomActivity.class, chat);
        // Checks that the chat opened on the joined group does not close itself at once.
        assertFalse(opened.isFinishing());
        assertEquals("Lunch", ((TextView) opened.findViewById(R.id.tv_title)).getText().toString());
        // Bob's connection is local to this test, so it is closed here rather than in tearDown.
        bob.disconnect();
    }

    /**
     * The text of a group's code that lacks the group's service: the scan says that the code can't
     * be read and opens no group's card.
     */
    @Test
    public void aGroupsCodeWithoutItsServiceIsReportedUnreadable() throws Exception {
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        // The text keeps roomId but leaves out serviceName.
        Utils.handleScanResult("McloudIM://GroupQRCode/ios/?roomId=lunch", preview);
        // A null here means that handleScanResult started no activity at all.
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertEquals(preview.getString(R.string.qrcode_scan_err), ShadowToast.getTextOfLatestToast());
    }
}
