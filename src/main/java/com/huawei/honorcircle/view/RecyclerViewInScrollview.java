package com.huawei.honorcircle.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list inside a ScrollView that tells its callback who should take a drag: true (the outer
 * scroll view must not intercept) while the list can still scroll the way the finger moves, false
 * once it is at that end or the touch ends, so the outer view scrolls on.
 */
public class RecyclerViewInScrollview extends RecyclerView {

    private RecyclerOnTopCallback callback;
    private float lastY;

    public interface RecyclerOnTopCallback {
        void onRecyclerOnTopCallback(boolean isDisallow);
    }

    public RecyclerViewInScrollview(Context context) {
        super(context);
    }

    public RecyclerViewInScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewInScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(RecyclerOnTopCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (callback != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    callback.onRecyclerOnTopCallback(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    // A finger moving down scrolls the list up (-1), moving up scrolls it down (1).
                    boolean canScroll = dy > 0 ? canScrollVertically(-1) : dy < 0 ? canScrollVertically(1) : true;
                    callback.onRecyclerOnTopCallback(canScroll);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    callback.onRecyclerOnTopCallback(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
