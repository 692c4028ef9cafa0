/*
 * EditText that reports, on each text change, whether its content differs from a baseline string
 * set with setOldStr. The report goes to a ClearEditText.OnTextChangeListener together with this
 * view's id, so one listener can serve several fields, and setCanCallBack(false) silences it.
 */
package com.huawei.honorcircle.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.huawei.hwebgappstore.view.ClearEditText;

public class ScrollTaskDetailEdittext extends EditText implements TextWatcher{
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
    
    /**
     * Gate checked before every callback; true by default.
     */
    private boolean isCanCallBack = true ;
    
    public String getOldStr() {
        return oldStr;
    }

    public void setOldStr(String oldStr) {
        this.oldStr = oldStr;
    }

    private String oldStr = null;

    public ScrollTaskDetailEdittext(final Context context)
    {
        super(context);
        this.context = context;
    }
    
    public ScrollTaskDetailEdittext(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    public ScrollTaskDetailEdittext(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * Its signature matches TextView's own onTextChanged hook, so it runs on every change, setText
     * included, without being added as a watcher. With no baseline every change reports true; with
     * oldStr "abc", the text "abc" reports false and "abcd" reports true. Nothing is sent while
     * isCanCallBack is false or no listener is set.
     */
    public void onTextChanged(CharSequence s, int start, int lengthBefore,
            int lengthAfter) {
        if(isCanCallBack){
            if(oldStr != null && oldStr.equals(String.valueOf(s))){
                if(onTextChangeListener != null){
                    onTextChangeListener.OnTextChangeListener(getId(), false,
                            s);
                }
            }else{
                if(onTextChangeListener != null){
                    onTextChangeListener.OnTextChangeListener(getId(), true,
                            s);
                }
            }
        }
    }

}
