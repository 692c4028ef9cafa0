/*
 * An EditText that tells a listener each time its width changes to at most a minimum width, so the
 * enclosing layout can give the field room back.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;

public class SearchEditText extends EditText {


    String TAG = this.getClass().getSimpleName();

    onSearchEditTextWidthChangedListener editTextWidthChangedListener;

    /**
     *  EditText可以拥有的最小宽度
     */
    int minWidth;


    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // minWidth is computed lazily on the first size change from Utils.dip2px for 80, with 0
        // serving as the "not yet computed" marker.
        if (minWidth == 0) {
            minWidth = Utils.dip2px(getContext(), 80);
        }
        LogTools.getInstance().d(TAG, w + " " + oldw + "  minWidth  " + minWidth);
        // 当EditText的宽度小于等于最小宽度的时候，通知状态改变
        if (w <= minWidth && editTextWidthChangedListener != null) {
            editTextWidthChangedListener.onWidthReachMin(w);
        }
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public interface onSearchEditTextWidthChangedListener {
        /**
         * 当SearchEditText可用宽度变小,导致输入文本的时候可能出现遮盖症状时，通知应用程序重新设置宽度
         */
        public void onWidthReachMin(int width);
    }

    public void setOnEditTextWidthChangedListener(onSearchEditTextWidthChangedListener editTextWidthChangedListener) {
        this.editTextWidthChangedListener = editTextWidthChangedListener;
    }


}
