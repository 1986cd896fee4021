/*
 * Shows an adapter's items side by side in a horizontally scrolling strip and passes taps and long
 * presses to AdapterView-style listeners. setAdapter stores the adapter and item width, then calls
 * refresh, which discards every item view and builds one per adapter position. setItemChecked and
 * uncheckAll then restyle the first count children. count is set only by refresh, so those two
 * methods act on the items from the latest rebuild.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;

public class HorizontalListView extends HorizontalScrollView {
	/**
	 * HorizontalScrollView accepts a single direct child, so every item view goes into this
	 * layout.
	 */
	ViewGroup horizListRoot;
	ArrayAdapter adapter;
	private int itemWidth = 100;
	private int count;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;

	public HorizontalListView(Context context) {
		super(context);
		init();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horizListRoot = ll;
		addView(horizListRoot);
	}

	private View getChild(int n) {
		return horizListRoot.getChildAt(n);
	}

	public void uncheckAll() {
		// Each item view must contain a TextView with id pos_item_dept_text, or the cast and
		// setTextSize fail. This method clears the activated state, while setItemChecked sets the
		// selected state.
		for(int i = 0; i< count; i++){
			View child = getChild(i);
			child.setActivated(false);
			// change text size
			TextView boldText = (TextView) child.findViewById(R.id.pos_item_dept_text);
			boldText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
						getDimensionPixelSize(R.dimen.title_text));
		}
	}

	/**
	 * If pos is outside 0..count-1 or b is false, every item ends up unselected at title_text
	 * size. For example, with count 4, pos 2 and b true, only child 2 is selected and set to
	 * big_text.
	 */
	public void setItemChecked(int pos, boolean b) {
		for(int i = 0; i< count; i++){
			View child = getChild(i);
			if(i == pos && b) {
				child.setSelected(true);
				// change text size
				TextView boldText = (TextView) child.findViewById(R.id.pos_item_dept_text);
				boldText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
						getDimensionPixelSize(R.dimen.big_text));
			}
			else {
				child.setSelected(false);
				// change text size
				TextView boldText = (TextView) child.findViewById(R.id.pos_item_dept_text);
				boldText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
						getDimensionPixelSize(R.dimen.title_text));
			}
		}
	}

	public void refresh() {
		horizListRoot.removeAllViews();
		// Each item is itemWidth pixels wide and fills the strip's height, with 2-pixel gaps on
		// each side. One params object is shared by all item views.
		LinearLayout.LayoutParams layoutParams	 = new LinearLayout.LayoutParams(itemWidth,  LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(2, 0, 2, 0);
		count = 0;

		if(adapter!= null)
			count = adapter.getCount();

		for (int i = 0; i < count; i++) {
			// convertView is null, so the adapter builds a fresh view for every position on each
			// refresh.
			View view = adapter.getView(i, null, this);
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id passed on is the tapped view's resource id, not an adapter item id,
					// and the parent given to the listener is null.
					onItemClick(v, position, v.getId());
				}
			});
			view.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return onItemLongClick(null, v, position, v.getId());
				}
			});
			horizListRoot.addView(view, layoutParams);
		}
	}

    public void setAdapter(ArrayAdapter categoryAdapter, int width) {
		adapter = categoryAdapter;
		itemWidth = width;
		refresh();
    }
	
	public void onItemClick(View view, int position, int id) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(null, view, position, id);
		}
	}
	
	/**
	 * Always reports the long press as consumed, even when no listener is set, so a long press is
	 * never also handled as a click.
	 */
	public boolean onItemLongClick(AdapterView parent, View view, int position, int id) {
		if (onItemLongClickListener != null) {
			onItemLongClickListener.onItemLongClick(parent, view, position, id);
		}
		return true;
	}
	
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    	onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
    	onItemLongClickListener = listener;
    }
}
