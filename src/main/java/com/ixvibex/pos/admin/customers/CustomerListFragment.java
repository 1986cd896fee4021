package com.ixvibex.pos.admin.customers;

import android.app.Activity;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;

/**
 * A list fragment representing a list of Customers. List items can be given
 * an 'activated' state upon selection.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class CustomerListFragment extends ListFragment {

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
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
	 * Filled off the UI thread by CustomerListWorker; onListItemClick maps list positions to ids
	 * through it, so it must match the adapter rows.
	 */
	private CustomerList clist = null;	
	CustomerListAdapter customerListAdapter = null;
    /**
     * Shared with every worker; the constructor writes it again, so the newest worker's value is
     * the one in effect.
     */
    boolean filtraSospesi = false;
	
	private Context context;
	
	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(long id);
	}

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(long id) {
		}
	};

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public CustomerListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is still null here because it is only set in onViewCreated, which runs later, so
		// CustomerList receives null.
		clist = new CustomerList(context);
	}
	
	public CustomerList getCustomerList(){
		return clist;
	}

	public void filterCustomerList() {
			filtraSospesi = true;
			updateCustomerList(true);
	}

	public void unfilterCustomerList() {
		filtraSospesi = false;
		updateCustomerList(true);
	}

	public void updateCustomerList(boolean active){
		CustomerListWorker task = new CustomerListWorker(active, filtraSospesi);
		// Runs on the shared thread pool, so overlapping refreshes can finish out of order and the
		// last onPostExecute decides what is shown.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
	}

	private class CustomerListWorker extends AsyncTask<Void, Void, Void> {
		boolean showProgress = false;
		ProgressDialog progress = null;

		CustomerListWorker(boolean showProgress, boolean filtra) {
			this.showProgress = showProgress;
			// This writes the fragment's filtraSospesi field, not a field of the worker.
			filtraSospesi = filtra;
		}

		@Override
		protected void onPreExecute() {
			if(showProgress) {
				// getActivity() is null if the fragment is detached, and ctx.getString would throw
				// in that case.
				Context ctx = getActivity();
				progress = ProgressDialog.show(ctx, ctx.getString(R.string.wait),
						ctx.getString(R.string.updating), true);
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if(filtraSospesi)
				clist.populate(true);
			else clist.populate(false);

			return null;
		}

		@Override
		protected void onPostExecute(Void arg0) {
			// Copies clist.list into the adapter's own list on the UI thread, so a later populate
			// does not change rows that are already displayed.
			customerListAdapter.refreshAdapter(clist.list);
			if(progress != null)
				progress.cancel();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
		
		getListView().setDivider(getResources().getDrawable(R.drawable.horizontal_divider_2));
		getListView().setFocusable(false);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setDrawSelectorOnTop(true);
		
		// Created before the first update so onPostExecute always has an adapter to refresh.
		customerListAdapter = new CustomerListAdapter(getActivity());

		// Set the adapter
		setListAdapter(customerListAdapter);
		// The application context is kept instead of the activity, so the stored reference stays
		// valid after the activity is gone.
		context = getActivity().getApplicationContext();
		// The first load runs without a progress dialog; updates triggered by the user pass true
		// and show one.
		updateCustomerList(false);
	}
	
	public class CustomerListAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<Customer> customerArrayList;
		private LayoutInflater inflater; 

	    // Constructor
	    public CustomerListAdapter(Context c){
	        mContext = c;
	        customerArrayList = new ArrayList<Customer>();
	        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    @Override
	    public int getCount() {
	        return customerArrayList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        // Rows are looked up by position through clist, not through the adapter, so getItem
	        // and getItemId are not used for selection.
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }
	    
	    /**
	     * synchronized guards clear and addAll against concurrent refreshes; getView reads the
	     * list without taking the lock.
	     */
	    public synchronized void refreshAdapter(ArrayList<Customer> customerArrayList){
	    	this.customerArrayList.clear();
	    	this.customerArrayList.addAll(customerArrayList);
	    	this.notifyDataSetChanged();
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {

	        View resultView = convertView;
	        if (convertView == null)
	        	resultView = inflater.inflate(R.layout.admin_customer_list_item, null);
	        
	        TextView id = (TextView) resultView.findViewById(R.id.customer_id);
	        TextView name = (TextView) resultView.findViewById(R.id.customer_name);
	        name.setTypeface(FontUtils.regular);
	        name.setText(customerArrayList.get(position).getName());        
	        id.setText(customerArrayList.get(position).getCode());
	        
	        int numeroSospesi = customerArrayList.get(position).getSospesi();
	        
			final TextView pending = (TextView) resultView.findViewById(R.id.customer_pending_docs);
			
	        // The count badge is shown only when the customer has sospesi; otherwise it is hidden,
	        // so a recycled view never keeps a stale number.
	        if(numeroSospesi > 0){
	            pending.setVisibility(View.VISIBLE);
	            pending.setText(Integer.toString(numeroSospesi));
	            pending.setTypeface(FontUtils.light);
	    	}else{
	    		pending.setVisibility(View.GONE);
	    	}
 
	        return resultView;
	    }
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
		// Uses clist rather than the adapter's id; this is correct only while clist and the
		// adapter hold the same order and size.
		long customerId = clist.getId(position);
		// Notify the active callbacks interface (the activity, if the
		// fragment is attached to one) that an item has been selected.
		mCallbacks.onItemSelected(customerId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.

		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE); 
	}

	public void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			// For INVALID_POSITION, the previously activated row is unchecked before the stored
			// position is replaced.
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

	public void deleteCustomer(final Context ctx, final long id){
		clist.deleteCustomer(id);
	}
	


}
