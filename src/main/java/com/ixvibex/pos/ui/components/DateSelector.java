package com.ixvibex.pos.ui.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvibex.pos.utils.FontUtils;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A button that shows a date and opens a date picker when pressed; the date is kept at the start
 * of its day.
 */
public class DateSelector extends LinearLayout {

	private final Calendar date = Calendar.getInstance();
	private Button button;

	public DateSelector(Context context) {
		super(context);
		init(context);
	}

	public DateSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);
		button = new Button(context);
		if (FontUtils.regular != null)
			button.setTypeface(FontUtils.regular);
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		button.setOnClickListener(v -> new DatePickerDialog(getContext(), (view, year, month, day) -> {
			date.set(year, month, day);
			update();
		}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show());
		setStartDateTimestamp(System.currentTimeMillis());
	}

	private void update() {
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		button.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime()));
	}

	/** Shows the date of the instant (milliseconds). */
	public void setStartDateTimestamp(long millis) {
		date.setTimeInMillis(millis);
		update();
	}

	/** The chosen date at 00:00:00; a copy. */
	public Calendar getDateTime() {
		return (Calendar) date.clone();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
	}
}
