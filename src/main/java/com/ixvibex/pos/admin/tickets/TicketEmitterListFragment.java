package com.ixvibex.pos.admin.tickets;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

/**
 * List of ticket emitters; a click forwards the emitter id, not the row position, to the hosting
 * activity.
 */
public class TicketEmitterListFragment extends ListFragment {

	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	/**
	 * The current activated item position.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;

	/**
	 * Holds the loaded emitters; row positions index into it, so it must stay in step with the
	 * adapter contents.
	 */
	private TicketEmitterList elist = null;

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(int id);
	}

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(int id) {
		}
	};

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public TicketEmitterListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created here, before onViewCreated calls updateEmitterList, which dereferences it.
		elist = new TicketEmitterList();
	}
	
	/**
	 * Replaces the adapter each call, so any checked row state is not carried across refreshes.
	 */
	public void updateEmitterList() {
		/* populate list with data */
		elist.populate();
		
		TicketEmitterListAdapter emitterAdapter = new TicketEmitterListAdapter(
				getActivity(), R.layout.admin_customer_list_item, elist.getNamesArray());
		
		setListAdapter(emitterAdapter);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Restore the previously serialized activated item position.
		super.onViewCreated(view, savedInstanceState);

		// The restored position is applied before the adapter is reset below, so the check may not
		// survive the refresh.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
		
		/* separators */
		getListView().setDivider(this.getResources().getDrawable(R.drawable.horizontal_divider_2));
		
		// Keeps the list from taking focus from other controls.
		getListView().setFocusable(false);
		
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setDrawSelectorOnTop(true);
		
		// First load of data happens when the view exists, since setListAdapter needs the list
		// view.
		updateEmitterList();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);

		// Translates the row position into the stored emitter id; the adapter's own item ids are
		// just positions.
		int emitter_id = elist.getId(position);
		
		// Notify the active callbacks interface (the activity, if the
		// fragment is attached to one) that an item has been selected.
		mCallbacks.onItemSelected(emitter_id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a real selection is saved, so restoring never checks the invalid position.
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	/**
	 * INVALID_POSITION unchecks the previously activated row instead of checking a row.
	 */
	public void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

	/**
	 * Shows emitter names only; the customer list item layout is reused with its id field hidden.
	 */
	public class TicketEmitterListAdapter extends ArrayAdapter<String> {
		private String[] emitters;
		private int itemLayout;
		private Context ctx;

		public TicketEmitterListAdapter(Context ctx, int item_layout, String[] types) {
			super(ctx, item_layout, types);
			emitters = types;
			itemLayout = item_layout;
			this.ctx = ctx;
		}

		@Override
		public int getCount() {
			return emitters.length;
		}

		@Override
		public String getItem(int position) {
			return emitters[position];
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids; the real emitter id comes from elist in onListItemClick.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a new row every time, ignoring convertView, so rows are never recycled.
			View view = inflater.inflate(itemLayout, null);

			// Paddings are raw pixels, not density-scaled.
			int topAndBottom = 20;
			int leftRight = 10;
			view.setPadding(leftRight, topAndBottom, leftRight, topAndBottom);

			// don't show id
			TextView cNumber = (TextView) view.findViewById(R.id.customer_id);
			cNumber.setVisibility(View.GONE);

			TextView cName = (TextView) view.findViewById(R.id.customer_name);
			cName.setTypeface(FontUtils.condensed);

			cName.setText(emitters[position]);

			return view;
		}
	}
	
	/**
	 * Deletes through the data list only; callers must refresh the list to drop the row.
	 */
	public void deleteEmitter(final Context ctx, final long emitter_id) {
		
		elist.deleteEmitter(emitter_id);
		
	}
	
}
