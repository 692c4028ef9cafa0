package com.huawei.hwebgappstore.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.huawei.hwebgappstore.util.R;

/**
 * A popup of a fixed size showing a given view, such as the task filter panel. show(parent, RIGHT)
 * slides it in along the right edge of the screen, from the top. With setTransparent(true) the
 * screen behind is dimmed while it shows.
 */
public class CommonPopupWindow extends BasePopupWindow {

    private boolean dimBehind;
    private OnDissmissListener dismissListener;

    public CommonPopupWindow(Activity context, View contentView, int width, int height) {
        super(context, contentView, false, width, height);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimBehind) {
                    isTransparent();
                }
                if (dismissListener != null) {
                    dismissListener.onDissmiss();
                }
            }
        });
    }

    @Override
    public void setOnDissmissListener(OnDissmissListener onDissmiss) {
        super.setOnDissmissListener(onDissmiss);
        this.dismissListener = onDissmiss;
    }

    public void setTransparent(boolean dimBehind) {
        this.dimBehind = dimBehind;
    }

    @Override
    public void show(View view, Gravitys dropType) {
        if (popupWindow.isShowing()) {
            return;
        }
        if (dimBehind) {
            isTranslucent();
        }
        if (dropType == Gravitys.RIGHT) {
            popupWindow.setAnimationStyle(R.style.PopuwindowAnimationRightFade);
            popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, 0);
        } else {
            super.show(view, dropType);
        }
    }
}
