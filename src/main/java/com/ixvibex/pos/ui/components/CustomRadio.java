/*
 * builds a segmented radio row inside a LinearLayout: an optional label TextView taken from XML
 * sits at child 0, and each addRadioButton call appends a Button after it. Once all buttons are
 * added, renderRadioButtons gives the first and last buttons their end backgrounds. A click routes
 * the button's id through setSelected, which marks only matching buttons as selected, then through
 * switchStateChange, which stores the id and notifies the listener when it differs from the stored
 * one.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class CustomRadio extends LinearLayout {

	String label;
	float labelSize;

	private static final int STYLE_DARK = 1;
	private static final int STYLE_CLEAR = 2;

	/**
	 * last id passed to switchStateChange; starting at 1 means a first selection of id 1 updates
	 * the buttons but never reaches the listener
	 */
	private int mSelectedButtonId = 1;
	private int buttonSelector;
	private int textSelector = R.color.table_grid_button_text_selector;

	int style = STYLE_DARK;
	int orientation = LinearLayout.HORIZONTAL;

	private Context context;
	AttributeSet attrs;
	View rootView;
	
	public CustomRadio(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CustomRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		init();
	}
	
	/**
	 * radioStyle "dark" keeps STYLE_DARK, any other given value picks STYLE_CLEAR, and an absent
	 * attribute leaves the default; a label is added here in the constructor, before any button
	 * can be added, so it sits at child 0
	 */
	private void init() {
		final TypedArray a = context.
			     obtainStyledAttributes(attrs, R.styleable.CustomRadio, 0, 0);
		final String radioStyle = a.getString(R.styleable.CustomRadio_radioStyle);

		if (radioStyle != null) {
			if (radioStyle.equals("dark")) {
				style = STYLE_DARK;
			} else {
				style = STYLE_CLEAR;
			}
		}

	    final String radioOrientation = a.getString(R.styleable.CustomRadio_radioOrientation);
		
	    if (radioOrientation != null) {
			if (radioOrientation.equals("horizontal")) {
				orientation = LinearLayout.HORIZONTAL;
			} else {
				orientation = LinearLayout.VERTICAL;
			}
		}
		label = a.getString(R.styleable.CustomRadio_radioLabel);
		// addText applies this as raw pixels, so the fallback is 20 px
		labelSize = a.getDimension(R.styleable.CustomRadio_radioLabelSize, 20);
		if (label != null) {
			addText();
		}
	}
	
	/**
	 * relies on child 0 being the label TextView, which holds only when radioLabel was set
	 */
	public void setLabel(String label) {
		((TextView)this.getChildAt(0)).setText(label);
	}
	
	private void addText() {
		TextView t = new TextView(context);
		t.setText(label);
		t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, labelSize);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		
		t.setLayoutParams(params);
		
		this.addView(t);
	}

	public void addRadioButton(int id, String title) {
		// the style field picks which of the two transparent button styles is passed as the third
		// constructor argument
		Button b = new Button(context, null, style == STYLE_DARK ? R.style.TransparentButtonBlack : R.style.TransparentButtonWhite);
		b.setText(title);
		
		b.setId(id);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		b.setLayoutParams(params);
		
		b.setTypeface(FontUtils.regular);
		
		b.setPadding(8, 10, 8, 10);
		
		b.setBackgroundResource(R.drawable.custom_radio_middle_selector);
		
		b.setTextColor(context.getResources().getColor(R.color.custom_radio_text_selector));
		
		// enforce a minimum button width
		b.measure(0,0);
		// measure(0,0) uses UNSPECIFIED specs, so the measured width is the natural one; e.g. a
		// button measuring 42 px is fixed at 60 px, one measuring 90 px keeps WRAP_CONTENT
		if (b.getMeasuredWidth() < 60) {
			params.width = 60;
			b.setLayoutParams(params);
		}
		
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// calls this class's setSelected(int) with the clicked button's id, not
				// View.setSelected(boolean)
				setSelected(v.getId());
			}

		});
		
		this.addView(b);
	}
	
	/**
	 * call after the last addRadioButton and with at least one button; the first button (child 1
	 * with a label, else 0) and the last child get the end backgrounds, the rest keep the middle
	 * one, and with one button the last background wins
	 */
	public void renderRadioButtons() {
		int count = this.getChildCount();
		
		if (label != null)
			((Button)this.getChildAt(1)).setBackgroundResource(R.drawable.custom_radio_first_selector);
		else {
			((Button)this.getChildAt(0)).setBackgroundResource(R.drawable.custom_radio_first_selector);
		}

		((Button)this.getChildAt(getChildCount()-1)).setBackgroundResource(R.drawable.custom_radio_last_selector);
	}
	
	
	public void setSelected(int btnTag) {
		int tot = this.getChildCount();
		// skips the label: e.g. label plus three buttons gives 4 children, iStart 1 and tot 3, so
		// children 1 to 3 are scanned
		int iStart = (label != null ? 1 : 0);
		if (label != null)
			tot--;
		
		Button btn;
		for (int i=0; i<tot; i++) {
			btn = (Button) this.getChildAt(iStart + i);
			btn.setSelected(false);
			// buttons sharing a duplicate id all end up selected
			if (btn.getId() == btnTag) {
				btn.setSelected(true);
			}
		}
		
		switchStateChange(btnTag);
	}
	
	
	protected void switchStateChange(int btnNextIndex) {
		if (btnNextIndex == mSelectedButtonId) {
			return;
		}
		
		mSelectedButtonId = btnNextIndex;
	
		if (mOnClickListenerExternal != null) {
			mOnClickListenerExternal.onCheckedChange(btnNextIndex);
		}
	}
	
	
	
	public interface OnCheckedChangeListener {
		public void onCheckedChange(int id);
	}
	
	
	private OnCheckedChangeListener mOnClickListenerExternal; 
	
	public void setOnCheckedChangeListener(
			OnCheckedChangeListener customToggleClickListener) {
		mOnClickListenerExternal = customToggleClickListener;
	}
		
	

	public void setSelector(int selector) {
		buttonSelector = selector;
	}

	public void setTextSelector(int selector) {
		textSelector = selector;
	}
	
}
