/*
 * Routes content-provider calls to one of two SQLite files by URI code and runs them there. Each
 * operation matches the URI through UriMatcherUtils, gets an open helper from
 * getValidSQLDatabaseHelper, and targets a table from getTableName, or fixed SQL from getSql for
 * raw-query codes. The business-rooms code goes to the shared database and every other code goes
 * to the per-user database. Each database has a platform helper and an SQLCipher helper, chosen by
 * whether Build.VERSION.SDK_INT equals zero. The SQLCipher helpers take a password from getPwd.
 * Helpers are created lazily, closed and nulled when the file disappears or the login user
 * changes, and an open that fails deletes the file and retries once.
 */
package com.huawei.hae.mcloud.im.service.repository.newdb;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.SqlUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.UriMatcherUtils;

public class IMContentProvider extends BaseContentProvider {

	/**
	 * Taken from the runtime class, so a subclass logs under its own simple name.
	 */
	private String TAG = getClass().getSimpleName();
	/**
	 * Prefix of every MIME type returned by getType; the table name follows it, as in DIR +
	 * "room".
	 */
	private static final String DIR = "im.provider.dir/";

	/**
	 * Per-user database helpers in SQLCipher and platform form; created on demand and set to null
	 * by clearCommonHelper or after a failed open, so null means the next access opens a new one.
	 */
	IMCommonSQLiteOpenHelper mIMCommonSQLiteOpenHelper;
	IMCommonNoChipherSQLiteOpenHelper mIMCommonNoChipherSQLiteOpenHelper;
	/**
	 * Shared-database equivalents of the two fields above, reset by clearShareHelper or by a
	 * failure in checkSharedHelper.
	 */
	IMSharedDBSQLiteOpenHelper mIMSharedDBSQLiteOpenHelper;
	IMShareDBNoChipherSQLiteOpenHelper mIMSharedDBNoChipherSQLiteOpenHelper;

	@Override
	public boolean onCreate() {
		// No database is opened here; helpers are built on the first operation through
		// getValidSQLDatabaseHelper.
		return true;
	}

	/**
	 * Inserts with CONFLICT_REPLACE, so a row clashing on a unique key replaces the old one
	 * instead of failing. A row ID of zero or below is thrown as a failure; otherwise the ID is
	 * appended to the URI (ID 5 gives .../5), and observers of both the collection URI and the new
	 * item URI are notified.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri conUri = null;
		long rowId = 0;

		int id = UriMatcherUtils.mUriMatcher.match(uri);
		if (Build.VERSION.SDK_INT == 0) {
			SQLiteOpenHelper sqLiteOpenHelper = (SQLiteOpenHelper) getValidSQLDatabaseHelper(id);
			SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
			rowId = db.insertWithOnConflict(getTableName(id), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} else {
			net.sqlcipher.database.SQLiteOpenHelper sqLiteOpenHelper = (net.sqlcipher.database.SQLiteOpenHelper) getValidSQLDatabaseHelper(id);
			net.sqlcipher.database.SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase(getPwd(id));
			rowId = db.insertWithOnConflict(getTableName(id), null, values, net.sqlcipher.database.SQLiteDatabase.CONFLICT_REPLACE);
		}

		if (rowId <= 0) {
			LogTools.getInstance().d(TAG, "rowId  " + rowId);
			throw new RuntimeException("Failed to insert row into " + uri);
		}

		conUri = ContentUris.withAppendedId(uri, rowId);

		getContext().getContentResolver().notifyChange(uri, null);
		getContext().getContentResolver().notifyChange(conUri, null);

		return conUri;
	}

	/**
	 * Deletes the rows matched by selection in the table mapped from the URI, and notifies
	 * observers even when the count is zero.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		if (Build.VERSION.SDK_INT == 0) {
			int id = UriMatcherUtils.mUriMatcher.match(uri);
			SQLiteOpenHelper sqLiteOpenHelper = (SQLiteOpenHelper) getValidSQLDatabaseHelper(id);
			SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
			count = db.delete(getTableName(id), selection, selectionArgs);
		} else {
			int id = UriMatcherUtils.mUriMatcher.match(uri);
			net.sqlcipher.database.SQLiteOpenHelper sqLiteOpenHelper = (net.sqlcipher.database.SQLiteOpenHelper) getValidSQLDatabaseHelper(id);
			net.sqlcipher.database.SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase(getPwd(id));
			count = db.delete(getTableName(id), selection, selectionArgs);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * uriType first holds the URI code and is then reused for the number of updated rows;
	 * observers are notified only if that number is above zero.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int uriType = 0;
		if (Build.VERSION.SDK_INT == 0) {
			uriType = UriMatcherUtils.mUriMatcher.match(uri);
			SQLiteOpenHelper sqLiteOpenHelper = (SQLiteOpenHelper) getValidSQLDatabaseHelper(uriType);
			SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
			uriType = db.update(getTableName(uriType), values, selection, selectionArgs);
		} else {
			uriType = UriMatcherUtils.mUriMatcher.match(uri);
			net.sqlcipher.database.SQLiteOpenHelper sqLiteOpenHelper = (net.sqlcipher.database.SQLiteOpenHelper) getValidSQLDatabaseHelper(uriType);
			net.sqlcipher.database.SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase(getPwd(uriType));
			uriType = db.update(getTableName(uriType), values, selection, selectionArgs);
		}
		if (uriType > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return uriType;
	}

	/**
	 * Codes at or above SINGLECHAT run fixed SQL, where only selectionArgs are bound and
	 * projection, selection and sortOrder have no effect; lower codes query their mapped table.
	 * The cursor is registered on the request URI, so a later notifyChange from the write methods
	 * reaches its observers.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		LogTools.getInstance().d("ContentProvider", "query==================" + uri);
		int id = UriMatcherUtils.mUriMatcher.match(uri);
		if (Build.VERSION.SDK_INT == 0) {
			SQLiteOpenHelper sqLiteOpenHelper = (SQLiteOpenHelper) getValidSQLDatabaseHelper(id);
			SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
			// codes from 12 on are predefined raw queries
			if (id >= UriMatcherUtils.SINGLECHAT) {
				cursor = db.rawQuery(getSql(id), selectionArgs);
			} else {
				cursor = db.query(getTableName(id), projection, selection, selectionArgs, null, null, sortOrder);
			}
		} else {
			net.sqlcipher.database.SQLiteOpenHelper sqLiteOpenHelper = (net.sqlcipher.database.SQLiteOpenHelper) getValidSQLDatabaseHelper(id);
			net.sqlcipher.database.SQLiteDatabase db  = sqLiteOpenHelper.getReadableDatabase(getPwd(id));

			if (id >= UriMatcherUtils.SINGLECHAT) {
				cursor = db.rawQuery(getSql(id), selectionArgs);
			} else {
				cursor = db.query(getTableName(id), projection, selection, selectionArgs, null, null, sortOrder);
			}
		}

		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	/**
	 * Inserts the whole array through insertResult and returns the number of rows inserted,
	 * reusing id for that count. Observers are notified once for the batch.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int id = UriMatcherUtils.mUriMatcher.match(uri);

		if (Build.VERSION.SDK_INT == 0) {
			SQLiteOpenHelper sqLiteOpenHelper = (SQLiteOpenHelper) getValidSQLDatabaseHelper(id);
			SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
			id = insertResult(db, values, id);
		} else {
			net.sqlcipher.database.SQLiteOpenHelper sqLiteOpenHelper = (net.sqlcipher.database.SQLiteOpenHelper) getValidSQLDatabaseHelper(id);
			net.sqlcipher.database.SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase(getPwd(id));
			id = insertResult(db, values, id);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return id;
	}

	/**
	 * db is cast without a check, so it must be the database class of the same SDK_INT branch.
	 * Each row uses the conflict rule from getConflictAlgorithm, and insertWithOnConflict returns
	 * -1 for an ignored or failed row: with three message rows, one of which duplicates an
	 * existing key, the result is 2. yieldIfContendedSafely lets other threads take the lock
	 * between rows, and endTransaction in the finally block rolls back the open transaction if an
	 * exception escapes before setTransactionSuccessful.
	 */
	private int insertResult(Object db, ContentValues[] values, int uriType) {
		int result = 0;
		int conflictAlgorithm = getConflictAlgorithm(uriType);

		if (Build.VERSION.SDK_INT == 0) {
			SQLiteDatabase Gdb = (SQLiteDatabase) db;
			String tableName = getTableName(uriType);

			Gdb.beginTransaction();
			try {
				int size = values.length;
				for (int i = 0; i < size; i++) {
					ContentValues contentvalues = values[i];
					long id = Gdb.insertWithOnConflict(tableName, "_id", contentvalues, conflictAlgorithm);
					Gdb.yieldIfContendedSafely();
					if (id != -1) {
						result++;
					}
				}
				Gdb.setTransactionSuccessful();
			} finally {
				Gdb.endTransaction();
			}
		} else {
			net.sqlcipher.database.SQLiteDatabase Gdb = (net.sqlcipher.database.SQLiteDatabase) db;
			String tableName = getTableName(uriType);

			Gdb.beginTransaction();
			try {
				int size = values.length;
				for (int i = 0; i < size; i++) {
					ContentValues contentvalues = values[i];
					long id = Gdb.insertWithOnConflict(tableName, "_id", contentvalues, conflictAlgorithm);
					Gdb.yieldIfContendedSafely();
					if (id != -1) {
						result++;
					}
				}
				Gdb.setTransactionSuccessful();
			} finally {
				Gdb.endTransaction();
			}
		}
		return result;
	}

	/**
	 * Message tables keep the existing row when a bulk-inserted row clashes with it, so a repeated
	 * message is skipped; every other table replaces the old row.
	 */
	public int getConflictAlgorithm(int uriType) {
		switch (uriType) {
			case UriMatcherUtils.PUBSUBMESSAGE:
			case UriMatcherUtils.SINGLEMESSAGE:
			case UriMatcherUtils.ROOMMESSAGE:
				return SQLiteDatabase.CONFLICT_IGNORE;
			default:
				return SQLiteDatabase.CONFLICT_REPLACE;
		}
	}

	/**
	 * Maps a raw-query code to its SQL from SqlUtils; any other code leaves the result null.
	 */
	private String getSql(int uriFlag) {
		String sql = null;
		switch (uriFlag) {
			case UriMatcherUtils.SINGLECHAT:
				sql = SqlUtils.getSingleChatSql();
				break;
			case UriMatcherUtils.ROOMCHAT:
				sql = SqlUtils.getRoomChatSql();
				break;
			case UriMatcherUtils.PUBSUBCHAT:
				sql = SqlUtils.getPubsubChatSql();
				break;
			case UriMatcherUtils.SINGLECONVERSATION:
				sql = SqlUtils.getSingleConversationSql();
				break;
			case UriMatcherUtils.ROOMCONVERSATION:
				sql = SqlUtils.getRoomConversationSql();
				break;
			case UriMatcherUtils.ROOMMEMBERDETAILS:
				sql = SqlUtils.getRoomMemberDetailsSql();
				break;
			case UriMatcherUtils.ROOMCHATMESSAGE:
				sql = SqlUtils.getRoomChatMsgSql();
				break;
			default:
				break;
		}
		LogTools.getInstance().d(TAG, sql);
		return sql;
	}

	/**
	 * The MIME type is DIR followed by the same table name getTableName gives, but an unmatched
	 * URI throws here instead of yielding null.
	 */
	@Override
	public String getType(Uri uri) {
		switch (UriMatcherUtils.mUriMatcher.match(uri)) {
			case UriMatcherUtils.SETTING:
				return DIR + "system_settings";
			case UriMatcherUtils.CONVERSATION:
				return DIR + "conversation";
			case UriMatcherUtils.PUBSUB:
				return DIR + "pubsub";
			case UriMatcherUtils.PUBSUBMESSAGE:
				return DIR + "pubsub_message";
			case UriMatcherUtils.SINGLEMESSAGE:
				return DIR + "single_message";
			case UriMatcherUtils.USERINFO:
				return DIR + "user_info";
			case UriMatcherUtils.STAFFRELATIONS:
				return DIR + "contactRelations";
			case UriMatcherUtils.ROOMMEMBER:
				return DIR + "room_member";
			case UriMatcherUtils.ROOMMESSAGE:
				return DIR + "room_message";
			case UriMatcherUtils.ROOM:
				return DIR + "room";
			case UriMatcherUtils.EXTENDFACE:
				return DIR + "extendemojis";
			case UriMatcherUtils.BUSINESSROOMS:
				return DIR + "business_rooms";
			default:
				throw new IllegalArgumentException("Unknown URI" + uri);
		}
	}


	/**
	 * Runs before every operation. If the per-user file for the current environment and user is
	 * gone, both per-user helpers are closed and dropped and sendDataSyncEvent is called; if the
	 * shared file is gone, the shared helpers are dropped. getSQLiteOpenHelper then opens or
	 * reuses the helper for the code. Being synchronized on the provider serialises these checks
	 * and the helper fields across calling threads.
	 */
	private synchronized Object getValidSQLDatabaseHelper(int uriType) {
		int pid = android.os.Process.myPid();
		int tid = android.os.Process.myTid();
		int uid = android.os.Process.myUid();
		LogTools.getInstance().d("===IMContentProvider===getValidSQLDatabaseHelper===IMDatabaseUtils======", "myPid:  "+pid + "  myTid: " + tid + "  myUid " + uid);

		if (!IMDatabaseUtils.checkIMDBFile(getApplicationHolderEnv(), getApplicationHolderUser())) {
			clearCommonHelper();

			sendDataSyncEvent();
		}

		if (!IMDatabaseUtils.checkShareDBFile(getApplicationHolderEnv())) {
			clearShareHelper();
		}
		return getSQLiteOpenHelper(uriType);
	}

	/**
	 * Business rooms, the only code routed to the shared database, ask for the password with
	 * false; all other codes ask with true, matching the split in getSQLiteOpenHelper.
	 */
	private String getPwd(int uriType) {
		switch (uriType) {
			case UriMatcherUtils.BUSINESSROOMS:
				return getDatabasePassWork(false);
			default:
				return getDatabasePassWork(true);
		}
	}

	public Object getSQLiteOpenHelper(int uriType) {
		switch (uriType) {
			case UriMatcherUtils.BUSINESSROOMS:
				return checkSharedHelper(uriType);
			default:
				return checkCommonHelper(uriType);
		}
	}

	/**
	 * Each helper is closed before its field is nulled, so the old connection is released before a
	 * helper is built for a recreated file.
	 */
	private void clearCommonHelper() {
		if (mIMCommonSQLiteOpenHelper != null) {
			mIMCommonSQLiteOpenHelper.close();
			mIMCommonSQLiteOpenHelper = null;
		}

		if (mIMCommonNoChipherSQLiteOpenHelper != null) {
			mIMCommonNoChipherSQLiteOpenHelper.close();
			mIMCommonNoChipherSQLiteOpenHelper = null;
		}
	}

	private void clearShareHelper() {
		if (mIMSharedDBSQLiteOpenHelper != null) {
			mIMSharedDBSQLiteOpenHelper.close();
			mIMSharedDBSQLiteOpenHelper = null;
		}
		if (mIMSharedDBNoChipherSQLiteOpenHelper != null) {
			mIMSharedDBNoChipherSQLiteOpenHelper.close();
			mIMSharedDBNoChipherSQLiteOpenHelper = null;
		}
	}

	private Object checkSharedHelper(int uriType) {
		return checkSharedHelper(uriType, true);
	}

	/**
	 * Opening both the readable and the writable database forces the file to be created or opened
	 * now, so failures surface inside this try. retry is true only on the first call: after the
	 * shared file is deleted and the fields reset, the method calls itself with false, so a second
	 * failure throws instead of looping.
	 */
	private Object checkSharedHelper(int uriType, boolean retry) {

		try {
			if (Build.VERSION.SDK_INT == 0) {

				if (mIMSharedDBNoChipherSQLiteOpenHelper == null) {
					mIMSharedDBNoChipherSQLiteOpenHelper = new IMShareDBNoChipherSQLiteOpenHelper(getContext());
				}
				mIMSharedDBNoChipherSQLiteOpenHelper.getReadableDatabase();
				mIMSharedDBNoChipherSQLiteOpenHelper.getWritableDatabase();

				return mIMSharedDBNoChipherSQLiteOpenHelper;
			} else {

				if (mIMSharedDBSQLiteOpenHelper == null ) {
					mIMSharedDBSQLiteOpenHelper = new IMSharedDBSQLiteOpenHelper(getContext());
				}
				mIMSharedDBSQLiteOpenHelper.getReadableDatabase(getPwd(uriType));
				mIMSharedDBSQLiteOpenHelper.getWritableDatabase(getPwd(uriType));

				return mIMSharedDBSQLiteOpenHelper;
			}
		} catch (Exception e) {
			// the database cannot be opened: drop the file and recreate it
			LogTools.getInstance().e(TAG, "mIMSharedDBSQLiteOpenHelper   数据库打开失败  " + e.getMessage() + "  " , e);
			if (!retry) {
				throw new RuntimeException("Failed to open shared database", e);
			}
			IMDatabaseUtils.deleteInvalidFile(IMDatabaseUtils.getShareDatabaseName(getApplicationHolderEnv()));
			mIMSharedDBSQLiteOpenHelper = null;
			mIMSharedDBNoChipherSQLiteOpenHelper = null;
			return checkSharedHelper(uriType, false);
		}
	}

	private Object checkCommonHelper(int uriType) {
		return checkCommonHelper(uriType, true);
	}

	/**
	 * Same open-and-retry scheme as checkSharedHelper, but for the per-user file, whose path
	 * getIMDatabaseName builds from the holder's environment and user.
	 */
	private Object checkCommonHelper(int uriType, boolean retry) {


		try {
			if (Build.VERSION.SDK_INT == 0) {

				// When the user recorded in currentDBUser differs from the login user, ignoring
				// case, the previous user's helper is closed and dropped so that
				// creatIMCommonSQLiteOpenHelper builds one for the new user. For example, userA
				// against USERA keeps the helper, while userA against userB replaces it. While
				// currentDBUser is null, no reset happens.
				if (IMDatabaseUtils.currentDBUser != null
						&& !IMDatabaseUtils.currentDBUser.equalsIgnoreCase(
						IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser())) {
					if (mIMCommonNoChipherSQLiteOpenHelper != null) {
						mIMCommonNoChipherSQLiteOpenHelper.close();
					}
					mIMCommonNoChipherSQLiteOpenHelper = null;

				}

				creatIMCommonSQLiteOpenHelper();
				mIMCommonNoChipherSQLiteOpenHelper.getReadableDatabase();
				mIMCommonNoChipherSQLiteOpenHelper.getWritableDatabase();

				return mIMCommonNoChipherSQLiteOpenHelper;
			} else {

				if (IMDatabaseUtils.currentDBUser != null
						&& !IMDatabaseUtils.currentDBUser.equalsIgnoreCase(
						IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser())) {
					if (mIMCommonSQLiteOpenHelper != null) {
						mIMCommonSQLiteOpenHelper.close();
					}
					mIMCommonSQLiteOpenHelper = null;

				}

				creatIMCommonSQLiteOpenHelper();
				mIMCommonSQLiteOpenHelper.getReadableDatabase(getPwd(uriType));
				mIMCommonSQLiteOpenHelper.getWritableDatabase(getPwd(uriType));

				return mIMCommonSQLiteOpenHelper;
			}
		} catch (Exception e) {
			// the database cannot be opened: drop the file and recreate it
			LogTools.getInstance().e(TAG, "mIMCommonSQLiteOpenHelper   数据库打开失败  " + e.getMessage() + "  " + e.toString());
			if (!retry) {
				throw new RuntimeException("Failed to open IM database", e);
			}
			IMDatabaseUtils.deleteInvalidFile(IMDatabaseUtils.getIMDatabaseName(getApplicationHolderEnv(), getApplicationHolderUser()));
			mIMCommonSQLiteOpenHelper = null;
			mIMCommonNoChipherSQLiteOpenHelper = null;
			return checkCommonHelper(uriType, false);
		}
	}

	/**
	 * Builds only the helper of the current SDK_INT branch, and only when its field is null;
	 * otherwise it returns the existing one.
	 */
	private synchronized Object creatIMCommonSQLiteOpenHelper() {
		if (Build.VERSION.SDK_INT == 0) {
			if (mIMCommonNoChipherSQLiteOpenHelper == null) {
				mIMCommonNoChipherSQLiteOpenHelper = new IMCommonNoChipherSQLiteOpenHelper(getContext());
			}

			return mIMCommonNoChipherSQLiteOpenHelper;
		}else {
			if (mIMCommonSQLiteOpenHelper == null) {
				mIMCommonSQLiteOpenHelper = new IMCommonSQLiteOpenHelper(getContext());
			}
			return mIMCommonSQLiteOpenHelper;
		}
	}

	/**
	 * Codes without a table, including the raw-query codes, give null.
	 */
	public String getTableName(int uriType) {
		switch (uriType) {
			case UriMatcherUtils.SETTING: return "system_settings";
			case UriMatcherUtils.CONVERSATION: return "conversation";
			case UriMatcherUtils.PUBSUB: return "pubsub";
			case UriMatcherUtils.PUBSUBMESSAGE: return "pubsub_message";
			case UriMatcherUtils.SINGLEMESSAGE: return "single_message";
			case UriMatcherUtils.USERINFO: return "user_info";
			case UriMatcherUtils.STAFFRELATIONS: return "contactRelations";
			case UriMatcherUtils.ROOMMEMBER: return "room_member";
			case UriMatcherUtils.ROOMMESSAGE: return "room_message";
			case UriMatcherUtils.ROOM: return "room";
			case UriMatcherUtils.EXTENDFACE: return "extendemojis";
			case UriMatcherUtils.BUSINESSROOMS: return "business_rooms";
			default: return null;
		}
	}

}
