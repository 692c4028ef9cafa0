/*
 * Locates the per-user and shared database files under directories from Config, checks whether
 * they exist, deletes them on request, and builds database passwords. The provider compares
 * currentDBUser with the login user to decide when to reopen the per-user database, and
 * getIMDatabaseName is the method here that sets it.
 */
package com.huawei.hae.mcloud.im.service.repository.newdb;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.Config;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public final class IMDatabaseUtils {

    static {
        // Runs once, on first use of this class, loading the SQLCipher native libraries and the
        // KeyUtil library; it needs IMServiceApplicationHolder to already hold the application
        // context.
        SQLiteDatabase.loadLibs(IMServiceApplicationHolder.getInstance().getApplicationContext(), null);
        System.loadLibrary("KeyUtil");
    }

    /**
     * Set by getIMDatabaseName and null until that runs.
     */
    public static String currentDBUser;//当前db的用户

    /**
     * Looks for <user>.db in the user's directory, or relative to the working directory when
     * Config gives no directory: user u1 with no directory checks "u1.db".
     */
    public static boolean checkIMDBFile(String env, String user) {
        File parentDir = Config.getUserParentDir(env, user);
        return parentDir != null ? new File(parentDir, user + ".db").exists() : new File(user + ".db").exists();
    }

    public static boolean checkShareDBFile(String env) {
        File parentDir = Config.getSharedParentDir(env);

        return parentDir != null ? new File(parentDir, "share.db").exists() : new File("share.db").exists();
    }

    /**
     * A missing file is ignored, and the result of delete is not checked.
     */
    public static void deleteInvalidFile(String fileName) {
        File file = new File(fileName);
        if (file != null && file.exists())
            file.delete();
    }

    /**
     * As a side effect, records user in currentDBUser, which checkCommonHelper later compares with
     * the login user.
     */
    public static String getIMDatabaseName(String env, String user) {
        File parentFile = Config.getUserParentDir(env, user);

        IMDatabaseUtils.currentDBUser = user;

        LogTools.getInstance().d("sharedDB_sdk_path", "commonSQLOpenHelper.env: " + env + "  user: " + user
                + "   parentFile.getPath: " + (parentFile != null ? parentFile.getAbsolutePath() : null));
        return parentFile != null ? new File(parentFile, user + ".db").getAbsolutePath() : user + ".db";
    }

    public static String getShareDatabaseName(String env) {
        LogTools.getInstance().d("sharedDB_sdk_path", "shared.env: " + env);

        File parentFile = Config.getSharedParentDir(env);

        LogTools.getInstance().d("sharedDB_sdk_path", "shared.sharedParentFile: " + parentFile);

        return parentFile != null ? new File(parentFile, "share.db").getAbsolutePath() : "share.db";
    }

    public static String getDatabasePassWork(boolean isPrivateDatabase, boolean isContainerPsw, String env, String userName, String deviceId) {
        String pwd = isPrivateDatabase ? (userName + deviceId + "mclould.im") : (deviceId + "mclould.im");
        return pwd;
    }

}
