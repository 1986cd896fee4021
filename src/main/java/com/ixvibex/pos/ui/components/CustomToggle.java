/*
 * builds a three-way toggle by inflating a fixed layout into this LinearLayout and wiring its
 * left, center and right buttons. init reads texts, a shared pixel text size and optional
 * left-side icons from XML, then starts with the left button selected. Each click goes through
 * handleToggle: switchStateChange repaints the selection through one of the setXSelected methods
 * when the id differs from the last one stored, and the external listener is then told on every
 * click, repeated ones included. Icons are tinted blue when their button is selected and light
 * grey otherwise.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class CustomToggle extends LinearLayout {

	/**
	 * id of the last clicked button; it starts at 1 rather than a button id, and the
	 * setLeftSelected call in init doesn't update it
	 */
	private int mSelectedButtonId = 1;
	private int buttonSelector;
	private int textSelector = R.color.table_grid_button_text_selector;
	private int drawableLeft = 0;
	private int drawableCenter = 0;
	private int drawableRight = 0;
	
	private Context context;
	AttributeSet attrs;
	View rootView;
	
	private Button btnLeft, btnCenter, btnRight;
	
	public CustomToggle(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public CustomToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		init();
	}
	
	private void init() {
		final TypedArray a = context.
			     obtainStyledAttributes(attrs, R.styleable.CustomToggle, 0, 0);
		
		LayoutInflater  inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// passing this as parent attaches the inflated buttons directly to the toggle
		rootView = inflater.inflate(R.layout.custom_toggle_dark, this);
		FontUtils.setCustomFont(rootView.getRootView());
		
		btnLeft = (Button)rootView.findViewById(R.id.custom_toggle_left);
		btnCenter = (Button)rootView.findViewById(R.id.custom_toggle_center);
		btnRight = (Button)rootView.findViewById(R.id.custom_toggle_right);
		
		// pixel size shared by the buttons; without the attribute each gets 20 px
		int textSize = a.getDimensionPixelSize(R.styleable.CustomToggle_toggleTextSize, 20);

		btnLeft.setText(a.getText(R.styleable.CustomToggle_toggleLeftText));
		btnRight.setText(a.getText(R.styleable.CustomToggle_toggleRightText));
		
		drawableLeft = a.getResourceId(R.styleable.CustomToggle_toggleLeftDrawable, 0);
		// a resource id of 0 means no icon; the icon goes in the left slot, which is the one the
		// tint methods read
		if (drawableLeft > 0)
			btnLeft.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
		
		drawableRight = a.getResourceId(R.styleable.CustomToggle_toggleRightDrawable, 0);
		if (drawableRight > 0)
			btnRight.setCompoundDrawablesWithIntrinsicBounds(drawableRight, 0, 0, 0);
		
		// the center button is shown only when a center text is provided
		if (a.getText(R.styleable.CustomToggle_toggleCenterText) != null) {
			btnCenter.setVisibility(VISIBLE);
			btnCenter.setText(a.getText(R.styleable.CustomToggle_toggleCenterText));
			btnCenter.setTextSize(
	                android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
			// the center button gets a click listener only in this branch, so without a center
			// text it never reacts to clicks
			btnCenter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleToggle(v.getId());
				}
			});
			
			drawableCenter = a.getResourceId(R.styleable.CustomToggle_toggleCenterDrawable, 0);
			if (drawableCenter > 0)
				btnCenter.setCompoundDrawablesWithIntrinsicBounds(drawableCenter, 0, 0, 0);			
		}
		
		btnLeft.setTextSize(
                android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
		
		btnRight.setTextSize(
                android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
		
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleToggle(v.getId());
			}
		});
		
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleToggle(v.getId());
			}
		});
		
		// sets the initial visual state; the icons are already set above, so the tint calls find a
		// drawable
		setLeftSelected();
	}
	
	/**
	 * the selection is repainted before the listener runs, so the listener sees the new state
	 */
	private void handleToggle(int btnTag) {
		switchStateChange(btnTag);
		
		if (mOnClickListenerExternal != null) {
			mOnClickListenerExternal.onToggle(btnTag);
		}
	}
	
	/**
	 * these public setters change only the visuals; the stored id and the listener are untouched
	 */
	public void setLeftSelected() {
		btnLeft.setSelected(true);
		if (drawableLeft > 0)
			activateDrawable(btnLeft);
		btnRight.setSelected(false);
		if (drawableRight > 0)
			deactivateDrawable(btnRight);
		btnCenter.setSelected(false);
		if (drawableCenter > 0)
			deactivateDrawable(btnCenter);
	}
	
	public void setCenterSelected() {
		btnLeft.setSelected(false);
		if (drawableLeft > 0)
			deactivateDrawable(btnLeft);
		btnRight.setSelected(false);
		if (drawableRight > 0)
			deactivateDrawable(btnRight);
		btnCenter.setSelected(true);
		if (drawableCenter > 0)
			activateDrawable(btnCenter);
	}
	
	public void setRightSelected() {
		btnLeft.setSelected(false);
		if (drawableLeft > 0)
			deactivateDrawable(btnLeft);
		btnRight.setSelected(true);
		if (drawableRight > 0)
			activateDrawable(btnRight);
		btnCenter.setSelected(false);
		if (drawableCenter > 0)
			deactivateDrawable(btnCenter);
	}
	
	private void activateDrawable(Button button) {
		// index 0 is the left compound drawable; mutate keeps the color filter from reaching other
		// views sharing the same drawable, and MULTIPLY tints the icon toward the given color
		Drawable mDrawable = button.getCompoundDrawables()[0].mutate();
		mDrawable.setColorFilter(getResources().getColor(R.color.md_blue_900), PorterDuff.Mode.MULTIPLY);
	}
	private void deactivateDrawable(Button button) {
		Drawable mDrawable = button.getCompoundDrawables()[0].mutate();
		mDrawable.setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.MULTIPLY);
	}
	
	protected void switchStateChange(int btnNextIndex) {
		if (btnNextIndex == mSelectedButtonId) {
			return;
		}
		
		// any id other than left or center is treated as right
		if (btnNextIndex == R.id.custom_toggle_left) {
			this.setLeftSelected();
		} else if (btnNextIndex == R.id.custom_toggle_center) {
			this.setCenterSelected();
		} else {
			this.setRightSelected();
		}
		
		mSelectedButtonId = btnNextIndex;
	}
	
	
	
	public interface OnCustomToggleClickListener {
		public void onToggle(int btnTag);
	}
	
	
	private OnCustomToggleClickListener mOnClickListenerExternal; 
	
	/**
	 * overloads View.setOnClickListener by parameter type; it registers only the toggle listener
	 * and leaves the buttons' own click handlers in place
	 */
	public void setOnClickListener(
			OnCustomToggleClickListener customToggleClickListener) {
		mOnClickListenerExternal = customToggleClickListener;
	}
	
	

	/**
	 * the null check only matters if the layout lacks the button's id, since init assigns all
	 * three
	 */
	public void hideRight() {
		if (btnRight != null)
			btnRight.setVisibility(GONE);
	}

	public void hideCenter() {
		if (btnCenter != null)
			btnCenter.setVisibility(GONE);
	}

	
	public void hideleft() {
		if (btnLeft != null)
			btnLeft.setVisibility(GONE);
	}
	
	public void setSelector(int selector) {
		buttonSelector = selector;
	}

	public void setTextSelector(int selector) {
		textSelector = selector;
	}
}
