/*
 * Draws through drawMatrix, which apply builds as baseMatrix followed by userMatrix. baseMatrix
 * fits the picture centred in the view, and resetMatrix rebuilds it whenever the drawable or the
 * view's frame changes. userMatrix holds the user's zoom and pan. Pinches and double taps both go
 * through zoomBy, which keeps userScale between 1 and MAX_SCALE; drags move userMatrix only while
 * zoomed.
 */
package com.huawei.hae.mcloud.im.sdk.ui.image.selector.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A full-screen picture that fits the view, zooms with two fingers (1x to 4x) or a double tap
 * (1x/2x), pans while zoomed, and reports a single tap as a click.
 */
public class PinchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float userScale = 1f;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/userScale brings the scale back to 1; at scale 1 it
                // doubles the size around the tap point.
                zoomBy(userScale > 1f ? 1f / userScale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (userScale > 1f) {
                    // The scroll distances are the previous point minus the current one, so they
                    // are negated to move the picture with the finger.
                    userMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true so the view keeps receiving the rest of each gesture.
        return true;
    }

    private void zoomBy(float factor, float x, float y) {
        // The factor is clamped through the resulting scale: at userScale 3 a factor of 2 gives
        // target 4, so the factor actually applied becomes 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, userScale * factor));
        factor = target / userScale;
        userScale = target;
        userMatrix.postScale(factor, factor, x, y);
        // Back at scale 1 the matrix is cleared, which drops any pan so the picture sits as fitted
        // again.
        if (userScale == 1f) {
            userMatrix.reset();
        }
        apply();
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        userMatrix.reset();
        userScale = 1f;
        baseMatrix.reset();
        // Before layout, or with no drawable or no intrinsic width, baseMatrix stays the identity
        // and the picture draws at its own size from the top-left corner.
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }
}
