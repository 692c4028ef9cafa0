/*
 * Measures and deletes cached files for the settings screen, and fetches the user's task-status
 * counts. clearCacheFolder sums a folder tree's size and then deletes it. removeFile and
 * getCacheFileAndSdcardFiles call each other to walk a folder, adding entry lengths into the
 * shared filedata field; with mark 1 they also delete files, and entries whose names contain
 * listed fragments are not entered. filedata is reset only by removeFile(String, int), so that
 * overload starts a walk, and two walks must not overlap. getHttpMyProjectStatusList posts a
 * status query and pushes the counts into a SettingMainStatuViewCore.
 */
package com.huawei.honorcircle.page.model.setting;

import android.annotation.TargetApi;
import android.content.Context;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeAction;
import com.huawei.honorcircle.page.model.entity.AllTaskStatuObject;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置主界面核心处理类
 */
public class SettingMainCore {
    private final String TAG = SettingMainCore.class.getSimpleName();

    /**
     * Running byte total for the recursive walk, read back as the result of both removeFile
     * overloads.
     */
    private long filedata;

    /**
     * Mark 1: each file's length is counted and the file is then deleted.
     */
    private final int GET_FILE_DATA = 1;

    /**
     * Mark 2: lengths are only counted; nothing is deleted.
     */
    private final int GET_REMOVE_FILE_DATA = 2;

    private Context context;

    private String user_name = "";

    /**
     * Static, so each new instance overwrites it for all instances.
     */
    private static String downloadPath_userName = "";

    private UnitActionUtil unitActionUtil;

    /**
     * Constructor
     * 
     * @param context context
     */
    public SettingMainCore(Context context) {
        this.context = context;

        user_name = PreferencesUtils.getString(this.context, "userName");
        // For example, an sdCardPath of "/sdcard" and the user "u1" give
        // "/sdcard/HONORCIRCLE/u1/download".
        downloadPath_userName =
                SCTApplication.sdCardPath + "/HONORCIRCLE" + "/" + user_name + "/download";

        unitActionUtil = new UnitActionUtil(context);
    }

    /**
     * clearCacheFolder
     * 
     * @param dir dir
     * @return cache size
     */
    @TargetApi(9)
    public long clearCacheFolder(File dir) {
        // The size is taken before deletion, so the value returned is the tree's size before
        // deleting rather than the bytes actually freed.
        long size = 0;
        if (dir == null) {
            return 0;
        }
        size = getTotalSizeOfFilesInDir(dir);
        // When dir is a plain file, its size is returned but nothing is deleted.
        if (dir.isDirectory()) {
            try {
                deleteFile(dir);
            } catch (Exception e) {
                Log.d(e.getMessage());
            }
        }

        return size;
    }

    /**
     * get Total Size Of Files InDir
     * 
     * @param file file
     * @return file size
     */
    private long getTotalSizeOfFilesInDir(File file) {
        // A missing or unreadable path is not a file and lists as null, so it counts as 0.
        if (file.isFile()) {
            return file.length();
        }

        File[] children = file.listFiles();
        long total = 0;
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    /**
     * clear webview cache
     */
    public void clearWebViewCache() {
        // 清理Webview缓存数据库
        try {
            // deleteDatabase only touches this app's private databases; a missing one simply
            // returns false.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            Log.d(e.getMessage());
        }

        // WebView 缓存文件
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + "sct_web");
        android.util.Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File file_cache = context.getCacheDir();

        File webviewCacheDir = null;
        if (file_cache != null) {
            webviewCacheDir = new File(file_cache.getAbsolutePath() + "/webviewCache");
        }

        if ((webviewCacheDir != null) && webviewCacheDir.exists()) {
            android.util.Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
            // deleteFile removes the directory itself as well as its contents.
            deleteFile(webviewCacheDir);
        }

        // 删除webview 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }

    }

    /**
     * delete file
     * 
     * @param file file
     */
    public void deleteFile(File file) {
        // Children are deleted before the directory because File.delete only removes empty
        // directories.
        android.util.Log.e(TAG, "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                boolean isdeleted = file.delete();
                if (!isdeleted) {
                    Log.d("删除文件失败");
                }
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
            }
            // For a directory this runs after its children are gone. The result is not checked, so
            // a directory that is not empty stays behind silently.
            file.delete();
        } else {
            android.util.Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * 删除文件
     * 
     * @param filePath filePath
     * @param mark mark
     * @return result
     */
    public long removeFile(String filePath, int mark) {
        // Cleared so each walk's total starts at zero.
        filedata = 0;
        File file = new File(filePath);
        // The folder named here is walked whatever its own name (a user name such as "libin"
        // holds "lib"); the names inside it are matched.
        getCacheFileAndSdcardFiles(file, mark);
        return filedata;
    }

    /**
     * 删除文件
     * 
     * @param path path
     * @param mark mark
     * @return result
     */
    public long removeFile(File path, int mark) {
        // The match is a substring of the file or folder name, so whole subtrees are skipped. Any name
        // containing "lib", such as "library", is also kept, and the current total is returned.
        if ((path.getName().indexOf("app_honor_db") >= 0)
                || (path.getName().indexOf("shared_prefs") >= 0) || (path.getName().indexOf("lib") >= 0)
                || (path.getName().indexOf("ResPack.rs") >= 0)
                || (path.getName().indexOf("emmsg.db") >= 0)) {
            // A skipped entry is neither entered nor deleted, and the total is returned unchanged.
            return filedata;
        }
        getCacheFileAndSdcardFiles(path, mark);
        return filedata;
    }

    /**
     * 获取缓存目录文件
     * 
     * @param path path
     * @param mark mark
     */
    public void getCacheFileAndSdcardFiles(File path, int mark) {
        if (path.isDirectory()) {

            File[] child = path.listFiles();
            // An empty or unreadable directory adds nothing.
            if ((child != null) && (child.length != 0)) {
                for (int i = 0; i < child.length; i++) {
                    // Under mark 2 the length is read after recursing; nothing is deleted, so the
                    // value is the same.
                    if (mark == GET_REMOVE_FILE_DATA) {
                        removeFile(child[i], mark);
                        // For a directory child, length() is the entry's own size as reported by
                        // the file system, not its contents. A skipped child such as
                        // "shared_prefs" still adds its own length.
                        filedata += child[i].length();
                    } else if (mark == GET_FILE_DATA) {
                        // Under mark 1 the length must be read first, because the recursion
                        // deletes the file and a deleted file reports 0. For example, a 4096-byte
                        // file adds 4096 and is then removed.
                        filedata += child[i].length();
                        removeFile(child[i], mark);
                    }
                }
            }
        } else {
            // Only files are deleted here, so a mark-1 walk empties directories but leaves the
            // directories themselves.
            if (mark == GET_FILE_DATA) {
                boolean isdeleted = path.delete();
                if (!isdeleted) {
                    Log.d("删除文件失败");
                }
                Log.d("removing file " + path.getPath());
            }
        }
    }

    /**
     * 我的项目状态数量
     * 
     * @param settingMainStatuViewCore 设置主界面状态View
     */
    public void getHttpMyProjectStatusList(
            final SettingMainStatuViewCore settingMainStatuViewCore) {
        // All parameters travel as one JSON string under the single "requestParamaters" key.
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            jsonObject.put("projectId", "");
            jsonObject.put("type", "1");
            jsonObject.put("language", "" + String.valueOf(SCTApplication.appLanguage));

        } catch (JSONException e1) {
            // A failed put is only logged, and whatever keys were added are still sent.
            Log.d(e1.getMessage());
        }

        map.put("requestParamaters", jsonObject.toString());

        TaskManagerTreeAction unitAction =
                new TaskManagerTreeAction(context, map, TaskManagerTreeAction.POST_TASK_STATUS, false);

        unitActionUtil.doAction(unitAction, new IAfterUnitActionDo() {

            @Override
            public void doAfter(int requestCode, Object object) {
                // A null result leaves the displayed counts unchanged.
                if (object != null) {
                    // The cast relies on the POST_TASK_STATUS action delivering an
                    // AllTaskStatuObject.
                    AllTaskStatuObject allTaskStatuObject = (AllTaskStatuObject) object;
                    settingMainStatuViewCore.setAllTaskStatusText(allTaskStatuObject);
                }
            }
        }, new HashMap<String, String>(15));

    }
}
