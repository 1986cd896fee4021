/*
 * Compound view that inflates the clock layout into itself and shows the localized time and date,
 * refreshing both every 30 seconds through a Runnable that reposts itself on a Handler. The
 * refresh chain starts 100 ms after construction, restarts on each attach and stops on detach, so
 * one chain runs while the view is on screen.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;

public class PosClock extends LinearLayout {

	Context context;
	LinearLayout clockView;
	TextView timeText;
	TextView dateText;

	private Handler mClockHandler;
	private Runnable mClockUpdateTimeTask = new Runnable() {
		public void run() {
			timeText.setText(Utils.getLocalizedTimeString());
			dateText.setText(Utils.getLocalizedDateString());
			// Reposts itself; the callback is removed when the view is detached from its window.
			mClockHandler.postDelayed(this, 30000); // 30sec
		}
	};

	public PosClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		clockView = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.clock, this);
		timeText = (TextView) clockView.findViewById(R.id.clock_time);
		dateText = (TextView) clockView.findViewById(R.id.clock_date);
		init();
	}

	private void init() {
		mClockHandler = new Handler();
		mClockHandler.postDelayed(mClockUpdateTimeTask, 100);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a single refresh chain, since construction and attach both post the
		// same task.
		mClockHandler.removeCallbacks(mClockUpdateTimeTask);
		mClockHandler.postDelayed(mClockUpdateTimeTask, 100);
	}

	@Override
	protected void onDetachedFromWindow() {
		mClockHandler.removeCallbacks(mClockUpdateTimeTask);
		super.onDetachedFromWindow();
	}
}
