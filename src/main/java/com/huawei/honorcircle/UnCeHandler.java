package com.huawei.honorcircle;

import com.huawei.hwebgappstore.addition.SCTParentApplication;
import com.huawei.hwebgappstore.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The crash handler that SCTApplication installs outside debug builds: it writes the stack trace
 * of an uncaught exception to crash/crash_&lt;time&gt;.log in the app's files folder, then closes
 * every activity and ends the process through the application's exit.
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    private final SCTParentApplication application;

    public UnCeHandler(SCTParentApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("uncaught exception in " + thread.getName() + ": " + ex);
        saveCrashLog(thread, ex);
        application.exit();
    }

    private void saveCrashLog(Thread thread, Throwable ex) {
        File dir = new File(application.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("saveCrashLog " + e.getMessage());
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
