package com.huawei.honorcircle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.honorcircle.imfragment.adapter.ChatConversationRecycleAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MchatXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowParcel;
import org.robolectric.shadows.ShadowToast;

import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.xmpp.impl.XmppManager;
import com.huawei.hwebgappstore.util.https.Encode;

import de.greenrobot.event.EventBus;

import stubs.backend.Backend;
import stubs.backend.Store;
import stubs.edm.DocumentService;
import stubs.xmpp.Gateway;
import stubs.xmpp.XmppServer;

/**
 * The host's part of a start under Robolectric, for the start command (AppStart) and its test: the
 * stand-ins on 127.0.0.1, time passing on the main looper (and in real time for the app's threads),
 * the activities and services that the app starts brought up as Android would, and what a screen
 * shows (its texts, a PNG of its windows). A test class that uses it runs with
 * {@code @Config(shadows = {StartHost.Services.class, StartHost.RemoteParcel.class})}, which run the
 * app's services.
 */
class StartHost {

    static final String SEED = "stubs/backend/seed.json";
    /** How the app sends credentials (Encode.getAESEncrypt), read back by the backend. */
    static final UnaryOperator<String> CREDENTIALS = s -> new String(Encode.getAESDecrypt(s), StandardCharsets.UTF_8);
    private static final long STEP_MS = 50;
    private static final String XMPP_DOMAIN = "im-server.example";
    private static final int XMPP_PORT = 8080;
    private static final int GATEWAY_PORT = 443;

    final Application app = RuntimeEnvironment.getApplication();
    final Backend backend;
    /** The document service, where the IM's files go. */
    final DocumentService documents;
    /** The IM's server, where the IM login goes (mchat.example:8080 in the production settings), with the backend's users. */
    XmppServer xmpp;
    /** The IM's REST gateway (https://gateway.example), on the XMPP server's data and the backend's users. */
    Gateway gateway;
    /** The activities started, by simple class name, in order. */
    final List<String> started = new ArrayList<>();
    /** The intents that the app sent to other apps' activities, in order. */
    final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Services services = Shadow.extract(ShadowInstrumentation.getInstrumentation());
    private final boolean verbose;
    private int startId;
    private int shots;

    /** Starts the backend stand-in with the document service on it; the JVM's HTTP proxy setting points the code's http:// hosts at it. */
    StartHost(boolean verbose) throws Exception {
        this.verbose = verbose;
        // As a device has it: the IM keeps its database and files in the user's folder there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each start is a new process on a device; here the IM's listeners and handlers of earlier
        // tests' applications outlive them in the SDK's singletons: only this application's stay.
        SdkTestSupport.keepThisApplicationsHandlers();
        idleEventBus();
        backend = new Backend(Store.load(SEED), CREDENTIALS).start(0);
        documents = new DocumentService().attach(backend.server());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    /**
     * Puts the device on Wi-Fi and starts the XMPP server with the backend's users, so that the IM
     * login goes through (on Robolectric's default network, a 2G one, the IM does not log in), and
     * the IM's REST gateway.
     */
    void imOnline() throws Exception {
        // The app's process starts here without an IM session: none that an earlier run in this JVM left goes on.
        XmppManager.INSTANCE.logoutXmpp();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        xmpp = new XmppServer(XMPP_DOMAIN);
        for (JSONObject user : backend.store.users.values()) {
            xmpp.addUser(user.getString("account"), user.getString("password"));
        }
        xmpp.start(XMPP_PORT);
        gateway = new Gateway(xmpp, backend.store).start(GATEWAY_PORT);
    }

    /** The IM client of another account of the backend, signed in to the XMPP server as the app signs in. */
    XMPPConnection imClient(String account) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", XMPP_PORT, XMPP_DOMAIN);
        config.setSASLAuthenticationEnabled(false);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection client = new MchatXMPPConnection(config);
        client.connect();
        client.login(account, backend.store.users.get(account).getString("password"), "mim");
        return client;
    }

    /** A text from that client to an account, as the IM sends one. */
    static void sendText(XMPPConnection from, String to, String text) {
        send(from, to, "text/plain", text);
    }

    /** A message of this content type (a file's body is the document's JSON) from that client to an account, as the IM sends one. */
    static void send(XMPPConnection from, String to, String contentType, String body) {
        Message message = new Message(to + "@" + XMPP_DOMAIN, Message.Type.chat);
        message.setProperty("sender.appName", "mim");
        message.setProperty("content_type", contentType);
        message.setBody(body);
        from.sendPacket(message);
    }

    void stop() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            finish(activities.get(i));
        }
        services.disconnect();
        backend.stop();
        try {
            if (xmpp != null) {
                gateway.stop();
                // The IM process ends with the app: its session ends, and the SDK's state goes with it.
                XmppManager.INSTANCE.logoutXmpp();
                MCloudIMApplicationHolder.getInstance().setSSOLogin(false);
                MCloudIMApplicationHolder.getInstance().setXmppLogined(false);
                ClientChatModelManager.getInstance().clear();
                xmpp.stop();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * The app's event bus outlives each test's main looper here: the message that its main-thread
     * poster sent in an earlier test went with that looper, and the poster, which sends one only
     * when it has none under way, then handed nothing posted off the main thread to the main
     * thread. As in a new process, it starts idle and without the earlier test's events.
     */
    private static void idleEventBus() throws ReflectiveOperationException {
        Object poster = declared(EventBus.class, "mainThreadPoster").get(EventBus.getDefault());
        Object queue = declared(poster.getClass(), "queue").get(poster);
        Method poll = queue.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        synchronized (poster) {
            while (poll.invoke(queue) != null) {
                // an earlier test's event
            }
            declared(poster.getClass(), "handlerActive").setBoolean(poster, false);
        }
    }

    private static Field declared(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * From the Chat tab, the user leaves the app (Home) for a second and comes back to it: the screen
     * on top stops, the app hears that its UI is hidden, the screen starts again, and the tab's list
     * takes the chats that the app reloads from its database.
     */
    void leaveAndComeBack() {
        ChatConversationRecycleAdapter chats = (ChatConversationRecycleAdapter) ((RecyclerView) view("chat_list_lv_conversation")).getAdapter();
        ChatModel shown = chats.getmChatModels().get(0);
        ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
        top.pause().stop();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        pass(1000);
        top.restart().resume();
        if (!until(10000, () -> chats.getmChatModels().get(0) != shown)) {
            throw new AssertionError("the chats were not reloaded");
        }
        pass(500);
    }

    Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Lets ms pass: the main looper's clock and the app's own threads, doing the host's part each step. */
    void pass(long ms) {
        for (long t = 0; t < ms; t += STEP_MS) {
            step();
        }
    }

    /** Passes time until the condition holds, at most ms. */
    boolean until(long ms, BooleanSupplier condition) {
        for (long t = 0; t < ms; t += STEP_MS) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    /**
     * Taps the view as a user does: it must be shown and have a width and a height; the tap goes to
     * it or, as a touch does, to the nearest parent that is clickable.
     */
    void tap(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not on screen: " + view + (view == null ? "" : " " + view.getWidth() + "x" + view.getHeight()));
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + view);
    }

    /** Whether the top activity, not finishing, is the one of this simple class name. */
    boolean showing(String screen) {
        Activity activity = current();
        return activity != null && activity.getClass().getSimpleName().equals(screen) && !activity.isFinishing();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            startService(intent);
        }
        for (List<Intent> intents; !(intents = startedActivities()).isEmpty(); ) {
            for (Intent intent : intents) {
                startActivity(intent);
            }
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                finish(activities.get(i));
            }
        }
    }

    /**
     * The activities that the app has started since the last look, in the order that it started
     * them, as Android brings them up (Robolectric hands out the latest first).
     */
    private List<Intent> startedActivities() {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            intents.add(0, intent);
        }
        return intents;
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction()) && intent.getData() != null
                && app.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            grantInSettings();
            return;
        }
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            log("outside the app: " + intent);
            outside.add(intent);
            return;
        }
        ActivityController<? extends Activity> previous = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                activities.get(i).get().finish();
            }
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            log("start " + type.getSimpleName());
            started.add(type.getSimpleName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            activities.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (previous != null && !previous.get().isFinishing()) {
            previous.stop();
        }
    }

    /** The app's settings page: the user allows what the app asks for and comes back. */
    private void grantInSettings() {
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            log("app settings: the user allows " + Arrays.toString(asked));
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause().stop().restart().resume();
        }
    }

    private void finish(ActivityController<? extends Activity> controller) {
        boolean top = controller == activities.get(activities.size() - 1);
        log("finish " + controller.get().getClass().getSimpleName());
        IBinder token = controller.get().getWindow().getAttributes().token;
        // Only what is resumed is paused, and only what is started is stopped.
        Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(controller.get());
        if (stage == Stage.RESUMED) {
            controller.pause();
        }
        if (stage == Stage.RESUMED || stage == Stage.PAUSED) {
            controller.stop();
        }
        controller.destroy();
        // As Android does for a destroyed activity: its windows that are still shown (leaked dialogs) go.
        WindowManagerGlobal.getInstance().closeAll(token, controller.get().getClass().getName(), "Activity");
        activities.remove(controller);
        if (top && !activities.isEmpty()) {
            activities.get(activities.size() - 1).restart().resume();
        }
    }

    private void startService(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            log("no such service: " + intent);
            return;
        }
        services.running(info.serviceInfo).withIntent(intent).startCommand(0, ++startId);
    }

    /**
     * Runs the app's services as Android does: one instance of each, created on the main thread
     * when it is first started (StartHost) or bound, and bound with the binder of its onBind. A
     * client in another process than the service's gets that binder as a remote one.
     */
    @Implements(Instrumentation.class)
    public static class Services extends ShadowInstrumentation {

        private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
        private final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        private final Map<ServiceConnection, ComponentName> connections = new HashMap<>();

        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
                return super.bindService(intent, connection, flags);
            }
            ServiceInfo service = info.serviceInfo;
            ComponentName component = new ComponentName(service.packageName, service.name);
            synchronized (connections) {
                connections.put(connection, component);
            }
            Intent bound = new Intent(intent);
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (connections) {
                    if (connections.get(connection) == null) {
                        return;
                    }
                }
                // Creating the service runs the main looper's posted binds, so the map is not changed inside its own computeIfAbsent.
                Intent.FilterComparison key = new Intent.FilterComparison(bound);
                Service created = running(service).get();
                if (binders.get(key) == null) {
                    binders.put(key, created.onBind(bound));
                }
                IBinder binder = binders.get(key);
                if (binder == null) {
                    connection.onNullBinding(component);
                } else {
                    boolean otherProcess = !service.processName.equals(app.getApplicationInfo().processName);
                    connection.onServiceConnected(component, otherProcess ? RemoteBinder.of(binder) : binder);
                }
            });
            return true;
        }

        @Override
        protected void unbindService(ServiceConnection connection) {
            synchronized (connections) {
                if (connections.remove(connection) != null) {
                    return;
                }
            }
            super.unbindService(connection);
        }

        /**
         * The app's process ends: the binders that its clients hold die with it. The app's
         * singletons outlive it here, so they bind again in the next start.
         */
        void disconnect() {
            Map<ServiceConnection, ComponentName> bound;
            synchronized (connections) {
                bound = new HashMap<>(connections);
                connections.clear();
            }
            bound.forEach(ServiceConnection::onServiceDisconnected);
        }

        /** A service's onCreate may start another, so the map is not changed inside its own computeIfAbsent. */
        @SuppressWarnings("unchecked")
        synchronized ServiceController<? extends Service> running(ServiceInfo info) {
            ServiceController<? extends Service> service = running.get(info.name);
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                running.put(info.name, service);
                service.create();
            }
            return service;
        }
    }

    /**
     * A binder of another process as a client holds it: it has no local interface, so the client
     * talks through its AIDL proxy, and each call goes through Parcel to the binder's own side.
     * One stands for each binder, as Android gives one proxy a binder in a process.
     */
    static final class RemoteBinder extends Binder {

        private static final Map<IBinder, RemoteBinder> PROXIES = new java.util.WeakHashMap<>();
        /** Whether this thread runs a call that crossed processes. */
        private static final ThreadLocal<Boolean> CROSSING = ThreadLocal.withInitial(() -> false);

        private final IBinder local;

        private RemoteBinder(IBinder local) {
            this.local = local;
        }

        static IBinder of(IBinder binder) {
            if (binder instanceof RemoteBinder) {
                return binder;
            }
            synchronized (PROXIES) {
                return PROXIES.computeIfAbsent(binder, RemoteBinder::new);
            }
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean crossing = CROSSING.get();
            CROSSING.set(true);
            try {
                return local.transact(code, data, reply, flags);
            } finally {
                CROSSING.set(crossing);
            }
        }
    }

    /**
     * Parcel across processes: a binder that a call hands to the other process (a client's
     * callback) reaches it as a remote one.
     */
    @Implements(Parcel.class)
    public static class RemoteParcel extends ShadowParcel {

        @Implementation
        protected static IBinder nativeReadStrongBinder(long nativePtr) {
            IBinder binder = ShadowParcel.nativeReadStrongBinder(nativePtr);
            return binder != null && RemoteBinder.CROSSING.get() ? RemoteBinder.of(binder) : binder;
        }
    }

    /** The app's windows, bottom first: the activity, then its dialogs and popups. */
    static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        roots.sort(Comparator.comparingInt(root -> root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : 0));
        return roots;
    }

    /** The texts a user sees, window by window; an empty field shows its hint. */
    static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.toString().trim().length() > 0) {
                texts.add(shown.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view with this id name in the windows, top window first. */
    <V extends View> V view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                @SuppressWarnings("unchecked")
                V view = (V) found;
                return view;
            }
        }
        return null;
    }

    /** The first shown view that shows this text, top window first. */
    TextView text(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = withText(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown view of this type in the top window that holds one. */
    <V extends View> V view(Class<V> type) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            V found = find(roots.get(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    String string(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Prints the screen (its activity, texts and the latest toast) and writes a PNG of its windows into target/start/ (verbose hosts). */
    String screen(String title) throws IOException {
        if (!verbose) {
            return title;
        }
        Activity activity = current();
        File png = png(++shots + "-" + (activity == null ? "none" : activity.getClass().getSimpleName()));
        String shown = "== " + title + " (" + (activity == null ? "no activity" : activity.getClass().getName())
                + ", " + windows().size() + " window(s))\n   texts: " + texts()
                + (toast() == null ? "" : "\n   latest toast: " + toast()) + "\n   picture: " + png;
        System.out.println(shown);
        return shown;
    }

    /** Draws the windows as the screen shows them: a smaller window centred, dimming what is behind when it asks. */
    File png(String name) throws IOException {
        List<View> roots = windows();
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        if (roots.isEmpty()) {
            return null;
        }
        View screen = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            if (root != screen && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawARGB((int) (255 * ((WindowManager.LayoutParams) root.getLayoutParams()).dimAmount), 0, 0, 0);
            }
            canvas.save();
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void log(String line) {
        if (verbose) {
            System.out.println("-- " + line);
        }
    }
}
