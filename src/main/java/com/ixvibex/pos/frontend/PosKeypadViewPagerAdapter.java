/*
 * Supplies two keypad pages to a ViewPager, each inflated from the same layout and filled with
 * nine function buttons in three rows of three. Button functions come from PosKeyFunctions, loaded
 * at construction and reloaded by refreshFunctions. For each page, icon ids are resolved on a
 * background thread and the buttons are built in onPostExecute. Clicks and touches on any button
 * go to the one listener.
 */
package com.ixvibex.pos.frontend;

import android.content.Context;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.configs.PosKeyFunctions;
import com.ixvibex.pos.admin.configs.keys.KeyFunction;

import java.util.ArrayList;

public class PosKeypadViewPagerAdapter extends PagerAdapter {

	KeypadViewPagerAdapterListener listener;

	ArrayList<ViewGroup> pages = new ArrayList<>();

	PosKeyFunctions posKeyFunctions;

	/**
	 * Read when a page's buttons are placed, so it must be set before pages are instantiated.
	 */
	public boolean isModernStyle = false;

	/**
	 * Page p uses functions p*9 to p*9+8, so page 1 covers 9 to 17.
	 */
	int numOfBtn = 9;

	PosKeypadViewPagerAdapter(Context ctx, KeypadViewPagerAdapterListener listener) {
		super();
		posKeyFunctions = new PosKeyFunctions(ctx);
		posKeyFunctions.fromJson(null);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// The page count is fixed at two.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		ViewGroup page;
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Both positions inflate the same layout; only the function offset differs.
		page = (ViewGroup) inflater.inflate(R.layout.kbd_right_top_page1, collection, false);
		placeButtons(page, position);

		collection.addView(page);
		pages.add(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	private void placeButtons(final ViewGroup layout, final int page) {
		final Context ctx = layout.getContext();
		final int oldStyle = R.style.POSKeyboardSideButton;
		final int theme = (isModernStyle) ? R.style.ModernKeyboardSideButton : oldStyle;

		new AsyncTask<Void,Void,Void>(){

			ViewGroup[] rows = { (ViewGroup) layout.findViewById(R.id.page_1_row_1),
					(ViewGroup) layout.findViewById(R.id.page_1_row_2),
					(ViewGroup) layout.findViewById(R.id.page_1_row_3)
			};

			LinearLayout.LayoutParams layoutParams;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// One params object serves every button of the page: zero width with weight 1
				// splits each row evenly, with 110 px height and 2 px margins.
				layoutParams = new LinearLayout.LayoutParams(0, 110);
				layoutParams.weight = 1;
				layoutParams.setMargins(2, 2, 2, 2);
			}

			@Override
			protected Void doInBackground(Void... params) {
				int i;
				KeyFunction fun;
				for (i = 0; i < numOfBtn; i++) {
					// Example: page 1 with i = 4 reads function 13.
					fun = posKeyFunctions.getFunction(page * numOfBtn + i);
					fun.iconResId = fun.getIconResId(ctx);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				int i;
				KeyFunction fun;
				for (i = 0; i < numOfBtn; i++) {
					fun = posKeyFunctions.getFunction(page * numOfBtn + i);
					Button btn;
					// The button takes its style both from the themed context and as its default
					// style.
					btn = new Button(new ContextThemeWrapper(ctx, theme), null, theme);

					btn.setId(fun.keyId);
					if (fun.functionName != null && fun.functionName.length() > 0) {
						btn.setText(fun.functionName);
					}
					btn.setTag(fun.iconResName);
					btn.setLayoutParams(layoutParams);
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.smallest_text));
					// i / 3 picks the row: buttons 0–2 go in the first row, 3–5 in the second and
					// 6–8 in the third.
					rows[i / 3].addView(btn);

					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onBtnClick(v);
						}
					});

					btn.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							listener.onBtnTouch(event);
							// Returning false leaves the touch unconsumed, so the click listener
							// still fires.
							return false;
						}
					});
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void refreshFunctions(){
		// Buttons already placed keep their ids and labels until their page is built again.
		posKeyFunctions.fromJson(null);
	}


	interface KeypadViewPagerAdapterListener {

		void onBtnClick(View v);

		void onBtnTouch(MotionEvent event);
	}
}
