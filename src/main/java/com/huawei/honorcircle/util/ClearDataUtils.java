/*
 * Deletes the app's cached and stored data: internal and external cache, databases, shared
 * preferences, private files and any paths the caller passes. init must run first with the
 * Application, because every static method reads the static context and would throw while it is
 * null. All deletion goes through deleteFilesByDirectory, which removes a directory's contents
 * recursively and then the directory itself.
 */
package com.huawei.honorcircle.util;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.huawei.hwebgappstore.util.Log;

import java.io.File;

/**  
 * @Description: 清除缓存对外接口
 * @FileName: ClearDataUtils 
 */
public class ClearDataUtils {

    private static Application context;

    private ClearDataUtils(Application context) {
        ClearDataUtils.context = context;
    }

    /**  
     * @Description: 初始化
     */
    public static void init(Application _context) {
        // The Application object lives as long as the process, so keeping it in a static field
        // holds no Activity in memory.
        context = _context;
    }

    /**  
     * @Description: 清除应用所有数据
     */
    public static void clearAllDataOfApplication(String... customfilepath) {
        clearInternalCache();
        clearExternalCache();
        clearDatabases();
        clearSharedPreference();
        clearFiles();
        // Calling with no paths gives an empty array, so this check only skips when null is passed
        // explicitly.
        if (customfilepath != null) {
            for (String filePath : customfilepath) {
                Log.d("-------------clearPath----------------------- : "
                        + filePath);
                clearCustomCache(filePath);
            }
        }
    }

    public void clearAllCache() {
        clearExternalCache();
        clearInternalCache();
    }

    /**  
     * @Description: 清除内部缓存
     */
    public static void clearInternalCache() {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**  
     * @Description: 清除share_perfance
     */
    public static void clearSharedPreference() {
        File directory = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        // Preferences that the process has loaded write their file back at their next change:
        // clear them through their editor before the files go.
        String[] files = directory.list();
        if (files != null) {
            for (String file : files) {
                if (file.endsWith(".xml")) {
                    // Strips the four characters ".xml" to get the preference name, so
                    // "settings.xml" becomes "settings". commit writes synchronously, so the
                    // emptied file is saved before the deletion below.
                    context.getSharedPreferences(file.substring(0, file.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
            }
        }
        deleteFilesByDirectory(directory);
    }

    /**  
     * @Description: 清除数据库
     */
    public static void clearDatabases() {
        deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir, "databases"));
    }

    /**  
     * @Description: 根据数据库名清除数据库
     */
    public static void clearDatabaseBydbName(String dbName) {
        context.deleteDatabase(dbName);
    }

    /**  
     * @Description: 清除内部文件
     */
    public static void clearFiles() {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**  
     * @Description: 清除自定义路径下的文件，使用需小心，请不要误删
     */
    public static void clearCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    /**  
     * @Description: 清除外部缓存
     */
    public static void clearExternalCache() {
        // The external cache is touched only when storage is mounted read-write; MEDIA_MOUNTED
        // excludes read-only mounts.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**  
     * @Description: 递归删除目录及其中文件
     */
    private static void deleteFilesByDirectory(File directory) {
        try {
            if (directory != null && directory.exists()) {
                if (directory.isDirectory()) {
                    // Children go first because File.delete does not remove a non-empty directory.
                    // Any exception, such as listFiles returning null for an unreadable directory,
                    // ends the walk with nothing reported.
                    for (File file : directory.listFiles()) {
                        deleteFilesByDirectory(file);
                    }
                    directory.delete();
                } else if (directory.isFile()) {
                    directory.delete();
                }
            }
        } catch (Exception e) {
        }

    }

}
