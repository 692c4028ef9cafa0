/*
 * Builds progress dialogs from one shared layout with no title bar, but does not show them. There
 * are three variants: one reports a cancel to a back-press listener, one is plain, and one sets a
 * message text and cannot be cancelled at all. The caller owns the returned dialog and must show
 * and dismiss it.
 */
package com.huawei.hae.mcloud.im.sdk.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class AlertInputEditDialog {

	/**
	 * Touching outside does not cancel this dialog. Back press or an explicit cancel() does, and
	 * the cancel listener then forwards that to the given listener.
	 */
	public Dialog buildProgressDialog(Context context,
                                      final DialogUtils.OnBackPressedListener listener) {
		final Dialog dialog = new Dialog(context, R.style.mcloud_im_dialog_style);
		View layout = LayoutInflater.from(context).inflate(R.layout.mcloud_im_progress_dialog, null,
				false);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// feature requests once content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				listener.backPressedListener();
			}

		});
		return dialog;
	}

	/**
	 * Touching outside will not close it, but back press still cancels it, and nobody is notified.
	 */
	public Dialog buildProgressDialog(Context context) {
		final Dialog dialog = new Dialog(context, R.style.mcloud_im_dialog_style);
		View layout = LayoutInflater.from(context).inflate(R.layout.mcloud_im_progress_dialog, null,
				false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public Dialog buildProgressDialog(Context context, String content) {
		final Dialog dialog = new Dialog(context, R.style.mcloud_im_dialog_style);
		View layout = LayoutInflater.from(context).inflate(R.layout.mcloud_im_progress_dialog, null,
				false);
		TextView contentTextView = (TextView) layout.findViewById(R.id.progress_content);
		contentTextView.setText(content);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// setCancelable(false) also blocks back press, so only an explicit dismiss closes this
		// variant.
		dialog.setCancelable(false);
		return dialog;
	}
}
