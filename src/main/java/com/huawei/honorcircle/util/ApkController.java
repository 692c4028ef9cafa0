/*
 * Uninstalls an app silently by running "pm uninstall" in a root shell. uninstallDataAPPBySilent
 * checks the package name, then hands the command to execRootCmd. execRootCmd starts "su", writes
 * the command and "exit" to its input, waits, and returns the shell's exit code. Only exit code 0
 * counts as success.
 */
package com.huawei.honorcircle.util;

import android.text.TextUtils;

import com.huawei.hwebgappstore.util.Log;

import java.io.DataOutputStream;

public class ApkController {

    static String TAG = ApkController.class.getName();

    /**
     * 静默卸载应用
     * 
     * @param packageName
     *            应用包名
     */
    public static boolean uninstallDataAPPBySilent(String packageName) {
        Log.d(TAG + "-------uninstallDataAPPBySilent------");
        // Stays false for a null or empty name, a name the pattern rejects, or any non-zero exit
        // code.
        boolean result = false;
        if (!TextUtils.isEmpty(packageName)) {
            Log.d(TAG + "packageName: " + packageName);
            // 包名只允许字母、数字、下划线和点，防止向root shell注入命令
            if (!packageName.matches("[A-Za-z0-9_.]+")) {
                Log.e(TAG + "uninstall: " + packageName + " failed");
                return result;
            }
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("pm uninstall " + packageName).append("\n");
            int uninstallResult = execRootCmd(sBuilder.toString());
            if (uninstallResult == 0) {
                Log.e(TAG + "uninstall: " + packageName + "success");
                result = true;
            } else {
                Log.e(TAG + "uninstall: " + packageName + " failed");
            }

        }

        return result;
    }

    private static int execRootCmd(String cmd) {
        Log.d(TAG + "execRootCmd: " + cmd);
        Process process = null;
        DataOutputStream os = null;
        // Stays -1 when starting su, writing to it or waiting throws, and the caller reads -1 as
        // failure.
        int result = -1;
        try {
            process = Runtime.getRuntime().exec("su"); // 切换到root帐号
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.flush();
            // Without "exit" the shell would keep reading its input and waitFor would not return.
            os.writeBytes("exit\n");
            os.flush();

            process.waitFor();
            Log.e(TAG + "process.exitValue(): " + process.exitValue());
            result = process.exitValue(); // 正常结束返回值为0
        } catch (Exception e) {
            Log.e(TAG + "exception: " + e.getMessage());
        } finally {
            try {
                if (os != null)
                    os.close();
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
