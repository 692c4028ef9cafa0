/*
 * Tests the contact picker that makes a group, opened with the "action" extra set to 2. The first
 * test runs the whole stub server chain. It waits for the roster to fill the contact database,
 * checks that the "choose a group" row starts the group list, ticks the only contact, confirms,
 * and checks the new room in the local database. The second test uses no server: it stores one
 * contact directly, starts the SDK and filters the picker by a name that matches no contact. The
 * list carries a header, so rows are counted on the wrapped adapter and tapped one position lower.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import java.util.List;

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
public class RoomMembersOperateActivityTest {

    private XmppServer server;
    private Gateway gateway;
    private MCloudIMService service;
    private IMCloudIMService remote;

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopAll(remote, service, gateway, server);
    }

    /**
     * The Chat tab's "+" menu, "group chat": "choose a group" offers the user's groups; a contact
     * ticked and confirmed makes a room on the server; its chat opens, and the room is stored with
     * its name, its members and the user as its owner.
     */
    @Test
    public void createsAGroupFromContacts() throws Exception {
        server = IMServiceTestSupport.startXmppServer().addContact("alice", "bob");
        gateway = SdkTestSupport.startGateway(server);
        service = IMServiceTestSupport.startService();
        remote = SdkTestSupport.signIn(service, gateway);
        // the user's contacts come from the roster at sign-in
        assertTrue(IMServiceTestSupport.await(() -> ContactDBManager.getInstance(service).queryAll().size() == 1));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RoomMembersOperateActivity.class);
        open.putExtra("action", 2);
        RoomMembersOperateActivity activity = SdkTestSupport.show(RoomMembersOperateActivity.class, open);
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The count is read on the wrapped adapter because the header would add one to the
        // ListView's own count.
        assertTrue(IMServiceTestSupport.await(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1));
        // "choose a group" offers the user's groups instead
        SdkTestSupport.tap(activity.findViewById(R.id.rl));
        Intent groups = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomListActivity.class.getName(), groups.getComponent().getClassName());
        // The group list is told where it was opened from by the "From" extra, which must be 1
        // here.
        assertEquals(1, groups.getIntExtra("From", -1));

        // Position 1 is the first contact, because position 0 is the header.
        SdkTestSupport.tapItem(list, 1);
        SdkTestSupport.tap(activity.findViewById(R.id.action_tv));

        // Confirming finishes the picker once the room exists, and the picker starts the chat of
        // the new room.
        assertTrue(IMServiceTestSupport.await(() -> activity.isFinishing()));
        assertEquals(ChatRoomActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        final RoomDBManager rooms = RoomDBManager.getInstance(service);
        assertTrue(IMServiceTestSupport.await(() -> {
            List<Room> mine = rooms.queryAllByServiceName("conference");
            // The new room's natural name is built from the member accounts joined by commas, here
            // "alice,bob", and it must be the only room under the "conference" service.
            return mine.size() == 1 && "alice,bob".equals(mine.get(0).getNaturalName());
        }));
        Room room = rooms.queryAllByServiceName("conference").get(0);
        // The owner stated in the test's comment is checked as stored affiliation value 10.
        assertEquals(10, room.getAffiliation());
        // Both alice and bob must end up stored as members of the room.
        assertTrue(IMServiceTestSupport.await(() -> RoomMemberDBManager.getInstance(service)
                .queryRoomMembersByKey(true, room.getRoomName(), "conference").size() == 2));
    }

    /**
     * A name typed that is not among the contacts: the picker's last row offers to search the
     * whole directory for it.
     */
    @Test
    public void offersTheDirectorySearchForANameNotAmongTheContacts() throws Exception {
        service = IMServiceTestSupport.startService();
        // The contact is written straight to the service's storage, so the server and gateway
        // fields stay null for tearDown.
        SdkTestSupport.contact(service, "bob", "Bob", "B");
        SdkTestSupport.startSdk(service);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RoomMembersOperateActivity.class);
        open.putExtra("action", 2);
        RoomMembersOperateActivity activity = SdkTestSupport.show(RoomMembersOperateActivity.class, open);
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(IMServiceTestSupport.await(() -> rows.getCount() == 1));

        ((EditText) activity.findViewById(R.id.search)).setText("Wang");

        // After the filter, no contact row is left in the wrapped adapter.
        assertTrue(IMServiceTestSupport.await(() -> rows.getCount() == 0));
        // The prompt is looked up in the list's last child view, not among the adapter's contact
        // rows, which are now empty.
        View lastRow = list.getChildAt(list.getChildCount() - 1);
        View prompt = lastRow.findViewById(R.id.search_prompt);
        assertTrue(prompt != null && prompt.isShown());
        assertEquals(activity.getString(R.string.mcloud_im_search_from_server),
                ((TextView) prompt).getText().toString());
    }
}
