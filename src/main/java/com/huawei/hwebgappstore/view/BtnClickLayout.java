package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of views that acts as one button (a back arrow with its label, a tab): it takes the clicks
 * and shows itself pressed by dimming while a finger is on it.
 */
public class BtnClickLayout extends LinearLayout {

    private static final float PRESSED_ALPHA = 0.5f;

    public BtnClickLayout(Context context) {
        super(context);
        setClickable(true);
    }

    public BtnClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BtnClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        setAlpha(pressed ? PRESSED_ALPHA : 1f);
    }
}
