/*
 * Vibrates the device and plays ringtones chosen by title or URI, using RingtoneManager's list of
 * TYPE_RINGTONE sounds. getRingtoneNames and getRingtoneUris both put an extra entry at index 0
 * for the system default, followed by the ringtones in cursor order. As a result, index i + 1 in
 * either list is cursor row i. playMusic(Context, String) relies on this offset to map a title
 * back to a ringtone.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.util.ArrayList;
import java.util.List;

public final class SoundUtils {
	
	private SoundUtils(){
		
	}

	/**
	 * 手机震动
	 * 
	 * @param isTrue
	 */
	public static void shake(Context mCtx, boolean isTrue) {

		if (isTrue) {
			Vibrator vibrator = (Vibrator) mCtx
					.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200);
		}

	}

	public static void playMusic(Context mCtx, String ringName) {
		List<String> mList = SoundUtils.getRingtoneNames(mCtx);
		int count = mList.size();
		int position = 0;
		// There is no break, so with duplicate titles the last match wins. Position stays 0 both
		// when the name is the system entry and when it is not found.
		for (int i = 0; i < count; i++) {
			if (ringName.equals(mList.get(i))) {
				position = i;
			}
		}
		if (position != 0) {
			try {

				RingtoneManager rm = new RingtoneManager(mCtx);
				rm.setType(RingtoneManager.TYPE_RINGTONE);
				// The cursor is fetched first so the manager has its ringtone list loaded before
				// getRingtone reads from it.
				Cursor cursor = rm.getCursor();
				try {
					// Subtracting 1 removes the leading system entry. With names ["system", "A",
					// "B"] and ringName "B", position is 2 and cursor row 1 plays.
					rm.getRingtone(position - 1).play();
				} finally {
					cursor.close();
				}
			} catch (Exception e) {
                LogTools.getInstance().e(SoundUtils.class.getSimpleName(), e.getMessage(), e);
			}

		}
		// Position 0 falls back to the phone's default ringtone, if one is set and can be
		// resolved.
		if (position == 0) {
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(mCtx,
					RingtoneManager.TYPE_RINGTONE);
			if (uri != null && RingtoneManager.getRingtone(mCtx, uri) != null) {
				RingtoneManager.getRingtone(mCtx, uri).play();
			}
		}
	}

	public static void playMusic(Context context, Uri uri) {
		RingtoneManager rm = new RingtoneManager(context);
		rm.setType(RingtoneManager.TYPE_RINGTONE);
		// Plays only when the system can resolve a ringtone for the uri.
		if (RingtoneManager.getRingtone(context, uri) != null) {
			RingtoneManager.getRingtone(context, uri).play();
		}
	}

	/**
	 * 获取所有的音乐Uri
	 * 
	 * @param mctx
	 * @return
	 */
	public static List<Uri> getRingtoneUris(Context mctx) {
		// 系统铃声没有uri地址 默认放到数组的第一个。系统自定义的铃声从1开始放Uri
		List<Uri> resArr = new ArrayList<Uri>();
		Uri firstUri = RingtoneManager.getActualDefaultRingtoneUri(mctx,
				RingtoneManager.TYPE_RINGTONE);
		// Index 0 holds the default ringtone URI, which may be null when none is set.
		resArr.add(firstUri);
		RingtoneManager rm = new RingtoneManager(mctx);
		rm.setType(RingtoneManager.TYPE_RINGTONE);
		Cursor cursor = rm.getCursor();

		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			Uri tempUri = rm.getRingtoneUri(i);
			resArr.add(tempUri);
		}
		cursor.close();
		return resArr;
	}

	/**
	 * 获取支持的自定义音乐集合
	 * 
	 * @param mctx
	 * @return
	 */
	public static List<String> getRingtoneNames(Context mctx) {

		List<String> resArr = new ArrayList<String>();
		resArr.add(mctx.getString(R.string.mcloud_im_setting_ollowinf_system));
		RingtoneManager rm = new RingtoneManager(mctx);
		rm.setType(RingtoneManager.TYPE_RINGTONE);

		Cursor cursor = rm.getCursor();

		if (cursor.moveToFirst()) {
			do {
				// Each row's title is added after the leading system label, keeping the same index
				// offset as getRingtoneUris.
				resArr.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return resArr;
	}

	public static String getDefaultSystemSound(Context mctx) {
		Uri actualDefaultRingtoneUri = RingtoneManager
				.getActualDefaultRingtoneUri(mctx,
						RingtoneManager.TYPE_RINGTONE);
		// Returns an empty string instead of null when no default ringtone is set.
		return actualDefaultRingtoneUri == null ? "" : actualDefaultRingtoneUri
				.toString();

	}
}
