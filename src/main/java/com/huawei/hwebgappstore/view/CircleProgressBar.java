/*
 * Draws each spinner frame from the time elapsed since attach, and keeps no animator. The arc's
 * start angle makes a full turn every TURN_MILLIS, and the colour moves to the next entry of
 * colors on each turn. While the view is visible, each frame requests the next.
 */
package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The waiting spinner: an arc that turns round the centre for as long as the view is shown, in
 * the colour given by setColorSchemeResources (with several colours, one after the other each turn).
 */
public class CircleProgressBar extends View {

    private static final int DEFAULT_COLOR = 0xFF1E88E5;
    private static final long TURN_MILLIS = 1000;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {DEFAULT_COLOR};
    /**
     * This is reset on attach, so each showing starts at angle 0 with the first colour.
     */
    private long startTime = SystemClock.uptimeMillis();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            resolved[i] = getResources().getColor(colorResIds[i]);
        }
        setColorSchemeColors(resolved);
    }

    public void setColorSchemeColors(int... colors) {
        // An empty list falls back to the default colour, so the modulo in onDraw never divides by
        // zero.
        this.colors = colors.length == 0 ? new int[] {DEFAULT_COLOR} : colors;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn until the padded area has a size.
        if (size <= 0) {
            return;
        }
        // The stroke is a twelfth of the side, at least 2 px, and the oval is inset by half a
        // stroke so the line stays inside the square; size 120 gives stroke 10 and an oval 110
        // across.
        float stroke = Math.max(2f, size / 12f);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        long elapsed = SystemClock.uptimeMillis() - startTime;
        paint.setStrokeWidth(stroke);
        // With two colours, at 2500 ms elapsed this is turn 2, so colour index 0, and the arc
        // starts at 500 * 360 / 1000 = 180 degrees.
        paint.setColor(colors[(int) ((elapsed / TURN_MILLIS) % colors.length)]);
        canvas.drawArc(oval, (elapsed % TURN_MILLIS) * 360f / TURN_MILLIS, SWEEP_ANGLE, false, paint);
        // Only a visible view requests further frames, so the loop stops after it is hidden.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
