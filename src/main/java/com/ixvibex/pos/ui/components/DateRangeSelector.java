/*
 * Keeps a start Calendar and an end Calendar, each shown on its own button with a dash between
 * them. Both buttons share one pick routine. A chosen date goes through the matching setter, which
 * moves the start to midnight or the end to the last millisecond and relabels that button, and
 * only then is the listener told. Both ends begin on today and are set independently of each
 * other.
 */
package com.ixvibex.pos.ui.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.utils.FontUtils;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Two buttons for the first and the last day of a period, each opening a date picker. The period
 * runs from 00:00:00 of the first day to 23:59:59 of the last; the listener hears of each pick.
 */
public class DateRangeSelector extends LinearLayout {

	public interface OnDatePickedListener {
		void onPick();
	}

	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();
	private Button startButton, endButton;
	private OnDatePickedListener listener;

	public DateRangeSelector(Context context) {
		super(context);
		init(context);
	}

	public DateRangeSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		startButton = new Button(context);
		endButton = new Button(context);
		TextView dash = new TextView(context);
		dash.setText(" - ");
		if (FontUtils.regular != null) {
			startButton.setTypeface(FontUtils.regular);
			endButton.setTypeface(FontUtils.regular);
		}
		// Both buttons have weight 1 and zero base width, so they split the row's spare width
		// equally around the dash.
		addView(startButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(dash);
		addView(endButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		startButton.setOnClickListener(v -> pick(start, true));
		endButton.setOnClickListener(v -> pick(end, false));
		// One instant is read once, so both ends fall on the same day: 00:00:00.000 to
		// 23:59:59.999 of today.
		long now = System.currentTimeMillis();
		setStartDateTimestamp(now);
		setEndDateTimestamp(now);
	}

	private void pick(final Calendar which, final boolean isStart) {
		new DatePickerDialog(getContext(), (view, year, month, day) -> {
			// set(year, month, day) keeps the old time of day; the setter called next resets it
			// for this end. The month is zero-based, as DatePickerDialog gives it.
			which.set(year, month, day);
			if (isStart)
				setStartDateTimestamp(which.getTimeInMillis());
			else
				setEndDateTimestamp(which.getTimeInMillis());
			if (listener != null)
				listener.onPick();
		}, which.get(Calendar.YEAR), which.get(Calendar.MONTH), which.get(Calendar.DAY_OF_MONTH)).show();
	}

	private static void setTime(Calendar c, int h, int m, int s, int ms) {
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, s);
		c.set(Calendar.MILLISECOND, ms);
	}

	public void setStartDateTimestamp(long millis) {
		start.setTimeInMillis(millis);
		setTime(start, 0, 0, 0, 0);
		startButton.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(start.getTime()));
	}

	public void setEndDateTimestamp(long millis) {
		end.setTimeInMillis(millis);
		// Millisecond 999 makes the end include the whole last second, so on a day without a clock
		// change a one-day range spans 86,399,999 ms after the start.
		setTime(end, 23, 59, 59, 999);
		endButton.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(end.getTime()));
	}

	/** The first day at 00:00:00; a copy. */
	public Calendar getStartDateTime() {
		return (Calendar) start.clone();
	}

	/** The last day at 23:59:59; a copy. */
	public Calendar getEndDateTime() {
		return (Calendar) end.clone();
	}

	public void setOnDatePicked(OnDatePickedListener listener) {
		this.listener = listener;
	}
}
