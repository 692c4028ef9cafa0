/*
 * Robolectric tests of the contact detail screen against a stub XMPP server: adding a person who
 * is not yet a contact, and showing then deleting one who is. The first test logs in through the
 * service's bound remote interface directly; the second signs in through a stub gateway, waits for
 * the contact's record to sync into the local database and reaches the detail from the contacts
 * list. Each test stops its own servers in finally, and tearDown stops the SDK.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.xmpp.Gateway;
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
        // The remote handle is kept for login here and logout in finally.
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
            // The SDK started on this service is marked as logged in, since the login above went
            // through the service rather than through the SDK.
            SdkTestSupport.startSdk(service).setXmppLogined(true);
            Contact bob = new Contact();
            bob.setW3account("bob");
            bob.setNameEn("Bob");

            Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
            // The person travels whole in the intent and has not been stored as a contact, which
            // is the not-yet-a-contact case.
            open.putExtra("contact", bob);
            ContactDetailActivity activity = SdkTestSupport.show(ContactDetailActivity.class, open);
            activity.findViewById(R.id.add_contact_list).performClick();

            // Passes once any key of the user's roster on the server begins with the account
            // followed by "@", that is, a full address added by the click.
            assertTrue(IMServiceTestSupport.await(() -> server.roster(IMServiceTestSupport.USER).keySet().toString()
                    .contains("bob@")));
        } finally {
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }

    /**
     * A contact of the roster, tapped in the contacts list: the detail shows the person's phone and
     * e-mail from the people directory; deleting the contact (confirmed) takes it off the roster.
     */
    @Test
    public void showsPhoneAndEmailAndDeletesTheContact() throws Exception {
        // Declared outside the try so finally can stop whatever was started, even when a later
        // start throws.
        XmppServer server = null;
        Gateway gateway = null;
        MCloudIMService service = null;
        IMCloudIMService remote = null;
        try {
            server = IMServiceTestSupport.startXmppServer().addContact("alice", "wangtao");
            gateway = SdkTestSupport.startGateway(server);
            service = IMServiceTestSupport.startService();
            remote = SdkTestSupport.signIn(service, gateway);
            final MCloudIMService signedIn = service;
            // Waits until the synced record has a telephone, since the detail shows phone data
            // taken from that record.
            assertTrue(IMServiceTestSupport.await(() -> ContactDBManager.getInstance(signedIn).query("wangtao") != null
                    && ContactDBManager.getInstance(signedIn).query("wangtao").getTelephone() != null));

            ContactsActivity contacts = SdkTestSupport.show(ContactsActivity.class, null);
            final ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
            // Two rows: the head entry at position 0 and the one roster contact at 1, which
            // tapItem picks.
            assertTrue(IMServiceTestSupport.await(() -> list.getCount() == 2));
            SdkTestSupport.tapItem(list, 1);
            // Robolectric only records the started intent, so the detail is shown from it here.
            Intent open = shadowOf(contacts).getNextStartedActivity();
            final ContactDetailActivity detail = SdkTestSupport.show(ContactDetailActivity.class, open);
            assertTrue(IMServiceTestSupport.await(() -> "13800000002".equals(text(detail, R.id.contact_telephone))
                    && "wangtao@honor.example".equals(text(detail, R.id.contact_email))));
            assertTrue(detail.findViewById(R.id.phone_lin).isShown());

            // The button's text turns to delete once the screen knows the person is on the roster;
            // the tap waits for that.
            assertTrue(IMServiceTestSupport.await(() -> detail.getString(R.string.mcloud_im_contact_action_delete_btn)
                    .equals(text(detail, R.id.add_contact_list))));
            SdkTestSupport.tap(detail.findViewById(R.id.add_contact_list));
            // Deletion goes through a confirmation dialog whose OK button must be tapped.
            SdkTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
            final XmppServer im = server;
            assertTrue(IMServiceTestSupport.await(() -> im.roster(IMServiceTestSupport.USER).isEmpty()));
        } finally {
            SdkTestSupport.stopAll(remote, service, gateway, server);
        }
    }

    /**
     * Returns the text of the TextView with that id; a view of another type makes the cast throw.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
