/*
 * A LinearLayout of equally weighted buttons that act as a single-choice toggle group. addButtons
 * builds the buttons from parallel arrays of labels and ids, keeps them in btns, and records the
 * first id as selected. A click on any other button goes through handleStateChange, which moves
 * the selected state and icon tint, and then the button's index is passed to the
 * OnClickListenerGroupButton. buttonSelector and textSelector are read while buttons are being
 * built, so setSelector and setTextSelector only affect buttons added later.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;

public class ButtonGroup extends LinearLayout {
	/**
	 * Holds the view id of the selected button, not its index. A click on the button with this id
	 * is ignored.
	 */
	private int mSelectedButtonId = 1;
	private OnClickListenerGroupButton mOnClickListenerExternal;
	private float labelSize;
	private ArrayList<Button> btns = null;
	private Context context;
	private int buttonSelector = R.drawable.default_button_group_selector;
	private int textSelector = R.color.table_grid_button_text_selector;

	public ButtonGroup(Context context) {
		super(context);
		this.context = context;
		btns = new ArrayList<Button>();
		init(null);
	}

	public ButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		btns = new ArrayList<Button>();
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		// Falls back to the big_text dimension when no XML is given. When XML attributes exist but
		// the size is missing, it falls back to 20 px instead, since getDimension returns pixels.
		labelSize = context.getResources().getDimension(R.dimen.big_text);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonGroup, 0, 0);
			labelSize = a.getDimension(R.styleable.ButtonGroup_buttonGroupTextSize, 20);
		}
	}

	/**
	 * Empties btns and the child views together, so the list and the shown buttons stay aligned.
	 */
	public void clearButtons() {
		btns.clear();
		removeAllViews();
	}

	/**
	 * ids must have at least as many entries as labels, and labels must not be empty because
	 * ids[0] is read at the end. Ids should be distinct, because lookups return the first match.
	 */
	public void addButtons(String[] labels, Integer[] ids, Typeface tf) {

		for (int i = 0; i < labels.length; i++) {
			final Button button = new Button(context);
			button.setText(labels[i]);
			button.setTypeface(tf);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
			button.setTextColor(getResources().getColorStateList(textSelector));
			button.setBackgroundDrawable(context.getResources().getDrawable(buttonSelector));
			button.setId(ids[i]);
			button.setEllipsize(TextUtils.TruncateAt.END);
			button.setSingleLine(true);
			// With weight 1 on every button, they share the layout's space evenly.
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			button.setLayoutParams(params);

			addView(button);

			// The listener reports this position in the arrays passed to this call, not the
			// button's id.
			final int btnIndex = i;

			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// do not react if it's already selected
					int id = v.getId();
					if(id != mSelectedButtonId) {
						// take action for current toggle state
						handleStateChange(mSelectedButtonId, id);
						// notify the external listener
						if(mOnClickListenerExternal != null)
							mOnClickListenerExternal.onClick(btnIndex);
					}
				}
			});

			btns.add(button);
		}

		mSelectedButtonId = ids[0];
	}
	
	/**
	 * Uses the bold font and takes an optional icons array. A null array or a 0 entry means that
	 * button gets no icon. Icons start light grey, and the first button is then selected, which
	 * tints its icon blue.
	 */
	public void addButtons(String[] labels, Integer[] icons, Integer[] ids) {

		for (int i = 0; i < labels.length; i++) {
			final Button button = new Button(context);
			button.setText(labels[i]);
			button.setTypeface(FontUtils.bold);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
			button.setTextColor(getResources().getColorStateList(textSelector));
			button.setBackgroundDrawable(context.getResources().getDrawable(buttonSelector));
			button.setId(ids[i]);
			if (icons != null && icons[i] != 0) {
				// mutate gives this button its own drawable state, so the color filter does not
				// recolor other users of the same resource.
				button.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(icons[i]).mutate(), null, null, null);
				button.getCompoundDrawables()[0].setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
			}
			button.setEllipsize(TextUtils.TruncateAt.END);
			button.setSingleLine(true);
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			button.setLayoutParams(params);

			addView(button);

			final int btnIndex = i;

			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// do not react if it's already selected
					int id = v.getId();
					if(id != mSelectedButtonId) {
						// take action for current toggle state
						handleStateChange(mSelectedButtonId, id);
						// notify the external listener
						if(mOnClickListenerExternal != null)
							mOnClickListenerExternal.onClick(btnIndex);
					}
				}
			});

			btns.add(button);
		}
		
		setSelected(btns.get(0), true);
		mSelectedButtonId = ids[0];
	}

	private Button findButtonById(int id) {
		for (int i = 0; i < btns.size(); i++) {
			if (btns.get(i).getId() == id)
				return btns.get(i);
		}
		return null;
	}

	/**
	 * Both ids must belong to buttons in btns. For example, with id 10 selected and a click on 11,
	 * button 10 turns grey, 11 turns blue, and mSelectedButtonId becomes 11.
	 */
	protected void handleStateChange(int btnLastId, int btnNextId) {
		Button last = findButtonById(btnLastId);
		Button next = findButtonById(btnNextId);
		setSelected(last, false);
		setSelected(next, true);
		mSelectedButtonId = btnNextId;
	}

	/**
	 * The selected flag drives the selector drawables. Index 0 of getCompoundDrawables is the left
	 * icon, which is tinted only when present.
	 */
	private void setSelected(Button button, boolean selected) {
		button.setSelected(selected);
		if (selected) {
			if(button.getCompoundDrawables()[0] != null) {
				button.getCompoundDrawables()[0].setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
			}
		}
		else {
			if(button.getCompoundDrawables()[0] != null) {
				button.getCompoundDrawables()[0].setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
			}
		}
	}


	/**
	 * Register a callback to be invoked when a specific button in group is clicked
	 *
	 * @param listener
	 */
	public void setOnClickListener(OnClickListenerGroupButton listener) {
		mOnClickListenerExternal = listener;
	}

	/**
	 * Returns the id associated with the specified button.
	 *
	 */
	public int getId(int index) {
		// Throws IndexOutOfBoundsException for an index outside btns.
		return btns.get(index).getId();
	}

	/**
	 * Marks the first button as selected.
	 */
	public void setPushedButtonIndex(int index) {
		// Sets only the view's selected flag; mSelectedButtonId and the icon tint are left as they
		// are.
		btns.get(0).setSelected(true);
	}

	public void setSelector(int selector) {
		buttonSelector = selector;
	}
	
	public void setTextSelector(int selector) {
		textSelector = selector;
	}

	public interface OnClickListenerGroupButton {
		void onClick(int btnIndex);
	}

}
