/*
 * Loads status-indexed resource arrays once from the context, then maps a table status to a
 * drawable, a resource id or a color. The STATUS_* values are positions in those arrays, so every
 * array must list its entries in that same order. Call recycle once the object is no longer
 * needed, because a TypedArray must not be used after it is recycled.
 */
package com.ixvibex.pos.ui.tables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.UIStyle;

public class TableStatus {

	private final Context context;

	public static final int STATUS_FREE = 0;
	public static final int STATUS_SERVED = 1;
	public static final int STATUS_BUSY = 2;
	public static final int STATUS_TOGO = 3;
	public static final int STATUS_PREBILL = 4;
	public static final int STATUS_SPLIT = 5;
	public static final int STATUS_IN_CHIUSURA = 6;

	TypedArray drawables_ristorante;
	TypedArray drawables_bar;

	TypedArray drawables_rch;
	TypedArray drawables_rch_2;
	TypedArray colors_rch;

	public TableStatus(Context c) {
		context = c;

		drawables_ristorante = context.getResources().obtainTypedArray(
				R.array.status_drawables_hs_restaurant);
		drawables_bar = context.getResources().obtainTypedArray(
				R.array.status_drawables_hs_bar);

		drawables_rch = context.getResources().obtainTypedArray(
				R.array.status_drawables_rch);
                this.drawables_rch_2 = context.getResources().obtainTypedArray(
				R.array.status_drawables_rch_2);
	        this.colors_rch = context.getResources().obtainTypedArray(
				R.array.status_colors);
	}

	public Drawable getStatusResourceDrawable(int stato, UIStyle uiStyle) {
		// Layout 0 chooses between the two rch sets by UI style, with classic taking the first;
		// any other layout uses the bar set whatever the style.
		if (Customization.getApplLayout() == 0) {
			if(uiStyle.isClassic())
				return drawables_rch.getDrawable(stato);
			else return drawables_rch_2.getDrawable(stato);

		} else {
			return drawables_bar.getDrawable(stato);
		}
	}

	public int getStatusResource(int stato) {
		if (Customization.getApplLayout() == 0)
			return drawables_rch.getResourceId(stato, 0);
		else
			return drawables_bar.getResourceId(stato, 0);
	}

	public int getStatusColor(int stato) {
		// Returns -1 when no color is stored at that position.
		return colors_rch.getColor(stato, -1);
	}

	public void recycle() {
		// Releases all five arrays, so no getter may be called afterwards.
		drawables_ristorante.recycle();
		drawables_bar.recycle();
		drawables_rch.recycle();
		drawables_rch_2.recycle();
		colors_rch.recycle();
	}

}
