package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.huawei.hwebgappstore.util.R;

/**
 * A text field with a clear icon at its right end: the icon shows while the field has focus and
 * text, and a tap on it empties the field. A subclass may put a speech icon there instead while
 * the field is empty (isNeedShowSpeechDrawable with mSpeechDrawable). Each change of the text is
 * reported to the OnTextChangeListener with whether it differs from the text set by setOldStr.
 * With setLimit(true) the field takes at most two digits after the decimal point.
 */
public class ClearEditText extends EditText {

    private static final int MAX_DECIMALS = 2;

    protected Drawable mClearDrawable;
    protected Drawable mSpeechDrawable;
    protected boolean isNeedShowSpeechDrawable;

    private boolean clearIconShown;
    private String oldStr;
    private OnTextChangeListener onTextChangeListener;

    public interface OnTextChangeListener {
        /** isChange is false when the text equals the one set by setOldStr, else true. */
        void OnTextChangeListener(int id, boolean isChange, CharSequence s);
    }

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        additionInit();
        setClearIconVisible(false);
    }

    /**
     * Sets up the icons: the right drawable given in the layout, else the app's delete icon.
     * Subclasses change the icons here.
     */
    protected void additionInit() {
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.nav_delete_btn);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
    }

    /** Shows or hides the clear icon; hidden, the speech icon shows in its place where wanted. */
    public void setClearIconVisible(boolean visible) {
        clearIconShown = visible;
        Drawable right = visible ? mClearDrawable : (isNeedShowSpeechDrawable ? mSpeechDrawable : null);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    public void setOldStr(String oldStr) {
        this.oldStr = oldStr;
    }

    public String getOldStr() {
        return oldStr;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    /** With true, digits after the decimal point beyond the second are refused. */
    public void setLimit(boolean limit) {
        setFilters(limit ? new InputFilter[] {new DecimalsFilter()} : new InputFilter[0]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && getText().length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mClearDrawable != null && isFocused()) {
            setClearIconVisible(text.length() > 0);
        }
        if (onTextChangeListener != null) {
            boolean isChange = !(oldStr != null && oldStr.equals(String.valueOf(text)));
            onTextChangeListener.OnTextChangeListener(getId(), isChange, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clearIconShown && mClearDrawable != null) {
            int iconLeft = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    /** Refuses an edit that leaves more than MAX_DECIMALS digits after the decimal point. */
    private static class DecimalsFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            int dot = result.indexOf('.');
            if (dot >= 0 && result.length() - dot - 1 > MAX_DECIMALS) {
                return dest.subSequence(dstart, dend);
            }
            return null;
        }
    }
}
