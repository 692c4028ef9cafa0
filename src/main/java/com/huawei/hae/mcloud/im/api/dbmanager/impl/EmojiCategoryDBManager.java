/*
 * Persists emoji category records in the "extendemojis" table through a content provider, keyed by
 * emoticonId. The generic AbstractDBManager base drives storage and reads through the fillValue,
 * getContentValues, getKey, getKeyName and getTableName hooks implemented here. One shared
 * instance is created lazily by getInstance. Besides mapping rows to EmojiCategory objects, the
 * class tracks per-category download progress and download-success time, and two pruning methods
 * delete or reset every row whose ID is not in a given list. Each public write first calls
 * checkAuthorityIsNull and returns false without touching the provider when that reports true.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.dbmanager.IExtendEmojiDBManager;
import com.huawei.hae.mcloud.im.api.entity.EmojiCategory;

import java.util.List;

public class EmojiCategoryDBManager extends AbstractDBManager<EmojiCategory>
		implements IExtendEmojiDBManager {
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly
	 * constructed object.
	 */
	public static volatile EmojiCategoryDBManager instance;

	/**
	 * Double-checked locking builds the instance once; the context passed on the first call is the
	 * one kept, and contexts passed later are ignored.
	 */
	public static EmojiCategoryDBManager getInstance(Context context) {
		if (instance == null) {
			synchronized (EmojiCategoryDBManager.class) {
				if (instance == null) {
					instance = new EmojiCategoryDBManager(context);
				}
			}
		}
		return instance;
	}

	private EmojiCategoryDBManager(Context context) {
		super(context);
	}

	/**
	 * Keeps only the listed categories: with three categories A, B, C the loop builds "emoticonId
	 * not in (?,?,?)" with args [A, B, C], and every other row is deleted. A null or empty list
	 * removes all rows through deleteAll. The result is true only when the provider reports at
	 * least one deleted row.
	 */
	public boolean deleteInvalidData(List<EmojiCategory> validList) {
		boolean result = false;
		if (checkAuthorityIsNull()) {
			return false;} else {

			if (validList == null || validList.isEmpty()) {
				deleteAll();
			} else {
				StringBuilder builder = new StringBuilder();
				// The column comes from getKeyName, so this filter stays in step with the key used
				// by the base class.
				builder.append(this.getKeyName()[0] + " not in (");

				int size = validList.size();
				String[] selectionArgs = new String[size];
				for (int i = 0; i < size; i++) {
					builder.append("?");
					selectionArgs[i] = validList.get(i).getEmoticonID();
					// The last placeholder is closed with ")" and every earlier one is followed by
					// ",".
					if (i == size - 1) {
						builder.append(")");
					} else
						builder.append(",");
				}

				int resultCount = getContentResolver().delete(getUri(),
						builder.toString(), selectionArgs);
				if (resultCount > 0)
					result = true;
			}
		}
		return result;
	}

	/**
	 * 更新下载成功时间
	 */
	public boolean updateDownloadSucessTime(String emoticonID, long time) {
		boolean result = false;
		if (checkAuthorityIsNull()) {
			return false;
		} else {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(
					"download_Success_Time",
					time);
			String selection = "emoticonId"
					+ "=? ";
			String[] selectArgs = new String[] { emoticonID };
			int i = getContentResolver().update(getUri(), contentValues,
					selection, selectArgs);
			// True only when exactly one row changed; an unknown ID, or more than one row with the
			// same ID, yields false.
			if (i == 1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 将不在指定emotionIDList中的emotion的下载进度归0，列表为空时全部归0
	 */
	public boolean bulkResetDownloadProgress(List<String> emotionIDList) {
		boolean result = false;
		if (checkAuthorityIsNull()) {
			return false;
		} else {
			// A single-entry ContentValues, so only download_progress is written and every other
			// column is left as stored.
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(
					"download_progress", 0);
			// For ["a","b"] the loop builds "emoticonId not in ( ?, ?)" with args [a, b]. The row
			// count from update is not checked, so this branch returns true even when nothing
			// matched. The else branch passes a null selection, which resets progress on every
			// row.
			if (emotionIDList != null && emotionIDList.size() != 0) {
				StringBuilder builder = new StringBuilder();
				builder.append("emoticonId"
						+ " not in (");
				String[] selectionArgs = new String[emotionIDList.size()];
				int size = emotionIDList.size();
				for (int i = 0; i < size; i++) {

					builder.append(" ?");
					if (i == size - 1)
						builder.append(")");
					else
						builder.append(",");

					selectionArgs[i] = emotionIDList.get(i);
				}
				getContentResolver().update(getUri(), contentValues,
						builder.toString(), selectionArgs);
				result = true;
			} else {
				getContentResolver().update(getUri(), contentValues,
						null, null);
				result = true;
			}
		}
		return result;
	}


	/**
	 * 更新emoji下载进度
	 */
	public boolean updateDownloadProgress(String emoticonID, int progress) {
		boolean result = false;
		if (checkAuthorityIsNull()) {
			return false;
		} else {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(
					"download_progress",
					progress);
			String selection = "emoticonId"
					+ "=? ";
			String[] selectArgs = new String[] { emoticonID };
			int i = getContentResolver().update(getUri(), contentValues,
					selection, selectArgs);
			// The same exactly-one-row rule as updateDownloadSucessTime.
			if (i == 1) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public EmojiCategory fillValue(Cursor cursor) {
		// These column names must match the ones written in getContentValues, or values will not
		// round-trip.
		EmojiCategory msc = new EmojiCategory();
		msc.setEmoticonSize(getStrValueFromCursor(cursor,
				"emoticonSize"));

		msc.setCreatTime(getStrValueFromCursor(cursor,
				"creatTime"));

		msc.setCreatUser(getStrValueFromCursor(cursor,
				"creatUser"));

		msc.setDscCN(getStrValueFromCursor(cursor,
				"dscCn"));

		msc.setDscEn(getStrValueFromCursor(cursor,
				"dscEn"));

		msc.setEmoticonCN(getStrValueFromCursor(cursor,
				"emoticonCn"));

		msc.setEmoticonEN(getStrValueFromCursor(cursor,
				"emoticonEn"));

		msc.setEmoticonID(getStrValueFromCursor(cursor,
				"emoticonId"));

		msc.setEmoticonSum(getIntValueFromCursor(cursor,
				"emoticonSum"));

		msc.setFileName(getStrValueFromCursor(cursor,
				"fileName"));

		msc.setFilePath(getStrValueFromCursor(cursor,
				"filePath"));

		msc.setIconUrl(getStrValueFromCursor(cursor,
				"iconUrl"));

		msc.setUpdateTime(getStrValueFromCursor(cursor,
				"updateTime"));

		msc.setUpdateUser(getStrValueFromCursor(cursor,
				"updateUser"));
		msc.setDownloadSuccessTime(getLongValueFromCursor(cursor,"download_Success_Time"));
		msc.setDownloadProgress(getIntValueFromCursor(cursor,"download_progress"));
		return msc;
	}

	@Override
	protected ContentValues getContentValues(EmojiCategory item) {
		ContentValues contentValues = new ContentValues();
		// The stored row is read first so that download progress and success time survive when
		// server data overwrites the record; a category not yet stored starts at 0 for both. This
		// costs one extra query per item written.
		EmojiCategory local = query(item.getEmoticonID());
		contentValues.put("download_progress", local == null ? 0 : local.getDownloadProgress());
		contentValues.put("download_Success_Time", local == null ? 0 : local.getDownloadSuccessTime());
		contentValues.put("emoticonSize", item.getEmoticonSize());
		contentValues.put("creatTime", item.getCreatTime());
		contentValues.put("creatUser", item.getCreatUser());
		contentValues.put("dscCn", item.getDscCN());
		contentValues.put("dscEn", item.getDscEn());
		contentValues.put("emoticonCn", item.getEmoticonCN());
		contentValues.put("emoticonEn", item.getEmoticonEN());
		contentValues.put("emoticonId", item.getEmoticonID());
		contentValues.put("emoticonSum", item.getEmoticonSum());
		contentValues.put("fileName", item.getFileName());
		contentValues.put("filePath", item.getFilePath());
		contentValues.put("iconUrl", item.getIconUrl());
		contentValues.put("updateTime", item.getUpdateTime());
		contentValues.put("updateUser", item.getUpdateUser());
		return contentValues;
	}

	@Override
	protected String[] getKey(EmojiCategory item) {
		// The key value pairs with the single column name returned by getKeyName.
		return new String[] { item.getEmoticonID() };
	}

	@Override
	protected String[] getKeyName() {
		return new String[] { "emoticonId" };
	}

	@Override
	protected String getTableName() {
		return "extendemojis";
	}

}
