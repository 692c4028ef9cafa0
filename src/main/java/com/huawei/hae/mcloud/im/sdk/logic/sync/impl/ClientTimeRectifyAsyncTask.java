/*
 * Measures the offset between the server clock and the device clock on a background thread. The
 * task sends a request to the server time URL and reads the HTTP Date header of a 200 response. It
 * returns server time minus local time in milliseconds, or 0 on any failure. onPostExecute stores
 * that value in the application holder and then notifies the optional listener.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DateUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClientTimeRectifyAsyncTask extends AsyncTask<Void,Void,Long> {
    private static final String TAG = ClientTimeRectifyAsyncTask.class.getSimpleName();

    /**
     * May be null; when null, the offset is still stored but nobody is notified.
     */
    private RectifyTimeListener rectifyTimeListener;

    public interface RectifyTimeListener{
        void onRectifyTimeSuccess();
    }

    public ClientTimeRectifyAsyncTask(RectifyTimeListener serverTimeCallBack) {
        super();
        rectifyTimeListener = serverTimeCallBack;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return getServerTimeInfo();
    }

    private Long getServerTimeInfo() {
        String serverTimeUrl = Constants.getServerSyncTimeUrl(MCloudIMApplicationHolder.getInstance().getApplicationContext());
        HttpURLConnection conn = null;
        try {
            URL url = new URL(serverTimeUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Any status other than 200 is logged with its code, and the method falls through to
            // return 0.
            if (conn != null && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String serverLongTime = conn.getHeaderField("Date");
                // A missing Date header also gives 0, so callers cannot tell it apart from a zero
                // offset or a failed request.
                if(TextUtils.isEmpty(serverLongTime)){
                    return 0L;
                }
                // Parses the HTTP date text with the java.util.Date(String) constructor.
                Date serverDate = new Date(serverLongTime);
                // Positive when the server is ahead; for example, a server at 10:00:05 and a
                // device at 10:00:00 give 5000.
                long spanTime = serverDate.getTime() - System.currentTimeMillis();
                SimpleDateFormat simpleDateFormat = DateUtil.getDateFormat();
                LogTools.getInstance().d(TAG,"serverDate," + simpleDateFormat.format(serverDate) + ",  serverTimeUrl: " + serverTimeUrl + "    相差    " + spanTime);
                return spanTime;
            }else{
                LogTools.getInstance().e(TAG, "矫正服务端的时间失败了  serverTimeUrl: " + serverTimeUrl + "  错误码   " + (conn == null ? "连接为空" : conn.getResponseCode()));
            }
        } catch (IOException e) {
            LogTools.getInstance().e(ClientTimeRectifyAsyncTask.class.getSimpleName(),e.getMessage(),e);
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released once opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return 0L;
    }

    @Override
    protected void onPostExecute(Long result) {
        // Runs on the main thread and stores the result even when it is the 0 failure value; the
        // listener is called either way.
        MCloudIMApplicationHolder.getInstance().setApptimeDifference(result);
        if (rectifyTimeListener != null) {
            rectifyTimeListener.onRectifyTimeSuccess();
        }
    }
}
