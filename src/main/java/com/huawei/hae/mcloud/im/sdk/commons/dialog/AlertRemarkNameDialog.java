/*
 * Shows a dialog whose single content text acts as the action. Tapping it hands the given contact
 * to the listener and closes the dialog. Unlike the other dialogs here it has no buttons and sets
 * no cancel rules of its own.
 */
package com.huawei.hae.mcloud.im.sdk.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Contact;

public class AlertRemarkNameDialog {

	public void showUpdateNameDialog(final Context context,  String content, final Contact contact,
			final DialogUtils.OnButtonClickListener confirmListener) {
		final Dialog dialog = new Dialog(context, R.style.mcloud_im_dialog_style);
		View layout = LayoutInflater.from(context).inflate(R.layout.mcloud_im_remark_name_dialog, null,
				false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		final TextView contentTextView = (TextView) layout.findViewById(R.id.dialog_content);


		// Null or empty content leaves the layout's own text in place.
		if (!TextUtils.isEmpty(content)) {
			contentTextView.setText(content);
		}
		contentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener's boolean result is ignored, and the dialog dismisses after every
				// tap.
				confirmListener.onClick(contact);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
