/*
 * Stores upload records in the shared common-data table and tags every row it writes or reads with
 * TYPE 9, which keeps them apart from other kinds of data. Within that type, VALUE_STR8 holds the
 * login user id and VALUE_STR9 a per-record key, and most lookups, updates and deletes match on
 * that pair. VALUE_STR6 is set to '2' by updateFinishData and read back by queryUpLoadFinishData.
 * Every value placed into SQL text goes through quote.
 */
package com.huawei.honorcircle.page.model.commondao;

import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadResultDao extends CommonDataDao {
	/**
	 * Reused one-element buffer that lets updateOneUploadData pass a single record to
	 * insertUploadData.
	 */
	private List<CommonData> tmpDatas = new ArrayList<CommonData>(15);

	public UploadResultDao(DbHelper dao) {
		super(dao);
	}

	/**
	 * Returns the type-9 rows of all users, with no user filter.
	 */
	public List<CommonData> getUploadData() {
		String where = "TYPE = 9";
		return findListByWhere(where);
	}

	/**
	 * Stamps each record with type 9 and the given user. It deletes any row with the same user and
	 * VALUE_STR9 before inserting, so each call replaces earlier content for that pair.
	 */
	public void insertUploadData(List<CommonData> messages, String loginUserId) {
		int size = messages.size();
		for (int i = 0; i < size; i++) {
			CommonData msg = messages.get(i);
			msg.setType(9);
			msg.setValueSTR8(loginUserId);
            if( isExistUploadData(msg, loginUserId)) {
                String where = " TYPE = 9"
                        + " and VALUE_STR8 = " + quote(loginUserId)
                        + " and VALUE_STR9 = " + quote(msg.getValueSTR9());
                deleteByWhere(where);
            }
            insert(msg);
		}
	}

	public boolean isExistUploadData(CommonData msg, String login) {
		String where = " TYPE = 9"
						+ " and VALUE_STR8 = " + quote(login)
						+ " and VALUE_STR9 = " + quote(msg.getValueSTR9());
		List<CommonData> dbmsg = findListByWhere(where);
		boolean result;
		if (dbmsg.size() > 0) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public synchronized CommonData getExistUploadData(CommonData msg, String login) {
		String where = " TYPE = 9"
						+ " and VALUE_STR8 = " + quote(login)
						+ " and VALUE_STR9 = " + quote(msg.getValueSTR9());
		List<CommonData> dbmsg = findListByWhere(where);
		CommonData upLoadResult = null;
		if (dbmsg.size() > 0) {
			upLoadResult = dbmsg.get(0);
		}
		return upLoadResult;
	}

	/**
	 * Reads VALUE_STR1 of the first matching row, or returns an empty string when nothing matches.
	 */
	public String retShowNameMessage(CommonData msg, String login) {
		String result = "";
		String where = " TYPE = 9"
						+ " and VALUE_STR8 = " + quote(login)
							+ " and VALUE_STR9 = " + quote(msg.getValueSTR9());
		List<CommonData> dbmsg = findListByWhere(where);
		if (dbmsg.size() > 0) {
			result =  dbmsg.get(0).getValueSTR1();
		} 
		return result;
	}

    /**
     * Updates the matching row in place when one exists; otherwise inserts the record as a new
     * row.
     */
    public synchronized void updateOneUploadData(CommonData data, String loginUserId) {
		data.setType(9);
		if(isExistUploadData(data, loginUserId)) {
			data.setType(9);
			String where = " TYPE = 9 and "
							+ "VALUE_STR8 = " + quote(loginUserId) + " and "
							+ "VALUE_STR9 = " + quote(data.getValueSTR9());
			updateOneMsg(data, where);
		} else {
			tmpDatas.clear();
			tmpDatas.add(data);
			insertUploadData(tmpDatas, loginUserId);
		}
	}

	/**
	 * Matches on the user stored in the record itself rather than on a login passed in.
	 */
	public void deleteOneUploadData(CommonData data) {
		String where = " TYPE = 9 and "
				+ "VALUE_STR8 = " + quote(data.getValueSTR8()) + " and "
				+ "VALUE_STR9 = " + quote(data.getValueSTR9());
		deleteByWhere(where);
	}

	public void deleteOneUploadDataTag(String timetag, String loginTag) {
		String where = " TYPE = 9 and "
				+ "VALUE_STR8 = " + quote(loginTag) + " and "
				+ "VALUE_STR9 = " + quote(timetag);
		if(isExist(where)) {
			deleteByWhere(where);
		}
	}

	private boolean isExist(String where) {
		boolean isExist = false;
		List<CommonData> list = findListByWhere(where);
		if(list == null || list.size() <= 0) {
			isExist = false;
		}else {
			isExist = true;
		}
		return isExist;
	}

	/**
	 * Pages the user's rows ten at a time, highest VALUE_STR3 first. start is a zero-based offset,
	 * so start 20 returns rows 21 to 30 of that order.
	 */
	public List<CommonData> loadMoreUploadResultData(int language, int start, String login) {
		String whereAndLimit = "TYPE = 9"
				+ " and VALUE_STR8 = " + quote(login)
				+ " order by VALUE_STR3"
				+ " desc " + " limit " + start + ",10";
		return findListByWhere(whereAndLimit);
	}

	/**
	 * Looks up by VALUE_STR1 across all users and returns VALUE_STR2 of the first match, or an
	 * empty string.
	 */
	public String getImageRemoteUrl(String messageId) {
		String whereAndLimit = "TYPE = 9"
				+ " and VALUE_STR1"
		        +  " = " + quote(messageId);
		List<CommonData> data = findListByWhere(whereAndLimit);
		String url = "";
		if(data.size() > 0) {
			CommonData commonData = data.get(0);
			url = commonData.getValueSTR2();
		}
		return url;
	}

	public synchronized List<CommonData> queryUpLoadFinishData(String projectId, String taskId) {
		// A taskId selects rows by VALUE_STR2. When taskId is empty or the literal text null,
		// projectId is matched against VALUE_STR1 instead.
		String where ;
		if(!"null".equals(taskId) && !StringUtils.isEmpty(taskId)){
			where = "TYPE = 9"
					+ " and VALUE_STR2"
					+ " = " + quote(taskId) + "and "
					+ "VALUE_STR6 = '2'";
		}else {
			where = "TYPE = 9"
					+ " and VALUE_STR1"
					+ " = " + quote(projectId) + "and "
					+ "VALUE_STR6 = '2'";
		}
		return findListByWhere(where);
	}

	public synchronized void updateFinishData(String projectId, String taskId, String time) {
		String addSql;
		if(!"null".equals(taskId) && !StringUtils.isEmpty(taskId)){
			addSql = "update SP_COMMON_DATA_T SET VALUE_STR6 = '2'"
					+ " where TYPE = 9 and VALUE_STR2"
					+ " = " + quote(taskId)
					+ "and VALUE_STR9 = " + quote(time);
		}else {
			addSql = "update SP_COMMON_DATA_T SET VALUE_STR6 = '2'"
					+ " where TYPE = 9 and VALUE_STR1"
					+ " = " + quote(projectId)
					+ "and VALUE_STR9 = " + quote(time);
		}
		// The statement is raw SQL, so the helper is opened just for it and closed right after.
		dbHelper.open();
		dbHelper.executeSql(addSql);
		dbHelper.close();
	}

	public synchronized void deleteOneData(String time) {
		// Deletes by VALUE_STR9 alone, for any user.
		String where = " TYPE = 9"
				+ " and "
				+ "VALUE_STR9 = " + quote(time);
		deleteByWhere(where);
	}

	/**
	 * Wraps a value in single quotes and doubles any quote inside it, so it's becomes 'it''s'. A
	 * null value becomes the text 'null'.
	 */
	private static String quote(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
