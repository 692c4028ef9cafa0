/*
 * Adapts ClearEditText for a search box: after the parent's initialization it turns off the speech
 * icon and swaps the clear icon for nav_delete_btn drawn at half its intrinsic size.
 */
package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.hwebgappstore.util.R;

/**
 * Search搜索框适配
 */
public class ClearEditTextSearch extends ClearEditText {
    public ClearEditTextSearch(Context context) {
        super(context);
    }

    public ClearEditTextSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditTextSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void additionInit() {
        super.additionInit();
        isNeedShowSpeechDrawable = false;
        mSpeechDrawable = null;
        mClearDrawable = this.getResources().getDrawable(R.drawable.nav_delete_btn);
        // Bounds at half size, e.g. a 48x48 icon is drawn as 24x24.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth() / 2,
                mClearDrawable.getIntrinsicHeight() / 2);
    }

    public void setClearIconPadding() {
        if (mClearDrawable != null) {
            // Pads only the right side by half the icon's width, matching the scaled bounds.
            this.setPadding(0, 0, mClearDrawable.getIntrinsicWidth() / 2, 0);
        }
    }
}
