/*
 * Creates a folder named after the app's package on external storage, with a hidden .fragment
 * folder inside it, and logs failures rather than throwing.
 */
package com.huawei.unistart.fragment_jar;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class SCTFragmentFileUtil {
	/**
	 * SDCARD 绝对路径
	 */
	private static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	/**
	 * fragment文件夹
	 */
	private static final String DIR = ".fragment";

	public static void makeFragmentDirs(Context context) {

		// For package a.b the folders are SDCARD_PATH/a.b and SDCARD_PATH/a.b/.fragment.
		String packageDirPath = SDCARD_PATH + "/" + context.getApplicationInfo().packageName;
		String fragmentDir = getFragmentDir(context);
		// 创建应用文件夹
		File packageDir = new File(packageDirPath);
		if (!packageDir.exists()) {
			boolean mkdir_result = false;// 创建文件夹失败
			try {
				// mkdir makes one level only, so the storage root must already exist.
				mkdir_result = packageDir.mkdir();
			} catch (SecurityException s) {
				Log.e("SecurityException", "Exception throw while Making file");
			}
			if (!mkdir_result) {
				Log.e("SecurityException", "Make dir error");
			}
		}
		// 创建fragment文件夹
		File emoticonDir = new File(fragmentDir);
		if (!emoticonDir.exists()) {
			// If the package folder was not made, this also fails and only logs; a
			// SecurityException here is not caught.
			if (!emoticonDir.mkdir()) {
				Log.e("SCTFragmentFileUtil", "mkdir fail");
			}
		}
	}

	public static String getFragmentDir(Context context) {
		return SDCARD_PATH + "/" + context.getApplicationInfo().packageName + "/" + DIR;
	}
}
