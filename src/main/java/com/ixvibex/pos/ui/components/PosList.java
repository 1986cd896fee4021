/*
 * ListView with the same touch filtering as PosGrid. When Configs.capacitive is false it ignores
 * moves within a 20-pixel radius of the last forwarded touch point. It never intercepts once
 * checkScroll has found that all rows fit. Unlike the grid, it has no switch to turn the filtering
 * off. Item listeners are kept in public fields and are not handed to ListView.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvibex.pos.utils.Configs;

public class PosList extends ListView {
	
    public PosList(Context context) {
        super(context);
    }

    public PosList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AdapterView.OnItemClickListener onItemClickListener;
    public AdapterView.OnItemLongClickListener onItemLongClickListener;

    double lastX = 0d;
    double lastY = 0d;

    static final double thres = 400.0d;
    
    /**
     * A list with no children reports false, so calling checkScroll before the adapter fills the
     * list disables interception until it is checked again.
     */
    boolean canScroll() {
        
            if( getChildCount() == 0 )
                    return false;
            if (getFirstVisiblePosition() != 0)
                    return true;
        if (getLastVisiblePosition() != (getCount() - 1))
            return true;
        if (getChildAt(getChildCount() - 1).getBottom() > getHeight())
            return true;
        if (getChildAt(0).getTop() < 0)
            return true;
        return false;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // the listener is only kept locally, it is not passed to the superclass
        this.onItemClickListener=listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener)
    {
        this.onItemLongClickListener=listener;
    }

	boolean shouldScroll = true;

	public void checkScroll() {
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						// This runs after the next layout, when child positions are known; until
						// then shouldScroll keeps its last value, which is true at first.
						shouldScroll = canScroll();
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (Configs.capacitive) {
			return super.onInterceptTouchEvent(ev);
		}
		/* se non posso scrollare ritorno sempre false: non intercetto */
		if (!shouldScroll) {
			return false;
		}

		double x = ev.getAxisValue(MotionEvent.AXIS_X);
		double y = ev.getAxisValue(MotionEvent.AXIS_Y);

		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			/* determina se si ha scrollato abbastanza da riconoscerlo come scroll */
			final double xdis = x - lastX;
			// The last position is updated only when an event is forwarded, so a slow drag builds
			// up distance until it crosses the threshold.
			final double ydis = y - lastY;
			final double dis = xdis * xdis + ydis * ydis;
			if (dis > thres) {
				boolean ret =  super.onInterceptTouchEvent(ev);
				// dobbiamo settare x y col return giusto per scrollare
				lastX = x;
				lastY = y;
				return ret;
			} else {
				return false;
			}
		} else {
			// le altre azioni vanno sempre inoltrate, memorizzando la posizione
			boolean ret =  super.onInterceptTouchEvent(ev);
			lastX = x;
			lastY = y;
			return ret;
		}
	}
}
