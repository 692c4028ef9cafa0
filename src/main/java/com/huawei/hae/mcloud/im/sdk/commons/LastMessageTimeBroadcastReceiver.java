/*
 * Receives the last message time sent by the service, picks the time the offline sync should start
 * from, and passes it to MCloudIMApplicationHolder.setLastMessageTime. That call wakes any thread
 * blocked in getLastMessageTime.
 */
package com.huawei.hae.mcloud.im.sdk.commons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.SharedPreferencesConfigUtils;

public class LastMessageTimeBroadcastReceiver extends BroadcastReceiver{

    String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null intent nothing is set, so callers of getLastMessageTime keep waiting.
        if(intent != null){
            // A missing extra reads as 0, which takes the first-install branch.
            long lastMessageTime = intent.getLongExtra("last_message_time",0L);
            LogTools.getInstance().d(TAG,"服务端发送过来的时间   " + FileUtil.formatTime(lastMessageTime));
            if(lastMessageTime < 1){//第一次安装
                lastMessageTime = DateUtil.getBeforeDayTime();
                LogTools.getInstance().d(TAG,"第一次安装  获取前一天的历史数据");
            }else{
                long time = SharedPreferencesConfigUtils.getSyncFailTime(context);
                // A stored value above -1 is the time saved when an earlier sync did not finish,
                // and it wins over the server's time. For example, a received 1500 with a stored
                // 1200 gives 1200.
                if(time > -1){//上一消息同步 没有完成
                    lastMessageTime = time;
                    LogTools.getInstance().d(TAG,"上一次 离线同步没有完成。。");
                }else{
                    LogTools.getInstance().d(TAG,"使用从数据库中读取的消息的时间");
                }
            }
            // Reset in every branch, so the next broadcast uses the server's time unless a new
            // unfinished sync time is stored.
            SharedPreferencesConfigUtils.setSyncFailTime(context, -1L);

            LogTools.getInstance().d(TAG,"获取 聊天室中最后一条消息的时间  " + FileUtil.formatTime(lastMessageTime));
            MCloudIMApplicationHolder.getInstance().setLastMessageTime(lastMessageTime);
        }

    }
}
