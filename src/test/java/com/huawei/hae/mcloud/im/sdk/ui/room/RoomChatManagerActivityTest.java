package com.huawei.hae.mcloud.im.sdk.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.xmpp.Gateway;
import stubs.xmpp.XmppServer;

/**
 * The group settings screen (the header icon of a group chat), on a group that the user made with bob.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomChatManagerActivityTest {

    private XmppServer server;
    private Gateway gateway;
    private MCloudIMService service;
    private IMCloudIMService remote;
    private Room room;
    private String roomJid;

    @Before
    public void setUp() throws Exception {
        server = IMServiceTestSupport.startXmppServer().addUser("carol", "token-carol").addContact("alice", "bob")
                .addContact("alice", "carol");
        gateway = SdkTestSupport.startGateway(server);
        service = IMServiceTestSupport.startService();
        remote = SdkTestSupport.signIn(service, gateway);
        assertTrue(IMServiceTestSupport.await(() -> ContactDBManager.getInstance(service).queryAll().size() == 2));
        room = SdkTestSupport.createGroup(service, "Team", "bob");
        roomJid = room.getRoomName() + "@conference." + IMServiceTestSupport.DOMAIN;
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopAll(remote, service, gateway, server);
    }

    private RoomChatManagerActivity openSettings() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RoomChatManagerActivity.class);
        open.putExtra("conversationId", ClientChatModelManager.getInstance().launchChat(room));
        return SdkTestSupport.show(RoomChatManagerActivity.class, open);
    }

    /**
     * The member chooser that the settings opened: ticks the row of the account and confirms; its
     * result goes back to the settings, as Android hands it back.
     */
    private static void choose(RoomChatManagerActivity settings, String account) throws Exception {
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(RoomMembersOperateActivity.class.getName(), intent.getComponent().getClassName());
        final RoomMembersOperateActivity chooser = SdkTestSupport.show(RoomMembersOperateActivity.class, intent);
        final ListView list = (ListView) chooser.findViewById(R.id.listView);
        assertTrue(IMServiceTestSupport.await(() -> chooser.mDisplayDataList.size() > 0));
        for (int i = 0; i < chooser.mDisplayDataList.size(); i++) {
            if (account.equals(chooser.mDisplayDataList.get(i).getContact().getW3account())) {
                SdkTestSupport.tapItem(list, i + 1);
            }
        }
        SdkTestSupport.tap(chooser.findViewById(R.id.action_tv));
        assertTrue(IMServiceTestSupport.await(() -> chooser.isFinishing()));
        shadowOf(settings).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * The member grid shows the members with an add and a remove tile: a contact added through
     * the add tile and a member removed through the remove tile change the room on the server.
     */
    @Test
    public void membersAreAddedAndRemovedFromTheGrid() throws Exception {
        RoomChatManagerActivity settings = openSettings();
        final GridView grid = (GridView) settings.findViewById(R.id.group_grid);
        // alice and bob, the add tile and the remove tile
        assertTrue(IMServiceTestSupport.await(() -> grid.getChildCount() == 4));
        SdkTestSupport.tap(grid.getChildAt(2).findViewById(R.id.img_picture));
        choose(settings, "carol");
        assertTrue(IMServiceTestSupport.await(() -> server.roomAffiliations(roomJid).size() == 3));
        // carol joins the grid before the tiles
        assertTrue(IMServiceTestSupport.await(() -> grid.getChildCount() == 5));

        SdkTestSupport.tap(grid.getChildAt(4).findViewById(R.id.img_picture));
        choose(settings, "bob");
        assertTrue(IMServiceTestSupport.await(() -> server.roomAffiliations(roomJid).size() == 2
                && !server.roomAffiliations(roomJid).containsKey("bob@" + IMServiceTestSupport.DOMAIN)));
        assertTrue(IMServiceTestSupport.await(() -> grid.getChildCount() == 4));
    }

    /** The owner renames the group: the server's room and the screen get the new name. */
    @Test
    public void ownerRenamesTheGroup() throws Exception {
        RoomChatManagerActivity settings = openSettings();
        SdkTestSupport.tap(settings.findViewById(R.id.cm_menu_contact_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mcloud_im_common_dialog_update_group_name)).setText("Launch team");
        SdkTestSupport.tap(dialog.findViewById(R.id.mcloud_im_common_dialog_btn_confirm));

        final TextView name = (TextView) settings.findViewById(R.id.tv_natural_name);
        assertTrue(IMServiceTestSupport.await(() -> "Launch team".equals(name.getText().toString())));
        assertTrue(IMServiceTestSupport.await(() -> "Launch team".equals(
                RoomDBManager.getInstance(service).query(room.getRoomName(), "conference").getNaturalName())));
    }

    /** The owner disbands the group: the room ends on the server and the screen closes. */
    @Test
    public void ownerDisbandsTheGroup() throws Exception {
        RoomChatManagerActivity settings = openSettings();
        SdkTestSupport.tap(settings.findViewById(R.id.disband));
        SdkTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));

        assertTrue(IMServiceTestSupport.await(() -> settings.isFinishing()));
        assertTrue(server.roomAffiliations(roomJid).isEmpty());
    }

    /**
     * Once the owner has handed the group to bob, the user is a member: the screen offers to quit,
     * and quitting takes the user out of the room on the server.
     */
    @Test
    public void memberQuitsTheGroup() throws Exception {
        assertEquals(Boolean.TRUE, IMServiceTestSupport.invoke(remote, service.getPackageName(), "RoomChatManager",
                "grantOwnerShip", room.getRoomName(), "conference", "bob"));
        assertEquals("owner", server.roomAffiliations(roomJid).get("bob@" + IMServiceTestSupport.DOMAIN));
        assertTrue(IMServiceTestSupport.await(() -> RoomDBManager.getInstance(service)
                .query(room.getRoomName(), "conference").getAffiliation() == 30));
        // the chat that the settings belong to is opened on the group as it is stored now
        room = RoomDBManager.getInstance(service).query(room.getRoomName(), "conference");

        RoomChatManagerActivity settings = openSettings();
        assertFalse(settings.findViewById(R.id.disband).isShown());
        SdkTestSupport.tap(settings.findViewById(R.id.del_and_exit));
        SdkTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));

        assertTrue(IMServiceTestSupport.await(() -> settings.isFinishing()));
        assertFalse(server.roomAffiliations(roomJid).containsKey("alice@" + IMServiceTestSupport.DOMAIN));
    }
}
