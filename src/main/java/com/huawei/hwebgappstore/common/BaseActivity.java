/*
 * Base activity that goes fullscreen without a title bar and registers itself in the application's
 * activity list so exit() can finish it. It removes itself from that list in onDestroy. Each
 * setContentView(int) call runs initView, initData and initListener in that order. A Handler
 * created in onCreate passes message objects to the registered ThreadCallback.
 */
package com.huawei.hwebgappstore.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hwebgappstore.addition.SCTParentApplication;
import com.huawei.hwebgappstore.common.callback.ThreadCallback;
import com.huawei.hwebgappstore.common.interfaces.MidActivity;

/**
 * 
 * @desc 该类为主要的activity父类，重要的类都可继承此父类
 * @param <T>
 */
public abstract class BaseActivity<T extends Activity> extends MidActivity<Activity> {

    private ThreadCallback threadCallback;

    /**
     * when some operation happened on UIThread,then on subLine Thread doInBackground to
     * do something,and then back to UIThread to update UI
     * 
     * 主要的方法是当主线程调用一些方法在线程池中执行一些动作而不影响主线程，然后在子线程完成动作再回调到主线程刷新UI.
     * 
     * @param threadCallback 接口回调
     */
    public void setThreadCallback(ThreadCallback threadCallback) {
        this.threadCallback = threadCallback;
    }

    private ThreadHandler threadHandler;

    // 维护application对象
    protected SCTParentApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 初始化操作
        threadHandler = new ThreadHandler();

        // The application class must extend SCTParentApplication, or this cast throws.
        app = (SCTParentApplication) getApplication();

        app.activitys.add(this);
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The hooks run after the layout is inflated, so views can be looked up in initView;
        // calling setContentView(int) again reruns all three.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        app.activitys.remove(this);
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private class ThreadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only msg.obj is passed on, and setThreadCallback must have been called before any
            // message arrives.
            threadCallback.turnToUI(msg.obj);
        }

    };
}
