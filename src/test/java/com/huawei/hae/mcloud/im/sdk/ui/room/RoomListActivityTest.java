package com.huawei.hae.mcloud.im.sdk.ui.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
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
public class RoomListActivityTest {

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopSdk();
    }

    /** "My groups" lists the user's groups by name; tapping one opens its chat. */
    @Test
    public void listsMyGroupsAndOpensOne() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        SdkTestSupport.startSdk(service);
        Room room = new Room();
        room.setRoomName("r1");
        room.setServiceName("conference");
        room.setNaturalName("Design team");
        room.setIsMyRoom(1);
        RoomDBManager.getInstance(service).insert(room);

        RoomListActivity activity = Robolectric.buildActivity(RoomListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.group_list);
        for (int i = 0; i < 50 && list.getCount() < 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getCount());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.natural_name);
        assertEquals("Design team", name.getText().toString());

        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), next.getComponent().getClassName());
    }
}
