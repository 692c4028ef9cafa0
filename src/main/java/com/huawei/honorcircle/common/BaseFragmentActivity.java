/*
 * Base activity for screens that host SCTFragment pages. onCreate prepares a handler and user
 * tracking, then either opens the welcome page or adds itself to the application's activity list,
 * which onDestroy removes it from. Subclasses supply the layout hooks, which setContentView runs
 * in the order view, data, listener, plus the fragment container id and the class names that count
 * as main pages. Fragment changes go through the manager from getManager, each one gated by
 * canReplaceFragment. The back key exits only from a main page and only on a second press within
 * three seconds; on any other page the superclass handles it.
 */
package com.huawei.honorcircle.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hae.mcloud.im.sdk.facade.utils.SystemBarTintUtil;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.service.SCTService;
import com.huawei.hwebgappstore.common.ParentFragmentActivity;
import com.huawei.hwebgappstore.common.callback.ThreadCallback;
import com.huawei.hwebgappstore.model.usertrack.UserTrackManager;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragment;
import com.huawei.unistart.fragment_jar.SCTFragmentManager;

public abstract class BaseFragmentActivity extends ParentFragmentActivity
		implements FragmentManager.OnBackStackChangedListener {
	protected abstract void StartWelcomePage();

	public SCTApplication app;
	/**
	 * Time of the last back press that showed the exit toast; quit measures the three-second
	 * window from it, and it starts at 0.
	 */
	private long backTime;
	private SCTFragmentManager baseManager;
	private UserTrackManager userTrackManager;
	private ThreadCallback threadCallback;

	/**
	 * Created in onCreate, so the no-argument Handler binds to that thread's looper and turnToUI
	 * runs there.
	 */
	private ThreadHandler threadHandler;
	private String currentMainFragmentName;

	public boolean isBackForFowordFragment() {
		return backForFowordFragment;
	}

	public void setBackForFowordFragment(boolean backForFowordFragment) {
		this.backForFowordFragment = backForFowordFragment;
	}

	/**
	 * When false, the next back key-up is swallowed and the flag is reset to true, so it only
	 * suppresses one release.
	 */
	private boolean backForFowordFragment = true;

	public void setThreadCallback(ThreadCallback threadCallback) {
		this.threadCallback = threadCallback;
	}

	@SuppressLint("HandlerLeak")
	private class ThreadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// setThreadCallback must have been called before any message arrives; msg.obj is
			// passed through unchanged.
			threadCallback.turnToUI(msg.obj);
		}
	}

	public interface OnKeyDownCallBack {
		void onBackKeyDown();
	}

	private OnKeyDownCallBack keyDownCallBack;

	public OnKeyDownCallBack getKeyDownCallBck() {
		return keyDownCallBack;
	}

	public void setKeyDownCallBack(OnKeyDownCallBack keyDownCallBack) {
		this.keyDownCallBack = keyDownCallBack;
	}

	public abstract void initView();

	public abstract void initData();

	public abstract void initListener();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs only after the layout is inflated, so initView can look up views, and listeners are
		// attached last, after data is loaded.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved state is not handed to the superclass.
		super.onCreate(null);
		threadHandler = new ThreadHandler();
		userTrackManager = UserTrackManager.getInstance(this);
		baseManager = getManager();
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app = (SCTApplication) getApplication();
		// In the normal state the activity registers in the shared list; otherwise the subclass's
		// welcome page is started and the activity is not registered.
		if (!app.isNormalInsight()) {
			StartWelcomePage();
		} else {
			app.getActivitys().add(this);
		}
	}

	public void setMainFragment(SCTFragment fragment, String key) {
		getManager().add(fragment, key);

	}

	public void setCacheFragment(SCTFragment fragment, String key) {
		getManager().addCacheFragment(fragment, key);
	}

	/**
	 * 此方法为替换掉Fragment堆栈，回去的时候是堆栈中的Fragment
	 * 
	 * @param fragment
	 * @param key
	 */
	public boolean replaceFragment(SCTFragment fragment, String key) {
		boolean replaceFragment = canReplaceFragment();
		if (replaceFragment) {
			getManager().replace(fragment, key);
		}
		return replaceFragment;
	}

	/**
	 * 替换到首页
	 */
	public boolean replaceToMain() {
		boolean replaceFragment = canReplaceFragment();
		if (replaceFragment) {
			getManager().replaceToMain();
		}
		return replaceFragment;
	}

	/**
	 * 将View替换到view栈中
	 * 
	 * @param key
	 */
	public boolean replaceToCacheFragment(String key) {
		boolean replaceFragment = canReplaceFragment();
		if (replaceFragment) {
			getManager().replaceToCacheView(key);
		}
		return replaceFragment;
	}

	/**
	 * 直接替换到fragment，并把fragment置顶，不清楚栈<br/>
	 * 注意，替换到要求FragmentName的Fragment与之前一致（栈中一致）
	 * 
	 * @param fragment
	 * @param key
	 */
	public boolean replaceToTop(SCTFragment fragment, String key) {
		boolean replaceFragment = canReplaceFragment();
		if (replaceFragment) {
			getManager().replaceToTop(fragment, key);
		}
		return replaceFragment;
	}

	private long replace_time;

	/**
	 * Rejects changes less than 300 ms after the last accepted one. For example, an accepted call
	 * at t=1000, a call at 1200 (200 < 300) is refused without moving the mark, and a call at 1350
	 * is accepted and becomes the new mark. A mark of 0 means nothing has been accepted yet.
	 */
	public boolean canReplaceFragment() {
		long currentTime = System.currentTimeMillis();
		boolean can = true;
		if (replace_time == 0) {
			replace_time = currentTime;
		} else if (currentTime - replace_time < 300) {
			can = false;
		} else {
			replace_time = currentTime;
		}
		return can;
	}

	@Override
	public abstract int getFragmentParentId();
	
	@Override
	protected void onDestroy() {
		app.getActivitys().remove(this);
		super.onDestroy();
	}

	// 防误触
	private boolean down;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			down = true;
			// The listener is told first, whatever page is current.
			if (keyDownCallBack != null)
				keyDownCallBack.onBackKeyDown();
			// On a main page the press is consumed by quit; elsewhere the superclass handles it.
			if (turnToMainFragment()) {
				quit(keyCode, event);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backForFowordFragment) {
				backForFowordFragment = true;
				down = false;
				return true;
			}
			// Only a release whose press went through onKeyDown is passed on; any other back
			// release is consumed.
			if (down) {
				down = false;
				return super.onKeyUp(keyCode, event);
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * 是否转到首页
	 * 
	 * @return
	 */
	public boolean turnToMainFragment() {
		// Matches by fully qualified class name, so getCurrentFragment must not return null.
		String name = getCurrentFragment().getClass().getName();
		for (String string : getMainFragmentNames()) {
			if (name.equals(string)) {
				return true;
			}
		}

		return false;
	}

	public boolean isCurrentMainFragment(int i) {
		String name = getCurrentFragment().getClass().getName();

		// i must be a valid index into getMainFragmentNames.
		if (name.equals(getMainFragmentNames()[i])) {
			return true;
		}
		return false;
	}

	public void quit(int keyCode, KeyEvent event) {
		long currentTime = System.currentTimeMillis();
		// Because backTime starts at 0, the first press shows the toast and sets the mark; a
		// second press within 3000 ms stops SCTService, finishes and records an exit event.
		if (currentTime - backTime < 3000) {
			Log.e("退出服务---------------");
			stopService(new Intent(this, SCTService.class));
			finish();
			userTrackManager.saveUserTrack("", "", -2000, 0, 0);
		} else {
			ToastUtils.show(this, R.string.back_qiute, true);
			backTime = System.currentTimeMillis();
		}
	}

	protected abstract String[] getMainFragmentNames();

	@Override
	public void onBackStackChanged() {

	}

	/**
	 * 沉浸式状态栏实现具体方法
	 * 
	 * @param on
	 */
	public void setImmersiveMode(boolean on) {
		setSystemBarTint(on);
		setNavigationBarBackground();
	}

	private void setNavigationBarBackground() {
		View bgView = findViewById(R.id.navigationbar_bg);
		if (null != bgView) {
			// 4.4以下没有隐藏导航条功能的手机上,去除分割线
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				View divider = bgView.findViewById(R.id.navigation_divider);
				if (null != divider) {
					divider.setVisibility(View.GONE);
				}
			}
			String resIdName = "mcloud_im_navigationbar_bg_image";
			// The drawable is looked up by name at runtime; getIdentifier returns 0 when it is
			// absent, and then the background is left as is.
			int resId = getResources().getIdentifier(resIdName, "drawable",
					getApplicationInfo().packageName);
			if (0 != resId) {
				bgView.setBackgroundResource(resId);
			}
		}
	}

	private void setSystemBarTint(boolean on) {
		// The translucent-status flag needs API 19, but the tint settings are applied on every
		// version.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(on);
		}
		SystemBarTintUtil tintManager = new SystemBarTintUtil(this);
		tintManager.setStatusBarTintEnabled(on);
		tintManager.setNavigationBarTintEnabled(on);
		tintManager.setStatusBarTintResource(android.R.color.transparent);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// The flag bit is set or cleared in a copy of the attributes, which only takes effect once
		// written back with setAttributes.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
