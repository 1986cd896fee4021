/*
 * Shows an X report screen with two lists, groups and clients, each filled by a CursorLoader on
 * CentralClosureProvider. The lists reload whenever a content observer sees those URIs change. The
 * operator passed in the arguments under "operator" must have lettura_giornaliera or
 * lettura_giornaliera_operatore nonzero; otherwise an alert is shown and no view is returned. When
 * the report-type section is shown, a radio group, an operator list and a check-all box fill the
 * public fields reportType and selectedOperators. Views are built in onCreateView and adapters and
 * loaders in onActivityCreated, while the observer is registered only between onResume and
 * onPause.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.TestConnection;
import com.ixvibex.pos.central_closure.CentralClosureClientsListAdapter;
import com.ixvibex.pos.central_closure.CentralClosureGroupsListAdapter;
import com.ixvibex.pos.central_closure.CentralClosureProvider;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class XReportFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	
	public static final int REPORT_TYPE_GLOBAL = 1;
	public static final int REPORT_TYPE_OPERATOR = 2;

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
	private CentralClosureDataObserver closureObserver;
	private View rootView;
	/**
	 * Read in onCreateView. Its two flags gate the whole screen and decide in init whether the
	 * report-type choice is shown.
	 */
	private OperatorList.Operator operator;
	/**
	 * Filled only by the operator rows' check boxes and the check-all box, and emptied when the
	 * global type is picked.
	 */
	public ArrayList<Operator> selectedOperators = new ArrayList<Operator>();
	/**
	 * Defaults to global, which is also the value kept when init hides the report-type section.
	 */
	public int reportType = REPORT_TYPE_GLOBAL;
	PrintFListener listener;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) 
    {
    	operator = (OperatorList.Operator) getArguments().getSerializable("operator");
    	rootView = inflater.inflate(R.layout.till_functions_x_report, container, false);
    	groupsListView = (ListView) rootView.findViewById(R.id.groups_listview);
    	clientsListView = (ListView) rootView.findViewById(R.id.clients_listview);
    	groupsListView.addFooterView(new View(getActivity()));
    	clientsListView.addFooterView(new View(getActivity()));
    	FontUtils.setCustomFont(rootView.getRootView());
    	// Either flag being nonzero is enough. When both are 0 the method returns null, so the
    	// fragment has no view.
    	if(operator.lettura_giornaliera != 0 || operator.lettura_giornaliera_operatore != 0){
    		init();
    		return rootView;
    	}else{
    		Utils.notAuthorizedAlert(getActivity());
    		return null;
    	}
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
    	super.onActivityCreated(savedInstanceState);
    	// Both adapters start without data; the loaders supply cursors later through
    	// onLoadFinished.
    	centralClosureGroupsListAdapter = new CentralClosureGroupsListAdapter(getActivity(), groupsCursor);
    	centralClosureClientsListAdapter = new CentralClosureClientsListAdapter(getActivity(), clientsCursor);
    	groupsListView.setAdapter(centralClosureGroupsListAdapter);
    	clientsListView.setAdapter(centralClosureClientsListAdapter); 
    	// The loaders are kept so the observer can force a reload. initLoader reuses an existing
    	// loader with the same id instead of starting a new one.
    	groupLoader = getLoaderManager().initLoader(LOADER_GROUP_ID, null, this);
    	clientLoader = getLoaderManager().initLoader(LOADER_CLIENT_ID, null, this);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// One observer, for both lists, is registered on every resume and unregistered on every pause.
    	closureObserver = new CentralClosureDataObserver(new Handler());
    	// Passing true means changes to descendant URIs of each content URI also notify the
    	// observer.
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
	    	// The one-argument form carries no URI, so passing null makes the observer reload both
	    	// lists.
	    	this.onChange(selfChange, null);
	    }

	    @Override
	    public void onChange(boolean selfChange, Uri uri) { 
	    	// Only the groups and clients URIs trigger a reload, or both lists when the URI is
	    	// unknown. Any other uri is ignored.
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
			// The selection "1" is passed to the provider unchanged, with projection, arguments
			// and sort order left null. ZReportFragment queries the same URIs with "2".
			return new CursorLoader(getActivity(), CentralClosureProvider.CONTENT_URI_GROUPS, null, "1", null,null);
		}
		else if (id == LOADER_CLIENT_ID) {
			return new CursorLoader(getActivity(), CentralClosureProvider.CONTENT_URI_CLIENTS, null, "1", null,null);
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
	
	private void init(){

		// When this condition holds, reportType stays global and selectedOperators stays empty.
		if(Platform.isFiscalVersion() ||
				(operator.lettura_giornaliera_operatore == 1 && operator.lettura_giornaliera == 0)){
			rootView.findViewById(R.id.report_type_section).setVisibility(View.GONE);
		}else{
			final View reportOperationSelectionView = rootView.findViewById(R.id.report_operator_selection);
			
			CheckBox checkAll = (CheckBox) reportOperationSelectionView.findViewById(R.id.check_box);
			checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean checked) {
					// The adapter of this list is installed by the radio listener below when the
					// operator type is picked, and this cast relies on that.
					ListView list = (ListView) rootView.findViewById(R.id.lista_operatori);
					OperatorListAdapter listAdapter = (OperatorListAdapter) list.getAdapter();
					// The two flags are set opposite each other, so every visible row repaints as
					// all checked or all unchecked, whatever selectedOperators holds.
					listAdapter.checkAll = checked;
					listAdapter.uncheckAll = !checked;
					listAdapter.notifyDataSetChanged();
					// The selection is rebuilt from scratch: checking fills it with every operator
					// in the adapter's list, and unchecking leaves it empty.
					selectedOperators.clear();
					if (checked)
						for (Operator o : listAdapter.operatorList.oplist)
							selectedOperators.add(o);
				}
			});
			
			RadioGroup reportType = (RadioGroup)rootView.findViewById(R.id.report_type_radio_group);
			reportType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					ListView list = (ListView) rootView.findViewById(R.id.lista_operatori);
					if(checkedId == R.id.report_global){
						selectedOperators.clear();
						XReportFragment.this.reportType = REPORT_TYPE_GLOBAL;
						// INVISIBLE keeps the selector's space in the layout while GONE removes
						// the list entirely. Clearing the adapter drops the loaded operator list.
						reportOperationSelectionView.setVisibility(View.INVISIBLE);
						list.setAdapter(null);
						list.setVisibility(View.GONE);
					}else if(checkedId == R.id.report_operator){
						XReportFragment.this.reportType = REPORT_TYPE_OPERATOR;
						reportOperationSelectionView.setVisibility(View.VISIBLE);
						// Each switch to the operator type builds a new adapter and repopulates
						// the operator list. selectedOperators is not cleared here, so operators
						// already selected show as checked.
						list.setAdapter(new OperatorListAdapter());
						list.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
	}
	
	/**
	 * Lists operators from a freshly populated OperatorList and shows each row's check state from
	 * selectedOperators. checkAll and uncheckAll act as temporary overrides set by the check-all
	 * box.
	 */
	private class OperatorListAdapter extends BaseAdapter {
	    private boolean checkAll = false;
	    private boolean uncheckAll = false;

		final OperatorList operatorList;
	    public OperatorListAdapter() {
	    	operatorList = new OperatorList();
	    	operatorList.populate();
	    }

		@Override
		public int getCount() {
			return operatorList.oplist.size();
		}

		@Override
		public Object getItem(int position) {
			return operatorList.oplist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return operatorList.oplist.get(position).getId().intValue();
		}
		
		@Override
	    public View getView(final int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = LayoutInflater.from(PosApplication.getInstance().getApplicationContext());
				v = vi.inflate(R.layout.report_operator_list_row, null);
			}	
			TextView name = (TextView) v.findViewById(R.id.item_name);
			name.setTypeface(FontUtils.light);
			name.setText(operatorList.oplist.get(position).getName());
			// Gives -1 when this row's operator is not in selectedOperators.
			int check = selectedOperators.indexOf(operatorList.oplist.get(position));
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box);
			checkBox.setTag(position);
			// uncheckAll wins over everything; otherwise a row is checked when its operator is
			// selected or checkAll is on. For example, with both flags false and the operator in
			// selectedOperators, check is not -1, so the box is checked.
			if ((check == -1 && !checkAll) || uncheckAll)
				checkBox.setChecked(false);
			else
				checkBox.setChecked(true);
			// The listener is set again on every bind because rows are recycled, and it captures
			// this row's position.
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View check) {
					CheckBox chkBox = (CheckBox)check;
					// Any single click ends a check-all override, so every row falls back to its
					// selectedOperators membership.
					checkAll = false;
					uncheckAll = false;
					int index = selectedOperators.indexOf(operatorList.oplist.get(position));
					// Adds the operator on check; on uncheck, removes it only when it is present.
					if  (chkBox.isChecked())
						selectedOperators.add(operatorList.oplist.get(position));
					else
						if (index != -1)
							selectedOperators.remove(operatorList.oplist.get(position));
				}
			});
			return v;
	    }
	}
}
