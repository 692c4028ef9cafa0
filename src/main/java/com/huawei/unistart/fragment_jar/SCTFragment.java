/*
 * A page object hosted by an SCTFragmentActivity rather than a platform Fragment: the activity and
 * its manager call its lifecycle methods, each of which records a Life_status, and it reports view
 * creation, start and destruction to its load listener. onAttach must run before onCreate, because
 * onCreate inflates from the activity. onCreate builds the content view once; onDestroy then
 * clears the tag, arguments and view so the same instance can be created again. Subclasses supply
 * the view through onCreateView.
 */
package com.huawei.unistart.fragment_jar;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

public abstract class SCTFragment{
	private SCTFragmentActivity activity;
	private String tag;
	private Bundle params;
	private Bundle backBundle;
	private LayoutInflater layoutInflater;
	private View contentView;
	private String pageTitle;
	private boolean hasCreated;
	private Animation inAnimation;
	private Animation outAnimation;
	private Life_status status;
	private SCTFragmentLoadListener loadListener;
	private int backCode;
	/**
	 * When true, onDestroy skips the out animation; onCreate resets it to false.
	 */
	public boolean replaceToTop = false;
	
	public int getBackCode() {
		return backCode;
	}

	public void setBackCode(int backCode) {
		this.backCode = backCode;
	}
	
	/**
	 * False until the view has been reported; onLoadViewOver passes its negation as
	 * canAddToParent, so only the first report after creation asks the listener to attach the
	 * view. It stays false when no listener is set, and onDestroy resets it.
	 */
	private boolean hasParent;
	
	public SCTFragmentManager getManager()
	{
		// Throws NullPointerException until onAttach has set the activity.
		return activity.getManager();
	}
	
	public SCTFragmentActivity getActivity()
	{
		return activity;
	}
	
	public void onAttach(SCTFragmentActivity sctFragmentActivity)
	{
		this.activity=sctFragmentActivity;
	}

	public Bundle getBackBundle() {
		return backBundle;
	}

	public void setBackBundle(Bundle backBundle) {
		this.backBundle = backBundle;
	}
	

	public Life_status getStatus() {
		return status;
	}

	public void setStatus(Life_status status) {
		this.status = status;
	}

	
	public void setLoadListener(SCTFragmentLoadListener listener)
	{
		this.loadListener=listener;
	}
	
	public void onLoadViewOver() {
		if(loadListener!=null)
		{
			loadListener.onLoadViewOver(getTag(), contentView,!hasParent);
			hasParent=true;
		}
	}
	
	public void onFragmentStart()
	{
		if(loadListener!=null)
		{
			loadListener.onFragmentStart(getTag());
		}
	}
	
	public void onFragmentDestroy()
	{
		if(loadListener!=null)
		{
			loadListener.onFragmentDestroy(getTag(),contentView);
		}
	}
	
	public abstract View onCreateView(LayoutInflater layoutInflater);
	
	public Bundle getArguments() {
		return params;
	}
	
	public void setArguments(Bundle arguments) {
		this.params=arguments;
	}
	
	public Animation getInAnimation() {
		return inAnimation;
	}

	public void setInAnimation(Animation inAnimation) {
		this.inAnimation = inAnimation;
	}

	public Animation getOutAnimation() {
		return outAnimation;
	}

	public void setOutAnimation(Animation outAnimation) {
		this.outAnimation = outAnimation;
	}
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {  
		this.tag = tag;
	}

	public View getContentView() {
		return contentView;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		// Repeated calls do nothing until onDestroy clears hasCreated.
		if(!hasCreated)
		{
			setStatus(Life_status.onCreate);
			replaceToTop = false;
			// The bundle passed here replaces any arguments given through setArguments; null
			// clears them.
			params = savedInstanceState;
			layoutInflater = LayoutInflater.from(activity);
			contentView = onCreateView(layoutInflater);
			// The view must be built before onLoadViewOver hands it to the listener.
			onLoadViewOver();
			hasCreated = true;
		}
	}
	
	public void onDestroy()
	{
		setStatus(Life_status.onDestroy);
		// The out animation needs the content view, so onCreate must have run whenever an out
		// animation is set.
		if(this.outAnimation != null && !replaceToTop)
		{
			getContentView().startAnimation(this.outAnimation);
		}
		// The listener must receive the view before contentView is nulled below.
		onFragmentDestroy();
		hasParent=false;
		hasCreated = false;
		params = null;
		contentView=null;
		// The tag is cleared, so a reused instance needs setTag again.
		tag = null;
		layoutInflater=null;
	}
	
	public void onPause()
	{
		setStatus(Life_status.onPause);
	}
	
	public void onRestart()
	{
		setStatus(Life_status.onRestart);
		onFragmentStart();
	}
	
	public void onResume()
	{
		setStatus(Life_status.onResume);
	}
	
	public void onStart()
	{
		setStatus(Life_status.onStart);
		onFragmentStart();
		// As with the out animation, this requires a created content view.
		if(inAnimation != null)
		{
			getContentView().startAnimation(inAnimation);
		}
	}
	
	public void onBackResume(int code,Bundle bundle)
	{
		// The code and bundle are ignored here; it only calls onResume.
		onResume();
	}
	
	public void onStop()
	{
		setStatus(Life_status.onStop);
	}

	public Resources getResources()
	{
		return getActivity().getResources();
	}
	
	public String getString(int res)
	{
		return getActivity().getResources().getString(res);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		
	}
	
	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	
	public void refreshViewText(){}
	
	public boolean isFinished() {
		// True from onDestroy until another lifecycle method changes the status.
		return this.getStatus() == Life_status.onDestroy;
	}
	
	/**
	 * The declaration order does not follow call order, so compare values directly and not by
	 * ordinal.
	 */
	public static enum Life_status
	{
		onCreate,onResume,onStart,onRestart,onPause,onStop,onDestroy;
	}
}
