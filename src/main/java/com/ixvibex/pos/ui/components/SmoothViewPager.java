/*
 * A ViewPager whose paging by touch can be switched on and off. While enabled is false, both
 * onTouchEvent and onInterceptTouchEvent return false, so swipes do not move pages and are not
 * consumed. init installs an internal listener on the superclass that keeps currentPage equal to
 * the selected page and forwards every event to the one listener set through this class's
 * setOnPageChangeListener.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SmoothViewPager extends ViewPager {

	/**
	 * Updated by the internal listener in onPageSelected.
	 */
	public int currentPage = 0;
	OnPageChangeListener onPageListener;

	public float threshold = 0;
	/**
	 * Starts false, so paging by touch is off until setPagingEnabled or togglePagingEnabled turns
	 * it on.
	 */
	public boolean enabled = false;

	float startX, deltaX;
	
	/**
	 * isMine is true when a screen point lies inside the rectangle at the view's on-screen
	 * position with the stored width and height, edges included. It is false when no view is set.
	 */
	private class InnerPager {
		InnerPager() {
			view = null;
		}
		View view;
		int width, height;
		boolean isMine(int x, int y)
		{
			if(view == null)
				return false;
			int[] loc = new int[2];
			view.getLocationOnScreen(loc);
			int left = loc[0];
			int right = left + width;
			int top = loc[1];
			int bottom = top + height;
			if(x >= left && x <= right && y >= top && y <= bottom)
				return true;
			else return false;
		}
	}
	InnerPager innerPager = new InnerPager();;
	
    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	
    public SmoothViewPager(Context context) {
        super(context);
        init();
    }
    
    void findInnerPager(int pos)
    {
    	// Searches the child at pos for a view tagged "inner_pager" and records its size. If that
    	// view is exactly the child's size, innerPager itself is set to null.
    	View v = getChildAt(pos);
    	if(v == null)
    		return;
		innerPager.view = v.findViewWithTag("inner_pager");
		if(innerPager.view != null) {
			innerPager.width = innerPager.view.getWidth();
			innerPager.height = innerPager.view.getHeight();
			if(v.getWidth() == innerPager.width && v.getHeight() == innerPager.height)
				innerPager = null;
		}
    }

    
    /**
     * Stores the caller's listener instead of passing it to the superclass, so the internal
     * listener installed in init stays in place and still updates currentPage.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
    	onPageListener = listener;
    }
    
    void init() {
    	super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				if(onPageListener != null) {
					onPageListener.onPageSelected(position);
				}
			}						
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(onPageListener != null) {
					onPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}	    		
    		// on scroll state changed
			@Override
			public void onPageScrollStateChanged(int state) {
				if(onPageListener != null) {
					onPageListener.onPageScrollStateChanged(state);
				}
			}
		});
    }

    
    @Override
	public boolean onTouchEvent(MotionEvent e) {
		if(enabled) {
			// When enabled, any exception thrown by the superclass's touch handling is caught and
			// the event is reported as handled.
			try {
				if(super.onTouchEvent(e) == true)
				{
					return true;
				}
			} catch (Exception ex) {
				return true;
			}
			return false;
		}
		return false;
	}

    @Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if(enabled) {
			return super.onInterceptTouchEvent(e);
		}
		return false;
	}
   
    public void togglePagingEnabled() {
    	// Flips enabled, which both touch methods read on each event.
    	if(enabled) {
    		enabled = false;
    	} else {
    		enabled = true;
    	}
    }
    
    public void setPagingEnabled(boolean enabled) {
    	this.enabled = enabled;
    }
    
}
