/*
 * Robolectric tests of the contacts list and of the people-directory search. The list tests store
 * contacts in the IM service before starting the SDK, so the list loads them, and poll the main
 * looper until the rows appear. The search tests run under SearchApplication and start a stub
 * backend from a seed file on a free port; that port becomes the JVM's http proxy so the client's
 * plain-http requests reach the backend. The proxy properties are global, so finally clears them
 * and stops the backend.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;
import com.huawei.hwebgappstore.addition.SCTParentApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.backend.Backend;
import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactsActivityTest {

    /** The app's application base, which the backend client reads, with the header that SCTApplication gives. */
    public static class SearchApplication extends SCTParentApplication {
        /**
         * Returns a fixed JSON header with an app id and device type, which the search tests need
         * the backend client to find on the application.
         */
        @Override
        public String getSystemHeadAppId() {
            return "{\"appId\":\"2\",\"deviceType\":\"0\"}";
        }
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopSdk();
    }

    /**
     * The contacts screen lists the local roster by pinyin letter; tapping a contact opens its
     * detail, and the groups entry at the list's head the user's groups.
     */
    @Test
    public void listsTheRosterByLetterAndOpensADetail() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        // Stored out of alphabetical order and before the SDK starts, so the list itself must sort
        // them by letter.
        SdkTestSupport.contact(service, "zoe", "Zoe", "Z");
        SdkTestSupport.contact(service, "bob", "Bob", "B");
        SdkTestSupport.startSdk(service);

        ContactsActivity activity = SdkTestSupport.show(ContactsActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
        // Polls up to 50 rounds of 50 ms, about 2.5 seconds, idling the main looper each round so
        // posted loading results are applied; three rows are the head entry plus the two contacts.
        for (int i = 0; i < 50 && list.getCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getCount());
        // Position 0 is the head entry; the first contact row at 1 holds bob because B sorts
        // before Z.
        assertEquals("bob", ((com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.ContactModel) list.getItemAtPosition(1))
                .getContact().getW3account());

        SdkTestSupport.tapItem(list, 1);
        // Robolectric records the started intent instead of opening the screen, so only its target
        // class is checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());

        // the list's head: "My groups" opens the user's groups
        SdkTestSupport.tap(activity.findViewById(R.id.tv_group));
        assertEquals(com.huawei.hae.mcloud.im.sdk.ui.room.RoomListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A contact whose index letter is stored in lower case still heads its letter's group. */
    @Test
    public void aLowerCaseLetterHeadsItsGroup() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        // The index letter is stored as lower-case "b".
        SdkTestSupport.contact(service, "bob", "Bob", "b");
        SdkTestSupport.startSdk(service);

        ContactsActivity activity = SdkTestSupport.show(ContactsActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < 50 && list.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two rows: the head entry and the one contact.
        assertEquals(2, list.getCount());
        // The contact's row is the list's second child; its letter header must be visible, so the
        // lower-case letter still starts a group.
        assertTrue(list.getChildAt(1).findViewById(R.id.letter).isShown());
    }

    /**
     * "Add contact" (the Chat tab's "+" menu) searches the people directory: the person found opens
     * in the detail screen.
     */
    @Test
    @Config(application = SearchApplication.class)
    public void searchFindsAPersonAndOpensTheDetail() throws Exception {
        Backend backend = new Backend(Store.load("stubs/backend/seed.json"), s -> s).start(0);
        // With these properties the JVM sends plain http requests to the backend whatever host the
        // client names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        try {
            SdkTestSupport.startSdk(IMServiceTestSupport.startService());
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactSearchActivity.class);
            // The "server_search" action makes the screen search the directory.
            open.putExtra("action", "server_search");
            ContactSearchActivity search = SdkTestSupport.show(ContactSearchActivity.class, open);
            ((EditText) search.findViewById(R.id.roster_edit)).setText("Wang");
            SdkTestSupport.tap(search.findViewById(R.id.finish_search));

            final ListView list = (ListView) search.findViewById(R.id.listView);
            // The list's adapter is a HeaderViewListAdapter, so the wrapped adapter's count leaves
            // out the header row; tapItem at 1 skips that header at 0.
            assertTrue(IMServiceTestSupport.await(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1));
            SdkTestSupport.tapItem(list, 1);
            Intent detail = shadowOf(search).getNextStartedActivity();
            assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The found person reaches the detail as the serializable "contact" extra.
            assertEquals("wangtao", ((Contact) detail.getSerializableExtra("contact")).getW3account());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            backend.stop();
        }
    }

    /**
     * The people directory searched with an empty box lists everyone; a search for "Wang" after
     * that lists only Wang Tao.
     */
    @Test
    @Config(application = SearchApplication.class)
    public void aSearchAfterListingEveryoneListsOnlyItsMatches() throws Exception {
        Backend backend = new Backend(Store.load("stubs/backend/seed.json"), s -> s).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        try {
            SdkTestSupport.startSdk(IMServiceTestSupport.startService());
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactSearchActivity.class);
            open.putExtra("action", "server_search");
            ContactSearchActivity search = SdkTestSupport.show(ContactSearchActivity.class, open);
            EditText box = (EditText) search.findViewById(R.id.roster_edit);
            // An IME search action with the box still empty lists the whole seeded directory, two
            // people.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The wrapped adapter is taken once, so the second wait shows that the next search
            // replaces the rows in this same adapter.
            final ListAdapter rows = ((HeaderViewListAdapter) ((ListView) search.findViewById(R.id.listView)).getAdapter())
                    .getWrappedAdapter();
            assertTrue(IMServiceTestSupport.await(() -> rows.getCount() == 2));

            box.setText("Wang");
            SdkTestSupport.tap(search.findViewById(R.id.finish_search));
            // After "Wang" there must be exactly one row, and it must be the matching account, not
            // a row left from the first search.
            assertTrue(IMServiceTestSupport.await(() -> rows.getCount() == 1
                    && "wangtao".equals(((Contact) rows.getItem(0)).getW3account())));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            backend.stop();
        }
    }
}
