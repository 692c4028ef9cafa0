/*
 * Runs one ValueAnimator from 0 to 1 over SWEEP_MILLIS, repeating endlessly. Each update stores
 * the fraction in bandPosition and invalidates, and dispatchDraw paints a translucent gradient
 * band over the children at that place. Stopping, or detaching from the window, cancels and drops
 * the animator, and then no band is drawn.
 */
package com.huawei.hwebgappstore.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content a band of light sweeps across, left to right and again, while the shimmer
 * animation runs: the sign that data is loading.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private static final long SWEEP_MILLIS = 1200;

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float bandPosition;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void startShimmerAnimation() {
        // A second start while one is running is ignored, so only one animator drives
        // bandPosition.
        if (isAnimationStarted()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bandPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws once more so the last band painted disappears.
        invalidate();
    }

    public boolean isAnimationStarted() {
        return animator != null && animator.isStarted();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isAnimationStarted() || getWidth() == 0) {
            return;
        }
        float bandWidth = getWidth() / 3f;
        // The band is a third of the width and travels from just off the left edge to just off the
        // right: width 300 gives band 100, left -100 at 0, 100 at 0.5 and 300 at 1.
        float left = -bandWidth + bandPosition * (getWidth() + bandWidth);
        // Painted after super.dispatchDraw, so it lies over the children, fading from transparent
        // at both ends to half-opaque white in the middle.
        bandPaint.setShader(new LinearGradient(left, 0, left + bandWidth, 0,
                new int[] {0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + bandWidth, getHeight(), bandPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless animator so it stops invalidating a view that is no longer shown.
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }
}
