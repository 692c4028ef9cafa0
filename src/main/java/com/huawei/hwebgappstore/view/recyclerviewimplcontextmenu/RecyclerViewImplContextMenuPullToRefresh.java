/*
 * A RecyclerView that records when it reaches its top or bottom and answers pull queries from
 * those records. The scroll listener raises the bottom flag, and canPullUp clears it when it
 * returns true. canPullDown recomputes the top flag through scrollStateChange and clears it when
 * it returns true. Each edge arrival therefore yields at most one positive answer. Callers report
 * progress through setmState; while it is LOADING_MOREING, bottom callbacks are dropped.
 */
package com.huawei.hwebgappstore.view.recyclerviewimplcontextmenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.view.RecylcerViewOnScrollListener;

/**
 * RecyclerViewImplContextMenuPullToRefresh 带下拉刷新的RecyclerView
 */
public class RecyclerViewImplContextMenuPullToRefresh extends RecyclerViewImplContextMenu implements Pullable
{
    /**
     * 正常状态值
     */
    public static final int NORMAL = 0;
    /**
     * 下拉刷新状态值
     */
    public static final int REFRESHING = 1;
    /**
     * 加载更多状态值
     */
    public static final int LOADING_MOREING = 2;
    /**
     * 没有更多
     */
    public static final int LOADING_MORE_END = 3;
    /**
     * 网络错误
     */
    public static final int NETWORK_EOOOR = 4;
    /**
     * 服务器错误
     */
    public static final int SERVER_EOOOR = 5;

    /**
     * Holds one of the constants above; only LOADING_MOREING is read here.
     */
    protected int mState = NORMAL;
    /**
     * Raised on each bottom arrival; cleared only when canPullUp returns true.
     */
    private boolean isScrollToBottom;
    /**
     * Raised only inside scrollStateChange; cleared when canPullDown returns true.
     */
    private boolean isScrollToTop;
    private OnScrollToBottomListener listener;
    private boolean mEnablePullLoad;//上拉加载控制
    private boolean mEnablePullRefresh;//刷新控制
    private RecyclerView.LayoutManager layoutManager;
    private int lastVisibleItemPosition;
    private int firstVisibleItemPosition;

    
    public RecyclerViewImplContextMenuPullToRefresh(Context context)
    {
        super(context);
        initdata();
    }

    public RecyclerViewImplContextMenuPullToRefresh(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initdata();
    }

    private void initdata() {
        // This may be null during construction; scrollStateChange fetches it again when it finds
        // null.
        layoutManager=getLayoutManager();
        addOnScrollListener(new RecylcerViewOnScrollListener() {
            @Override
            public void onScrollToBottom(int newState) {
                super.onScrollToBottom(newState);
                isScrollToBottom=true;
                Log.d("PullRefreshAdLoadMoreLayout setContentViewLog refreshable ACTION_UP onScrollToBottom");
                // With load-more enabled and a load running, the listener is not called. Otherwise
                // it is told true. With load-more disabled, it is still notified, with false.
                if (mEnablePullLoad){
                    if (mState == LOADING_MOREING) {
                        Log.d("PullRefreshAdLoadMoreLayout setContentViewLog refreshable ACTION_UP onScrollToBottom 还在刷新呢");
                        return;
                    } else {
                        if (listener != null) {
                            listener.onScrollToBottom(true);
                        }
                    }
                }else {
                    if (listener != null) {
                        listener.onScrollToBottom(false);
                    }
                }
            }

            @Override
            public void onScrollToTop(int newState) {
                super.onScrollToTop(newState);
                Log.d("PullRefreshAdLoadMoreLayout refreshable ACTION_UP onScrollToTop");

            }
        });
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The result is discarded. With enable true, the call still clears a pending bottom flag.
        canPullUp();
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // The result is discarded. With enable true, the call can still compute and consume a
        // pending top flag.
        canPullDown();
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {

        this.listener = listener;
    }

    @Override
    public boolean canPullDown() {
        if (!mEnablePullRefresh) { // 没有刷新的权限
            return false;
        }else {
            // Positions are recomputed before the flag is read, so the answer reflects the current
            // layout.
            scrollStateChange();
            if (isScrollToTop){
                isScrollToTop=false;
                return true;
            }else {
                return false;
            }
        }

    }

    @Override
    public boolean canPullUp() {
        if (!mEnablePullLoad) { // 没有加载更多的权限
            return false;
        } else {
            if (isScrollToBottom) {
                isScrollToBottom=false;
                return true;
            } else {
                return false;
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void scrollStateChange() {

        // On the pass that finds the field null, positions keep their previous values, which start
        // at 0. The cast requires a LinearLayoutManager.
        if (layoutManager==null){
            layoutManager=getLayoutManager();
        }else {
            lastVisibleItemPosition=((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            firstVisibleItemPosition=((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }
        RecyclerView.LayoutManager layoutManager=getLayoutManager();
        int visibleItemCount=layoutManager.getChildCount();
        int totalItemCount=layoutManager.getItemCount();

        // An empty adapter counts as top, so refresh can start with no items. For example, 3
        // children, first visible position 0 and no upward scroll room also mark top.
        if (totalItemCount==0){
            isScrollToTop=true;
        }else if (visibleItemCount>0&&firstVisibleItemPosition==0&&!canScrollVertically(-1)){
            isScrollToTop=true;
        }

    }



    /**
     * Receives whether load-more was enabled when the bottom was reached.
     */
    public static interface OnScrollToBottomListener {
        public void onScrollToBottom(boolean enablePullLoad);
    }


    /**
     * Set this to LOADING_MOREING while loading, and to another state afterwards so bottom
     * callbacks resume.
     */
    public void setmState(int mState) {
        this.mState = mState;
    }

    public int getmState() {
        return mState;
    }
}
