/*
 * Builds a titled dialog whose body holds a text field, and opens the soft keyboard for that field
 * after a short delay. init() creates the Dialog and inflates the default edit layout unless a
 * view was passed in. It then runs initView() to bind the widgets shared with BaseDialog and sets
 * the content width to the screen width minus 200 pixels. Callers fill and read the field through
 * setInputContentText() and getContentText(), and close the keyboard with hideSoft(). The keyboard
 * service is only looked up in initView(), so init() must run first.
 */
package com.huawei.honorcircle.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.immc.honor.R;

/**
 * 
 * 包含编辑框弹出框
 */

public class BaseEditTextDialog extends BaseDialog {

    private EditText inputNameEdit;

    private Handler handler;

    private InputMethodManager inPutMM;

    private Context context;

    public BaseEditTextDialog(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * A caller-supplied view replaces the default layout, because init() only inflates while
     * baseView is null. That view must carry the ids initView() looks up.
     */
    public BaseEditTextDialog(Activity context, View parentView) {
        super(context);
        this.context = context;
        baseView = parentView;

    }

    @Override
    public void init() {
        mDialog = new Dialog(context, R.style.dialog);
        LayoutInflater in = LayoutInflater.from(context);
        if (null == baseView) {
            baseView = in.inflate(R.layout.dialog_edit_base, null);
        }
        initView();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Example: on a 1080-pixel-wide display the content is 880 pixels wide, with its height
        // wrapping the content.
        int pmWidth = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                pmWidth - 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The no-title feature has to be requested before setContentView, since a Dialog rejects
        // window features once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(baseView, layoutParams);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 返回编辑控件
     * 
     * @return
     */
    public EditText getInputNameEdit() {
        return inputNameEdit;
    }

    /**
     * 初始化控件
     * 
     */
    @Override
    public void initView() {

        title = baseView.findViewById(R.id.dialog_title);
        twoButtonView = baseView.findViewById(R.id.dialog_bottom_two_btn);
        oneButtonView = baseView.findViewById(R.id.dialog_bottom_one_btn);
        titleText = (TextView) baseView.findViewById(R.id.dialog_title_text);
        ok = (TextView) baseView.findViewById(R.id.dialog_ok);
        cancle = (TextView) baseView.findViewById(R.id.dialog_cancle);
        contentText = (EditText) baseView.findViewById(R.id.dialog_content);
        content_layout = (LinearLayout) baseView
                .findViewById(R.id.dialog_content_layout);
        // findViewById gives null when the layout lacks this id, so focus and hideSoft() check for
        // null. setInputContentText() and getContentText() require the field to be present.
        inputNameEdit = (EditText) baseView
                .findViewById(R.id.edit_search_record);
        inPutMM = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputNameEdit) {
            inputNameEdit.setFocusable(true);
            inputNameEdit.requestFocus();
        }
        // The keyboard is requested 300 ms later on the calling thread's looper, which gives the
        // field time to be attached to a shown window.
        showSoft();
    }

    private void showSoft() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inPutMM.showSoftInput(inputNameEdit, 0);
            }
        }, 300);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoft() {
        // Does nothing without an edit field. Otherwise hiding is also delayed 300 ms, and the
        // field's window token tells the input method which window to hide input for.
        if (null != inputNameEdit) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != inPutMM && null != inputNameEdit) {
                        inputNameEdit.requestFocus();
                        inPutMM.hideSoftInputFromWindow(
                                inputNameEdit.getWindowToken(), 0);
                    }
                }
            }, 300);
        }
    }

    public void setInputContentText(String inputContent) {
        inputNameEdit.setText(inputContent);
        // With all text selected, the first keystroke replaces the preset value instead of
        // appending to it.
        inputNameEdit.selectAll();
    }

    public String getContentText() {
        String name = inputNameEdit.getText().toString();
        return name;
    }

}
