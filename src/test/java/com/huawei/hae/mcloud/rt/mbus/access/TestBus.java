package com.huawei.hae.mcloud.rt.mbus.access;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a bus opened on this test's application (MBusAccess is a process singleton and
 * Robolectric keeps statics between tests), providers of the test plugged in under an alias, and
 * blocking bus calls run off the main thread as the app runs them.
 */
public final class TestBus {

    private TestBus() {
    }

    public static MBusAccess fresh(Context app) throws Exception {
        Field instance = MBusAccess.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MBusAccess.getInstance().init(app);
        return MBusAccess.getInstance();
    }

    public static void provide(Context app, String alias, Class<?> provider) {
        MBusAccess.getInstance().registerBundle(alias,
                "bundle://remoteapp/" + app.getPackageName() + "/" + provider.getName());
    }

    public static <T> T offMainThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get();
    }
}
