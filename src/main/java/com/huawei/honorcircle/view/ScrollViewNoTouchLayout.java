/*
 * ScrollView that never intercepts touch events, so a child that handles a gesture keeps all of
 * it, and this view only scrolls from touches its children leave unconsumed.
 */
package com.huawei.honorcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ScrollViewNoTouchLayout extends ScrollView
{
    private Context context;
    private int downY;
    private int touchSlop;

    private void initData()
    {
    }

    public ScrollViewNoTouchLayout(Context context)
    {
        super(context);
        this.context =  context;
       touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initData();
    }

    public ScrollViewNoTouchLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context =  context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initData();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Always false, however far the finger has moved.
        return false;
    }
}
