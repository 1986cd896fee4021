package com.ixvibex.pos.ui.components.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;

/**
 * The pop-up menu of actions shown at a view (a long press on a product, a table, a report): a
 * row of entries (HORIZONTAL) or a list or grid of them (VERTICAL, with the number of columns),
 * under an optional header. A click hands the entry's position and id to the listener and closes
 * the menu, unless the entry is sticky.
 */
public class QuickAction extends PopupWindows {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, long actionId);
	}

	public interface OnActionItemLongClickListener {
		void onItemLongClick(QuickAction source, int pos, long actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final int orientation;
	private final int columns;
	private final LinearLayout root;
	private final GridLayout items;
	private final ArrayList<ActionItem> actionItems = new ArrayList<>();
	private OnActionItemClickListener clickListener;
	private OnActionItemLongClickListener longClickListener;
	private OnDismissListener dismissListener;

	public QuickAction(Context context, int orientation) {
		this(context, orientation, 1);
	}

	public QuickAction(Context context, int orientation, int columns) {
		super(context);
		this.orientation = orientation;
		this.columns = Math.max(1, columns);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(6);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xF0263238);
		bg.setCornerRadius(dp(6));
		root.setBackground(bg);
		items = new GridLayout(context);
		if (orientation == HORIZONTAL) {
			items.setOrientation(GridLayout.HORIZONTAL);
			items.setRowCount(1);
		} else {
			items.setColumnCount(this.columns);
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(items);
		root.addView(scroll);
		setContentView(root);
	}

	private int dp(int dp) {
		return Math.round(dp * mContext.getResources().getDisplayMetrics().density);
	}

	/** Text size for a style: 0 normal, 2 larger, 4 a heading. */
	private static float textSize(int style) {
		switch (style) {
			case 4: return 22;
			case 2: return 20;
			default: return 17;
		}
	}

	/** A heading above the entries, in the given style (0, 2 or 4). */
	public void setHeader(String title, int style) {
		TextView header = new TextView(mContext);
		header.setText(title);
		header.setTextColor(Color.WHITE);
		header.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize(style));
		header.setTypeface(FontUtils.bold != null ? FontUtils.bold : Typeface.DEFAULT_BOLD);
		header.setPadding(dp(8), dp(4), dp(8), dp(8));
		root.addView(header, 0);
	}

	public void addActionItem(ActionItem action) {
		addActionItem(action, 0);
	}

	/** Adds an entry with its text in the given style (0, 2 or 4). */
	public void addActionItem(ActionItem action, int style) {
		final int pos = actionItems.size();
		actionItems.add(action);
		TextView tv = new TextView(mContext);
		tv.setText(action.getTitle());
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize(style));
		if (FontUtils.regular != null)
			tv.setTypeface(FontUtils.regular);
		tv.setGravity(orientation == HORIZONTAL ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
		tv.setCompoundDrawablePadding(dp(8));
		if (action.getIcon() != null) {
			if (orientation == HORIZONTAL)
				tv.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(), null, null);
			else
				tv.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		}
		tv.setPadding(dp(10), dp(8), dp(10), dp(8));
		tv.setOnClickListener(v -> {
			if (clickListener != null)
				clickListener.onItemClick(this, pos, action.getActionId());
			if (!action.isSticky())
				dismiss();
		});
		tv.setOnLongClickListener(v -> {
			if (longClickListener == null)
				return false;
			longClickListener.onItemLongClick(this, pos, action.getActionId());
			return true;
		});
		items.addView(tv);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		clickListener = listener;
	}

	public void setOnActionItemLongClickListener(OnActionItemLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	@Override
	protected void onDismiss() {
		if (dismissListener != null)
			dismissListener.onDismiss();
	}

	/** Shows the menu below the view, or above it when there is no room below. */
	public void show(View anchor) {
		preShow();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int x = Math.max(0, Math.min(location[0], screenWidth - root.getMeasuredWidth()));
		int y = location[1] + anchor.getHeight();
		if (y + root.getMeasuredHeight() > screenHeight)
			y = Math.max(0, location[1] - root.getMeasuredHeight());
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
