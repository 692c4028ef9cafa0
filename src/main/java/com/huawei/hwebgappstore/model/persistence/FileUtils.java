package com.huawei.hwebgappstore.model.persistence;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.hwebgappstore.util.Log;

import java.io.File;

/**
 * Opens a stored file, such as a downloaded video, in an app that shows its type.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static void openFile(Context context, File file) {
        Intent intent = com.huawei.hwebgappstore.util.FileUtils.openFile(file, null);
        if (intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("openFile " + e.getMessage());
        }
    }
}
