package com.huawei.hwebgappstore.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops taps coming sooner than the given interval after the last one it
 * passed on, so a double tap does one thing. singleClick gets the taps that pass.
 */
public abstract class OnNoDoubleClickEvent implements View.OnClickListener {

    private final long intervalMillis;
    private long lastClickTime;
    private boolean clicked;

    public OnNoDoubleClickEvent(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (!clicked || now - lastClickTime >= intervalMillis) {
            clicked = true;
            lastClickTime = now;
            singleClick(v);
        }
    }

    public abstract void singleClick(View v);
}
