/*
 * Draws a pill-shaped on/off switch whose knob sits at the right end when on and at the left end
 * when off. The view registers itself as its own click listener, so a tap runs onClick. onClick
 * toggles the state through setOn, then reports the new state with the view's tag if that is an
 * Integer, or its id otherwise. Calling setOn directly only redraws and does not notify the
 * listener.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn on/off switch. A tap flips it and reports the new state, with the view's tag (an Integer
 * id set by SettingView) or else its own id.
 */
public class SwitchView extends View implements View.OnClickListener {
    private static final int OFF_COLOR = 0xFFDDDDDD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private int tintColor = 0xFF4CAF50;
    private OnSwitchStateChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Taps toggle the switch only through this self-registration; any later setOnClickListener
        // call replaces it.
        super.setOnClickListener(this);
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public boolean isOn() {
        return on;
    }

    public void setTintColor(int color) {
        tintColor = color;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setOn(!on);
        if (listener != null) {
            Object tag = getTag();
            listener.onSwitchStateChange(tag instanceof Integer ? (Integer) tag : getId(), on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 by 32 dp, and resolveSize keeps that unless the parent's spec is exact or
        // smaller. At density 2 the request is 104 by 64 pixels.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(on ? tintColor : OFF_COLOR);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob radius leaves a 2-pixel margin, and its centre is half a height from the chosen
        // end. In a 104 by 64 view it sits at x 32 when off and x 72 when on, with radius 30.
        float r = h / 2 - 2;
        canvas.drawCircle(on ? w - h / 2 : h / 2, h / 2, r, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(int id, boolean isOn);
    }
}
