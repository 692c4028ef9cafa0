package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid shown inside a scrolling page: it measures to its full height so every cell shows, and
 * lets subclasses decide which touches to intercept.
 */
public class InterceptTouchGrid extends GridView {

    public InterceptTouchGrid(Context context) {
        super(context);
    }

    public InterceptTouchGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
