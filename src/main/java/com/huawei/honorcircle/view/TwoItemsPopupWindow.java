/*
 * Full-screen popup with a title, two action items and a cancel item over a translucent
 * background. Both action items share the caller's click listener, so the caller tells them apart
 * by view id. Cancelling, either with the cancel item or with a tap above the panel, dismisses the
 * window and then calls the optional cancel listener.
 */
package com.huawei.honorcircle.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.immc.honor.R;

/**
 * @Title:  TwoItemsPopupWindow.java
 * @Description: 信息界面弹出按钮
 */

public class TwoItemsPopupWindow extends PopupWindow {

    private Context context;

    private View mMenuView;
    private View.OnClickListener myOnClick;

    private TextView popuTitleView;

    private TextView popupItemOne;
    private TextView popupItemTwo;
    private TextView cancelBtn;

    private OnCancelListener onCancelListener;

    /**
     * No cancel listener: cancelling only dismisses.
     */
    public TwoItemsPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        this(context, itemsOnClick, null);
    }

    public TwoItemsPopupWindow(Activity context, View.OnClickListener itemsOnClick,
            OnCancelListener onCancelListener) {
        super(context);
        this.context = context;
        this.myOnClick = itemsOnClick;
        this.onCancelListener = onCancelListener;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.two_items_popup_window_layout, null);

        popuTitleView = (TextView) mMenuView.findViewById(R.id.popuwindow_title);

        popupItemOne = (TextView) mMenuView.findViewById(R.id.btn_popup_item_1);
        popupItemTwo = (TextView) mMenuView.findViewById(R.id.btn_popup_item_2);

        cancelBtn = (TextView) mMenuView.findViewById(R.id.btn_popup_exit);
        //设置按钮监听
        popupItemOne.setOnClickListener(myOnClick);
        popupItemTwo.setOnClickListener(myOnClick);
        // Dismisses first, then notifies, so the listener runs after the window has closed.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
        // Match-parent width and height, so the translucent background covers the screen and every
        // tap reaches the touch listener below.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Outside test: an ACTION_UP whose y lies above the top of head_popup_window
                // counts as outside. Example: with that top at 900 px, a release at y 400
                // dismisses and cancels, while one at y 1000 does nothing. Returning true consumes
                // every touch on the root view.
                View viewById = mMenuView.findViewById(R.id.head_popup_window);
                int height = viewById.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    }
                }
                return true;
            }
        });

    }

    /**
     * Sets the title, the mark-all-read item, the delete-all item and cancel from string
     * resources; the views exist once the constructor has run init.
     */
    public void flushText() {
        popuTitleView.setText(context.getResources().getString(R.string.common_please_choose));
        popupItemOne.setText(context.getResources().getString(R.string.mark_all_unread_as_read));
        popupItemTwo.setText(context.getResources().getString(R.string.delete_all_message));
        cancelBtn.setText(context.getResources().getString(R.string.dialog_base_cancel));
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
