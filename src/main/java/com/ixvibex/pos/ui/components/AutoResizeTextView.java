package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text view whose text gets smaller, down to a minimum size, until it fits the view; it grows
 * back up to the size it was given when the text gets shorter.
 */
public class AutoResizeTextView extends TextView {

	private float maxTextSize;
	private float minTextSize;

	public AutoResizeTextView(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	/** The smallest size the text may take, in scaled pixels. */
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize,
				getResources().getDisplayMetrics());
		requestLayout();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
		if (width <= 0 || height <= 0 || getText() == null)
			return;
		float size = maxTextSize;
		TextPaint paint = new TextPaint(getPaint());
		while (true) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
			if ((layout.getHeight() <= height && layout.getLineCount() <= Math.max(1, getMaxLines()))
					|| size <= minTextSize)
				break;
			size = Math.max(minTextSize, size - 1);
		}
		if (size != getTextSize())
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
