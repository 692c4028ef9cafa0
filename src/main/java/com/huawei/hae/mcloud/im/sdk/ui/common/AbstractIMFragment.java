/*
 * Base fragment for the IM screens. Views are looked up through rootView, which a subclass must
 * assign before initHeader or setImmersiveMode. The fragment registers with the default EventBus
 * in onAttach and unregisters in onDetach. Connection-state events drive an offline banner
 * (off_line_prompt with its connectionstate_text label): a message shows it and null or empty
 * hides it. When the network is up, tapping the banner starts a reconnection task. A login-success
 * event re-reads the login user and posts a REFRESH ContactEvent; onDestroyView cancels the
 * current notification.
 */
package com.huawei.hae.mcloud.im.sdk.ui.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.EmoticonsUtils;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.SystemBarTintUtil;
import com.huawei.hwebgappstore.view.BtnClickLayout;

import de.greenrobot.event.EventBus;

/**
 * <p/>
 * 所有类的基类,做些公用的事情 例如主题设置.全局样式设置
 */
public abstract class AbstractIMFragment extends Fragment {
	protected String TAG = getClass().getSimpleName();
	protected ImageView ivBack;
	protected BtnClickLayout ivBacks;
	protected TextView tvTitle;
	/**
	 * Text label inside the offline banner; showConnectionState writes to it.
	 */
	TextView tip;
	protected ImageView functionLeft;
	protected ImageView functionRight;
	/**
	 * Set in onAttach and used by the header back listener.
	 */
	Activity mActivity;
	View offLinePrompt;
	TextView unReadMsgTV;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured at creation; reSetLoginUser refreshes it when a login-success event arrives.
		loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
	}

	/**
	 * Never assigned in this class; until a subclass sets it, this class's findViewById returns
	 * null for every id.
	 */
	protected View rootView;
	protected String loginUser;

	protected void initHeader() {
		initHeaderView();
		setHeaderListener();
	}

	/**
	 * All lookups go through this class's findViewById, so each field is null if rootView is unset
	 * or the layout lacks the id.
	 */
	protected void initHeaderView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		functionLeft = (ImageView) findViewById(R.id.function_left);
		functionRight = (ImageView) findViewById(R.id.function_right);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		offLinePrompt = findViewById(R.id.off_line_prompt);
		tip = (TextView) findViewById(R.id.connectionstate_text);
	}

	protected void setHeaderListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmoticonsUtils.closeSoftKeyboard(mActivity);
				mActivity.onBackPressed();
			}
		});

		// The banner is optional, so layouts without off_line_prompt skip this listener.
		if (offLinePrompt != null) {
			offLinePrompt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reconnects only when the network check passes; executeOnExecutor with
					// THREAD_POOL_EXECUTOR keeps the task off the default serial queue for
					// AsyncTasks.
					if(NetWorkStateUtil.checkNetworkState(v.getContext())){
						//重连
						ReConnectionXmppAsyncTask reConnectionXmppAsyncTask = new ReConnectionXmppAsyncTask(getActivity(),getString(R.string.mcloud_im_chat_connecting));
						reConnectionXmppAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			});
		}
	}

	protected void setImmersiveMode() {
		setSystemBarTint();
		setNavigationbarBackground();
	}

	private void setSystemBarTint() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintUtil tintManager = new SystemBarTintUtil(getActivity());
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// enable navigation bar tint
		tintManager.setNavigationBarTintEnabled(true);
		// set a custom tint color for the status bar
		tintManager.setStatusBarTintResource(android.R.color.transparent);
	}

	private void setNavigationbarBackground() {
		// Reads rootView directly, so rootView must already be set when this runs.
		LinearLayout view = (LinearLayout) rootView.findViewById(R.id.navigationbar_bg);
		if (view != null) {
			if (Build.VERSION.SDK_INT < 19) { // 对于4.4以下版本，隐藏导航栏分割线。
				view.findViewById(R.id.navigation_divider).setVisibility(View.GONE);
			}
			// A result of 0 means the host has no drawable of that name, and the background is
			// left unchanged.
			int drawableId = this.getResources().getIdentifier("mcloud_im_navigationbar_bg_image", "drawable", getActivity().getApplicationInfo().packageName);
			if (drawableId != 0) {
				view.setBackgroundResource(drawableId);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getActivity().getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected void setTitle(String title) {
		if (tvTitle != null) {
			tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
		}
	}

	protected void setTitle(@StringRes int titleStringId) {
			tvTitle.setText(titleStringId);
	}
	protected void displayBackButton(boolean display) {
		ivBack.setVisibility(display ?  View.VISIBLE :  View.INVISIBLE);
	}
	protected void showConnectionState(String stateText) {
		// Example: null gives display false, so the banner becomes GONE and takes no space;
		// "Connecting" gives VISIBLE with that text.
		boolean display = !TextUtils.isEmpty(stateText);
		if (offLinePrompt != null) {
			tip.setText(stateText);
			offLinePrompt.setVisibility(display ? View.VISIBLE:View.GONE);
		}
	}

	/**
	 * Checks run in priority order: no network, then a kick while logged out, then a device kick,
	 * then not yet logged in (reconnecting). Only when none applies is the banner cleared; for
	 * example, with the network up, XMPP logged in and no device kick, it hides.
	 */
	public void checkConnectionState() {
		LogTools.getInstance().d(TAG, "isLoginSuccess()====" + isLoginSuccess() + "===isDeviceKick()====" + MCloudIMServiceClient.getInstance().isDeviceKick());
		if(!NetWorkStateUtil.checkNetworkState(getActivity())){
			showConnectionState(getString(R.string.mcloud_im_login_nonetwork));
		} else if(!isLoginSuccess() && MCloudIMApplicationHolder.getInstance().isUserKicked()){
			showConnectionState(getString(R.string.mcloud_im_login_userkicked));
		} else if(MCloudIMServiceClient.getInstance().isDeviceKick()) {
			showConnectionState(getString(R.string.mcloud_im_login_userkicked));
		}else if(!isLoginSuccess()){
			showConnectionState(getString(R.string.mcloud_im_login_reconnect_state));
		} else {
			showConnectionState(null);
		}
	}
	public void showOnXmppReconnection(){
		//与xmpp服务器连接成功,则清楚提示
		showConnectionState(null);
	}
	/**
	 * Shows the message only if the network is really down; a closed XMPP connection while the
	 * network is up leaves the banner unchanged.
	 */
	public void showOnNetworkError () {
		if(!NetWorkStateUtil.checkNetworkState(getActivity())){
			showConnectionState(getString(R.string.mcloud_im_login_nonetwork));
		}
	}

	/**
	 * On LOADING the banner changes only when the holder's kicked flag is set; otherwise it keeps
	 * its current text.
	 */
	public void showOnNetworkReconnected() {
		if(MCloudIMApplicationHolder.getInstance().isUserKicked()){
			showConnectionState(getString(R.string.mcloud_im_login_userkicked));
		}
	}

	public void showOnAccountKick() {
		showConnectionState(getString(R.string.mcloud_im_login_userkicked));
	}

	/**
	 * Main-thread EventBus callback mapping each connection state to a banner update; unlisted
	 * types fall through to default and are ignored.
	 */
	public void onEventMainThread(ConnectionStateEvent connectionStateEvent){
		ConnectionStateEventType connectionStateEventType = connectionStateEvent.getLoginEventType();
		LogTools.getInstance().d("xmppStatue", "xmppStatue 连接状态  " + connectionStateEventType.name());
		switch (connectionStateEventType) {
			case XMPP_AUTO_LOGIN_SUCCESS:
			case XMPP_MANU_LOGIN_SUCCESS:
				// The user is refreshed first so the REFRESH event posted there goes out before
				// the banner clears.
				reSetLoginUser();
				showOnXmppReconnection();
				break;
			case NONETWORK_ERROR:
			case XMPP_CONNECTION_CLOSED:
				showOnNetworkError();
				break;
			case LOADING:
				showOnNetworkReconnected();
				break;
			case USER_ACCOUNT_KICKED:
			case USER_DEVICE_KICKED:
				showOnAccountKick();
				break;
			default:
				break;
		}
	}

	/**
	 * Refreshes ivBacks and unReadMsgTV from the layout; the click listener is attached only when
	 * display is true.
	 */
	protected  void displayBackButton(boolean display,int unReadMsg){
		ivBacks = (BtnClickLayout) findViewById(R.id.message_chat_goback);
		unReadMsgTV = (TextView) findViewById(R.id.tv_unreadMsg);
		if (ivBack != null) {
			ivBack.setVisibility(display ?  View.VISIBLE :  View.INVISIBLE);
			if(display){
				ivBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EmoticonsUtils.closeSoftKeyboard(getActivity());
						getActivity().onBackPressed();
					}
				});
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// Registration here is undone in onDetach under the same check, so an override must stay
		// constant.
		if (isEventListener()) {
			// Registration happens here and is undone in onDetach under the same
			// isEventListener() check, so an override must stay constant.
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroyView() {
		// Cancels the current notification each time this fragment's view is torn down, before the
		// framework does its own cleanup.
		NotificationUtils.cancelCurrentNotify();

		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		if (isEventListener()) {
			EventBus.getDefault().unregister(this);
		}
		super.onDetach();
	}
	/**
	 * Reports the application holder's XMPP login flag; checkConnectionState uses it for its
	 * reconnecting and kicked branches.
	 */
	public boolean isLoginSuccess(){
		return MCloudIMApplicationHolder.getInstance().isXmppLogined();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	protected boolean isEventListener() {
		return true;
	}

	/**
	 * Posting REFRESH on the default bus reaches every registered ContactEvent subscriber, not
	 * just this fragment.
	 */
	protected void reSetLoginUser(){
		loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
		//重新刷新数据
		ContactEvent contactEvent = new ContactEvent();
		contactEvent.setEventType(EntityEventType.REFRESH);
		EventBus.getDefault().post(contactEvent);
	}
	/**
	 * Null-safe lookup through rootView that every view lookup in this class depends on.
	 */
	protected View findViewById(int id) {
		return rootView != null ? rootView.findViewById(id) : null;
	}


}
