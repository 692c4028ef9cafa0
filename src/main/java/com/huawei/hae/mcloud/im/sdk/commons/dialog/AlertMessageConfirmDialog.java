/*
 * Shows a title/message dialog with confirm and cancel buttons. Its layout and view ids can be
 * supplied through initDialog, with a default layout used when none was set. The resource-id
 * overload turns ids into strings and passes them to the string overload. That overload builds,
 * fills, wires and shows the dialog, and each button runs the caller's listener, if any, and then
 * dismisses.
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

public class AlertMessageConfirmDialog {


	/**
	 * A layoutId of 0 means "not configured" and makes the next show load the default ids.
	 */
	private int layoutId;

	private int titleId;

	private int messageId;

	private int confirmBtnId;

	private int canceBtnId;

	/**
	 * Only takes effect if called before showConfirmDialog. Passing layoutId 0 makes the defaults
	 * replace all five ids on the next show.
	 */
	public void initDialog(int layoutId, int titleId, int messageId, int confirmBtnId, int canceBtnId) {
		this.layoutId = layoutId;
		this.titleId = titleId;
		this.messageId = messageId;
		this.confirmBtnId = confirmBtnId;
		this.canceBtnId = canceBtnId;
	}

	public void showConfirmDialog(Context context, int titleResId, int contentResId, View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		// Ids of 0 or below count as absent and map to null. For example, titleResId 0 with a
		// valid contentResId gives an untitled dialog. contentResId 0 makes the string overload
		// return without showing anything.
		String sTitle = titleResId > 0 ? context.getString(titleResId) : null;
		String sContent = contentResId > 0 ? context.getString(contentResId) : null;
		showConfirmDialog(context, sTitle, sContent, confirmListener, cancelListener);
	}


	public void showConfirmDialog(Context context, String title, String content, View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		// Null or empty content means no dialog. The title is optional.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		if (layoutId == 0) {
			layoutId = R.layout.mcloud_im_common_dialog_confirm;
			titleId = R.id.mcloud_im_common_dialog_tv_title;
			messageId = R.id.mcloud_im_common_dialog_tv_content;
			confirmBtnId = R.id.mcloud_im_common_dialog_btn_confirm;
			canceBtnId = R.id.mcloud_im_common_dialog_btn_cancel;
		}
		final Dialog dialog = new Dialog(context, R.style.mcloud_im_dialog_style);
		View layout = LayoutInflater.from(context).inflate(layoutId, null,
				false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		final TextView tvTitle = (TextView) layout.findViewById(titleId);
		final TextView tvContent = (TextView) layout.findViewById(messageId);
		final Button btnConfirm = (Button) layout.findViewById(confirmBtnId);
		final Button btnCancel = (Button) layout.findViewById(canceBtnId);
		// With no title given, the title view keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
		tvContent.setText(content);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null listener still dismisses the dialog.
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
