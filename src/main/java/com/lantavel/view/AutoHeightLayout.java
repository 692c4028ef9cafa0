package com.lantavel.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.api.commons.utils.EmoticonsUtils;

/**
 * A chat screen whose input bar sits at the bottom: the bar's panel (the "auto view") takes the
 * soft keyboard's height, so switching between keyboard and panel does not move the messages.
 * Subclasses inflate their bar into this layout and name the panel with setAutoHeightLayoutView;
 * the bar is kept below the views the screen's layout adds. For selecting messages the bar can be
 * swapped for moreFunctionView, a row with the selection count and a delete button.
 */
public class AutoHeightLayout extends LinearLayout {
    /** The input bar: the child of this layout that holds the auto view. */
    protected View bottomView;
    /** The selection row, built by initMoreFunctionView. */
    protected View moreFunctionView;
    private View autoView;
    private TextView selectCountView;
    private OnOperateMoreListener onOperateMoreListener;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutTransition(new LayoutTransition());
    }

    public void setAutoHeightLayoutView(View view) {
        autoView = view;
        View child = view;
        ViewParent parent = view.getParent();
        while (parent != null && parent != this && parent instanceof View) {
            child = (View) parent;
            parent = child.getParent();
        }
        if (parent == this) {
            bottomView = child;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bar is inflated before the layout's own children are added: it goes back to the end.
        if (bottomView != null && indexOfChild(bottomView) != getChildCount() - 1) {
            LayoutTransition transition = getLayoutTransition();
            setLayoutTransition(null);
            removeView(bottomView);
            addView(bottomView);
            setLayoutTransition(transition);
        }
    }

    /** Shows the panel at the keyboard's height. */
    protected void showAutoView() {
        if (autoView == null) {
            return;
        }
        EmoticonsUtils.closeSoftKeyboard(getContext());
        ViewGroup.LayoutParams params = autoView.getLayoutParams();
        params.height = EmoticonsUtils.getDefKeyboardHeight(getContext());
        autoView.setLayoutParams(params);
        autoView.setVisibility(View.VISIBLE);
    }

    protected boolean isAutoViewShown() {
        return autoView != null && autoView.getVisibility() == View.VISIBLE;
    }

    /** Hides the panel and the soft keyboard. */
    public void hideAutoView() {
        if (autoView != null) {
            autoView.setVisibility(View.GONE);
        }
        EmoticonsUtils.closeSoftKeyboard(getContext());
    }

    /** The soft keyboard came up with this height: it is kept for the panel, which gives way. */
    public void OnSoftWindowPop(int height) {
        EmoticonsUtils.setDefKeyboardHeight(getContext(), height);
        if (autoView != null) {
            autoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh > 0 && w == oldw && oldh - h > threshold) {
            final int keyboardHeight = oldh - h;
            post(new Runnable() {
                @Override
                public void run() {
                    OnSoftWindowPop(keyboardHeight);
                }
            });
        }
    }

    /** Builds the selection row once. */
    public void initMoreFunctionView() {
        if (moreFunctionView != null) {
            return;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFF5F5F5);
        int pad = EmoticonsUtils.dip2px(getContext(), 12);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        selectCountView = new TextView(getContext());
        selectCountView.setTextColor(0xFF333333);
        row.addView(selectCountView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button delete = new Button(getContext());
        delete.setText(com.huawei.hae.mcloud.bundle.im.ui.R.string.mcloud_im_menu_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperateMoreListener != null) {
                    onOperateMoreListener.onOperateDelete();
                }
            }
        });
        row.addView(delete);
        row.setLayoutParams(getBottomViewParams());
        moreFunctionView = row;
        displaySelectMessageCount(0);
    }

    public void displaySelectMessageCount(int count) {
        initMoreFunctionView();
        selectCountView.setText(String.valueOf(count));
    }

    public void setOnOperateMoreListener(OnOperateMoreListener listener) {
        onOperateMoreListener = listener;
    }

    public LinearLayout.LayoutParams getBottomViewParams() {
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public LayoutTransition getViewLayoutTransition() {
        LayoutTransition transition = getLayoutTransition();
        return transition != null ? transition : new LayoutTransition();
    }

    public interface OnOperateMoreListener {
        void onOperateDelete();
    }
}
