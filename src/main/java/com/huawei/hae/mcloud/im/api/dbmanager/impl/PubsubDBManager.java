/*
 * Stores the user's public accounts in the "pubsub" table keyed by nodeId, supplying row mapping
 * to AbstractDBManager through fillValue and getContentValues. One shared instance is created
 * lazily by getInstance. On top of the generic operations it offers a keyword search with optional
 * paging and a bulk delete by a list of nodeIds. PubsubChatDBManager also calls fillValue to read
 * talker columns from chat rows.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.IPubsubDBManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.repository.db.IMTable;

import java.util.ArrayList;
import java.util.List;

/**
 * pu数据库帮助类
 */
public class PubsubDBManager extends AbstractDBManager<Pubsub> implements
		IPubsubDBManager {
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile PubsubDBManager instance;

	private PubsubDBManager(Context mContext) {
		super(mContext);
	}

	/**
	 * Only the context from the first call is kept; later contexts are ignored.
	 */
	public static PubsubDBManager getInstance(Context mContext) {
		if (instance == null) {
			synchronized (PubsubDBManager.class) {
				if (instance == null) {
					instance = new PubsubDBManager(mContext);
				}
			}
		}
		return instance;
	}

	@Override
	public Pubsub fillValue(Cursor cursor) {
		Pubsub pubsub = new Pubsub();
		pubsub.setNodeId(getStrValueFromCursor(cursor,
				"nodeId"));
		pubsub.setQrcodeSmallUrl(getStrValueFromCursor(cursor,
				"qrcodeSmallUrl"));
		pubsub.setQrcodeBigUrl(getStrValueFromCursor(cursor,
				"qrcodeBigUrl"));
		pubsub.setNodeIcon(getStrValueFromCursor(cursor,
				"nodeIcon"));
		pubsub.setIsRequired(getStrValueFromCursor(cursor,
				"isRequired"));
		pubsub.setSystemVersion(getStrValueFromCursor(cursor,
				"systemVersion"));
		pubsub.setNodeName(getStrValueFromCursor(cursor,
				"nodeName"));
		pubsub.setAttentionAll(getIntValueFromCursor(cursor,
				"attentionAll"));
		// isSubscribe is not read from a column and getContentValues does not write it, so every
		// record loaded here is marked subscribed.
		pubsub.setIsSubscribe(true);
		pubsub.setIsOfficial(getStrValueFromCursor(cursor,
				"isOfficial"));
		pubsub.setLetter(getStrValueFromCursor(cursor,
				"letter"));
		pubsub.setMenu(getStrValueFromCursor(cursor,
				"menu"));
		pubsub.setDescription(getStrValueFromCursor(cursor,
                "description"));
		return pubsub;
	}

	@Override
	protected ContentValues getContentValues(Pubsub item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("nodeId", item.getNodeId());
		contentValues.put("qrcodeSmallUrl",
				item.getQrcodeSmallUrl());
		contentValues.put("qrcodeBigUrl",
				item.getQrcodeBigUrl());
		contentValues.put("nodeIcon", item.getNodeIcon());
		contentValues.put("isRequired", item.getIsRequired());
		contentValues.put("systemVersion",
				item.getSystemVersion());
		contentValues.put("nodeName", item.getNodeName());
		contentValues.put("attentionAll",
				item.getAttentionAll());
		contentValues.put("isOfficial", item.getIsOfficial());
		contentValues.put("letter", item.getLetter());
		contentValues.put("menu", item.getMenu());
		contentValues.put("description", item.getDescription());
		return contentValues;
	}

	@Override
	protected String[] getKey(Pubsub item) {
		return new String[] { item.getNodeId() };
	}

	@Override
	protected String[] getKeyName() {
		return new String[] { "nodeId" };
	}

	@Override
	protected String getTableName() {
		return "pubsub";
	}

	/**
	 * Returns null when checkAuthorityIsNull reports true, when the provider gives no cursor, or
	 * when nothing matches; otherwise it returns the rows sorted by nodeName ascending. With
	 * start=20 and pagenum=10 the sort order becomes "nodeName asc limit 20,10", which skips 20
	 * rows and takes 10; paging is skipped when start is negative or pagenum is not positive.
	 */
	@Override
	public List<Pubsub> queryPubsubByKeywords(String keyword,
			Integer start, Integer pagenum) {
		if (checkAuthorityIsNull()) {
			return null;
		}
		List<Pubsub> pubsubs = null;
		String selection = null;
		String[] selectionArgs = null;
		if (!TextUtils.isEmpty(keyword)) {
			selection = "nodeName" + " LIKE ?";
			// The keyword is wrapped in % so it matches anywhere in the name; an empty or null
			// keyword leaves the selection null, so every row is listed.
			selectionArgs = new String[] { "%" + keyword + "%" };
		}
		String sortOrder = "nodeName" + " asc";
		String limit = null;
		if (start >= 0 && pagenum > 0) {
			limit = start + "," + pagenum;
			sortOrder = sortOrder + " limit " + limit;
		}

		Cursor cursor = getContentResolver().query(getUri(),
				IMTable.PubsubTable.PROJECTION, selection, selectionArgs,
				sortOrder);

		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				// A do-while is used because count > 0 guarantees moveToFirst lands on a row.
				cursor.moveToFirst();
				pubsubs = new ArrayList<Pubsub>(count);
				do {
					Pubsub pubsub = this.fillValue(cursor);
					pubsubs.add(pubsub);
				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		return pubsubs;
	}

	/**
	 * Deletes the rows whose nodeId is in the list. For nodes n1 and n2 the selection becomes
	 * "nodeId in (  ?, ? ) " and the args come from "n1!n2" split on "!" into [n1, n2]. A null or
	 * empty list deletes nothing.
	 */
	public void deleteInvalidPubsub(List<Pubsub> pubsubs) {

		if (pubsubs != null && pubsubs.size() > 0) {
			StringBuilder selection = new StringBuilder();
			StringBuilder selectionArgsTemp = new StringBuilder();
			selection.append("nodeId"
					+ " in ( ");

			for (Pubsub pubsub : pubsubs) {
				selection.append(" ?,");
				selectionArgsTemp.append(pubsub.getNodeId() + "!");
			}
			// Drops the trailing "!" and "," that the last loop pass appended.
			selectionArgsTemp.deleteCharAt(selectionArgsTemp.length() - 1);
			selection.deleteCharAt(selection.length() - 1);
			selection.append(" ) ");
			String[] selectionArgs = selectionArgsTemp.toString().split("!");
			LogTools.getInstance().d(
					TAG,
					"====selectionArgs.toString: "
							+ selectionArgs.toString()
							+ "  where.toString: " + selection.toString());

			ContentResolver cr = getContentResolver();
			cr.delete(getUri(), selection.toString(), selectionArgs);
		}
	}

	@Override
	public boolean isExist(String item) {
		return super.isExist(item);
	}

	
}
