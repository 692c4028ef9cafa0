/*
 * Static entry points that each create a fresh dialog helper object and delegate to it. No
 * configuration set through initDialog therefore carries over between calls. The show methods
 * display the dialog immediately, while the buildProgressDialog variants only build and return it.
 * The two nested interfaces are the callbacks the helpers use for back-press cancels and for
 * button actions that receive a value.
 */
package com.huawei.hae.mcloud.im.sdk.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.huawei.hae.mcloud.im.api.entity.Contact;

public class DialogUtils {
	/**
	 * Ids of 0 or below count as absent. A missing content id means no dialog is shown.
	 */
	public static void showConfirmDialog(Context context, int titleResId, int contentResId, View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		AlertMessageConfirmDialog dialog = new AlertMessageConfirmDialog();
		dialog.showConfirmDialog(context, titleResId, contentResId, confirmListener, cancelListener);
	}

	/**
	 * Returns quietly without a dialog when the content or the button label is null or empty.
	 */
	public static void showDialog(Context context, String content, String btnSureName,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		AlertLogoutDialog alertLogoutDialog = new AlertLogoutDialog();
		alertLogoutDialog.showConfirmDialog(context, content, btnSureName, confirmListener, cancelListener);
	}

	/**
	 * Returns without showing anything when content is null or empty.
	 */
	public static void showConfirmDialog(Context context, String title, String content,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		AlertMessageConfirmDialog dialog = new AlertMessageConfirmDialog();
		dialog.showConfirmDialog(context, title, content, confirmListener, cancelListener);
	}

	public static Dialog showConfirmDialog(Context context, String title, View.OnClickListener confirmListener) {
		AlertMessageSingleDialog singleDialog = new AlertMessageSingleDialog();
		return singleDialog.showConfirmDialog(context, title, confirmListener);
	}
	
	public static Dialog showConfirmDialog(Context context, String title, View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		AlertMessageSingleDialog singleDialog = new AlertMessageSingleDialog();
		return singleDialog.showConfirmDialog(context, title, confirmListener, cancelListener);
	}

	/**
	 * After confirm the dialog stays open unless the listener returns true. Input is capped at 40
	 * characters.
	 */
	public static void showUpdateNameDialog(Context context, String title, String content,
			OnButtonClickListener confirmListener, View.OnClickListener cancelListener) {
		AlertRemarkRoomNameDialog dialog = new AlertRemarkRoomNameDialog();
		dialog.showUpdateNameDialog(context, title, content, confirmListener, cancelListener);
	}

	/**
	 * The listener receives the contact, and its return value does not affect dismissal.
	 */
	public static void showRemarksNameDialog(Context context, String content,Contact contact,
			OnButtonClickListener confirmListener) {
		AlertRemarkNameDialog alertRemarkNameDialog = new AlertRemarkNameDialog();
		alertRemarkNameDialog.showUpdateNameDialog(context, content, contact,confirmListener);
	}

	/**
	 * The returned dialog is not shown yet. Back press cancels it and then calls the listener.
	 */
	public static Dialog buildProgressDialog(Context context, final OnBackPressedListener listener) {
		AlertInputEditDialog alertInputEditDialog = new AlertInputEditDialog();
		return alertInputEditDialog.buildProgressDialog(context, listener);
	}

	/**
	 * This variant ignores both back press and outside touches, so the caller must dismiss it.
	 */
	public static Dialog buildProgressDialog(Context context, String content) {
		AlertInputEditDialog alertInputEditDialog = new AlertInputEditDialog();
		return alertInputEditDialog.buildProgressDialog(context, content);
	}
	
	/**
	 * Outside touches do not close it, but back press cancels it without notifying anyone.
	 */
	public static Dialog buildProgressDialog(Context context) {
		AlertInputEditDialog alertInputEditDialog = new AlertInputEditDialog();
		return alertInputEditDialog.buildProgressDialog(context);
	}

	/**
	 * Called when a dialog from buildProgressDialog(Context, OnBackPressedListener) is cancelled.
	 */
	public interface OnBackPressedListener {
		void backPressedListener();
	}

	/**
	 * Only the update-name dialog acts on the result, where true closes it. It passes a String
	 * there and a Contact in the remark dialog.
	 */
	public interface OnButtonClickListener<T> {
		boolean onClick(T input);
	}
}
