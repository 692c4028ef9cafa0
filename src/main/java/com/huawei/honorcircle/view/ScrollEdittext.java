/*
 * EditText meant to sit inside a scrolling parent: it pans the window for the soft keyboard, hides
 * the keyboard as soon as a finger drags across it, and hands the gesture to the parent when the
 * drag is more vertical than horizontal. Every constructor runs init, which needs the context to
 * be a MainActivity outside the layout editor. dispatchTouchEvent keeps lastX and lastY from one
 * event to the next, so each move is compared with the event before it.
 */
package com.huawei.honorcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huawei.honorcircle.MainActivity;
import com.huawei.hwebgappstore.view.ClearEditText;

/**
 * 
 * 普通edittext中软键盘无法隐藏的问题的解决
 * 
 */
public class ScrollEdittext extends EditText 
{
    private int mOffsetHeight;
    private Context context;
    private boolean mBottomFlag = false;
    
    public void setOnTextChangeListener(ClearEditText.OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }
    
    public void setCanCallBack(boolean isCanCallBack) {
        this.isCanCallBack = isCanCallBack;
    }

    private ClearEditText.OnTextChangeListener onTextChangeListener = null;
    private String oldStr = null;
    
    public String getOldStr() {
        return oldStr;
    }

    public void setOldStr(String oldStr) {
        this.oldStr = oldStr;
    }

    private boolean isCanCallBack = true;

    public ScrollEdittext(final Context context)
    {
        super(context);
        this.context =  context;
        init();
    }
    
    public ScrollEdittext(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.context =  context;
        init();
    }
    
    public ScrollEdittext(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.context =  context;
        init();
    }
    
    /**
     * Skipped in the layout editor, where the context is not the running activity; at run time the
     * cast requires the view to be created with a MainActivity. ADJUST_PAN shifts the window
     * instead of resizing it when the keyboard opens.
     */
    private void init()
    {
        if (!isInEditMode())
        {
        	((MainActivity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    private int lastX = 0;
    private int lastY = 0;

    /**
     * Every event first makes the field focusable and focused, then decides who may intercept:
     * DOWN and UP forbid the parent from taking the gesture, while a MOVE re-allows it when
     * vertical travel beats horizontal. Example: from (100,200) to (103,230), 3 minus 30 is
     * negative, so the parent may take over; from (100,200) to (120,205) the lock set on DOWN
     * stays.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.requestFocus();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int deltaX = 0;
        int deltaY = 0;
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                hideInputMethodManager();
                deltaX = x - lastX;
                deltaY = y - lastY;
                if ((Math.abs(deltaX) - Math.abs(deltaY))< 0)
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            {
                getParent().requestDisallowInterceptTouchEvent(true);
                // 不放弃父类拦截
                break;
            }
            default:
                break;
        }
        // Stored after the switch so the next MOVE measures its delta against this event.
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Hides the keyboard attached to this view's window, reaching the input method service through
     * the activity; the flag 0 adds no extra hide conditions.
     */
    private void hideInputMethodManager()
    {
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.requestFocus();
        InputMethodManager imm = (InputMethodManager) ((MainActivity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }
}
