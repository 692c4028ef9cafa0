/*
 * Advances a ViewPager on a repeating main-thread timer. startAutoScroll sets a flag and schedules
 * a task that reposts itself. Touches, window attach and window detach cancel or reschedule that
 * same task, and stopAutoScroll clears both the flag and the pending post. Page turns are slowed
 * by reflectively swapping ViewPager's internal Scroller for one that multiplies each scroll's
 * duration.
 */
package com.huawei.honorcircle.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.huawei.hwebgappstore.util.Log;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page by itself every few seconds once startAutoScroll is
 * called, wrapping round after the last page, and pauses while the user touches it. The page turn
 * is slowed by the factor given to setAutoScrollDurationFactor.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between turns. It is also the wait after a touch ends, or after the view is
     * reattached, before the next turn.
     */
    public static final long DEFAULT_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after every turn, so it runs until removeCallbacks cancels it. It reposts
     * even when scrollOnce did nothing.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, DEFAULT_INTERVAL);
        }
    };
    private boolean autoScroll;
    private FactorScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        installScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing the pending post first keeps repeated calls from running two chains at once.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, DEFAULT_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /** Page turns take factor times their usual time. */
    public void setAutoScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    private void scrollOnce() {
        // With fewer than two pages there is no turn, but the timer keeps going.
        if (getAdapter() == null || getAdapter().getCount() <= 1) {
            return;
        }
        // Wraps to the first page. With 3 pages and page 2 showing, next is 3, which is not below
        // the count, so page 0 is shown.
        int next = getCurrentItem() + 1;
        setCurrentItem(next >= getAdapter().getCount() ? 0 : next, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            // Touch-down cancels the timer so the page does not turn under the finger. Up or
            // cancel restarts a full interval.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                    || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, DEFAULT_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, DEFAULT_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoScroll stays set, so onAttachedToWindow resumes scrolling after a reattach.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /** ViewPager keeps its Scroller private: this puts one in that stretches each turn. */
    private void installScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new FactorScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // If either field is missing or inaccessible, scroller stays null. Page turns then
            // keep ViewPager's own timing, and setAutoScrollDurationFactor does nothing.
            Log.e("AutoScrollViewPager scroller " + e.getMessage());
        }
    }

    private static class FactorScroller extends Scroller {
        private double factor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Applies to every smooth scroll the pager starts on this scroller, not only automatic
            // turns. For example, 250 ms with factor 2.0 becomes 500 ms, and the int cast drops
            // any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
