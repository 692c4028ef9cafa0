package com.huawei.hae.mcloud.im.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.DefaultContactPortraitSetter;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.sdk.logic.SDKEventManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.DefaultContactInfoEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.DefautContactInfoGetter;
import com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler.XmppConnectionHandlerManager;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;
import com.huawei.hae.mcloud.im.xmpp.impl.XmppManager;
import com.huawei.hae.mcloud.rt.mbus.access.TestBus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.Store;
import stubs.xmpp.Gateway;
import stubs.xmpp.XmppServer;

/**
 * Sets the SDK up as the app does for a signed-in user (the holder with its icons, screens and
 * contact helpers, the image loader) and binds it to the started IM service.
 */
public final class SdkTestSupport {

    /** The screens that this test opened, closed when it ends. */
    private static final List<ActivityController<?>> SHOWN = new ArrayList<ActivityController<?>>();

    private SdkTestSupport() {
    }

    /** Opens a screen as Android does (created, started, resumed, laid out); stopSdk or stopAll closes it. */
    public static <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SHOWN.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens that the test opened: left open, they stay on the process's event bus and
     * answer the events of later tests.
     */
    private static void closeScreens() {
        List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>(SHOWN);
        SHOWN.clear();
        for (ActivityController<?> controller : shown) {
            controller.close();
        }
    }

    public static MCloudIMApplicationHolder startSdk(MCloudIMService service) throws Exception {
        // the SDK's caches outlive a test in the same sandbox; each test's service starts afresh
        ClientChatModelManager.getInstance().clear();
        // the bus to the bundles (a process singleton) is opened on this test's application
        TestBus.fresh(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(service, MCloudIMService.class), service.onBind(new Intent()));
        MCloudIMApplicationHolder holder = MCloudIMApplicationHolder.getInstance();
        holder.setShowMessageActivityClass(ChatRoomActivity.class, ChatRoomActivity.class);
        holder.setAppLargeIcon(R.drawable.app_logo);
        holder.setAppSmallIcon(R.drawable.app_logo);
        // init binds the service again from a pool thread once it has the device id: that bind
        // must happen within this test, not during the next one's
        if (holder.getContext() != null) {
            holder.getCurrentLoginAuth().setDeviceId(null);
        }
        holder.init(RuntimeEnvironment.getApplication());
        keepThisApplicationsHandlers();
        if (!IMServiceTestSupport.await(() -> holder.getCurrentLoginAuth().getDeviceId() != null)) {
            throw new AssertionError("the SDK got no device id");
        }
        Thread.sleep(100);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        holder.setContactInfoGetter(new DefautContactInfoGetter());
        holder.setContactInfoEngine(new DefaultContactInfoEngine());
        holder.setContactPortraitSetter(new DefaultContactPortraitSetter());
        holder.getCurrentLoginAuth().setCurrentUser(IMServiceTestSupport.USER);
        holder.setSSOLogin(true);
        MCloudIMServiceClient.getInstance().setRemoteService();
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    /**
     * Each test's application is a new process on a device, but the SDK's singletons outlive it
     * here, and each application's init adds its login listeners and event handlers to them again
     * (after some ninety tests, one XMPP login ran ninety times ninety syncs of the chats). Only the
     * latest of each class, this application's, stay.
     */
    public static void keepThisApplicationsHandlers() throws ReflectiveOperationException {
        latestOfEachClass(LoginManager.INSTANCE.getXmppLoginSuccessListeners());
        latestOfEachClass(registered(LoginManager.class, "ssoLoginHandlers", LoginManager.INSTANCE));
        latestOfEachClass(registered(XmppConnectionHandlerManager.class, "afterXmppLoginHandlers",
                XmppConnectionHandlerManager.getInstance()));
        latestOfEachClass(registered(SDKEventManager.class, "eventHandlers", SDKEventManager.INSTANCE));
    }

    private static List<?> registered(Class<?> type, String name, Object owner) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (List<?>) field.get(owner);
    }

    @SuppressWarnings("unchecked")
    private static void latestOfEachClass(List<?> registered) {
        Map<Class<?>, Object> latest = new LinkedHashMap<>();
        for (Object each : registered) {
            latest.remove(each.getClass());
            latest.put(each.getClass(), each);
        }
        registered.clear();
        ((List<Object>) registered).addAll(latest.values());
    }

    /** Each init of the SDK opens a new request queue: cancels its requests and stops it. */
    public static void stopRequests() throws Exception {
        Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        RequestQueue requests = (RequestQueue) queue.get(null);
        if (requests != null) {
            requests.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requests.stop();
        }
    }

    /**
     * Ends the XMPP session that the SDK's bind starts again, so no reconnection outlives the test,
     * and signs the SDK out, so later tests of the app start signed out.
     */
    public static void stopSdk() throws Exception {
        closeScreens();
        stopRequests();
        XmppManager.INSTANCE.logoutXmpp();
        MCloudIMApplicationHolder.getInstance().setSSOLogin(false);
        MCloudIMApplicationHolder.getInstance().setXmppLogined(false);
        // the SDK's work on its pool (a process singleton) ends before the next test
        awaitPool();
        ClientChatModelManager.getInstance().clear();
    }

    /** Waits, at most 5 s, until the SDK's pool has no task running or waiting. */
    private static void awaitPool() throws Exception {
        Field pool = ThreadPoolManager.class.getDeclaredField("executorService");
        pool.setAccessible(true);
        final ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(ThreadPoolManager.getInstance());
        IMServiceTestSupport.await(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty(), 5000);
    }

    /**
     * Starts the SDK and signs the user in to the IM as the app does after binding: the login makes
     * the SDK's callback the one that the service pushes to.
     */
    public static IMCloudIMService signIn(MCloudIMService service) throws Exception {
        startSdk(service).setXmppLogined(true);
        IMCloudIMService remote = IMCloudIMService.Stub.asInterface(service.onBind(new Intent()));
        IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
        return remote;
    }

    /**
     * Starts the SDK, signs the user in and waits for the sign-in's sync of the user's rooms from
     * the gateway (its last request asks for the rooms' latest messages).
     */
    public static IMCloudIMService signIn(MCloudIMService service, Gateway gateway) throws Exception {
        IMCloudIMService remote = signIn(service);
        if (!IMServiceTestSupport.await(() -> gateway.calls.toString().contains("latelychatlogs"))) {
            throw new AssertionError("no room sync: " + gateway.calls);
        }
        return remote;
    }

    /**
     * Ends a test whatever state it reached: closes its screens, signs out (when signed in), stops the SDK, then the
     * gateway and the XMPP server, so that their ports are free for the next test.
     */
    public static void stopAll(IMCloudIMService remote, MCloudIMService service, Gateway gateway, XmppServer server)
            throws Exception {
        try {
            // the screens end first: they unregister from the SDK's buses while it still runs
            try {
                closeScreens();
            } finally {
                if (remote != null) {
                    IMServiceTestSupport.logout(remote, service);
                }
                stopSdk();
            }
        } finally {
            if (gateway != null) {
                gateway.stop();
            }
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * Starts the IM's REST gateway (https://gateway.example, port 443) on the XMPP server's data and the
     * backend's people (stubs/backend/seed.json), and keeps the user's sign-in (name and IM token) as
     * the sign-in bundle does, which the network bundle sends to the gateway.
     */
    public static Gateway startGateway(XmppServer server) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("stub_login_bundle", 0).edit()
                .putString("user", IMServiceTestSupport.USER).putString("password", IMServiceTestSupport.TOKEN).commit();
        return new Gateway(server, Store.load("stubs/backend/seed.json")).start(443);
    }

    /** Taps a view as a user does: it must be on screen with a size. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not shown with a size: " + view);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at the list's position as a user does: the row must be on screen with a size. */
    public static void tapItem(android.widget.AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null || !row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
            throw new AssertionError("row " + position + " not shown with a size: " + row);
        }
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the view down from its top as a finger does (a swipe-to-refresh). */
    public static void pullDown(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = view.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 620, MotionEvent.ACTION_UP, x, 600, 0));
        // the spinner's animation runs; the platform then calls the spinner view's onAnimationEnd,
        // which starts the refresh, and Robolectric's animation runner does not: the host does it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getClass().getSimpleName().equals("CircleImageView")) {
                    try {
                        child.getClass().getMethod("onAnimationEnd").invoke(child);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another client of the IM server, signed in as a user with a resource of its own. */
    public static XMPPConnection client(XmppServer server, String user, String token, String resource)
            throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.getPort(),
                IMServiceTestSupport.DOMAIN);
        config.setSASLAuthenticationEnabled(false);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection client = new XMPPConnection(config);
        client.connect();
        client.login(user, token, resource);
        return client;
    }

    /** A text sent from that client to an account, as the IM sends one. */
    public static void text(XMPPConnection from, String to, String body) {
        send(from, to, "text/plain", body);
    }

    /** A message of that content type sent from that client to an account, as the IM sends one. */
    public static void send(XMPPConnection from, String to, String contentType, String body) {
        Message message = new Message(to + "@" + IMServiceTestSupport.DOMAIN, Message.Type.chat);
        message.setProperty("sender.appName", "mim");
        message.setProperty("content_type", contentType);
        message.setBody(body);
        from.sendPacket(message);
    }

    /**
     * The user makes a group with the members (as the member chooser does) and waits until it is
     * stored with its name and all its members.
     */
    public static Room createGroup(final MCloudIMService service, final String naturalName, final String... members)
            throws Exception {
        FutureTask<String> create = new FutureTask<String>(() -> RoomChatManagerApiFacade.getInstance()
                .createRoom(naturalName, "conference", Arrays.asList(members)));
        new Thread(create).start();
        final String name = create.get();
        final RoomDBManager rooms = RoomDBManager.getInstance(service);
        if (!IMServiceTestSupport.await(() -> rooms.query(name, "conference") != null
                && naturalName.equals(rooms.query(name, "conference").getNaturalName())
                && RoomMemberDBManager.getInstance(service).queryRoomMembersByKey(true, name, "conference")
                .size() == members.length + 1)) {
            throw new AssertionError("the group is not stored: " + name);
        }
        // the room's details that the creation asked for are stored and handed to the chat's model
        // on the pool (twice, 200 ms apart): a later change of the room does not meet them
        awaitPool();
        return rooms.query(name, "conference");
    }

    /** A stored contact of the user. */
    public static Contact contact(MCloudIMService service, String account, String name, String letter) {
        Contact contact = new Contact();
        contact.setW3account(account);
        contact.setNameEn(name);
        contact.setNameZh(name);
        contact.setLetter(letter);
        contact.setContactRelationId(1);
        ContactDBManager.getInstance(service).insert(contact);
        return contact;
    }
}
