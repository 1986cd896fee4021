/*
 * A compound stepper control that inflates one of six selector layouts, picked from its
 * orientation and style attributes, and shows the current value. Plus and minus buttons move the
 * value by step within minValue and maxValue. Each change made through the buttons, setValue or
 * update(int) rewrites the text and reports the new value to the optional OnValueChangeListener,
 * while setInitialValue only rewrites the text. An optional label is styled from its own
 * attributes or hidden.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class NumberSelector extends LinearLayout {

	int value;
	private OnValueChangeListener mOnValueChangeListener;
	
	/**
	 * Used only to choose between the ids and idsVert layout tables.
	 */
	private static final int ORIENTATION_HORIZONTAL = 1;
    private static final int ORIENTATION_VERTICAL = 2;
    
    /**
     * These values double as indexes into those tables, so their order must match the arrays built
     * in init.
     */
    private static final int STYLE_ROUNDED = 0;
    private static final int STYLE_SQUARED = 1;
    private static final int STYLE_SIMPLE = 2;
    
	int orientation = ORIENTATION_HORIZONTAL;
	/**
	 * These defaults leave the value unbounded until attributes or the setters narrow it.
	 */
	int maxValue = Integer.MAX_VALUE, minValue = Integer.MIN_VALUE;
	int step = 1;
	int style = STYLE_ROUNDED;
	
	TextView label;
	TextView valueText;
	View rootView;
	
	Context context;
	AttributeSet attrs;
	
	public NumberSelector(Context context) {
		super(context);
		this.context = context;
		this.attrs = attrs;
		init();
	}
	
	public NumberSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		init();
	}
	
	private void init() {
		// Every setting is read from the NumberSelector styleable; a missing attribute falls back
		// to the default given in its getInt call.
		TypedArray attributes = context.obtainStyledAttributes(attrs,R.styleable.NumberSelector, 0, 0);
		
		int[] ids = { R.layout.rounded_number_selector_horizontal, R.layout.squared_number_selector_horizontal, R.layout.simple_number_selector_horizontal };
		int[] idsVert = { R.layout.rounded_number_selector_vertical, R.layout.squared_number_selector_vertical, R.layout.simple_number_selector_vertical };
		maxValue = attributes.getInt(R.styleable.NumberSelector_selectorMaxValue, Integer.MAX_VALUE);
		minValue = attributes.getInt(R.styleable.NumberSelector_selectorMinValue, Integer.MIN_VALUE);
		value = attributes.getInt(R.styleable.NumberSelector_selectorInitialValue, 0);
		step = attributes.getInt(R.styleable.NumberSelector_selectorStepValue, 1);
		String orientStr = attributes.getString(R.styleable.NumberSelector_selectorOrientation);
		// Any string other than "vertical" means horizontal.
		if (orientStr != null)
			orientation = orientStr.equals("vertical")?ORIENTATION_VERTICAL:ORIENTATION_HORIZONTAL;
		String styleStr = attributes.getString(R.styleable.NumberSelector_selectorStyle);
		// An unrecognised style name keeps the rounded default.
		if (styleStr != null) {
			if (styleStr.equals("rounded"))
				style = STYLE_ROUNDED;
			else if (styleStr.equals("squared"))
				style = STYLE_SQUARED;
			else if (styleStr.equals("simple"))
				style = STYLE_SIMPLE;
		}
		
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (orientation == ORIENTATION_HORIZONTAL)
			rootView = vi.inflate(ids[style], this);
		else
			rootView = vi.inflate(idsVert[style], this);
		// Both button ids must exist in all six layouts, or findViewById returns null here.
		rootView.findViewById(R.id.number_selector_plus).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				increaseByOne();
			}			
		});
		rootView.findViewById(R.id.number_selector_minus).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				decreaseByOne();
			}			
		});
				
		label = (TextView) findViewById(R.id.number_selector_label);
		valueText = (TextView) findViewById(R.id.number_selector_value);
		valueText.setText(Integer.toString(value));
		valueText.setTypeface(FontUtils.light);
		
		String labelText = attributes.getString(R.styleable.NumberSelector_selectorLabelText);
		// An absent or empty label text hides the label; otherwise its size defaults to 20 px and
		// its font to light.
		if (labelText != null && labelText.length()>0) {
			label.setText(labelText);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimension(R.styleable.NumberSelector_selectorLabelTextSize, 20f));
			
			Typeface font = FontUtils.light;
			String tag = "";
			String valueTextLabel = attributes.getString(R.styleable.NumberSelector_selectorLabelFont);
			if (valueTextLabel != null) {
				if (valueTextLabel.equalsIgnoreCase("light")) { font = FontUtils.light; tag="light"; }
				else if (valueTextLabel.equalsIgnoreCase("regular")) { font = FontUtils.regular; tag="regular"; }
				else if (valueTextLabel.equalsIgnoreCase("bold")) { font = FontUtils.bold; tag="bold"; }
			}
			label.setTypeface(font);
			// The tag records the chosen font name and stays empty when no recognised font
			// attribute is given.
			label.setTag(tag);
		}
		else label.setVisibility(View.GONE);
	}
	
	/**
	 * Sets the value and its text without a range check and without notifying the listener, unlike
	 * setValue.
	 */
	public void setInitialValue(int initialValue) {
		this.value = initialValue;
		this.valueText.setText(Integer.toString(initialValue));
	}
	
	public void setValue(int value) {
		// Values outside the bounds are ignored silently; setMaxValue and setMinValue do not
		// re-check the current value.
		if (value <= maxValue && value >= minValue){
			this.value = value;
			update();
		}
	}
	
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	
	public void setLabel(String str){
		label.setText(str);
	}
	
	public int getValue() {
		return this.value;
	}
	
	private void increaseByOne(){
		// Steps only while the value is below maxValue, and the listener hears each step.
		if (this.value < this.maxValue){
			this.value = this.value + step;
			update();
		}
	}
	
	private void decreaseByOne(){
		if (this.value > this.minValue) {
			this.value = this.value - step;
			update();
		}
	}
	
	/**
	 * Public path that sets any value, skipping the bounds check, and still notifies the listener.
	 */
	public void update (int val){
		this.value = val;
		this.valueText.setText(Integer.toString(val));
		if (this.mOnValueChangeListener != null)
			this.mOnValueChangeListener.onComplete(value);
	}
	
	private void update(){
		this.valueText.setText(Integer.toString(this.value));
		if (this.mOnValueChangeListener != null)
			this.mOnValueChangeListener.onComplete(value);
	}
	
	public void setOnValueChangeListener(OnValueChangeListener listener){
		this.mOnValueChangeListener = listener;
	}
	
	public interface OnValueChangeListener {
		public void onComplete (int value);
	}
}
