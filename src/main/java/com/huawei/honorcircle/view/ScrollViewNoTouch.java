/*
 * ScrollView that takes a vertical drag away from its children once it passes the touch slop, and
 * turns scroll changes into three flags for a ScrollViewListener: 0 near the bottom, 1 scrolling
 * down, 2 scrolling up. downY is written on DOWN in onInterceptTouchEvent and read by the MOVE
 * events that follow, so the slop is measured from where the finger first landed.
 */
package com.huawei.honorcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.huawei.hwebgappstore.util.Log;

public class ScrollViewNoTouch extends ScrollView
{
    private ScrollViewListener scrollViewListener = null;
    
    private int downY;
    private int touchSlop;

    public ScrollViewNoTouch(Context context){
    	super(context);
    	
    	touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    public ScrollViewNoTouch(Context context, AttributeSet attrs){	
    	super(context, attrs);
    	
    	touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	downY = (int) e.getRawY();
            break;

        case MotionEvent.ACTION_MOVE:
        	int moveY = (int) e.getRawY();
        	// Returning true steals the rest of the gesture from the child; raw screen Y is used
        	// so the measurement does not shift while the content itself moves.
        	if (Math.abs(moveY - downY) > touchSlop){
        		return true;
        	}
        	
        }
        
        return super.onInterceptTouchEvent(e);
    }
    /**
     * Distance to the bottom is child height minus (viewport height plus scrollY); content shorter
     * than the screen height minus 54 px reports nothing. Example: child 2000, height 1000,
     * scrollY 995 gives distance 5, so a step of t minus oldt = 8 sends flag 0 and, being within
     * 10 px of the bottom, not flag 1.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        if (scrollViewListener != null)
        {
            View childView = this.getChildAt(0);
            float webViewCurrentHeight = this.getHeight() + this.getScrollY();
            float webViewContentHeight = childView.getMeasuredHeight();
            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = wm.getDefaultDisplay().getHeight();
            if (webViewContentHeight < (screenHeight - 54))
            {
                return;
            }

            if ((webViewContentHeight - webViewCurrentHeight) <= 10 && t - oldt >= 4)
            {
                Log.e("childView.getMeasuredHeight()="+childView.getMeasuredHeight()+"---getScrollY()"+getScrollY()+"getHeight()"+getHeight());
                scrollViewListener.onScrollChanged(0);
            }
            // Steps over 50 px skip the direction flags, though flag 0 may already have been sent
            // above.
            if (Math.abs(t - oldt) > 50)
            {
                return;
            }
            
            if (t - oldt >= 6 && (webViewContentHeight - webViewCurrentHeight) > 10)
            {
                scrollViewListener.onScrollChanged(1);
            }
            if (oldt - t >= 4 && (webViewContentHeight - webViewCurrentHeight) > 10)
            {
                scrollViewListener.onScrollChanged(2);
            }
        }
    }
    
    public void setScrollViewListener (ScrollViewListener scrollViewListener) 
    {  
        this.scrollViewListener = scrollViewListener;  
    }   
    
    public interface ScrollViewListener 
    {  
        void onScrollChanged (int flag);  
    }    
}
