/*
 * Keeps push messages in the local database and uploads user tracks on repeating timers. Each
 * onStartCommand restarts both timers: the user-track timer calls UserTrackManager every ten
 * minutes, and the message timer fires after 1 s and then every 4 hours. The message task posts a
 * request whose reply reaches callBack, where parseMsgs turns it into rows that are inserted
 * through DaoExecuter. Ten seconds after posting, it queues a read, and onExecuterCallBack marks
 * each returned row and writes it back. msgList and netMsgList are replaced by these callbacks and
 * read by the timer task.
 */
package com.huawei.honorcircle.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.huawei.honorcircle.model.message.MessageDao;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.callback.NetWorkFailureListener;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DAO.DaoExecuter;
import com.huawei.hwebgappstore.model.DO.BaseDomain;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.model.usertrack.UserTrackManager;
import com.huawei.hwebgappstore.util.Constants;
import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据交互功能主Service<br>
 * Service运行于UI线程中，要实现耗时（大于5s）操作应在线程中<br>
 * 
 */

public class SCTService extends Service implements DaoExecuter.DaoExecuterCallBack, NetWorkCallBack, NetWorkFailureListener {

	/** 任务队列 */

	private List<Integer> queue = new ArrayList<Integer>();

	/**
	 * One binder serves every client; getService hands back this very instance, so bound clients
	 * call its public methods directly.
	 */
	private SCTBinder serviceBinder = new SCTBinder();
	/**
	 * onExecuterCallBack replaces this list with the DAO result, so the initial list only lives
	 * until the first database callback.
	 */
	private List<BaseDomain> msgList = new ArrayList<BaseDomain>(15);// 主消息列表，存放从数据库读取的消息
	private List<BaseDomain> netMsgList = new ArrayList<BaseDomain>(15);// 存放从服务器读取的消息

	private Handler mHandler;

	/**
	 * The timers are recreated on each start command and cancelled in onDestroy; each runs its
	 * tasks on its own thread.
	 */
	private Timer userTrackTimer;
	private Timer msgTimer;

	// 数据库操作相关
	private DbHelper dbHelper;
	private CommonDataDao commonDataDao;
	private DaoExecuter daoExecuter;

	/** 获取一条消息-从数据库，用于提醒功能 */
	private static final int GET_ONE_MSG = 1;

	/** 更新标记位 **/
	private static final int UPDATA_ONE_MSG = 3;

	/** 插入数据 */
	private static final int COMMONDATA_INSERT = 0;

	/** 消息 计时器时间，多长时间更新一次消息 */
	private static final long MSGTIMER = 1000 * 60 * 60 * 4;

	/** POST */
	private static final int POST_MESSAGE = 0;

	private CommonData loginData = new CommonData();
	private String uName = "";
	private String uPwd = "";
	private boolean isUname = false;
	private boolean isUpwd = false;
	private static int loginState = 0;

	// UserTrack
	private UserTrackManager userTrackManager;
	/**
	 * 10 × 60 × 1000 = 600,000 ms.
	 */
	private static final int POST_USER_TRACK_TIME = 10 * 60 * 1000;

	// Login
	private static final int UPDATE_USER_LOGIN_STATE = 3 * 60 * 1000;
	private static final int FORUM_LOGIN_SUCCESS = 1;
	private static final int FORUM_LOGIN_FAILURE = 2;

	/**
	 * The binder hands out the object itself, so it works only for clients in the same process.
	 */
	public class SCTBinder extends Binder {

		/**
		 * 获取Service实例
		 */
		public SCTService getService() {

			return SCTService.this;
		}

	}

	/**
	 * 添加任务
	 * 
	 * @param task
	 */
	public void addOneTask(int task) {
		queue.add(task);
	}

	@Override
	public IBinder onBind(Intent arg0) {

		return serviceBinder;
	}

	/**
	 * 初始化Service
	 */
	@Override
	public void onCreate() {
		// Database objects are created once per service instance; the timers start only in
		// onStartCommand, so a client that only binds gets no periodic work.
		super.onCreate();

		/** 数据库相关 **/
		dbHelper = DbHelper.getInstance(this);
		commonDataDao = new CommonDataDao(dbHelper);
		daoExecuter = DaoExecuter.getNewInstance();

	}

	public void initData() {
	}

	/**
	 * 启动离线信息上传
	 */
	public void postUserTrack() {
		// userTrackManager is assigned before the task is scheduled, because the task reads this
		// field when it runs.
		userTrackManager = UserTrackManager.getInstance(getApplicationContext());
		if (userTrackTimer != null) {
			userTrackTimer.cancel();
		}
		Timer time = new Timer();
		userTrackTimer = time;
		TimerTask tasTimerTask = new TimerTask() {
			@Override
			public void run() {
				/** 定时上传信息 **/
				userTrackManager.postUserTracks();
			}
		};
		// The first upload runs after 10 s and then repeats every 10 minutes. Each call cancels
		// the previous Timer before creating another.
		time.schedule(tasTimerTask, 1000 * 10, POST_USER_TRACK_TIME);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		if (userTrackTimer != null) {
			userTrackTimer.cancel();
			userTrackTimer = null;
		}
		if (msgTimer != null) {
			msgTimer.cancel();
			msgTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Every start command cancels and recreates both timers, so a message fetch runs about 1 s
		// after each start. START_STICKY lets the system recreate the service with a null intent,
		// which is harmless because the intent is not read.
		Log.e("服务启动-----------");
		postUserTrack();
		// 获取消息
		getMsgTimer();
		// 更新登录状态
		updateLoginState();
		return START_STICKY;
	}

	public void sendBrodcast() {
		// The broadcast carries only the action "end_one_task" and no extras.
		Intent intent = new Intent();
		intent.setAction("end_one_task");
		this.sendBroadcast(intent);
	}

	/**
	 * 提醒消息 定时器
	 */
	private void getMsgTimer() {
		if (msgTimer != null) {
			msgTimer.cancel();
		}
		Timer time = new Timer();
		msgTimer = time;
		TimerTask tasTimerTask = new TimerTask() {

			@Override
			public void run() {

				// The request is sent, then this timer thread sleeps 10 s before clearing msgList
				// and queuing the database read, which gives the reply and its insert time to
				// arrive first. An interrupt skips the read.
				getMessagesFromNat();
				try {
					Thread.sleep(1000 * 10);
					msgList.clear();
					getMessagesFromDB();
				} catch (InterruptedException e) {
					Log.e(e.getMessage());
				}

				Log.d("server work!");
			}
		};
		// The first run comes after 1,000 ms, then every MSGTIMER = 14,400,000 ms (4 hours).
		time.schedule(tasTimerTask, 1000, MSGTIMER);
	}

	private void updateLoginState() {
	}

	/***
	 * 尝试取提醒数据，如果数据库有则做提醒
	 */
	private void getMessagesFromDB() {
		try {
			// This service is the callback, so the rows come back to onExecuterCallBack(Object,
			// int) tagged GET_ONE_MSG.
			daoExecuter.add(commonDataDao, "getOneMsg", this, GET_ONE_MSG, Constants.COMMONDATA_TYPE_MSG);
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
	}

	/**
	 * 从服务器取最新消息列表
	 */
	private void getMessagesFromNat() {
		try {
			Map<String, String> map = new HashMap<String, String>(15);
			// This service is passed as both callback arguments, so replies with code POST_MESSAGE
			// reach callBack and failures reach onFailure or callError.
			HttpsUtils httpsUtils = new HttpsUtils("server/baseInfo/findPushMessage",
					this, this, POST_MESSAGE, false);
			JSONObject jsonObject = new JSONObject();
			// The body has one form field, requestParamaters, whose value is the JSON text
			// {"attr1":""}.
			jsonObject.put("attr1", "");
			map.put("requestParamaters", jsonObject.toString());
			httpsUtils.post(map);
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
	}

	/**
	 * 将数据写入数据库
	 * 
	 * @param netMsgList
	 */
	private void insertListToDB(List<BaseDomain> netMsgList) {
		try {
			daoExecuter.add(commonDataDao, "insertMsg", this, COMMONDATA_INSERT, netMsgList);
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
	}

	/**
	 * 处理数据库回调
	 * 
	 * @param object
	 * @param tag
	 */
	@Override
	public void onExecuterCallBack(Object object, int tag) {

		// msgList is replaced for every tag, not only GET_ONE_MSG, so it always holds whatever the
		// last DAO call returned.
		msgList.clear();
		msgList = (List<BaseDomain>) object;
		switch (tag) {
		case GET_ONE_MSG:
			int size = msgList.size();
			for (int i = 0; i < size; i++) {
				CommonData msg = (CommonData) msgList.get(i);
				// 标记已经显示过提醒框
				msg.setValueNum3(1);
				updateClickFlag(msg);
			}

			break;
		default:
			break;
		}

	}

	private void updateClickFlag(CommonData msg) {

		try {
			// The update targets rows by type and message id: type 5 and id 42 give " TYPE = 5 and
			// VALUE_NUM1 = 42".
			String UpdateStr = " TYPE = " + msg.getType() + " and VALUE_NUM1 = " + msg.getValueNum1();
			daoExecuter.add(commonDataDao, "updateOneMsg", this, UPDATA_ONE_MSG, msg, UpdateStr);
		} catch (Exception e) {
			Log.e(e.getMessage());
		}

	}

	@Override
	public void onExecuterCallBack(int tag) {
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// A failed fetch is only logged; the next attempt comes on the next 4-hour tick or the
		// next start command.
		Log.e("Failure errorNo:" + errorNo + ",strMsg:" + strMsg);
	}

	@Override
	public void callBack(JSONObject data, int code) {
		switch (code) {
		// POST_MESSAGE equals COMMONDATA_INSERT (both 0), but they never collide because network
		// replies and DAO results go to different callbacks.
		case POST_MESSAGE:
			Log.d("get push msg:" + data.toString());
			netMsgList.clear();
			netMsgList = parseMsgs(data);
			insertListToDB(netMsgList);
			break;
		default:
			break;
		}
	}

	/**
	 * The reply's list holds the push messages as JPush's extras carry them, each with its msgId,
	 * which insertMsg keeps in VALUE_NUM1 to store a message once.
	 */
	private ArrayList<BaseDomain> parseMsgs(JSONObject data) {
		ArrayList<BaseDomain> msgTempList = new ArrayList<BaseDomain>(15);
		// A missing "list" yields an empty result, which is still passed to insertMsg.
		JSONArray list = data.optJSONArray("list");
		MessageDao messageDao = new MessageDao(dbHelper);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			// One item can yield several CommonData rows. Each row takes the item's msgId, or 0
			// when the key is absent: for msgId 7, every row from that item gets valueNum1 = 7.
			for (CommonData msg : messageDao.parseMessage(item.toString(), item.optString("pushTitle"))) {
				msg.setValueNum1(item.optInt("msgId"));
				msgTempList.add(msg);
			}
		}
		return msgTempList;
	}

	@Override
	public void callError(Throwable error, int code) {
	}

}
