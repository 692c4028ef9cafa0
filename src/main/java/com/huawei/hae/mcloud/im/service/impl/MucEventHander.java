/*
 * Single eagerly created handler that passes each received group room message to
 * MucEventMessageResponser. It uses the application context, CallbackManager and
 * ServerChatModelManager, all captured once when the class loads.
 */
package com.huawei.hae.mcloud.im.service.impl;

import android.content.Context;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.CallbackManager;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.msgparser.MucEventMessageResponser;
import com.huawei.hae.mcloud.im.api.repository.IMucEventHander;

import java.util.List;

public class MucEventHander implements IMucEventHander {
    private static final MucEventHander INSTANCE = new MucEventHander();

    private Context context;
    private CallbackManager callbackManager;
    private ServerChatModelManager chatModelManager;

    private MucEventHander(){
        // Runs during class initialization, so the application holder must already have a context
        // when getInstance is first used.
        context = IMServiceApplicationHolder.getInstance().getApplicationContext();
        callbackManager = CallbackManager.getInstance();
        chatModelManager = ServerChatModelManager.getInstance();
    }

    public static MucEventHander getInstance(){
        return INSTANCE;
    }

    @Override
    public void handMucEvents(List<RoomMessage> groupMessages) {
        // A null or empty list is ignored. Messages are handled one by one in list order.
        if (groupMessages != null && !groupMessages.isEmpty()){
            for (RoomMessage groupMessage:groupMessages){
                MucEventMessageResponser.response(groupMessage,context,callbackManager,chatModelManager);
            }
        }
    }
}
