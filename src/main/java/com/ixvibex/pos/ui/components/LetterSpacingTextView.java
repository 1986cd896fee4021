package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view with room between its letters: a narrowed no-break space goes between each pair,
 * letterSpacing tenths of a space wide plus a tenth (0 gives a tenth, 1 two tenths, ...).
 */
public class LetterSpacingTextView extends TextView {

	// no initialisers: TextView's constructor already calls setText
	private float spacing;
	private CharSequence originalText;

	public LetterSpacingTextView(Context context) {
		super(context);
	}

	public LetterSpacingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLetterSpacing(float letterSpacing) {
		spacing = letterSpacing;
		applySpacing();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		originalText = text == null ? "" : text;
		applySpacing();
	}

	private void applySpacing() {
		if (originalText == null)
			return;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < originalText.length(); i++) {
			sb.append(originalText.charAt(i));
			if (i + 1 < originalText.length())
				sb.append('\u00A0');
		}
		SpannableString spaced = new SpannableString(sb);
		for (int i = 1; i < sb.length(); i += 2)
			spaced.setSpan(new ScaleXSpan((spacing + 1) / 10f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		super.setText(spaced, BufferType.SPANNABLE);
	}
}
