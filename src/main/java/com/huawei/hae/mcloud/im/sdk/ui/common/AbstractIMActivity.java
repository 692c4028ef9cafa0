/*
 * Base activity for the IM screens. onCreate registers with the default EventBus (unless
 * isEventListener returns false), adds the activity to MCloudIMApplicationHolder as a displayed
 * activity and caches the login user; onDestroy undoes both under the same check. After a layout
 * is set, subclasses call initHeader so the header views are found before setHeaderTitle or
 * showBackButton use them. setImmersiveMode makes the status bar translucent on API 19+ and
 * applies an optional host drawable to navigationbar_bg. A kicked-device or kicked-account
 * connection event shows a confirm dialog, but only in the activity on top.
 */
package com.huawei.hae.mcloud.im.sdk.ui.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.EmoticonsUtils;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.sdk.app.impl.IActivityCouldLoginCheck;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ActivityManagerUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.SystemBarTintUtil;
import com.huawei.hae.mcloud.rt.businesscradle.CradleFragmentActivity;
import com.huawei.hwebgappstore.view.BtnClickLayout;

import de.greenrobot.event.EventBus;

/**
 * <p/>
 * 所有类的基类,做些公用的事情 例如主题设置.全局样式设置
 */
public abstract class AbstractIMActivity extends CradleFragmentActivity implements IActivityCouldLoginCheck {
	/**
	 * Built from the runtime class, so each subclass logs under its own concrete name.
	 */
	protected final String TAG = getClass().getSimpleName();
	protected Activity mActivity;

	protected ImageView ivBack;
	protected TextView tvTitle;
	protected ImageView functionLeft;
	protected ImageView functionRight;
	protected TextView leftTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy checks isEventListener again before unregistering, so an override must return
		// the same value for the whole lifetime or register and unregister will not pair up.
		if (isEventListener()) {
			EventBus.getDefault().register(this);
		}
		MCloudIMApplicationHolder.getInstance().addDisplayActivity(AbstractIMActivity.this);

		mActivity = this;
		// Read once here; nothing in this class refreshes it later.
		loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
	}

	protected String loginUser;

	private void setSystemBarTint() {
		// FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat) on; the tint helper below is applied
		// on every version.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintUtil tintManager = new SystemBarTintUtil(AbstractIMActivity.this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// enable navigation bar tint
		tintManager.setNavigationBarTintEnabled(true);
		// set a custom tint color for the status bar
		tintManager.setStatusBarTintResource(android.R.color.transparent);
	}

	protected void setImmersiveMode() {
		setSystemBarTint();
		setNavigationbarBackground();
	}

	private void setNavigationbarBackground() {
		View view = findViewById(R.id.navigationbar_bg);
		if (view != null) {
			// Below API 19 the status bar is not translucent, so the divider is hidden.
			if (Build.VERSION.SDK_INT < 19) { // 对于4.4以下版本，隐藏导航栏分割线。
				View navigationDivider = view.findViewById(R.id.navigation_divider);
				if (navigationDivider != null)
					navigationDivider.setVisibility(View.GONE);
			}
			// getIdentifier returns 0 when the host package has no drawable of that name, and the
			// layout's own background is then kept; this lets the host app supply the image by
			// name alone.
			int drawableId = this.getResources().getIdentifier("mcloud_im_navigationbar_bg_image", "drawable", this.getApplicationInfo().packageName);
			if (drawableId != 0) {
				view.setBackgroundResource(drawableId);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Every live subclass instance is registered and receives the event, so the top-activity check
	 * keeps activities further down the stack from each opening their own dialog.
	 */
	public void accountKickerHandle () {
		if (ActivityManagerUtil.INSTANCE.isTopActivity(this) ) {
			DialogUtils.showConfirmDialog(this, getString(R.string.mcloud_im_login_userkicked_confirm), null);
		}
	}
	/**
	 * EventBus delivers this on the main thread because of the method name; both kick types get
	 * the same dialog and other types are ignored.
	 */
	public void onEventMainThread(ConnectionStateEvent connectionStateEvent){
		ConnectionStateEventType type = connectionStateEvent.getLoginEventType();
		if (ConnectionStateEventType.USER_DEVICE_KICKED == type) {
			accountKickerHandle();
		} else  if (ConnectionStateEventType.USER_ACCOUNT_KICKED == type) {
			accountKickerHandle();
		}

	}

	/**
	 * Order matters: setHeaderListener uses ivBack, which initHeaderView must fill first.
	 */
	protected void initHeader() {
		initHeaderView();
		setHeaderListener();
	}


	protected void initHeaderView() {
		leftTitle = (TextView) findViewById(R.id.left_title);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		functionLeft = (ImageView) findViewById(R.id.function_left);
		functionRight = (ImageView) findViewById(R.id.function_right);
	}

	protected void setHeaderListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmoticonsUtils.closeSoftKeyboard(mActivity);
				AbstractIMActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * Looks tv_title up again instead of using the field, so it works even before initHeader; a
	 * null or empty title shows as an empty string.
	 */
	protected void setHeaderTitle(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (tvTitle != null) {
			tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
		}
	}

	protected void setHeaderTitle(@StringRes int titleStringId) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (tvTitle != null) {
			tvTitle.setText(titleStringId);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the button's space so the header layout does not shift.
	 */
	public void showBackButton(boolean show) {
		ivBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Works on the separate message_chat_goback control; the listener is attached only when
	 * showing, and hiding leaves any earlier listener in place.
	 */
	public void isshowBackButton(boolean show) {
		BtnClickLayout ivBack = (BtnClickLayout) findViewById(R.id.message_chat_goback);
		if (ivBack != null) {
			ivBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			if (show) {
				ivBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EmoticonsUtils.closeSoftKeyboard(mActivity);
						AbstractIMActivity.this.onBackPressed();
					}
				});
			}
		}
	}

	protected boolean isEventListener() {
		return true;
	}

	/**
	 * Answer for IActivityCouldLoginCheck; subclasses override it to refuse.
	 */
	@Override
	public boolean couldLogin() {
		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isEventListener()) {
			EventBus.getDefault().unregister(this);
		}
		MCloudIMApplicationHolder.getInstance().removeDisplayActivity(AbstractIMActivity.this);
	}
}
