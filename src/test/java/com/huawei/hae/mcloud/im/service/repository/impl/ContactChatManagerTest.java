/*
 * Logs alice in against the XmppServer and adds bob as a contact over AIDL. It then waits until
 * the server's roster for alice lists bob with subscription "both", and until "getContactList"
 * returns exactly that one contact. Finally it deletes bob and waits until the roster is empty
 * again. Every server-side check goes through await, because the roster changes after the invoke
 * has already returned. The contacts helper wraps the list call so it can be polled.
 */
package com.huawei.hae.mcloud.im.service.repository.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.xmpp.XmppServer;

/**
 * Job: contacts. Adding a contact puts it in the user's roster on the server (subscribed both ways) and in the
 * contact list; deleting it takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactChatManagerTest {

    /**
     * Roster entries are keyed by bare JID with the server's domain, while the contact itself is
     * given only by its account name.
     */
    private static final String BOB = "bob@" + IMServiceTestSupport.DOMAIN;

    @Test
    public void addsListsAndDeletesAContact() throws Exception {
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        final MCloudIMService service = IMServiceTestSupport.startService();
        final IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
            Contact bob = new Contact();
            bob.setW3account("bob");

            // Creating a contact returns Boolean.TRUE when accepted; the roster change is checked
            // separately.
            assertEquals(Boolean.TRUE, IMServiceTestSupport.invoke(remote, service.getPackageName(),
                "ContactChatManager", "createContact", bob));
            // "both" is the roster subscription state once each side is subscribed to the other.
            assertTrue(IMServiceTestSupport.await(() -> "both".equals(server.roster("alice").get(BOB))));
            // The local contact list is polled too, since it fills only after the subscription has
            // gone through.
            assertTrue(IMServiceTestSupport.await(() -> contacts(remote, service).size() == 1));
            assertEquals("bob", contacts(remote, service).get(0).getW3account());

            // Deletion takes the account name as a String, not the Contact object used to create
            // it.
            assertEquals(Boolean.TRUE, IMServiceTestSupport.invoke(remote, service.getPackageName(),
                "ContactChatManager", "deleteContact", "bob"));
            assertTrue(IMServiceTestSupport.await(() -> server.roster("alice").isEmpty()));
        } finally {
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }

    /**
     * The cast is unchecked because invoke returns Object; the list elements are only checked as
     * Contact when they are read.
     */
    @SuppressWarnings("unchecked")
    private static List<Contact> contacts(IMCloudIMService remote, MCloudIMService service) throws Exception {
        return (List<Contact>) IMServiceTestSupport.invoke(remote, service.getPackageName(), "ContactChatManager",
            "getContactList");
    }
}
