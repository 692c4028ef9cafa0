/*
 * Base class for loading one conversation's history messages from the server and showing them.
 * HistoryResponseListener and getErrorListener are the success and failure callbacks for a
 * request. On success, the response is parsed on a pool thread with parseJsonToMsg, and messages
 * not sent after the end time are dropped. The rest are bulk-inserted through
 * getAbstractMessageDBManager, and one local page before the first displayed message is read back.
 * That page and a remaining count reach the QueryHistoryMessageListener on the main thread, so
 * setQueryMessageListener must be called before a response arrives.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.event.ChatEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.entity.EventMucMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.manager.ContactDownloadManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.AbstractHistoryParam;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史消息请求类
 *
 * @param <T>
 */
public abstract class AbstractHistoryMsgQueryTask<T extends AbstractMessage> {
    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete task.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected Context context;
    protected AbstractMessageDBManager messageDBManager;
    protected int conversationId;
    protected QueryHistoryMessageListener mQueryHistoryMessageListener;


    public AbstractHistoryMsgQueryTask(int conversationId) {
        // The application context is used here only to reach the main looper for posting results
        // and errors.
        context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        this.conversationId = conversationId;
    }

    public abstract void queryHistoryMsgsFromNetWork(long startTime, final long endtime);


    protected abstract T parseJsonToMsg(JSONObject jo);

    protected abstract AbstractHistoryParam getHistoryParam(long endtime);


    protected abstract AbstractMessageDBManager<T> getAbstractMessageDBManager();


    /**
     * Moves parsing and database work off the callback thread onto the shared thread pool,
     * carrying along the two times given when the request was made.
     */
    public class HistoryResponseListener implements Response.Listener<JSONObject> {

        /**
         * endTime is the cut-off: only messages sent after it are kept, and 0 turns filtering off.
         * firstDisplayMessageTime anchors the local page that is read back.
         */
        long endTime, firstDisplayMessageTime;

        public HistoryResponseListener(long endTime, long firstDisplayMessageTime) {
            this.endTime = endTime;
            this.firstDisplayMessageTime = firstDisplayMessageTime;
        }

        @Override
        public void onResponse(final JSONObject jsonObject) {
            ThreadPoolManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    handleResponse(jsonObject, endTime, firstDisplayMessageTime);
                }
            });
        }
    }


    protected void handleResponse(JSONObject jsonObject, long endTime, long firstDisplayMessageTime) {
        try {
            // getInt throws JSONException when totalCount is missing, which sends the whole
            // response to the error path. "items" is optional.
            int totalCount = jsonObject.getInt("totalCount");
            JSONArray jsonArray = jsonObject.optJSONArray("items");
            List<T> serverResult = new ArrayList<T>();
            // A missing "items" array gives length 0: nothing is inserted, but the local page is
            // still read and shown.
            int length = jsonArray == null ? 0 : jsonArray.length();

            for (int i = 0; i < length; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                T msg = parseJsonToMsg(jo);
                // Items that parseJsonToMsg turns into null are skipped and take no part in the
                // filter or the count check below.
                if (msg != null) {
                    serverResult.add(msg);
                }
            }
            List<T> rightMessages ;
            //endTime为0时不过滤历史数据
            if(endTime == 0){
            	rightMessages = serverResult;
            }else{
                 rightMessages = new ArrayList<T>();
                //过滤保留endTime时间后的数据
                for (T msg : serverResult) {
                    // The comparison is strict, so a message sent exactly at endTime is dropped.
                    // Example: endTime 1000 with send dates 900, 1000 and 1100 keeps only 1100.
                    if (msg.getSendDate() > endTime) {
                        rightMessages.add(msg);
                        continue;
                    }
                }
            }
            //过滤之后totalCount值不对，置为-1。根据该结果再次拉取历史数据
            if (serverResult.size() > rightMessages.size()) {
                // Example: 3 parsed and 1 kept gives -1, which refreshUI then turns into a
                // remaining count of 0.
                totalCount = -1;
            }
            
            //批量插入数据库
            getAbstractMessageDBManager().bulkInsert(rightMessages);
            //批量插入完成后，从数据库拉取firstDisplayMessageTime之前的1页数据显示
            List<AbstractDisplayMessage> displayMessages = 
                    getAbstractMessageDBManager().queryOnePageLocalMessagesBeforeTime(conversationId, firstDisplayMessageTime);
            //界面会回显该页的数据
            refreshUI(displayMessages, totalCount);
            //这里会保证可显示的消息列表里中所有的用户均会被补全缓存
            for (AbstractDisplayMessage msg : displayMessages) {
                if (msg instanceof EventMucMessage) {
                	ContactDownloadManager.queryContactByW3accountFromNetwork(MCloudIMApplicationHolder.getInstance().getApplicationContext(), (EventMucMessage) msg);
                }
            }
        } catch (final JSONException e) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getErrorListener().onErrorResponse(new VolleyError(e));
                }
            });
        }
    }

    public void setQueryMessageListener(QueryHistoryMessageListener listener) {
        this.mQueryHistoryMessageListener = listener;
    }

    /**
     * Each call returns a new listener. It reports an empty list with 0 remaining, logs the error
     * if there is one, and posts an ERROR ChatEvent on the default EventBus so other subscribers
     * learn of the failure.
     */
    protected Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mQueryHistoryMessageListener != null) {
                    mQueryHistoryMessageListener.onQueryHistoryMessageFinish(new ArrayList<AbstractDisplayMessage>(),
                            0);
                }

                if (volleyError != null) {
                    LogTools.getInstance().e(TAG, volleyError.getMessage(), volleyError);
                }

                ChatEvent chatEvent = new ChatEvent();
                chatEvent.setEventType(EntityEventType.ERROR);
                EventBus.getDefault().post(chatEvent);
            }
        };
    }

    //显示结果
    protected void refreshUI(final List<AbstractDisplayMessage> list, final int totalCount) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Remaining = totalCount minus page size, only when totalCount is positive and the
                // page is not empty. Example: 50 and 20 give 30. A totalCount of -1 or 0, or an
                // empty page, gives 0.
                int remainCount = (totalCount > 0 && list.size() != 0) ? (totalCount - list.size()) : 0;
                mQueryHistoryMessageListener.onQueryHistoryMessageFinish(list, remainCount);
            }
        });
    }


}
