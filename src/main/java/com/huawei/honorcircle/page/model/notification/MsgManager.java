/*
 * Keeps one shared instance that stores a refresh-state listener, a Handler and an unread-count
 * listener, each replaced by its setter. It also keeps a list of activities, with the newest at
 * the front and no duplicates.
 */
package com.huawei.honorcircle.page.model.notification;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>计数管理类</p> 
 * <p>详细描述：管理应用内需要在
 * 不同页面显示的各种变化的计数</p> 
 */
public final class MsgManager extends MsgHelper {
    // 用来实现单例
    private static MsgManager msgManager;

    /**
     * Activities are inserted at index 0, so the most recently pushed one comes first.
     */
    private List<Activity> activityList;

    /**
     * IM登录/登出状态标签
     */
    public static final int IMLOGIN_SUCCESS_TAG =1;
    public static final int IMLOGIN_FAILURE_TAG = 2;
    public static final int IMLOGOUT_SUCCESS_TAG = 3;
    public static final int IMLOGOUT_FAILURE_TAG = 4;
    public static final int IMLOGIN_KICK_OUT = 5;

    private Handler demoHandler;

    private onReceiveMessage retMsgListener;

    /**
     * 请先看setMsgListener（UpdateMsgListener msgListener）
     */
    private UpdateMsgListener msgListener;

    /**
     * 构造方法
     */
    private MsgManager() {
        activityList = new ArrayList<>(15);
    }

    /**
     * <p>获取管理实例</p> 
     */
    public static MsgManager getMessageCountManager() {
        // The instance is created on the first call and reused after that.
        if (msgManager == null) {
            msgManager = new MsgManager();
        }
        return msgManager;
    }

    /**
     * <p>获取刷新计数的消息监听实例</p> 
     */
    public onReceiveMessage getRetMsgListener() {
        return retMsgListener;
    }

    @Override
    public void setRetMsgListener(onReceiveMessage messageListener) {
        this.retMsgListener = messageListener;
    }

    public Handler getDemoHandler() {
        return demoHandler;
    }

    @Override
    public void setDemoHandler(Handler demoHandler) {
        this.demoHandler = demoHandler;
    }

    /**
     * <p>获取刷新计数的监听实例</p> 
     */
    public UpdateMsgListener getMsgListener() {
        return msgListener;
    }

    /**
     * <p>每次刷新计数 给管理者一个监听实例</p>
     *
     * @param msgListener
     */
    @Override
    public void setMsgListener(UpdateMsgListener msgListener) {
        // Each call replaces the previous listener, so only the most recently set listener is
        // held.
        this.msgListener = msgListener;
    }

    /**
     * <p>将Activity加入自己维护的堆栈</p> 
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        // A push that is already in the list is ignored. For example, pushing A and then B gives
        // [B, A], and pushing A again leaves [B, A].
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    /**
     * <p>从自己维护的堆栈里移除这个Activity</p> 
     *
     * @param activity
     */
    public void popActivity(Activity activity) {
        // An activity that is not in the list leaves the list unchanged.
        activityList.remove(activity);
    }
}
