/*
 * Holds a single long-click message callback in a lazily created singleton, which the holder class
 * initializes on the first getInstance call.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import com.huawei.hae.mcloud.im.sdk.facade.IListenerSetting;

public class ListenerSetting implements IListenerSetting {

    private MsgHandleCallback listener;
    private ListenerSetting(){}
    public static ListenerSetting getInstance(){
        return  ListenerSettingInner.instance;
    }
    private static class ListenerSettingInner {
        private static ListenerSetting instance = new ListenerSetting();
    }
    @Override
    public void addMsgLongClickListener(MsgHandleCallback listener) {
        // Replaces any earlier callback. Passing null makes the getter fall back to the default
        // again.
        this.listener = listener;
    }

    public MsgHandleCallback getLongClickListener() {
        if (this.listener == null){
            // The default is cached in the field, so later calls return the same object.
            listener = CustomizeMsgListenerHandle.getInstance();
        }
        return listener;
    }
}
