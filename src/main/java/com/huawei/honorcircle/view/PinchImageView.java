package com.huawei.honorcircle.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pinch-to-zoom image view of the big-picture pages: the IM SDK's PinchImageView under the
 * name that the app's pages use.
 */
public class PinchImageView extends com.huawei.hae.mcloud.im.sdk.ui.image.selector.view.PinchImageView {

    public PinchImageView(Context context) {
        super(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
