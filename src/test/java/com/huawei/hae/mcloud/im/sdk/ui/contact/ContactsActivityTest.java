package com.huawei.hae.mcloud.im.sdk.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactsActivityTest {

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopSdk();
    }

    /**
     * The contacts screen lists the local roster by pinyin letter; tapping a contact opens its
     * detail.
     */
    @Test
    public void listsTheRosterByLetterAndOpensADetail() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        SdkTestSupport.contact(service, "zoe", "Zoe", "Z");
        SdkTestSupport.contact(service, "bob", "Bob", "B");
        SdkTestSupport.startSdk(service);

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
}
