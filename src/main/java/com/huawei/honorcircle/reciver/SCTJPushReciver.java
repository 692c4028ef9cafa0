/*
 * Handles JPush broadcasts. It logs registration ids, stores custom messages in the database,
 * adjusts the shared message flags on SCTApplication when notifications arrive, and routes opened
 * notifications to the login screen or the main screen. A custom message's extra and text are
 * handed to DaoExecuter with MessageDao, the method name parseMessage and tag 1. The parsed list
 * comes back through onExecuterCallBack and is passed on to insertMessage with tag 2. The callback
 * for tag 2 asks the application's message listener to refresh its point state.
 */
package com.huawei.honorcircle.reciver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.huawei.honorcircle.LoginHonorActivity;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.model.message.MessageDao;
import com.huawei.hwebgappstore.model.DAO.DaoExecuter;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;

import java.util.List;

public class SCTJPushReciver extends BroadcastReceiver implements DaoExecuter.DaoExecuterCallBack {

    private static final String TAG = "MyPush";

    private static final int INSERT_SQL = 1;

    /**
     * Tag for the insert step; its callback triggers the point-state refresh.
     */
    private static final int INSERT_MESSAGE = 2;

    /**
     * Has the same value as ANALY_CALLBACK_DATA_MARK, so the parse result is handled by that case
     * in onExecuterCallBack.
     */
    private static final int PARSE_MESSAGE = 1;

    private static final int ANALY_CALLBACK_DATA_MARK = 1;

    private FragmentActivity activity;

    private FragmentManager manager;

    /**
     * Saved on every onReceive so the later callback can send its broadcast with a context.
     */
    private Context context ;

    private NotificationManager nm;

    private DaoExecuter daoExecuter ;

    private DbHelper dbHelper ;

    private MessageDao messageDataDao ;

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first so that daoExecuter and messageDataDao exist before the message branch
        // uses them.
        initTools(context);
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[onReceive] onReceive");
        Log.d(TAG, "[onReceive] onReceive - " + intent.getAction());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush Register Success");
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Marks the incoming push as a system message; the notification branch below reads
            // this flag.
            SCTApplication.isSystemMsg = true;
            Log.d(TAG, "Receive Push Self Define Message");
            // 处理消息
            // 1.解析数据
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE); // 消息内容
            try {
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

                // Parsing is queued on DaoExecuter rather than done here; its result arrives in
                // onExecuterCallBack under tag PARSE_MESSAGE. Exceptions from queuing are only
                // logged.
                daoExecuter.add(messageDataDao, "parseMessage", this, PARSE_MESSAGE, extra, message);

            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // The flags are left as they are only when a new chat message is pending and the push
            // is not already marked as system; in every other case the push is marked as system.
            if (SCTApplication.hasNewChatMessage && !SCTApplication.isSystemMsg) {
                // 即时聊天的消息
            } else {
                SCTApplication.isSystemMsg = true;
            }
            Log.d(TAG, "ACTION_NOTIFICATION_RECEIVED");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "ACTION_NOTIFICATION_OPENED");
            openNotification(context, bundle, intent);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * dbHelper is fetched again on each call. The fragment manager, notification manager,
     * DaoExecuter and MessageDao are created only once per receiver instance.
     */
    private void initTools(Context context) {
        Log.d(TAG, "init SCT Push");
        if (manager == null) {
            activity = new FragmentActivity();
            manager = activity.getSupportFragmentManager();
        }
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (daoExecuter == null) {
            daoExecuter = DaoExecuter.getNewInstance();
        }

        dbHelper = DbHelper.getInstance(context);

        if (messageDataDao == null) {
            messageDataDao = new MessageDao(dbHelper);
        }

    }

    private void openNotification(Context context, Bundle bundle, Intent intent) {
        Log.d(TAG, "openNotification ");
        // Without a stored account, only the login screen is started, and the notification's
        // extras are not passed along.
        boolean isNotLogin = checkIsNotLogin();
        if (isNotLogin) {
            Intent mIntent = new Intent(context, LoginHonorActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在新任务中启动
            context.startActivity(mIntent);
        } else {
            // Defaults to 0 when the intent has no extras, which takes the system-message path
            // below.
            int notificationId = 0;
            if (intent != null && intent.getExtras() != null) {
                notificationId = intent.getExtras().getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            }

            // Notification id 10086 sets the chat-message flags; any other id, including the
            // default 0, sets the system-message flags.
            if (notificationId != 10086) {
                SCTApplication.isSystemMsg = true;
                SCTApplication.hasNewChatMessage = false;
            } else {
                SCTApplication.isSystemMsg = false;
                SCTApplication.hasNewChatMessage = true;
            }
            SCTApplication.isMessageClick = true;

            // Forwards all JPush extras and adds messageTag=true. FLAG_ACTIVITY_NEW_TASK is needed
            // because a receiver's context is not an activity.
            Intent mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtras(bundle);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在新任务中启动
            mIntent.putExtra("messageTag", true);

            context.startActivity(mIntent);
        }
    }

    @Override
    public void onExecuterCallBack(Object object, int tag) {
        Log.d(TAG, "onExecuterCallBack, tag=" + tag + ",object=" + object);
        switch (tag) {
            case ANALY_CALLBACK_DATA_MARK:
                // Unchecked cast of the parse result. An empty list skips the insert.
                List<CommonData> msgList = (List<CommonData>) object; // List<CommonData>
                if (msgList.size() > 0) {
                    try {
                        daoExecuter.add(messageDataDao, "insertMessage", this, INSERT_MESSAGE, msgList);
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage());
                    }
                }

                // The broadcast is sent right after the insert is queued, not from its callback,
                // and it is also sent when the list is empty.
                Log.d(TAG, "Save Msg to DB");
                Intent mIntent = new Intent("com.huawei.immc.honor.SAVE_JPUSH_MESSAGE");
                context.sendBroadcast(mIntent);

                break;
            case INSERT_MESSAGE:
                Log.d(TAG, "INSERT_MESSAGE");
                // The refresh with value 1 happens only if a listener is registered.
                if (SCTApplication.msgManager.getRetMsgListener() != null) {
                    SCTApplication.msgManager.getRetMsgListener().refreshPointState(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The tag-only callback is ignored.
     */
    @Override
    public void onExecuterCallBack(int tag) {

    }

    /**
     * A null or empty account counts as not logged in.
     */
    private boolean checkIsNotLogin() {
        boolean isNoLogin = true;
        String userCount = SCTApplication.getUserAccount();
        isNoLogin = TextUtils.isEmpty(userCount);
        return isNoLogin;
    }
}
