/*
 * Base activity that hosts SCTFragment pages inside a FrameLayout chosen by the subclass. onCreate
 * makes the storage folders, the fragment manager and a main-thread Handler. Restart, resume,
 * pause and stop are forwarded to the manager's current fragment, the back key steps back through
 * the manager, and onDestroy clears the manager's queue.
 */
package com.huawei.unistart.fragment_jar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public abstract class SCTFragmentActivity extends Activity {
	public Handler getUiHandler() {
		return uiHandler;
	}
	/**
	 * Created in onCreate on the main thread; the manager posts replacements through it when
	 * called from another thread.
	 */
	private Handler uiHandler;
	private SCTFragmentManager manager;
	private FrameLayout fragmentParentView;
	private OnFragmentTaskChange onFragmentTaskChange;
	private  boolean  isActivityActive;
	/**
	 * The subclass returns the id of the FrameLayout that page views are added to.
	 */
	public abstract int getFragmentParentId();
	
	public void setOnFragmentTaskChange(OnFragmentTaskChange onFragmentTaskChange) {
		this.onFragmentTaskChange = onFragmentTaskChange;
	}

	public SCTFragmentManager getManager() {
		return manager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建应用文件夹
		SCTFragmentFileUtil.makeFragmentDirs(this);

		// Every lifecycle method below dereferences the manager, so it has to exist from onCreate
		// on.
		manager = new SCTFragmentManager(this);

		uiHandler = new Handler();

	}

	public FrameLayout getFragmentParentView() {
		// Looked up once and cached, so the layout must be set before the first call; an unknown
		// id gives null, and a view of another type throws ClassCastException.
		if (fragmentParentView == null) {
			int id = getFragmentParentId();
			fragmentParentView = (FrameLayout) findViewById(id);
		}
		return fragmentParentView;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean onKeyUp = false;
		// Key code 4 is the back key; it is consumed whether or not the manager could go back, so
		// super.onKeyUp and its default back handling never run for it.
		if (event.getKeyCode() == 4) {
			manager.getQueue().setShowCurrentCache(false);
			boolean back = manager.back();
			if (back && onFragmentTaskChange != null) {
				onFragmentTaskChange.onFragmentTaskChange(manager.getQueueCount());
			}
			onKeyUp=true;
		}
		else {
			onKeyUp=	super.onKeyUp(keyCode, event);
		}
		return onKeyUp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SCTFragment currentFragment = manager.getCurrentFragment();
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(getManager().getCurrentFragment()!=null)
		{
			getManager().getCurrentFragment().onRestart();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isActivityActive = true;
		if(getManager().getCurrentFragment()!=null)
		{
			getManager().getCurrentFragment().getTag();
			getManager().getCurrentFragment().onResume();
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isActivityActive = false;
		if(getManager().getCurrentFragment()!=null)
		{
			getManager().getCurrentFragment().onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(getManager().getCurrentFragment()!=null)
		{
			getManager().getCurrentFragment().onStop();
		}
	}

	@Override
	protected void onDestroy() {
		// The queue is cleared before the platform teardown.
		manager.finish();
		super.onDestroy();
	}

	public static interface OnFragmentTaskChange
	{
		public void onFragmentTaskChange(int count);
	}
}
