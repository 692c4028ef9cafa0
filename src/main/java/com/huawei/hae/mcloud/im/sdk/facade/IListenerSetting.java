package com.huawei.hae.mcloud.im.sdk.facade;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

/**
 * 界面操作对外暴露的监听接口
 */
public interface IListenerSetting {

    /**
     * 消息长按处理回调
     */
    interface MsgHandleCallback {
        /**
         * 消息条目被长按后的回调
         */
        void callback(Context context, AbstractDisplayMessage msg);
    }

    /**
     * 增加一个消息长按监听
     */
    void addMsgLongClickListener(MsgHandleCallback msgHandleCallback);
}
