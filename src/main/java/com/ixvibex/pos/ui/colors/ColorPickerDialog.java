/*
 * Shows a dialog with no title bar holding a six-column grid of round swatches, one per palette
 * colour from Colors. build draws every swatch and wires its click. setSelectedColor redraws the
 * grid with another index ringed. A click records the index, tells the listener if one is set,
 * then dismisses the dialog.
 */
package com.ixvibex.pos.ui.colors;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

/**
 * Lets the user pick a colour of the palette (Colors): a grid of swatches, the selected one
 * ringed; choosing one hands its index to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int colorIndex);
	}

	private static final int COLUMNS = 6;

	private final int[] colors;
	private final GridLayout grid;
	private int selected = 0;
	private OnColorSelectedListener listener;

	public ColorPickerDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		colors = new Colors(context).getColorArray();
		grid = new GridLayout(context);
		grid.setColumnCount(COLUMNS);
		int pad = dp(12);
		grid.setPadding(pad, pad, pad, pad);
		setContentView(grid);
		build();
	}

	private int dp(int dp) {
		// Converts density-independent pixels to pixels, rounded: at density 1.5, dp(12) gives 18.
		return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
	}

	private void build() {
		// Cleared first because setSelectedColor calls build again; without this the swatches
		// would be added a second time.
		grid.removeAllViews();
		int size = dp(48), margin = dp(6);
		for (int i = 0; i < colors.length; i++) {
			final int index = i;
			View swatch = new View(getContext());
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(colors[i]);
			// The selected swatch gets a 4 dp black ring, the others a 1 dp grey one.
			circle.setStroke(i == selected ? dp(4) : dp(1), i == selected ? Color.BLACK : Color.GRAY);
			swatch.setBackground(circle);
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = size;
			lp.height = size;
			lp.setMargins(margin, margin, margin, margin);
			swatch.setLayoutParams(lp);
			swatch.setOnClickListener(v -> {
				selected = index;
				if (listener != null)
					listener.onColorSelected(index);
				dismiss();
			});
			grid.addView(swatch);
		}
	}

	/** The index shown as selected. */
	public void setSelectedColor(int colorIndex) {
		// An index outside the palette leaves no swatch ringed.
		selected = colorIndex;
		build();
	}

	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}
}
