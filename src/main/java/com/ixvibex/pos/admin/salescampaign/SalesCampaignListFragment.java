/*
 * Lists the campaigns of one type, given by the "type" argument, sorted by description. Taps on a
 * row or on the new button go to the management activity with the row id, or 0 for the new button.
 * A CursorLoader filtered on sales_campaign_type feeds the adapter through swapCursor. A content
 * observer registered on resume forces a reload when the campaign URI or its descendants change.
 * Both click handlers cast the host to SalesCampaignManagementActivity, so the fragment must be
 * placed in that activity.
 */
package com.ixvibex.pos.admin.salescampaign;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.utils.FontUtils;

public class SalesCampaignListFragment extends Fragment implements
LoaderManager.LoaderCallbacks<Cursor> {

	private static final String TAG = "SalesCampaignListFragment";
	public static final String PARAM_TYPE = "type";

	private SalesCampaignListAdapter customAdapter;
	private ListView listView;
	private View rootView;
	/**
	 * Never assigned, so the adapter starts with no cursor and shows nothing until the loader
	 * delivers one.
	 */
	private Cursor mCursor = null;
	private Loader loader;
	private int salesCampaignType;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs non-null arguments; a missing type key reads as 0.
		salesCampaignType = getArguments().getInt(PARAM_TYPE);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.sales_campaign_list, container, false);
		

		listView = (ListView) rootView.findViewById(R.id.sales_campaign_listview);
		Button newBtn = (Button) rootView.findViewById(R.id.new_sales_campaign_button);
		TextView summary = (TextView)rootView.findViewById(R.id.sales_campaign_summary);
		// Opens the editor for this type with id 0.
		newBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SalesCampaignManagementActivity)getActivity()).loadSalesCampaign(salesCampaignType,0);
			}
		});

		
		FontUtils.setCustomFont(rootView.getRootView());
		
		// The id passed on is the adapter's row id, which CursorAdapter takes from the _id column.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((SalesCampaignManagementActivity)getActivity()).loadSalesCampaign(salesCampaignType,id);
			}
			
		});
		
		
		
		// The summary string is looked up by name, e.g. type 3 reads
		// "sales_campaign_type3_description"; each listed type needs such a string in the
		// com.ixvibex.pos package.
		int resId = getResources().getIdentifier("sales_campaign_type"+salesCampaignType+"_description", "string",
				"com.ixvibex.pos");
		summary.setText(resId);
		
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so listView already exists. The adapter is set before the
		// loader starts so that onLoadFinished has something to swap into.
		customAdapter = new SalesCampaignListAdapter(getActivity(), mCursor);
		listView.setAdapter(customAdapter);

		// Kept so the observer can force a reload later.
		loader = this.getLoaderManager().initLoader(0, null, this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Passing true for notifyForDescendants makes changes under child URIs of CONTENT_URI
		// trigger the observer as well. A new observer is registered on each resume.
		getActivity().getContentResolver().registerContentObserver(
				SalesCampaignProvider.CONTENT_URI, true,
				new SalesCampaignDataObserver(new Handler()));
	}
	
	class SalesCampaignDataObserver extends ContentObserver {

		public SalesCampaignDataObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Forwards to the two-argument form so both callback variants reload the same way.
			this.onChange(selfChange, null);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// The new cursor comes back through onLoadFinished.
			loader.forceLoad(); // renew the cursor inside the adapter
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The _id column is included because CursorAdapter requires it. The type is bound as a
		// string argument, so type 3 selects rows where sales_campaign_type=3.
		String[] projection = { "_id",
				"sales_campaign_description", "sales_campaign_active" };
		String whereClause = "sales_campaign_type=?";
		String[] selectionArgs = {salesCampaignType+""};
		CursorLoader cursorLoader = new CursorLoader(getActivity(),
				SalesCampaignProvider.CONTENT_URI, projection, whereClause, selectionArgs,
				"sales_campaign_description");
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor does not close the old cursor; the loader manages the cursors it delivers.
		customAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader releases the cursor.
		customAdapter.swapCursor(null);
	}
	
	
	
}
