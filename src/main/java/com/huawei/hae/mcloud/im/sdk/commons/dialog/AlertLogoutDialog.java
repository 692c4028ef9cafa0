/*
 * Shows a confirm/cancel dialog with a confirm button label chosen by the caller, filling in its
 * own fixed layout ids on first use. Both entry points end in showDialog. It inflates the layout,
 * fills in the message and label, and wraps each listener so the dialog dismisses after it runs.
 * It then shows the dialog straight away.
 */
package com.huawei.hae.mcloud.im.sdk.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class AlertLogoutDialog {
	/**
	 * Zero means not yet set. showDialog fills the ids on its first call and keeps them for later
	 * calls on the same instance.
	 */
	private int layoutId;

	private int titleId;

	private int messageId;

	private int confirmBtnId;

	private int canceBtnId;

	/**
	 * Delegates unchanged to showDialog.
	 */
	public void showConfirmDialog(Context context, String content, String btnSureName, View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		showDialog(context, content, btnSureName, confirmListener, cancelListener);
	}

	public void showDialog(Context context, String content, String btnSureName, View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		// An empty or null message or button label makes the call a silent no-op with no dialog
		// built. For example, content "Log out?" with btnSureName "" shows nothing.
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(btnSureName)) {
			return;
		}
		// All the ids are filled together, and only while layoutId is still 0.
		if (layoutId == 0) {
			layoutId = R.layout.mcloud_im_loginout_dialog_confirm;
			messageId = R.id.mcloud_im_common_dialog_tv_content;
			confirmBtnId = R.id.mcloud_im_common_dialog_btn_confirm;
			canceBtnId = R.id.mcloud_im_common_dialog_btn_cancel;
		}
		final Dialog dialog = new Dialog(context, R.style.mcloud_im_dialog_style);
		View layout = LayoutInflater.from(context).inflate(layoutId, null, false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		final Button btnConfirm = (Button) layout.findViewById(confirmBtnId);
		final Button btnCancel = (Button) layout.findViewById(canceBtnId);
		final TextView tvContent = (TextView) layout.findViewById(messageId);
		tvContent.setText(content);
		btnConfirm.setText(btnSureName);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The caller's listener runs before dismiss. A null listener just dismisses.
				if (confirmListener != null) {
					confirmListener.onClick(view);
				}
				dialog.dismiss();
			}

		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cancelListener != null) {
					cancelListener.onClick(view);
				}
				dialog.dismiss();
			}

		});
		dialog.show();
	}
}
