/*
 * Base fragment for the SCTFragment framework. onAttach caches the application and sets slide-in
 * and slide-out animations unless they were turned off. onCreate builds the handler and
 * UnitActionUtil, pads the title bar for the status bar, then runs initView, initData and
 * initListener. onResume marks this fragment as current in the hosting ParentFragmentActivity and
 * starts page tracking under getPageTitle(); onPause ends it. Messages sent to the weakly held
 * handler reach the registered ThreadCallback.
 */
package com.huawei.hwebgappstore.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.huawei.hwebgappstore.addition.SCTParentApplication;
import com.huawei.hwebgappstore.common.callback.ThreadCallback;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.R;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.hwebgappstore.view.StatusBarUtil;
import com.huawei.unistart.fragment_jar.SCTFragment;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.lang.ref.WeakReference;

/**
 * @desc 该类为Fragment所有类的父类，主要目的是重写父类通用方法
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends SCTFragment {

    private ThreadCallback threadCallback;

    protected ThreadHandler threadHandler;
    // 维护application对象
    protected SCTParentApplication application;

    private boolean isEndInAndOutAnimation;

    protected CommonTopBar mCommonTopBar;

    /**
     * This only takes effect if called before onAttach, since that is where the flag is checked;
     * true skips both animations.
     */
    public void setEndInAndOutAnimation(boolean isEndInAndOutAnimation) {
        this.isEndInAndOutAnimation = isEndInAndOutAnimation;
    }

    /**
     * when some operation happened on UIThread,then on subLine Thread doInBackground to
     * do something,and then back to UIThread to update UI
     * 
     * 主要功能是当主线程调用一些方法时在线程池中执行动作，执行完再回调到主线程刷新UI.
     * 
     * @param threadCallback 接口回调
     */
    public void setThreadCallback(ThreadCallback threadCallback) {
        this.threadCallback = threadCallback;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    private UnitActionUtil unitActionUtil;

    public UnitActionUtil getUnitActionUtil() {
        return unitActionUtil;
    }

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        application = (SCTParentApplication) activity.getApplication();
        if (!isEndInAndOutAnimation) {
            // 设置fragment的退出和退入动画
            Animation inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.pull_in_right);
            this.setInAnimation(inAnimation);
            Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_out_right);
            this.setOutAnimation(outAnimation);
        }
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Log.e(getTag());
        threadHandler = new ThreadHandler(this);
        unitActionUtil = new UnitActionUtil(getActivity());
        // The title bar is looked up in getContentView() before initView runs; overrides must call
        // super (CallSuper) so the padding is still applied.
        setUmengPageTitle();
        initView();
        initData();
        initListener();
    }

    @CallSuper
    public void setUmengPageTitle() {
        mCommonTopBar = (CommonTopBar) getContentView().findViewById(R.id.title_common_top_bar);
        setTitleImmersePadding(mCommonTopBar);
    }

    // 设置titlebar沉浸式方案
    protected void setTitleImmersePadding(View titleView) {
        if (titleView != null) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            // With a 24 px status bar and a 48 px topbar dimension, the view gets 24 px top
            // padding and a 72 px height, so its content sits below the status bar.
            int titleHeight = getResources().getDimensionPixelSize(R.dimen.default_list_topbar_height);
            titleView.setPadding(0, statusHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.height = titleHeight + statusHeight;
            titleView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        // The host activity must be a ParentFragmentActivity for the cast below, and onPageStart
        // here pairs with onPageEnd in onPause under the same title.
        super.onResume();
        ((ParentFragmentActivity) getActivity()).setCurrentFragment(BaseFragment.this);
        MobclickAgentUmeng.onPageStart(getPageTitle());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgentUmeng.onPageEnd(getPageTitle());
    }

    /**
     * Static with a weak reference so that queued messages do not keep the fragment alive; a
     * message that arrives after the fragment is collected is dropped.
     */
    private static class ThreadHandler extends Handler {
        private WeakReference<BaseFragment> reference;

        private ThreadHandler(BaseFragment orgFragment) {
            reference = new WeakReference<>(orgFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment orgFragment = reference.get();
            if (orgFragment != null) {
                orgFragment.callBackOnUIThread(msg);
            }
        }
    }

    /**
     * threadCallback must be set through setThreadCallback before a message is handled.
     */
    private void callBackOnUIThread(Message msg) {
        threadCallback.turnToUI(msg.obj);
    }
}
