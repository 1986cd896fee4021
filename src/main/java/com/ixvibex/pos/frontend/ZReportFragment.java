/*
 * Shows a Z report screen with the same two lists as the X report, groups and clients. They are
 * loaded by CursorLoaders on CentralClosureProvider with the selection "2" and reloaded by a
 * content observer while the fragment is resumed. onCreateView inflates the layout and finds the
 * lists. onActivityCreated attaches the adapters without data and starts the loaders, and
 * onLoadFinished and onLoaderReset move cursors in and out of the adapters. Unlike the X report,
 * there is no permission check and no report-type or operator selection.
 */
package com.ixvibex.pos.frontend;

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
import android.widget.ListView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.TestConnection;
import com.ixvibex.pos.central_closure.CentralClosureClientsListAdapter;
import com.ixvibex.pos.central_closure.CentralClosureGroupsListAdapter;
import com.ixvibex.pos.central_closure.CentralClosureProvider;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.sync.OperatorList;

public class ZReportFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	
	private ListView groupsListView;
	private ListView clientsListView;
	private CentralClosureGroupsListAdapter centralClosureGroupsListAdapter;
	private CentralClosureClientsListAdapter centralClosureClientsListAdapter;
	private Cursor groupsCursor = null;
	private Cursor clientsCursor = null;
	private Loader groupLoader;
	private Loader clientLoader;
	private static final int LOADER_GROUP_ID = 1;
	private static final int LOADER_CLIENT_ID = 2;
	private static final String LOG_TAG = "ZReportFragment";
	private View rootView;
	private OperatorList.Operator operator;
	private CentralClosureDataObserver closureObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) 
    {
    	// The arguments bundle is expected to hold the operator under "operator".
    	operator = (OperatorList.Operator) getArguments().getSerializable("operator");
    	rootView = inflater.inflate(R.layout.till_functions_z_report, container, false);
    	groupsListView = (ListView) rootView.findViewById(R.id.groups_listview);
    	clientsListView = (ListView) rootView.findViewById(R.id.clients_listview);
    	groupsListView.addFooterView(new View(getActivity()));
    	clientsListView.addFooterView(new View(getActivity()));
    	FontUtils.setCustomFont(rootView.getRootView());
    	return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
    	super.onActivityCreated(savedInstanceState);
    	centralClosureGroupsListAdapter = new CentralClosureGroupsListAdapter(getActivity(), groupsCursor);
    	centralClosureClientsListAdapter = new CentralClosureClientsListAdapter(getActivity(), clientsCursor);
    	groupsListView.setAdapter(centralClosureGroupsListAdapter);
    	clientsListView.setAdapter(centralClosureClientsListAdapter); 
    	// The loaders are kept so the observer can force a reload, and initLoader reuses an
    	// existing loader with the same id.
    	groupLoader = getLoaderManager().initLoader(LOADER_GROUP_ID, null, this);
    	clientLoader = getLoaderManager().initLoader(LOADER_CLIENT_ID, null, this);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// One observer, for both lists, is registered on every resume and unregistered on every pause.
    	closureObserver = new CentralClosureDataObserver(new Handler());
    	// Passing true means changes to descendant URIs also notify the observer.
    	getActivity().getContentResolver().registerContentObserver(CentralClosureProvider.CONTENT_URI_GROUPS, true, closureObserver);
    	getActivity().getContentResolver().registerContentObserver(CentralClosureProvider.CONTENT_URI_CLIENTS, true, closureObserver);
    	TestConnection.showAlertIfNoConnection(getActivity());
    }
    
    @Override
    public void onPause() {
    	// A single unregister removes the observer from both URIs it was registered on.
    	getActivity().getContentResolver().unregisterContentObserver(closureObserver);
    	super.onPause();
    }
    
    class CentralClosureDataObserver extends ContentObserver {

	    public CentralClosureDataObserver(Handler handler) { 
	        super(handler);
	    }
	    
	    @Override
	    public void onChange(boolean selfChange) { 
	    	// The one-argument form has no URI, so passing null reloads both lists.
	    	this.onChange(selfChange, null);
	    }

	    @Override
	    public void onChange(boolean selfChange, Uri uri) { 
	    	// Reloads only the list whose URI changed, or both lists when the URI is unknown.
	    	if (uri == null || uri.equals(CentralClosureProvider.CONTENT_URI_GROUPS)){
	    		groupLoader.forceLoad();
	    	}
	    	if (uri == null || uri.equals(CentralClosureProvider.CONTENT_URI_CLIENTS)){
	    		clientLoader.forceLoad();
	    	}
	    }
	}
  	
  	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == LOADER_GROUP_ID) {
			// The selection "2" is passed to the provider unchanged, while XReportFragment passes
			// "1" for the same URIs.
			return new CursorLoader(getActivity(), CentralClosureProvider.CONTENT_URI_GROUPS, null, "2", null,null);
		}
		else if (id == LOADER_CLIENT_ID) {
			return new CursorLoader(getActivity(), CentralClosureProvider.CONTENT_URI_CLIENTS, null, "2", null,null);
		}
		
		// This fragment only requests ids 1 and 2.
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Dispatches by loader id, since one callback serves both lists.
		if (loader.getId() == LOADER_GROUP_ID) {
			centralClosureGroupsListAdapter.swapCursor(data);
		}
		else if(loader.getId() == LOADER_CLIENT_ID){
			centralClosureClientsListAdapter.swapCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_GROUP_ID) {
			// Drops the adapter's cursor reference when the loader resets, so the list no longer
			// reads that cursor.
			centralClosureGroupsListAdapter.swapCursor(null);
		}
		else if(loader.getId() == LOADER_CLIENT_ID){
			centralClosureClientsListAdapter.swapCursor(null);
		}
	}
  	
  	

}
