/*
 * Finds the header from the view tree when first needed and caches it, then acts in two places.
 * onScrollChanged shifts the header by half the scroll offset while it is still on screen and
 * splits the scroll reports into a header part and a content part. onTouchEvent, when the page is
 * at the top and the finger moves down, grows the header's layout height by the pull divided by
 * sensitive; on release springBack animates the height back to the recorded original.
 * headerHeight, zooming and springAnimator carry state between the touch events and the animation.
 */
package com.huawei.hwebgappstore.view.pullzoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose first inner view is a header that stretches when the page is pulled down at
 * the top and springs back on release (over the zoom time), and that moves at half speed while the
 * page scrolls (parallax). The scroll and zoom listeners are told of each change.
 */
public class PullZoomView extends ScrollView {

    private boolean isParallax = true;
    private boolean isZoomEnable = true;
    /**
     * Divisor of the finger distance: at 1.5, a 150 px drag adds 100 px of height.
     */
    private float sensitive = 1.5f;
    /**
     * Spring-back duration in milliseconds.
     */
    private long zoomTime = 500;
    private OnScrollListener onScrollListener;
    private OnPullZoomListener onPullZoomListener;

    private View headerView;
    /**
     * The header's height before the current pull; the base for the stretch and the target of the
     * spring-back.
     */
    private int headerHeight;
    /**
     * -1 means no start point is tracked; set on down and reset on up or cancel.
     */
    private float downY = -1;
    /**
     * True from the first downward pull at the top until release.
     */
    private boolean zooming;
    private ValueAnimator springAnimator;

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);

        void onHeaderScroll(int currentY, int maxY);

        void onContentScroll(int l, int t, int oldl, int oldt);
    }

    public interface OnPullZoomListener {
        void onPullZoom(int originHeight, int currentHeight);

        void onZoomFinish();
    }

    public PullZoomView(Context context) {
        super(context);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        this.isZoomEnable = isZoomEnable;
    }

    /** How far the finger must move per pixel of stretch: larger is stiffer. */
    public void setSensitive(float sensitive) {
        this.sensitive = sensitive;
    }

    public void setZoomTime(int zoomTime) {
        this.zoomTime = zoomTime;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    /** The header: the first view inside the scroll view's only child, when that child is a group. */
    private View findHeader() {
        // Once found, the header is cached; until the content has a child this returns null and
        // callers skip all header work.
        if (headerView == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                headerView = content.getChildAt(0);
            }
        }
        return headerView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View header = findHeader();
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
        if (header == null) {
            return;
        }
        // The header's current height; while stretched this is the stretched height.
        int maxY = header.getHeight();
        // Example: a 600 px header at scroll 200 is translated down 100 px, so on screen it rises
        // only 100 px, half the scroll.
        if (t <= maxY) {
            if (isParallax) {
                // Past maxY no new translation is set, so after a fast fling the header keeps the
                // last value it got.
                header.setTranslationY(t / 2f);
            }
            if (onScrollListener != null) {
                onScrollListener.onHeaderScroll(t, maxY);
            }
        } else if (onScrollListener != null) {
            // Offsets are given relative to the content under the header: scroll 800 with a 600 px
            // header reports 200.
            onScrollListener.onContentScroll(l, t - maxY, oldl, oldt - maxY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = findHeader();
        if (!isZoomEnable || header == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a move arriving when this view received no down for the gesture; the pull
                // then counts from this move.
                if (downY < 0) {
                    downY = ev.getY();
                }
                // Positive when the finger is below where it went down.
                float pulled = (ev.getY() - downY) / sensitive;
                // Stretches only at the very top; a finger that comes back above its start makes
                // pulled negative and hands the events back to the scroll view.
                if (getScrollY() == 0 && pulled > 0) {
                    if (!zooming) {
                        zooming = true;
                        // A new pull during a spring-back stops the animation and keeps the
                        // recorded headerHeight instead of reading the half-shrunk height, so the
                        // base stays the true original.
                        if (springAnimator != null && springAnimator.isRunning()) {
                            springAnimator.cancel();
                        } else {
                            // First pull with no animation running: record the unstretched height.
                            headerHeight = header.getHeight();
                        }
                    }
                    // Example: original 600 px, finger 300 px down, sensitive 1.5, giving 600 +
                    // 200 = 800 px.
                    setHeaderHeight(header, headerHeight + (int) pulled);
                    // Consumes the move so the scroll view doesn't scroll at the same time.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture takes a fresh start point.
                downY = -1;
                if (zooming) {
                    springBack(header);
                    // Consumes the release so the scroll view does not also act on it.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(View header, int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
        if (onPullZoomListener != null) {
            // Reports the original and the new height, both while dragging and on each animation
            // frame.
            onPullZoomListener.onPullZoom(headerHeight, height);
        }
    }

    private void springBack(final View header) {
        zooming = false;
        // Animates from the current, stretched height back to the recorded original; zooming is
        // already false, so a new pull during the animation goes through the cancel path.
        ValueAnimator animator = ValueAnimator.ofInt(header.getHeight(), headerHeight);
        // Kept so onTouchEvent can cancel it when the user pulls again.
        springAnimator = animator;
        animator.setDuration(zoomTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight(header, (Integer) animation.getAnimatedValue());
                // Fires on the last frame only; a cancelled animation stops before fraction 1, so
                // onZoomFinish is not called for it.
                if (animation.getAnimatedFraction() >= 1f && onPullZoomListener != null) {
                    onPullZoomListener.onZoomFinish();
                }
            }
        });
        animator.start();
    }
}
