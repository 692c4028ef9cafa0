package com.huawei.honorcircle.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.model.message.MessageDao;
import com.huawei.hwebgappstore.model.persistence.DbHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * A custom push message is stored as an unread message of its user, and the app is told that a
 * message was saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SCTJPushReciverTest {

    /** The app binds the IM service while it starts; Android would run it. */
    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void done() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void aCustomMessageIsStoredUnreadForItsUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh install: the tests of one JVM share the app's database.
        SCTApplication.commonDataDao.deleteByWhere("1 = 1");
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "New task")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":\"1\",\"userId\":\"u-7\","
                        + "\"pushTitle\":\"New task\",\"taskId\":\"t-1\",\"taskName\":\"Count the stock\"}");

        new SCTJPushReciver().onReceive(app, push);

        MessageDao messages = new MessageDao(DbHelper.getInstance(app));
        long deadline = System.currentTimeMillis() + 10000;
        while (messages.getMessageCount("u-7") == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, messages.getMessageCount("u-7"));
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "com.huawei.immc.honor.SAVE_JPUSH_MESSAGE".equals(sent.getAction());
        }
        assertTrue(told);
    }
}
