/*
 * Wraps an Android Dialog whose content is either the dialog_base layout or a caller's view, sized
 * to the screen width minus 200 px. Setters show, hide, restyle and wire its title, content,
 * image, progress and one- or two-button bottom bar. init() must run before any other method,
 * because it creates mDialog, inflates baseView and, through initView, looks up every child view.
 * init(View) creates only mDialog, so after it only the dialog-level methods (show, dismiss,
 * cancelable, dismiss listener) have non-null targets. Subclasses reach the parts through the
 * protected fields.
 */
package com.huawei.hwebgappstore.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwebgappstore.util.R;

public class BaseDialog {
	protected Dialog mDialog;
	protected Context mContext;
	protected View baseView;

	/**
	 * title must be a LinearLayout for setTitleView to work. oneButtonView and twoButtonView are
	 * alternative bottom bars, and setCenterButton switches between them.
	 */
	protected View title, bottom, oneButtonView, twoButtonView;
	protected TextView ok;
	protected TextView cancle;
	protected TextView centerButton;
	protected TextView titleText;
	protected TextView contentText;
	protected ImageView image;
	protected ProgressBar progress;
	protected LinearLayout content_layout;
	protected View lineUp;
	protected View lineDown;
	// 有warn icon图标的下方横线为红色
	protected View lineUpRed;

	public BaseDialog(Context context) {
		mContext = context;

	}
	
	@SuppressLint("InflateParams")
	public void init() {
		// Each init call builds a new Dialog with the R.style.dialog theme and replaces any
		// earlier one.
		mDialog = new Dialog(mContext, R.style.dialog);
		LayoutInflater in = LayoutInflater.from(mContext);
		baseView = in.inflate(R.layout.dialog_base, null);
		initView();
		// 屏幕的宽度
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080 px wide display gives a dialog 880 px wide, with height set to wrap its
		// content.
		int pmWidth = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				pmWidth - 200, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Must come before setContentView, because Android rejects feature requests once content
		// has been added.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(baseView, layoutParams);
		// A tap outside the dialog cancels it. setCancelable can change this later.
		mDialog.setCanceledOnTouchOutside(true);
	}
	/**
	 * Leaves baseView and the child-view fields untouched, so the title, content and button
	 * setters cannot be used with this variant.
	 */
	public void init(View dialogView){
		mDialog = new Dialog(mContext, R.style.dialog);
		// 屏幕的宽度
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int pmWidth = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				pmWidth - 200, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(dialogView, layoutParams);
		mDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Caches every child of baseView. It is called from init() right after inflation, before
	 * baseView is set as the dialog content.
	 */
	public void initView() {
		title = baseView.findViewById(R.id.dialog_title);
		bottom = baseView.findViewById(R.id.dialog_bottom);
		twoButtonView = baseView.findViewById(R.id.dialog_bottom_two_btn);
		oneButtonView = baseView.findViewById(R.id.dialog_bottom_one_btn);
		centerButton = (TextView) baseView.findViewById(R.id.dialog_center_btn);
		titleText = (TextView) baseView.findViewById(R.id.dialog_title_text);
		ok = (TextView) baseView.findViewById(R.id.dialog_ok);
		cancle = (TextView) baseView.findViewById(R.id.dialog_cancle);
		contentText = (TextView) baseView.findViewById(R.id.dialog_content);
		content_layout = (LinearLayout) baseView
				.findViewById(R.id.dialog_content_layout);
		image = (ImageView) baseView.findViewById(R.id.dialog_image);
		progress = (ProgressBar) baseView.findViewById(R.id.dialog_progras);
		lineUp = baseView.findViewById(R.id.line_up);
		lineDown = baseView.findViewById(R.id.line_down);
		lineUpRed = baseView.findViewById(R.id.line_up_red);
	}

	/**
	 * Also hides the upper divider, so no stray line remains above the content.
	 */
	public void dissmissTitle() {
		title.setVisibility(View.GONE);
		lineUp.setVisibility(View.GONE);
	}

	public void dissmissBottom() {
		bottom.setVisibility(View.GONE);
	}
	
	public void dissmissLine(){
		lineUp.setVisibility(View.GONE);
		lineDown.setVisibility(View.GONE);
	}

	public void showImage(int resourceId) {
		image.setImageResource(resourceId);
		image.setVisibility(View.VISIBLE);
	}

	public void showProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the content area first, so the given view becomes its only child.
	 */
	public void replaceContent(View view) {
		content_layout.removeAllViews();
		content_layout.addView(view);
	}

	public void setTitleText(String text, int textColor, int spSize) {
		titleText.setText(text);
		titleText.setTextColor(textColor);
		titleText.setTextSize(spSize);
	}
	
	public void setTitleText(String text){
		titleText.setText(text);
	}

	/**
	 * Unlike the text-only overload, this one also centers the text.
	 */
	public void setContentText(String text, int textColor, int spSize) {
		contentText.setText(text);
		contentText.setTextColor(textColor);
		contentText.setTextSize(spSize);
		contentText.setGravity(Gravity.CENTER);
	}
	public void setContentText(String text) {
		contentText.setText(text);
	}


	public void setOkButton(String text, int textColor, int spSize,
			View.OnClickListener click) {
		ok.setText(text);
		ok.setTextColor(textColor);
		ok.setTextSize(spSize);
		ok.setOnClickListener(click);
	}
	public void setOkButton(String text, View.OnClickListener click) {
		ok.setText(text);
		ok.setOnClickListener(click);
	}
	public void setCancleButton(String text, int textColor, int spSize,
			View.OnClickListener click) {
		cancle.setText(text);
		cancle.setTextColor(textColor);
		cancle.setTextSize(spSize);
		cancle.setOnClickListener(click);
	}
	public void setCancleButton(String text,View.OnClickListener click) {
		cancle.setText(text);
		cancle.setOnClickListener(click);
	}


	/**
	 * Applies the background, then delegates, so the button also switches to the one-button bar.
	 */
	public void setCenterButton(String text, int textColor, int spSize,
			int resid, View.OnClickListener click) {
		centerButton.setBackgroundResource(resid);
		setCenterButton(text, textColor, spSize, click);
	}
	/**
	 * Shows the single-button bar and hides the two-button bar, so ok and cancle are no longer
	 * visible.
	 */
	public void setCenterButton(String text, int textColor, int spSize,
								View.OnClickListener click) {
		oneButtonView.setVisibility(View.VISIBLE);
		twoButtonView.setVisibility(View.GONE);
		centerButton.setText(text);
		centerButton.setTextColor(textColor);
		centerButton.setTextSize(spSize);
		centerButton.setOnClickListener(click);
	}
	
	public void setBackgroundColor(int color){
		baseView.setBackgroundColor(color);
	}
	public void setBackgroundResource(int layoutid){
		baseView.setBackgroundResource(layoutid);
	}

	/**
	 * The null check allows a call before init, and the isShowing check prevents showing the
	 * dialog twice.
	 */
	public void showDialog() {
		if (null != mDialog && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * Uses cancel rather than dismiss, so a cancel listener runs as well as the dismiss listener.
	 * It throws NullPointerException if init was never called.
	 */
	public void dismissDialog() {
		mDialog.cancel();
	}
	
	public void setCancelable(boolean flag){
		mDialog.setCancelable(flag);
	}
	
	public boolean isShowing(){
		return mDialog.isShowing();
	}
	/**
	 * Gives the content area full-width layout params with zero margins, then swaps the normal
	 * upper divider for the red one.
	 */
	public void visiRedLine(){
		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		content_layout.setLayoutParams(params);
		lineUp.setVisibility(View.GONE);
		lineUpRed.setVisibility(View.VISIBLE);
	}

	/**
	 * Callbacks for cancel and confirm clicks, each given the clicked view.
	 */
	public interface DialogListener {
		void onCancel(View view);
		void onConfirm(View view);

	}

	/**
	 * Casts title to LinearLayout and replaces all its children, including the title text, with
	 * the given view.
	 */
	public void setTitleView(View view){
		((LinearLayout)title).removeAllViews();
		((LinearLayout)title).addView(view);
	}

	/**
	 * Does nothing before init. A later init creates a new Dialog, which does not keep this
	 * listener.
	 */
	public void setBaseDialogDismissListener(DialogInterface.OnDismissListener dismissListener) {
		if (mDialog != null)
		mDialog.setOnDismissListener(dismissListener);
	}
}
