/*
 * Reconnects to XMPP on a background thread while a 100dp square progress popup shows over the
 * given Activity. The constructor builds the popup, onPreExecute shows it, and doInBackground
 * calls LoginApiFacade's reConnect. onPostExecute then hides the popup. If reconnecting failed, it
 * shows a toast and logs the current user out. A cancelled task hides the popup through
 * onCancelled and skips the result handling.
 */
package com.huawei.hae.mcloud.im.sdk.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.impl.LoginApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ExtendEmojiManager;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.view.BasePopupWindow;
import com.huawei.hwebgappstore.view.CircleProgressBar;

import java.lang.ref.WeakReference;

public class ReConnectionXmppAsyncTask extends AsyncTask<String, Integer, ConnectionStateEvent> {
	private WeakReference<BasePopupWindow> popupWindowWeakReference;
	/**
	 * The weak reference alone could be cleared while the popup is showing, which would make
	 * togglePopupWindow do nothing. This strong field keeps the popup reachable until it is
	 * hidden.
	 */
	private BasePopupWindow popupWindowHolder;
	private WeakReference<Context> reference;

	/**
	 * The context must be an Activity because initPopWindow casts it. The context is held only
	 * weakly, so the task does not keep it alive; the popup is held until it is dismissed.
	 */
	public ReConnectionXmppAsyncTask(Context context, String content) {
		reference = new WeakReference<Context>(context);
		initPopWindow(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		togglePopupWindow(true);
	}

	@Override
	protected ConnectionStateEvent doInBackground(String... params) {
		ConnectionStateEvent result = null;
		// Skips the network call when the task is already cancelled and returns null instead.
		if (isCancelled()) {
			Log.d("ReConnectionXmppAsyncTask : doInBackground " + isCancelled());
		} else {
			result = LoginApiFacade.getInstance().reConnect();
		}
		return result;
	}

	@Override
	protected void onPostExecute(ConnectionStateEvent connectionStateEvent) {
		super.onPostExecute(connectionStateEvent);
		if (isCancelled()) {
			Log.d("ReConnectionXmppAsyncTask : onPostExecute " + isCancelled());
		} else {
			togglePopupWindow(false);

			// A null event and any type other than XMPP_MANU_LOGIN_SUCCESS both count as failure.
			// For example, an event of any other type leads to the toast and the logout.
			if (connectionStateEvent == null || !connectionStateEvent.getLoginEventType().equals(ConnectionStateEventType.XMPP_MANU_LOGIN_SUCCESS)) {
				// If the context has already been collected, only the toast is skipped and the
				// logout still runs.
				Context context = reference.get();
				if (context != null) {
					ToastUtil.showToast(context, context.getString(R.string.mcloud_im_login_reconnect_state_fail));
				}

				String currentUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
				// Logs out only when a login user is recorded, and clears the extended emoji cache
				// before that.
				if (!StringUtils.isEmpty(currentUser)) {
					ExtendEmojiManager.getInstance().clear();
					LoginManager.INSTANCE.logout(currentUser);
				}
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		togglePopupWindow(false);
	}

	private void initPopWindow(Context context) {
		View view = LayoutInflater.from(context).inflate(com.huawei.hwebgappstore.util.R.layout.progress_layout_fix, null);
		CircleProgressBar circleProgressBar = (CircleProgressBar) view.findViewById(com.huawei.hwebgappstore.util.R.id.progressBar_circle);
		circleProgressBar.setColorSchemeResources(com.huawei.hwebgappstore.util.R.color.more_tint_gray);

		// Converts 100dp to pixels for both the width and the height.
		BasePopupWindow popupWindow = new BasePopupWindow((Activity) context, view, false, DisplayUtil.dip2px(context, 100.0F),
				DisplayUtil.dip2px(context, 100.0F));
		popupWindowWeakReference = new WeakReference<BasePopupWindow>(popupWindow);
		popupWindowHolder = popupWindow;
	}

	/**
	 * Hiding also drops the strong reference, after which the popup can be collected. If it
	 * already was collected, this call does nothing.
	 */
	public void togglePopupWindow(boolean isShow) {
		BasePopupWindow popupWindow = popupWindowWeakReference.get();
		if (popupWindow != null) {
			if (isShow) {
				popupWindow.show();
			} else {
				popupWindow.dissmis();
				popupWindowHolder = null;
			}
		}
	}
}
