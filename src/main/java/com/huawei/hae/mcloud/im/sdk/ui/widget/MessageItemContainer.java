/*
 * Lays out a message row as a LinearLayout whose touch interception can be switched on for every
 * such row through one shared constant.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.huawei.hae.mcloud.im.api.commons.utils.Constants;

public class MessageItemContainer extends LinearLayout {
    public MessageItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the constant is true this returns true, so children stop receiving the touch
        // stream and it goes to this container; otherwise the default decision applies.
        return Constants.INTERCEPTTOUCHEVENT ? Constants.INTERCEPTTOUCHEVENT : super.onInterceptTouchEvent(ev);
    }
}
