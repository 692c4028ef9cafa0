/*
 * Dispatches IM events to a list of handlers held by the single enum instance. The constructor
 * registers one handler that posts each event to the default EventBus, so send reaches EventBus
 * first and then any handlers added later, in the order they were added.
 */
package com.huawei.hae.mcloud.im.sdk.logic;

import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.logic.ISDKEventHandler;
import com.huawei.hae.mcloud.im.api.service.logic.IEventManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件管理者
 */
public enum  SDKEventManager implements IEventManager {
    INSTANCE;

    private transient List<ISDKEventHandler> eventHandlers = new ArrayList<ISDKEventHandler>();

    SDKEventManager(){
        eventHandlers.add(new ISDKEventHandler() {
            @Override
            public void handle(IMEvent event) {
                EventBus.getDefault().post(event);
            }
        });
    }
    @Override
    public boolean send(IMEvent event) {
        for(ISDKEventHandler sdkEventHandler :eventHandlers){
            sdkEventHandler.handle(event);
        }
        // Returns true whatever the handlers do; a handler that throws stops the loop, and the
        // exception reaches the caller.
        return true;
    }

    public void addSDKEventHandler(ISDKEventHandler eventHandler) {
        eventHandlers.add(eventHandler);
    }
}
