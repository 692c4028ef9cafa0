/*
 * A RecyclerView that tracks reaching the top or bottom and reports it through the Pullable checks
 * and an OnScrollToBottomListener. The scroll listener registered in initdata marks the bottom as
 * reached and, at most once per 100ms while load-more is enabled and mState is not
 * LOADING_MOREING, calls the listener with true. canPullUp reports and clears the bottom flag left
 * by that listener, while canPullDown recomputes the top state itself before reporting and
 * clearing it. Callers move mState through the state constants with setmState to hold off repeated
 * loads while one runs.
 */
package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.huawei.hwebgappstore.util.Log;

public class RecyclerViewPullToRefresh extends RecyclerView implements Pullable {

    /**
     * Filled by scrollStateChange; the first position is compared with 0 to decide whether the top
     * item is showing.
     */
    private int firstVisibleItemPosition;   //屏幕可见首个元素的位置

    private int lastVisibleItemPosition;    //屏幕可见最后一个元素的位置
    /**
     * Set by the scroll listener when the bottom is reached; cleared when canPullUp returns true.
     */
    private boolean isScrollToBottom;

    /**
     * Set by scrollStateChange; cleared when canPullDown returns true.
     */
    private boolean isScrollToTop;


    private boolean                  mEnablePullLoad;

    private boolean                  mEnablePullRefresh;

    /**
     * Cached layout manager; it may still be null at construction, in which case scrollStateChange
     * fetches it later.
     */
    private LayoutManager            layoutManager;

    /**
     * Load states; only LOADING_MOREING is tested in this class, to drop bottom events while a
     * load runs.
     */
    public  static final int NORMAL              = 0;
    public  static final int REFRESHING          = 1;
    public  static final int LOADING_MOREING     = 2;
    public  static final int LOADING_MORE_END    = 3;
    public  static final int NETWORK_EOOOR       = 4;
    public  static final int SERVER_EOOOR        = 5;

    protected int            mState  = NORMAL;              //设置状态默认在正常状态

    /**
     * Time of the last handled bottom event for the 100ms throttle; it starts at construction
     * time, so a bottom reached within 100ms of creation is not handled.
     */
    private long currentTime= 0;

    private OnScrollToBottomListener  listener;

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isPullUp);
    }

    public RecyclerViewPullToRefresh(Context context) {
        super(context);
        initdata();
    }
    public RecyclerViewPullToRefresh(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initdata();

    }

    private void initdata() {

        layoutManager = getLayoutManager();
        currentTime = System.currentTimeMillis();
        addOnScrollListener(new RecylcerViewOnScrollListener() {

            @Override
            public void onScrollToBottom(int newState) {
                super.onScrollToBottom(newState);
                // Set before the throttle check, so a later canPullUp can return true even when
                // the listener call below was skipped.
                isScrollToBottom             = true;


                long timeTur = System.currentTimeMillis() - currentTime;
                //用户操作太快100毫秒内只处理一次滑动
                Log.d("PullRefreshAdLoadMoreLayout setContentViewLog refreshable ACTION_UP onScrollToBottom timeTur = " + timeTur);
                // Example: bottom events 60ms and 130ms after the last handled one; the 60ms event
                // is dropped without moving currentTime, and the 130ms event is handled and
                // restarts the window.
                if(timeTur >= 100) {
                    currentTime = System.currentTimeMillis();
                    if (mEnablePullLoad) {
                        // While a load is in progress the event is only logged, so the listener is
                        // not asked to load twice.
                        if(mState == LOADING_MOREING){
                            Log.d("PullRefreshAdLoadMoreLayout setContentViewLog refreshable ACTION_UP onScrollToBottom 还在刷新呢");
                        }else {
                            if(listener != null) {
                                listener.onScrollToBottom(true);
                            }
                        }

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


    public void setPullLoadEnable(boolean enabled) {
        mEnablePullLoad = enabled;
        // The result is discarded; the call only clears isScrollToBottom when loading is enabled
        // and the flag is set.
        canPullUp();
    }
    @Override
    public void setPullRefreshEnable(boolean enabled) {
        mEnablePullRefresh = enabled;
        // The result is discarded; with refresh enabled this runs scrollStateChange and clears
        // isScrollToTop if it ends up set.
        canPullDown();
    }

    @Override
    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean canPullDown() {
        if (!mEnablePullRefresh) {
            return false;
        } else {
            // The top state is recomputed on every call and cleared after reporting, so repeated
            // calls stay true only while the list remains at the top.
            scrollStateChange();
            if (isScrollToTop){
                isScrollToTop = false;
                return true;
            }else {
                return false;
            }
        }

    }

    @Override
    public boolean canPullUp() {
        // Does not inspect the list itself; it reports and clears the flag left by the scroll
        // listener, giving true once per recorded bottom event.
        if (!mEnablePullLoad) {
            return false;
        } else if(isScrollToBottom){
            isScrollToBottom = false;
            return true;
        }else {

            return false;
        }
    }


    /**
     * The top counts as reached when the adapter has no items, or when at least one child is laid
     * out, the first visible position is 0 and the list cannot scroll further up. The cached
     * manager must be a LinearLayoutManager for the casts; on a call where the cache was still
     * null, positions are not refreshed and the previous firstVisibleItemPosition, initially 0, is
     * used.
     */
    private void scrollStateChange(){

        if(layoutManager == null) {
            layoutManager = getLayoutManager();
        }else {
            lastVisibleItemPosition =((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        }
        LayoutManager l = getLayoutManager();

        // getChildCount counts laid-out child views, while getItemCount is the adapter's item
        // total.
        int visibleItemCount = l.getChildCount();
        int totalItemCount   = l.getItemCount();

        // An empty list counts as being at the top, so pull-down refresh is allowed before any
        // data loads.
        if(totalItemCount == 0){
            isScrollToTop    = true;

        }else if(visibleItemCount > 0&&firstVisibleItemPosition == 0 && !canScrollVertically(-1)) {
            isScrollToTop    = true;

        }
    }

    /**
     * 设置RecycleViewPullRefresh的刷新状态
     * @param mState
     */
    public void setmState(int mState) {
        // Only LOADING_MOREING changes behaviour here; it has to be set to another state when
        // loading ends, or every later bottom event is dropped.
        this.mState = mState;
    }

    public int getmState() {
        return mState;
    }
}
