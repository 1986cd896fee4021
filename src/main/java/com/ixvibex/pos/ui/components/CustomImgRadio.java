/*
 * Row or column of image buttons that behaves as a single-choice group, with an optional text
 * label as the first child. Buttons are appended through addRadioButton, and a tap on one calls
 * setSelected with its id. setSelected tints the matching button red and the others grey, then
 * switchStateChange records the id and notifies the listener only when it differs from the stored
 * one. The stored id starts at 1, so a first selection of id 1 tints the button without a
 * callback.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;

public class CustomImgRadio extends LinearLayout {
	
	public interface OnCheckedChangeListener { 
		abstract void onCheckedChange(int id);
	}
	
	private int mSelectedButtonId = 1;
	private OnCheckedChangeListener mOnClickListenerExternal;

	String label;
	float labelSize;
	View rootView;
	int orientation = 0; //0 = horizontal - 1 = vertical
	private Context context;
	AttributeSet attrs;

	public CustomImgRadio(Context context) {
		super(context);
		this.context = context;
		
		init();
	}
	public CustomImgRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;

		init();
	}

	private void init() {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRadio, 0, 0);
		String or = a.getString(R.styleable.CustomRadio_radioOrientation);
		if(or != null)
			orientation = or.equals("horizontal") ? 0 : 1;
		
		label = a.getString(R.styleable.CustomRadio_radioLabel);
		// The dimension is read in pixels and applied as pixels; without the attribute the label
		// is 20 px.
		labelSize = a.getDimension(R.styleable.CustomRadio_radioLabelSize, 20.0f);
		
		if(label != null) {
			addText();
		}
	}
	
	private void addText() {
		TextView textView = new TextView(context);
		textView.setText(label);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
		
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		textView.setLayoutParams(params);
		
		addView(textView);
	}
	
	/**
	 * Ids should be unique among the buttons, since setSelected matches by id and duplicates would
	 * be highlighted together. Each icon starts medium grey, and mutate() keeps that tint private
	 * to this drawable.
	 */
	public void addRadioButton(int id, int bitmap) {
		ImageButton imageButton = new ImageButton(context, null, 0, R.style.TransparentButtonWhite);
		imageButton.setId(id);
		
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		
		imageButton.setLayoutParams(params);
		imageButton.setPadding(8, 10, 8, 10);
		
		Drawable image = context.getResources().getDrawable(bitmap);
		image.mutate();
		image.setColorFilter(context.getResources().getColor(R.color.medium_grey), PorterDuff.Mode.SRC_ATOP);
		
		imageButton.setImageDrawable(image);
		imageButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelected(v.getId());
			}
		});
		
		addView(imageButton);
	}
	
	public void setSelected(int id) {
		int offset = 0;
		int n = getChildCount();
		
		// if has label - label is always on top - don't touch it
		if(label != null) {
			offset = 1;
			n--;
		}
		
		for(int i = 0; i < n; i++) {
			ImageButton button = (ImageButton)getChildAt(i + offset); 
			Drawable icon = button.getDrawable();
			icon.mutate();
			icon.setColorFilter(context.getResources().getColor(R.color.medium_grey), PorterDuff.Mode.SRC_ATOP );
			
			// The red filter replaces the grey one set just above; an id with no matching button
			// leaves every icon grey but is still recorded.
			if(button.getId() == id) {
				icon.setColorFilter(context.getResources().getColor(R.color.soft_red), PorterDuff.Mode.SRC_ATOP );
			}
		}
		
		switchStateChange(id);
	}
	
	protected void switchStateChange(int btnNextIndex) {
        // Repeating the current id does nothing, e.g. tapping the already selected button fires no
        // callback.
        if (btnNextIndex == mSelectedButtonId)
            return;
        
        mSelectedButtonId = btnNextIndex;
        
        if (mOnClickListenerExternal != null)
        	mOnClickListenerExternal.onCheckedChange(btnNextIndex);
    }
    
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnClickListenerExternal = listener;
	}
}
