/*
 * Builds and shows BaseDialog popups with either yes/no buttons or one centre button. Each
 * showConfirmDialog overload fills in one missing piece and delegates down to the seven-argument
 * version, which does the actual setup. The pieces are the title text from a resource id, default
 * yes/no labels, and a text size taken from R.dimen.m15sp. showDialog reports both buttons to a
 * DialogListener, while showTips offers a single button. Every button listener dismisses the
 * dialog before any callback runs.
 */
package com.huawei.honorcircle.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.immc.honor.R;

public class DialogUtils {


    public static void showConfirmDialog(Context mContext, int content,
            final View.OnClickListener confirmListener) {
        // Passes 0 as the title id, which the next overload treats as "no title".
        showConfirmDialog(mContext, 0, content, confirmListener);
    }

    public static void showConfirmDialog(Context mContext, int title,
            int content, final View.OnClickListener confirmListener) {
        String titleString = null;
        // Only ids above 0 are resolved. 0 leaves titleString null, and the final overload then
        // hides the title.
        if (title > 0) {
            titleString = mContext.getResources().getString(title);
        }
        String contentString = mContext.getResources().getString(content);
        showConfirmDialog(mContext, titleString, contentString, confirmListener);
    }

    public static void showConfirmDialog(Context mContext, String title,
            String contentString, final View.OnClickListener confirmListener) {
        String yes = mContext.getResources().getString(
                R.string.yes);
        String no = mContext.getResources().getString(
                R.string.no);
        // getDimension returns pixels. px2sp turns that value back into an sp number for the size
        // arguments of the button and content setters.
        int textSize = DisplayUtil.px2sp(mContext, mContext
                .getResources().getDimension(R.dimen.m15sp));
        showConfirmDialog(mContext, title, contentString, yes, no, textSize,
                confirmListener);
    }

    public static void showConfirmDialog(Context mContext, String title,
            String contentString, String yes,
            final View.OnClickListener confirmListener) {
        // Only the "no" label and the text size get defaults; the caller's yes label is kept.
        String no = mContext.getResources().getString(
                R.string.no);
        int textSize = DisplayUtil.px2sp(mContext, mContext
                .getResources().getDimension(R.dimen.m15sp));
        showConfirmDialog(mContext, title, contentString, yes, no, textSize,
                confirmListener);
    }

    public static void showConfirmDialog(Context mContext, String title,
            String contentString, String yes, String no, int textSize,
            final View.OnClickListener confirmListener) {
        final BaseDialog dialog = new BaseDialog(mContext);
        dialog.init();
        // 是否显示标题内容及关闭标题
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitleText(title);
        } else {
            dialog.dissmissTitle();
        }

        dialog.setContentText(
                contentString,
                ContextCompat.getColor(mContext, R.color.item_text_color_dark),
                textSize);
        // 设置确定按钮的点击事件
        dialog.setOkButton(yes, ContextCompat.getColor(mContext,
                R.color.menu_text_select), textSize, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before confirmListener runs, and a null listener just
                // closes it.
                dialog.dismissDialog();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        // 设置取消按钮的点击事件
        dialog.setCancleButton(no, ContextCompat.getColor(mContext,
                R.color.menu_text_select), textSize, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the caller gets no callback for it.
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    public static void showDialog(Context mContext, String title,
            String contentString, final BaseDialog.DialogListener listener) {
        final BaseDialog dialog = new BaseDialog(mContext);
        dialog.init();
        // Unlike showConfirmDialog, an empty title here only skips setTitleText and does not call
        // dissmissTitle. Empty content is likewise left unset.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitleText(title);
        }
        if (!TextUtils.isEmpty(contentString)) {
            dialog.setContentText(contentString);
        }
        // 设置确定按钮的点击事件
        dialog.setOkButton(mContext.getResources().getString(
                R.string.yes), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                if (listener != null) {
                    // Confirm and cancel are both reported through the same listener, and nothing
                    // is reported if it is null.
                    listener.onConfirm(v);
                }
            }
        });
        // 设置取消按钮的点击事件
        dialog.setCancleButton(mContext.getResources().getString(
                R.string.no), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
        dialog.showDialog();
    }

    public static void showTips(Context mContext, String title, String content,
            final View.OnClickListener listener) {
        // Defaults canable to true.
        showTips(mContext, title, content, true, listener);
    }

    public static void showTips(Context mContext, String title, String content,
            boolean canable, final View.OnClickListener listener) {
        final BaseDialog dialog = new BaseDialog(mContext);
        dialog.init();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitleText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            dialog.setContentText(content);
        }
        // 设置确定按钮的点击事件
        dialog.setCenterButton(mContext.getResources().getString(R.string.yes),
                ContextCompat.getColor(mContext, R.color.menu_text_select), 15,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
        dialog.setCancelable(canable);
        dialog.showDialog();
    }

}
