package com.huawei.hae.mcloud.im.sdk.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactsActivityTest {

    /**
     * The contacts screen lists the local roster by pinyin letter; tapping a contact opens its
     * detail.
     */
    @Test
    public void listsTheRosterByLetterAndOpensADetail() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        ContactDBManager contacts = ContactDBManager.getInstance(service);
        contacts.insert(contact("zoe", "Zoe", "Z"));
        contacts.insert(contact("bob", "Bob", "B"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(service, MCloudIMService.class), service.onBind(new Intent()));
        MCloudIMApplicationHolder holder = MCloudIMApplicationHolder.getInstance();
        holder.setShowMessageActivityClass(ChatRoomActivity.class, ChatRoomActivity.class);
        holder.setAppLargeIcon(R.drawable.app_logo);
        holder.setAppSmallIcon(R.drawable.app_logo);
        holder.init(RuntimeEnvironment.getApplication());

        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < 50 && list.getCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getCount());
        assertEquals("bob", ((com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.ContactModel) list.getItemAtPosition(1))
                .getContact().getW3account());

        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Contact contact(String account, String name, String letter) {
        Contact contact = new Contact();
        contact.setW3account(account);
        contact.setNameEn(name);
        contact.setNameZh(name);
        contact.setLetter(letter);
        contact.setContactRelationId(1);
        return contact;
    }
}
