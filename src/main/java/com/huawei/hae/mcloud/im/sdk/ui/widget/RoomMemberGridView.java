/*
 * Grid that treats a touch landing away from any item as its own event: it reports it to an
 * InvalidListener and claims the gesture, while touches on an item get the parent grid's normal
 * interception.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

public class RoomMemberGridView extends InterceptTouchGrid {

    private static final String TAG = "GroupGridView";
    private InvalidListener mInvalidListener;

    public RoomMemberGridView(Context context) {
        super(context);
    }

    public RoomMemberGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoomMemberGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInvalidListener(InvalidListener invalidListener) {
        mInvalidListener = invalidListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isInterceptTouch = true;
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        LogTools.getInstance().d(TAG, "item position:" + position);
        // pointToPosition gives -1 when no item is under the point. Returning true then takes the
        // rest of the gesture away from child views, even when no listener is set.
        if (position == -1) {
            if (mInvalidListener != null) {
                mInvalidListener.onInvalid();
            }
        } else {
            isInterceptTouch = super.onInterceptTouchEvent(ev);
        }
        return isInterceptTouch;
    }

    public interface InvalidListener {

        void onInvalid();
    }
}
