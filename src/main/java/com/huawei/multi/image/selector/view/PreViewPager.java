/*
 * A ViewPager whose touch handling catches and logs any exception from the base class instead of
 * letting it propagate.
 */
package com.huawei.multi.image.selector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class PreViewPager extends ViewPager
{
	private String        TAG = getClass().getSimpleName();

    public PreViewPager(Context context)
    {
       super(context);
    }

    public PreViewPager(Context context, AttributeSet attrs)
    {
       super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
	// 捕获视图组件异常
	boolean result = false;
	try
	{
	    // If the pager throws, the event is reported as not consumed.
	    result = super.onTouchEvent(ev);
	}
	catch (Exception e)
	{
	    Log.e(TAG, "onTouchEvent   " + e.getMessage());
	}
	return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
	 // Starts as true, so if the pager throws, this pager intercepts the gesture instead of
	 // passing it to its pages.
	 boolean result=true;
	// 捕获视图组件异常
	try
	{
	    result = super.onInterceptTouchEvent(ev);
	}
	catch (Exception e)
	{
	    Log.e(TAG, "onInterceptTouchEvent   " + e.getMessage());
	}
	return result;
    }
}
