/*
 * Builds and shows a dialog with no title from the common confirm layout, showing only the given
 * message. Both public methods go through show and differ only in whether the cancel button is
 * visible. Each button is given a wrapper from closing, so callers need not dismiss the dialog
 * themselves. The shown Dialog is returned to the caller.
 */
package com.huawei.hae.mcloud.im.sdk.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

/**
 * A dialog that shows one message: with only a confirm listener it has the confirm button alone,
 * with a cancel listener too it has both. Either button closes it after its listener.
 */
public class AlertMessageSingleDialog {

    public Dialog showConfirmDialog(Context context, String message, View.OnClickListener confirmListener) {
        // There is no cancel listener here, so the cancel button is hidden and confirm is the only
        // button left.
        return show(context, message, confirmListener, null, false);
    }

    public Dialog showConfirmDialog(Context context, String message, View.OnClickListener confirmListener,
            View.OnClickListener cancelListener) {
        return show(context, message, confirmListener, cancelListener, true);
    }

    private Dialog show(Context context, String message, final View.OnClickListener confirmListener,
            final View.OnClickListener cancelListener, boolean withCancel) {
        final Dialog dialog = new Dialog(context, R.style.mcloud_im_dialog_style);
        View layout = LayoutInflater.from(context).inflate(R.layout.mcloud_im_common_dialog_confirm, null, false);
        // A window feature must be requested before setContentView; Android throws if it is
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The layout's title view is hidden, leaving the message as the only text.
        layout.findViewById(R.id.mcloud_im_common_dialog_tv_title).setVisibility(View.GONE);
        ((TextView) layout.findViewById(R.id.mcloud_im_common_dialog_tv_content)).setText(message);
        Button confirm = (Button) layout.findViewById(R.id.mcloud_im_common_dialog_btn_confirm);
        Button cancel = (Button) layout.findViewById(R.id.mcloud_im_common_dialog_btn_cancel);
        confirm.setOnClickListener(closing(dialog, confirmListener));
        // Cancel is wired even when it is hidden. With a null listener, a tap on it only dismisses
        // the dialog.
        cancel.setOnClickListener(closing(dialog, cancelListener));
        cancel.setVisibility(withCancel ? View.VISIBLE : View.GONE);
        dialog.show();
        return dialog;
    }

    /**
     * A null listener is allowed, and the wrapper then only dismisses. The listener runs before
     * dismiss, so it still sees the dialog open.
     */
    private static View.OnClickListener closing(final Dialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        };
    }
}
