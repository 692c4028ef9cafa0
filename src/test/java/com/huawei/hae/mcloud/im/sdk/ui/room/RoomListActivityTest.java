/*
 * Tests the "My groups" screen against a room that exists on the stub XMPP server before the
 * user's service starts. Bob, connected as a raw client, creates and names the room, grants the
 * user membership and disconnects. Only then are the gateway and service started and the user
 * signed in, so the list can learn of the group only from the server. The test reads the name from
 * the row view and checks that tapping the row starts the chat activity.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.xmpp.Gateway;
import stubs.xmpp.XmppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomListActivityTest {

    private XmppServer server;
    private Gateway gateway;
    private MCloudIMService service;
    private IMCloudIMService remote;

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopAll(remote, service, gateway, server);
    }

    /**
     * "My groups" lists, by name, a group that bob made with the user while the user was away;
     * tapping it opens its chat.
     */
    @Test
    public void listsMyGroupsAndOpensOne() throws Exception {
        server = IMServiceTestSupport.startXmppServer();
        XMPPConnection bob = SdkTestSupport.client(server, "bob", "token-bob", "mim");
        MultiUserChat design = new MultiUserChat(bob, "design@conference." + IMServiceTestSupport.DOMAIN);
        // Under the multi-user chat standard, create makes bob the owner under the nickname "bob",
        // and the room stays locked until its configuration form is sent.
        design.create("bob");
        Form form = design.getConfigurationForm().createAnswerForm();
        // Sets the room's natural name, which the list row is expected to show.
        form.setAnswer("muc#roomconfig_roomname", "Design team");
        design.sendConfigurationForm(form);
        // Grants member affiliation to the user's bare JID, user plus "@" plus domain, while the
        // user is offline.
        design.grantMembership(IMServiceTestSupport.USER + "@" + IMServiceTestSupport.DOMAIN);
        bob.disconnect();
        gateway = SdkTestSupport.startGateway(server);
        service = IMServiceTestSupport.startService();
        remote = SdkTestSupport.signIn(service, gateway);

        RoomListActivity activity = SdkTestSupport.show(RoomListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomListActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.group_list);
        assertTrue(IMServiceTestSupport.await(() -> list.getCount() == 1));
        // The row is built through the adapter with no recycled view, so the check does not depend
        // on the list having laid out its children.
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.natural_name);
        assertEquals("Design team", name.getText().toString());

        SdkTestSupport.tapItem(list, 0);
        // Under Robolectric the tap only records the started intent; the chat activity itself is
        // not created here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), next.getComponent().getClassName());
    }
}
