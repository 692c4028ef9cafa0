/*
 * Shows an edit dialog for a name, prefilled with the current value, with confirm, cancel and a
 * clear icon, and caps input at 40 characters. The instance is its own TextWatcher.
 * showUpdateNameDialog stores the context, EditText and clear icon in fields that the watcher
 * callbacks then read, so the watcher only works after that method has run. Confirm closes the
 * dialog only when the listener returns true, which lets the caller reject a name and keep the
 * dialog open.
 */
package com.huawei.hae.mcloud.im.sdk.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hwebgappstore.util.ToastUtils;

public class AlertRemarkRoomNameDialog implements TextWatcher {

	private EditText editText;
	/**
	 * Holds the text as it was before the latest change, and is put back when an edit pushes the
	 * length past the cap.
	 */
	private String oldStr;
	private Context context;
	private ImageView clearView;

	public void showUpdateNameDialog(final Context context, String title,
			String content, final DialogUtils.OnButtonClickListener confirmListener,
			final View.OnClickListener cancelListener) {
		this.context = context;
		final Dialog dialog = new Dialog(context,
				R.style.mcloud_im_dialog_style);
		View layout = LayoutInflater.from(context).inflate(
				R.layout.mcloud_im_update_group_name_dialog, null, false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		final TextView tvTitle = (TextView) layout
				.findViewById(R.id.mcloud_im_common_dialog_tv_title);
		final EditText input = (EditText) layout
				.findViewById(R.id.mcloud_im_common_dialog_update_group_name);
		final Button btnConfirm = (Button) layout
				.findViewById(R.id.mcloud_im_common_dialog_btn_confirm);
		final Button btnCancel = (Button) layout
				.findViewById(R.id.mcloud_im_common_dialog_btn_cancel);
		clearView = (ImageView) layout.findViewById(R.id.clear_name);
		this.editText = input;
		// The watcher is attached before setText(content), so the prefill already runs
		// afterTextChanged. A non-empty prefill shows the clear icon, and one over 40 characters
		// is rolled back with the toast.
		input.addTextChangedListener(this);

		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
		input.setText(content);

		// Puts the cursor after the prefilled text.
		input.setSelection(input.length());
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null listener leaves result false, so confirm does nothing and the dialog
				// stays open.
				boolean result = false;
				if (confirmListener != null) {
					result = confirmListener.onClick(input.getText()
							.toString());
				}
				if (result) {
					dialog.dismiss();
				}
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

		clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which can only make the icon visible,
				// so it is hidden explicitly here.
				editText.setText("");
				clearView.setVisibility(View.GONE);
			}
		});
		// The keyboard is requested once the dialog is shown, when the EditText is attached to a
		// window.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager inputMgr=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.showSoftInput(editText, 1);
			}
		});
		dialog.show();
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2,
			int i3) {
		// Saved on every change so the last accepted text can be restored.
		oldStr = charSequence.toString();

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The icon becomes visible on non-empty text. Only the clear icon's handler hides it
		// again.
		if (editable.length() != 0) {
			clearView.setVisibility(View.VISIBLE);
		}
		// Over 40 characters, the text is reset to its value before the edit, a toast is shown and
		// the cursor moves to the end. For example, pasting 5 characters into a 38-character name
		// gives 43, so the 38-character name comes back. The reset re-enters this method with at
		// most 40 characters, so it does not loop.
		if (editable.length() > 40) {
			editText.setText(oldStr);
			ToastUtils
					.show(context,
							context.getResources().getString(
									R.string.mcloud_im_remarks_mast_chat),
							true);
			editText.setSelection(editText.getText().toString().length());
		}
	}
}
