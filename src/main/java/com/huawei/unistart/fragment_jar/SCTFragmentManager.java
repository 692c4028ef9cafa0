/*
 * Owns an SCTFragmentQueue and is the entry point for adding, replacing, caching and popping
 * pages. Before handing a fragment to the queue, the adding and replacing methods set this manager
 * as its load listener and attach it to the activity, so the fragment's callbacks come back here.
 * onLoadViewOver adds the new view to the activity's FrameLayout, onFragmentStart can restore a
 * cached view, and onFragmentDestroy removes the view. Back navigation and current-page lookup are
 * delegated to the queue.
 */
package com.huawei.unistart.fragment_jar;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.unistart.fragment_jar.interf.IFragmentBack;

import java.util.List;

/**
 * <pre>
 * fragment管理
 * </pre>
 */
public class SCTFragmentManager implements SCTFragmentLoadListener {
	private SCTFragmentActivity context;
	private SCTFragmentQueue queue;
	private View backView;
	/**
	 * Last non-null view reported through onLoadViewOver.
	 */
	private View currentView;
	private IFragmentBack onFragmentBack;

	public void setOnFragmentBack(IFragmentBack onFragmentBack) {
		this.onFragmentBack = onFragmentBack;
	}

	/**
	 * 
	 * Constructor
	 * 
	 * @param context
	 */
	public SCTFragmentManager(SCTFragmentActivity context) {
		this.context = context;
		queue = new SCTFragmentQueue();
	}

	/**
	 * 
	 * 更新页面
	 * @param fragment
	 * @param tag
	 */
	public void replace(SCTFragment fragment, String tag) {
		long id = Thread.currentThread().getId();
		long id2 = context.getMainLooper().getThread().getId();
		// Attaching and queueing run directly only on the main thread; from any other thread the
		// same steps are posted to the activity's handler, so the caller returns before the page
		// changes.
		if (id == id2) {
			fragment.setLoadListener(this);
			fragment.onAttach(context);
			queue.replaceFragment(fragment, tag);
		}
		else {
			UIRunnable uiRunnable = new UIRunnable(fragment, tag, context, this);
			context.getUiHandler().post(uiRunnable);
		}
	}
	
	public void replaceNoCache(SCTFragment fragment, String tag) {

		// With zero or one entry in the queue the call is silently ignored.
		if (queue.getCount() > 1) {
			fragment.setLoadListener(this);
			fragment.onAttach(context);
			queue.replaceFragmentNoCache(fragment, tag);
		}
	}

	/**
	 * 
	 * 获取当前页面
	 * 
	 * @return
	 */
	public SCTFragment getCurrentFragment() {
		SCTFragment fragment = null;

		// With more than one entry this is the queue's top; with exactly one it is the current
		// cache fragment, which may be null; with none it is null.
		if (queue.getCount() > 1) {
			fragment = queue.getTopFragment();
		}
		else if (queue.getCount() == 1) {
			fragment = queue.getCurrentCacheFragment();
		}

		return fragment;
	}
	
	public void refreshViewText(){
		queue.refreshViewText();
	}

	public SCTFragment getMainFragment() {
		return queue.getMainFragment();
	}

	public int getQueueCount() {
		return queue.getCount();
	}

	/**
	 * 
	 * 回退
	 */
	public boolean back() {
		boolean canBack = false;
		// The queue decides whether a step back happened; the callback runs only then, so it
		// always receives true.
		canBack = queue.fowordFragment();
		if (canBack && (onFragmentBack != null)) {
			onFragmentBack.onFragmentBack(canBack);
		}
		return canBack;
	}

	/**
	 * 
	 * 销毁
	 */
	public void finish() {
		queue.clearAll();
	}

	/**
	 * 
	 * 添加fragment
	 * 
	 * @param fragment
	 * @param tag
	 */
	public void add(SCTFragment fragment, String tag) {
		fragment.setLoadListener(this);
		fragment.onAttach(context);
		// The first fragment added becomes the main fragment and is tagged here; later ones go to
		// addFragmentToTask with their tag.
		if (queue.getCount() == 0) {
			fragment.setTag(tag);
			queue.setMainFragment(fragment);
		} else {
			queue.addFragmentToTask(fragment, tag);
		}
	}
	/**
	 * 添加现有的Fragment
	 * @param fragment
	 * @param tag
	 */
	public void addCacheFragment(SCTFragment fragment,String tag) {
		List<String> cacheTags=queue.cacheTags;
		// A tag already in the queue's cacheTags list switches to its cached view, and the passed
		// fragment is not used.
		if(cacheTags.contains(tag))
		{
			replaceToCacheView(tag);
		}
		else
		{
			fragment.setLoadListener(this);
			fragment.onAttach(context);
			fragment.setTag(tag);
			queue.setCacheFragment(tag,fragment);
			// New tags go to the front of the list.
			queue.cacheTags.add(0,tag);
			queue.setShowCurrentCache(true);
		}
	}
	
	public void replaceToTop(SCTFragment fragment, String tag) {
		// A null fragment is ignored.
		if (fragment != null) {
			fragment.setLoadListener(this);
			fragment.setTag(tag);
			fragment.onAttach(context);
			queue.replaceToTop(fragment, tag);
		}
	}

	public void clearFowordFragment(){
		queue.clearFowordFragment();
	}
	
	public void replaceToMain() {
		queue.replaceToMain();
	}

	public void replaceToCacheView(String tag) {
		queue.replaceToCacheView(tag);
	}
	
	public boolean isFragmentInQueue(String tag){
		return queue.isInQueue(tag);
	}
	
	public void replaceByTag(String tag){
		queue.replaceByTag(tag);
	}

	@Override
	public void onLoadViewOver(String tag, View backView, boolean canAddToParent) {
		if (backView != null) {
			currentView = backView;
			// Views without a background get a white one.
			if(currentView.getBackground()==null)
			{
				backView.setBackgroundColor(Color.WHITE);
			}
			// Consuming every touch keeps it from reaching views stacked below this one in the
			// same FrameLayout.
			currentView.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			currentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			if (canAddToParent) {
				// Only these four tags have their first view stored in the queue's cacheView map;
				// an existing entry is never overwritten.
				if ("NotificationFragment".equals(tag) || "ProjectListFragment".equals(tag) || "ChatListFragment".equals(tag) || "SettingMainFragment".equals(tag)) {
					if (!queue.cacheView.containsKey(tag)) {
						queue.cacheView.put(tag, backView);
					}
				}
				// Runs only on a fragment's first report after creation, so one instance's view is
				// added only once per creation.
				context.getFragmentParentView().addView(currentView);
			}
		}
	}

	@Override
	public void onFragmentStart(String tag) {
		boolean isonice = queue.isOnice();
		// A cached view is restored only while the queue's isOnice flag is set; the flag is
		// cleared even when the tag is not one of the four.
		if (isonice) {
			queue.setOnice(false);
			// 处理上个没有销毁的view
			if ("NotificationFragment".equals(tag) || "ProjectListFragment".equals(tag) || "ChatListFragment".equals(tag) || "SettingMainFragment".equals(tag)) {
				if (queue.cacheView.containsKey(tag)) {
					// Clearing the parent first leaves the cached view as its only child.
					context.getFragmentParentView().removeAllViews();
					context.getFragmentParentView().addView(queue.cacheView.get(tag));
				}
			}
					
		}
	}

	@Override
	public void onFragmentDestroy(String tag, View view) {
		context.getFragmentParentView().removeView(view);
	}

	/**
	 * 
	 * 获取队列信息
	 * 
	 * @return
	 */
	public SCTFragmentQueue getQueue() {
		return queue;
	}

	/**
	 * Holds the same arguments as replace so the attach-and-queue steps can run later on the main
	 * thread, using the outer manager's queue.
	 */
	private class UIRunnable implements Runnable {
		private SCTFragment fragment;
		private String tag;
		private SCTFragmentActivity context;
		private SCTFragmentLoadListener loadListener;

		public UIRunnable(SCTFragment fragment, String tag, SCTFragmentActivity context, SCTFragmentLoadListener loadListener) {
			this.fragment = fragment;
			this.tag = tag;
			this.context = context;
			this.loadListener = loadListener;
		}

		@Override
		public void run() {
			fragment.setLoadListener(loadListener);
			fragment.onAttach(context);
			queue.replaceFragment(fragment, tag);
		}
	}

	/**
	 * 
	 * <pre>
	 * 显示类型
	 * </pre>
	 */
	static enum ReplaceType {
		replace, replaceToMain, replaceToTop;
	}
}
