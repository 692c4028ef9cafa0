/*
 * Turns a push payload (a JSON extras string) into CommonData rows, then reads, counts, marks read
 * and deletes those rows through the CommonDataDao where-clause helpers. Messages share the
 * CommonData table and are told apart by TYPE: 10 rows belong to the user stored in VALUE_STR8,
 * and 11 rows carry no owner and match for any user. VALUE_NUM3 is the read flag and VALUE_STR7
 * holds the message time as text. Text values enter SQL only through sqlLiteral. Some where
 * strings also end with an order by clause.
 */
package com.huawei.honorcircle.model.message;

import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.Log;

import android.database.DatabaseUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDao extends CommonDataDao {

	public MessageDao(DbHelper dbHelper) {
		super(dbHelper);
	}

	/**
	 * Returns at most one message. If the extras fail to parse, including a null extras, the error
	 * is logged and an empty list is returned instead of an exception.
	 */
	public List<CommonData> parseMessage(String extras, String message) {

		Log.d("parseMessage, extras=" + extras + ",message=" + message);

		List<CommonData> msgList = new ArrayList<CommonData>(15);
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(extras);
			msgList.add(getMessage(jsonObj, message));
		} catch (Exception ex) {
			Log.d(ex.getMessage());
		}
		return msgList;
	}

	/**
	 * Copies each known key into a fixed CommonData slot and leaves slots for absent keys unset.
	 * The message argument is only logged. msgType "1" gives type 10 and "2" gives type 11; any
	 * other value leaves the type unset.
	 */
	private CommonData getMessage(JSONObject msgjson, String message) {

		Log.d("getMessage, msgjson=" + msgjson.toString() + ",message="
				+ message);

		// msg type
		// 1: head message
		// 2: system push

		CommonData msg = new CommonData();
		try {
			if (msgjson.has("msgType")) {
				String msgType = msgjson.getString("msgType");
				if (msgType.equalsIgnoreCase("1")) {
					// 小荷消息
					msg.setType(10);
				} else if (msgType.equalsIgnoreCase("2")) {
					// 系统消息
					msg.setType(11);
					msg.setValueSTR2("系统消息");
				}
			}

			if (msgjson.has("pushTitle")) {
				msg.setValueSTR1(msgjson.getString("pushTitle"));
			}

			if (msgjson.has("englishPushTitle")) {
				msg.setValueSTR11(msgjson.getString("englishPushTitle"));
			}

			// For a type 11 message this overwrites the label set just above whenever the payload
			// also has a projectId.
			if (msgjson.has("projectId")) {
				msg.setValueSTR2(msgjson.getString("projectId"));
			}

			if (msgjson.has("projectName")) {
				msg.setValueSTR3(msgjson.getString("projectName"));
			}

			if (msgjson.has("taskId")) {
				msg.setValueSTR4(msgjson.getString("taskId"));
			}

			if (msgjson.has("taskName")) {
				msg.setValueSTR5(msgjson.getString("taskName"));
			}

			if (msgjson.has("statusStr")) {
				msg.setValueSTR6(msgjson.getString("statusStr"));
			}
			if (msgjson.has("englishStatusStr")) {
				msg.setValueSTR12(msgjson.getString("englishStatusStr"));
			}
			// fall back to the current time when no time is pushed
			if (msgjson.has("time")) {
				// A pushed time is stored exactly as given. Only the generated fallback is
				// guaranteed to match the yyyy-MM-dd HH:mm:ss text that the strftime ordering in
				// the queries parses.
				String time = msgjson.getString("time");
				if (time != null && time.length() > 0) {
					msg.setValueSTR7(time);
				} else {
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					msg.setValueSTR7(format.format(new Date()));
				}
			} else {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				long l = System.currentTimeMillis();
				String time = format.format(l);
				msg.setValueSTR7(time);
			}

			// VALUE_STR8 is the owner column that every TYPE 10 query below filters on.
			if (msgjson.has("userId")) {
				msg.setValueSTR8(msgjson.getString("userId"));
			}
			if (msgjson.has("msgUrl")) {
				msg.setValueSTR9(msgjson.getString("msgUrl"));
			}

			Log.d("msg=" + msg.toString());

			// 0 unread, 1 read
			msg.setValueNum3(0);
		} catch (JSONException ex) {
			Log.d(ex.getMessage());
		}

		return msg;
	}

	/**
	 * Inserts the rows in list order and returns 1 whatever insert reports, including for an empty
	 * list. A null list throws.
	 */
	public int insertMessage(List<CommonData> messagesList) {
		int result = -1;
		int size=messagesList.size();
		for (int i=0;i<size;i++) {
			CommonData msg= messagesList.get(i);
			insert(msg);
		}
		result = 1;
		return result;
	}

	/**
	 * 查询当前登录用户未读消息条数
	 * 
	 * @param userId
	 * @return
	 */
	public int getMessageCount(String userId) {
		Log.d("getMessageCount, userId=" + userId);

		// sqlLiteral quotes the id, so ab'c becomes 'ab''c'. A null id becomes VALUE_STR8 = NULL,
		// which matches no row in SQL.
		String where = "TYPE = 10 and VALUE_NUM3 = 0 and VALUE_STR8 = "
				+ sqlLiteral(userId);

		// System messages (TYPE 11) are for every user, so they are counted here, once.
		String systemwhere = "(TYPE = 11) and VALUE_NUM3 = 0";

		// Counts by loading each full result list and taking its size, then adds the TYPE 11 count
		// to the user's TYPE 10 count.
		int count = findListByWhere(where).size();
		int systemCount = findListByWhere(systemwhere).size();

		return count + systemCount;
	}

	/**
	 * 更新查看一条消息
	 */
	public void updateOneMsg(CommonData data) {
		// The numeric id is concatenated as is, and the TYPE guard keeps rows of other CommonData
		// kinds out of reach.
		String where = "(TYPE = 10 or TYPE = 11) and _id = " + data.getId();
		updateOneMsg(data, where);
	}

	/**
	 * 标记用户所有信息为已读
	 */
	public void updateAllUnreadMsgToRead(String userId) {

		// Marks read both the user's TYPE 10 rows and every TYPE 11 row.
		String where = "((TYPE = 10 and VALUE_STR8 = " + sqlLiteral(userId) + ") or (TYPE = 11))";

		updateMessageByWhere(where);

	}

	@Override
	public void deleteOneMsg(CommonData req) {
		// Only a row whose id and TYPE both match is deleted.
		String where = "(TYPE = 10 or TYPE = 11) and _id = " + req.getId();
		deleteByWhere(where);
	}

	public void deleteAllMsg(String userId) {

		// TYPE 11 rows have no owner filter, so they are removed along with the user's own
		// messages.
		String where = "((TYPE = 10 and VALUE_STR8 = " + sqlLiteral(userId) + ") or (TYPE = 11))";

		deleteByWhere(where);
	}

	public List<CommonData> getAllMsgs(String userId, String start) {

		// 获取所有的消息
		Log.d("getMyMsgs, userId=" + userId + ",start=" + start);

		// strftime('%s', ...) turns the stored time text into epoch seconds, so rows sort newest
		// first. Text it cannot parse yields NULL, and SQLite sorts NULL last in descending order.
		String where = "((TYPE = 10 and VALUE_STR8 = "
				+ sqlLiteral(userId)
				+ ") or (TYPE = 11)) order by strftime('%s',VALUE_STR7) desc";

		return findListByWhere(where);
	}

	public List<CommonData> getLastMsgs(String userId, String start) {

		// 获取最新的消息
		Log.d("getMyMsgs, userId=" + userId + ",start=" + start);

		String where = "((TYPE = 10 and VALUE_STR8 = "
				+ sqlLiteral(userId)
				+ ") or (TYPE = 11)) order by strftime('%s',VALUE_STR7) desc";

		return findListByWhere(where);
	}

	/**
	 * 消息列表展示所有的消息
	 * 
	 * @return
	 */
	public List<CommonData> getMyMsgs(String userId, String start) {

		// 获取所有的消息
		Log.d("getMyMsgs, userId=" + userId + ",start=" + start);

		// Sorts by row id, highest first, rather than by the time field.
		String where = "((TYPE = 10 and VALUE_STR8 = " + sqlLiteral(userId) + ") or (TYPE = 11)) order by _id desc";

		return findListByWhere(where);
	}

	public List<CommonData> getMsgsByProId(String userId, Set pro_id) {
		// join the set's elements as a comma separated list of literals
		StringBuilder ids = new StringBuilder();
		// Each element of the raw Set goes through sqlLiteral, so {p1, p2} becomes 'p1', 'p2'.
		Iterator it = pro_id.iterator();
		while (it.hasNext()) {
			if (ids.length() > 0) {
				ids.append(", ");
			}
			ids.append(sqlLiteral(it.next()));
		}
		String strId = ids.toString();
		Log.d("截取之后的字符串::::"+strId);
		// Matches on owner and project id with no TYPE condition, newest time first.
		String where = "VALUE_STR8 = " + sqlLiteral(userId) + " and VALUE_STR2 in ("
				+ strId + ") order by strftime('%s',VALUE_STR7) desc";
		return findListByWhere(where);
	}

	/**
	 * 根据项目id消息
	 * 
	 * @param userId
	 * @param pro_id
	 * @return
	 */
	public List<CommonData> getMsgByProId(String userId, String pro_id) {
		Log.d("项目id=====>>" + pro_id);
		// Same filter for a single project id, with no ordering.
		String where = "VALUE_STR8 = " + sqlLiteral(userId) + " and VALUE_STR2 =" + sqlLiteral(pro_id);
		return findListByWhere(where);
	}

	/**
	 * Null becomes the SQL keyword NULL. Any other value is stringified, then quoted with inner
	 * quotes doubled, so 42 becomes '42'.
	 */
	private static String sqlLiteral(Object value) {
		if (value == null) {
			return "NULL";
		}
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
