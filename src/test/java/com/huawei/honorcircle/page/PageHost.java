package com.huawei.honorcircle.page;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.downloader.DownloadManager;
import com.huawei.honorcircle.page.model.document.CameraEdmAction;
import com.huawei.honorcircle.service.DownloadService;
import com.huawei.hwebgappstore.addition.SCTParentApplication;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.immc.honor.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;
import stubs.edm.DocumentService;
import stubs.backend.Store;

/**
 * The pages as a signed-in user meets them: the backend stand-in on 127.0.0.1 (the JVM's HTTP proxy
 * points the app's http:// host at it), the user's id in the preferences, and MainActivity started
 * with its project tab. Time passes on the main looper and in real time for the network threads.
 */
final class PageHost {
    static final String USER_ID = "10001";
    final Backend backend;
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    /** The document service, once device() has served it. */
    DocumentService documents;
    private final CommonDataDao accounts;
    /** The file transfer service, once the app has started it. */
    private ServiceController<DownloadService> transfers;

    /** Binding a declared service runs it, as Android does; set before the application starts. */
    static void beforeApplication() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    static void afterAll() {
        System.clearProperty("robolectric.bindRealServices");
    }

    PageHost() throws Exception {
        backend = new Backend(Store.load("stubs/backend/seed.json"), s -> s).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        SCTParentApplication app = (SCTParentApplication) RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "userId", USER_ID);
        PreferencesUtils.putString(app, "userName", "lina");
        // The account row that a sign-in keeps (LoginHonorActivity stores what LoginDb reads).
        CommonData account = new CommonData();
        account.setType(2);
        account.setValueNum1(1);
        account.setValueSTR1("Li Na");
        account.setValueSTR2("lina");
        account.setValueSTR4(USER_ID);
        accounts = new CommonDataDao(DbHelper.getInstance(app));
        accounts.insert(account);
        // The tests of one JVM share the download manager and the photo helper, which keep the
        // first context that they are given; this test's app takes their place.
        resetSingleton(DownloadManager.class, "mContext", DownloadManager.getInstance());
        resetSingleton(CameraEdmAction.class, "sCameraEdmAction", null);
        app.setNormalInsight(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    void stop() {
        controller.pause().stop().destroy();
        accounts.deleteByWhere("TYPE = 2");
        if (transfers != null) {
            transfers.destroy();
        }
        backend.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    void pass(long ms) {
        for (long t = 0; t < ms; t += 50) {
            step();
        }
    }

    boolean until(long ms, BooleanSupplier condition) {
        for (long t = 0; t < ms; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The host's part: the file transfer service that the app starts runs, as Android runs it.
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                if (transfers == null) {
                    transfers = Robolectric.buildService(DownloadService.class, intent).create();
                }
                transfers.withIntent(intent).startCommand(0, 0);
            }
        }
    }

    private static void resetSingleton(Class<?> type, String field, Object owner) throws Exception {
        Field kept = type.getDeclaredField(field);
        kept.setAccessible(true);
        kept.set(owner, null);
    }

    /**
     * The device as files and photos on site need it: storage with room, a location fix, a camera,
     * the permissions granted, and the user's folder that the login makes; the document service
     * on the backend's server.
     */
    void device() throws Exception {
        Application app = activity.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        new File(SCTApplication.sdCardPath + "/HONORCIRCLE/lina").mkdirs();
        documents = new DocumentService().attach(backend.server());
    }

    /** The camera app: it writes its picture where the app asked and answers OK without data, as Android does. */
    void takePhoto() throws Exception {
        takePhoto(null);
    }

    /** The camera app, answering OK with this intent, as some camera apps do. */
    void takePhoto(Intent answer) throws Exception {
        Intent capture = shadowOf(activity).getNextStartedActivity();
        expect(capture != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, answer);
    }

    /** Waits until the backend was called at path, and the answer has been handled. */
    boolean called(String path) {
        boolean called = until(15000, () -> backend.calls.contains(path));
        pass(300);
        return called;
    }

    /** The texts on screen: the page, then the dialogs and popups above it. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), texts);
        }
        return texts;
    }

    /** The page on top of the app's fragment stack. */
    com.huawei.unistart.fragment_jar.SCTFragment page() {
        return activity.getManager().getCurrentFragment();
    }

    /** Opens a page as the app does (MainActivity.replaceFragment) and lets it load. */
    void open(com.huawei.unistart.fragment_jar.SCTFragment page, String tag) {
        activity.replaceFragment(page, tag);
        pass(300);
    }

    /** The windows that a user sees, top first: the dialogs and popups, then the page. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root != decor && root.isShown()) {
                roots.add(0, root);
            }
        }
        View content = page() == null ? null : page().getContentView();
        roots.add(content != null ? content : decor);
        return roots;
    }

    /** The view of this id, in the window on top that holds one. */
    View view(int id) {
        for (View root : roots()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
    }

    /**
     * Taps the view as a user does: it must be shown and have a width and a height; the tap goes to
     * it or, as a touch does, to the nearest parent that is clickable.
     */
    void tap(View view) {
        for (View v = onScreen(view); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                pass(300);
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + name(view));
    }

    /** Presses the view long, as tap does. */
    void longPress(View view) {
        for (View v = onScreen(view); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable()) {
                v.performLongClick();
                pass(300);
                return;
            }
        }
        throw new AssertionError("nothing to press at " + name(view));
    }

    /** Drags the view up as a finger does: a list that shows its end then loads its next page. */
    void dragUp(View view) {
        float x = onScreen(view).getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 600, 0));
        for (int y = 580; y >= 100; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 600 - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 520, MotionEvent.ACTION_UP, x, 100, 0));
        pass(300);
    }

    private View onScreen(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not on screen: " + name(view) + " " + view.getWidth() + "x" + view.getHeight()
                    + (view.isShown() ? "" : ", hidden"));
        }
        return view;
    }

    private String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : activity.getResources().getResourceEntryName(view.getId());
    }

    void tap(int id) {
        tap(view(id));
    }

    /** Types the text into the field of this id, as a user does, and lets the page follow it. */
    void type(int id, String text) {
        ((TextView) onScreen(view(id))).setText(text);
        pass(300);
    }

    /** Taps the text shown, in the window on top that shows it. */
    void tap(String text) {
        for (View root : roots()) {
            View view = withText(root, text);
            if (view != null) {
                tap(view);
                return;
            }
        }
        throw new AssertionError("no text " + text + " in " + texts());
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses the view of this id in the list row that shows the text. */
    void longPressRow(int id, String text) {
        longPress(row(id, text));
    }

    /** Taps the view of this id in the list row that shows the text. */
    void tapRow(int id, String text) {
        tap(row(id, text));
    }

    /** The view of this id in the list row that shows the text, or the row where it has none. */
    View row(int id, String text) {
        for (View root : roots()) {
            View view = withText(root, text);
            while (view != null && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                View target = view.findViewById(id);
                return target != null ? target : view;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts());
    }

    /** Opens the project from the project list, as tapping its row does, and lets its page load. */
    void openProject(String name) {
        tapRow(R.id.project_list_item, name);
        expect(called("honorcircle/project/findProjectInfo") && until(5000, () -> shows(name)));
    }

    /**
     * From the project list: the project, its tasks, then the task at the end of the path, expanding
     * the rows before it in the task tree, as a user taps them.
     */
    void openTask(String project, String... path) {
        openProject(project);
        tap(R.id.project_tasks);
        expect(called("honorcircle/task/findTaskList"));
        for (int i = 0; i < path.length; i++) {
            String name = path[i];
            expect(until(5000, () -> shows(name)));
            tapRow(i < path.length - 1 ? R.id.task_expand : R.id.item_left_layout, name);
        }
        expect(called("honorcircle/task/findTaskInfo"));
        expect(until(5000, () -> page() instanceof com.huawei.honorcircle.page.fragment.TaskDetailFragment
                && shows(path[path.length - 1])));
    }

    /** Picks a day in the date dialog shown last, as tapping the day does. */
    void pickDate(int year, int month, int day) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        com.prolificinteractive.materialcalendarview.MaterialCalendarView calendar = first(dialog.getWindow().getDecorView(),
                com.prolificinteractive.materialcalendarview.MaterialCalendarView.class);
        java.lang.reflect.Method clicked = calendar.getClass().getDeclaredMethod("onDateClicked",
                com.prolificinteractive.materialcalendarview.CalendarDay.class, boolean.class);
        clicked.setAccessible(true);
        clicked.invoke(calendar, com.prolificinteractive.materialcalendarview.CalendarDay.from(year, month, day), true);
        pass(300);
    }

    /** The first view of this type on the current page. */
    <V extends View> V first(Class<V> type) {
        return first(page().getContentView(), type);
    }

    private static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The record that the backend stand-in keeps under the id. */
    org.json.JSONObject project(String projectId) {
        for (org.json.JSONObject project : backend.store.projects) {
            if (project.optString("projectId").equals(projectId)) {
                return project;
            }
        }
        return null;
    }

    org.json.JSONObject task(String taskId) {
        for (org.json.JSONObject task : backend.store.tasks) {
            if (task.optString("taskId").equals(taskId)) {
                return task;
            }
        }
        return null;
    }

    /** Fails with what the screen shows and what the backend was asked. */
    void expect(boolean condition) {
        if (!condition) {
            throw new AssertionError("page " + page().getClass().getSimpleName() + " shows " + texts()
                    + "; backend calls " + backend.calls);
        }
    }

    boolean shows(String text) {
        return texts().contains(text);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
