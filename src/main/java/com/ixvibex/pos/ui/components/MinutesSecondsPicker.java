/*
 * A NumberPicker whose choices come from min, max and step attributes in the layout XML, shown as
 * text labels over indexes 0 to n−1; the constructor without attributes builds no such list.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class MinutesSecondsPicker extends NumberPicker {

	public MinutesSecondsPicker(Context context) {
		super(context);
	}

	public MinutesSecondsPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		processAttributeSet(attrs);
	}

	public MinutesSecondsPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		processAttributeSet(attrs);
	}

	private void processAttributeSet(AttributeSet attrs) {

		int minValue = attrs.getAttributeIntValue(null, "min", 0);
		int maxValue = attrs.getAttributeIntValue(null, "max", 0);
		int increment = attrs.getAttributeIntValue(null, "step", 0);
				
		List<String> valueSet = new ArrayList<String>();
		// For min 0, max 60, step 15 the labels are 0, 15, 30, 45, 60, while for 0..50 step 15
		// they stop at 45. A step of zero, or one not smaller than the range, gives just min and
		// max, and a min not below max gives only min.
		if (minValue < maxValue) {
			if (increment > 0 && maxValue-minValue > increment) {
				for (int i=minValue; i<=maxValue; i+=increment) {
					valueSet.add(String.valueOf(i));
				}
			} else {
				valueSet.add(String.valueOf(minValue));
				valueSet.add(String.valueOf(maxValue));													
			}
		}
		if (valueSet.isEmpty()) {
			valueSet.add(String.valueOf(minValue));
		}
		setMinValue(0);
		setMaxValue(valueSet.size() - 1);
		setValue(minValue);
		setWrapSelectorWheel(true);
		setDisplayedValues(valueSet.toArray(new String[0]));		
	}
}
