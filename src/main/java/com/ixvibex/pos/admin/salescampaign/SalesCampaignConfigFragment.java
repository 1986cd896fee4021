/*
 * Edits the campaign-wide settings: two highlight toggles and per-type "combined" toggles. A
 * loader queries the config URI and fills the switches from the first row, treating a stored 1 as
 * on. saveData writes the switch states back, updating when a row was found or already inserted
 * and inserting otherwise. Saving also runs on every pause, so the switch states are written
 * whenever the fragment leaves the foreground, in addition to any explicit saveData call from the
 * host.
 */
package com.ixvibex.pos.admin.salescampaign;

import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.ixvibex.pos.R;
import com.ixvibex.pos.salescampaign.SalesCampaignConfig;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.salescampaign.SalesCampaignUtils;
import com.ixvibex.pos.utils.FontUtils;

public class SalesCampaignConfigFragment extends SalesCampaignFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private static final String TAG = "SalesCampaignConfigFragment";
	private static final int LOADER = 1;

	/**
	 * Chooses update versus insert in saveDataLocal. It is set when the loader finds a row or
	 * after the first insert, so later saves from the same fragment update rather than insert
	 * again.
	 */
	boolean configExist = false;
	
	private Switch highlightsInBillSwitch;
	private Switch highlightsSavingsSwitch;
	private Switch type1CombinedSwitch;
	private Switch type2CombinedSwitch;
	private Switch type3CombinedSwitch;
	private Switch type4CombinedSwitch;
	private Switch type5CombinedSwitch;
	private Switch type6CombinedSwitch;
	private Switch type7CombinedSwitch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.sales_campaign_config_fragment, container, false);
		FontUtils.setCustomFont(view.getRootView());
		
        // The switches are bound here, before onActivityCreated starts the loader, so
        // onLoadFinished finds them ready to set.
        highlightsInBillSwitch = (Switch)view.findViewById(R.id.sales_campaign_highlights_in_bill_switch);
        highlightsSavingsSwitch = (Switch)view.findViewById(R.id.sales_campaign_higlights_savings_switch);
        type1CombinedSwitch = (Switch)view.findViewById(R.id.sales_campaign_type1_combined_switch);
        type2CombinedSwitch = (Switch)view.findViewById(R.id.sales_campaign_type2_combined_switch);
        type3CombinedSwitch = (Switch)view.findViewById(R.id.sales_campaign_type3_combined_switch);
        type4CombinedSwitch = (Switch)view.findViewById(R.id.sales_campaign_type4_combined_switch);
        type5CombinedSwitch = (Switch)view.findViewById(R.id.sales_campaign_type5_combined_switch);
        type6CombinedSwitch = (Switch)view.findViewById(R.id.sales_campaign_type6_combined_switch);
        
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // Results arrive in this fragment's onLoadFinished; no arguments are needed because the
	    // query is fixed.
	    getLoaderManager().initLoader(LOADER, null, this);
	}
	

	@Override
	public void onPause() {
		// Persists the current switch states on each pause, before the superclass pause handling.
		saveData();
		super.onPause();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// No selection or sort order is given, so onLoadFinished reads only whichever row comes
		// first.
		String[] projection = new String[]{
			 "sales_campaign_highlights_in_bill",
			 "sales_campaign_highlights_savings",
			 "sales_campaign_type1_combined",
			 "sales_campaign_type2_combined",
			 "sales_campaign_type3_combined",
			 "sales_campaign_type4_combined",
			 "sales_campaign_type5_combined",
			 "sales_campaign_type6_combined",
			 "sales_campaign_type7_combined",
		};
		CursorLoader cursorLoader = new CursorLoader(getActivity(),
				SalesCampaignProvider.CONTENT_URI_CONFIG, 
				projection,
				null,
				null,
				null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// An empty cursor leaves the switches as inflated and configExist false, so the next save
		// inserts. Each column is read as an int, and only 1 turns a switch on; 0 or 2, for
		// example, both show as off.
		if(data.moveToFirst()){
			configExist = true;
			highlightsInBillSwitch.setChecked(data.getInt(
					data.getColumnIndex("sales_campaign_highlights_in_bill")) == 1);
			highlightsSavingsSwitch.setChecked(data.getInt(
					data.getColumnIndex("sales_campaign_highlights_savings")) == 1);
			type1CombinedSwitch.setChecked(data.getInt(
					data.getColumnIndex("sales_campaign_type1_combined")) == 1);
			type2CombinedSwitch.setChecked(data.getInt(
					data.getColumnIndex("sales_campaign_type2_combined")) == 1);
			type3CombinedSwitch.setChecked(data.getInt(
					data.getColumnIndex("sales_campaign_type3_combined")) == 1);
			type4CombinedSwitch.setChecked(data.getInt(
					data.getColumnIndex("sales_campaign_type4_combined")) == 1);
			type5CombinedSwitch.setChecked(data.getInt(
					data.getColumnIndex("sales_campaign_type5_combined")) == 1);
			type6CombinedSwitch.setChecked(data.getInt(
					data.getColumnIndex("sales_campaign_type6_combined")) == 1);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Returns the switches to off once the cursor is released.
		highlightsInBillSwitch.setChecked(false);
		highlightsSavingsSwitch.setChecked(false);
		type1CombinedSwitch.setChecked(false);
		type2CombinedSwitch.setChecked(false);
		type3CombinedSwitch.setChecked(false);
		type4CombinedSwitch.setChecked(false);
		type5CombinedSwitch.setChecked(false);
		type6CombinedSwitch.setChecked(false);
	}

	/**
	 * Delegates to the local save and returns its result to the host.
	 */
	@Override
	public boolean saveData() {
		return saveDataLocal();
	}
	
	private boolean saveDataLocal() {
		// Each key matches a column in the loader's projection, so a saved row reads back into the
		// same switches.
		ContentValues initialValues = new ContentValues();
		initialValues.put("sales_campaign_highlights_in_bill", highlightsInBillSwitch.isChecked());
		initialValues.put("sales_campaign_highlights_savings", highlightsSavingsSwitch.isChecked());
		initialValues.put("sales_campaign_type1_combined", type1CombinedSwitch.isChecked());
		initialValues.put("sales_campaign_type2_combined", type2CombinedSwitch.isChecked());
		initialValues.put("sales_campaign_type3_combined", type3CombinedSwitch.isChecked());
		initialValues.put("sales_campaign_type4_combined", type4CombinedSwitch.isChecked());
		initialValues.put("sales_campaign_type5_combined", type5CombinedSwitch.isChecked());
		initialValues.put("sales_campaign_type6_combined", type6CombinedSwitch.isChecked());
			
		// Passes no selection, leaving the provider to decide which rows the config URI covers.
		if(configExist){
			getActivity().getContentResolver().update(SalesCampaignProvider.CONTENT_URI_CONFIG, initialValues, null, null);
		} else {
			getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_CONFIG, initialValues);
			configExist = true;
		}
		
		// Returned whatever the update or insert did, so the host always proceeds as after a
		// successful save.
		return true;
	}
	
	private void saveDataRemote(){
		boolean highlightsBill = highlightsInBillSwitch.isChecked();
		boolean highlightsSavings = highlightsSavingsSwitch.isChecked();
		boolean combined1 = type1CombinedSwitch.isChecked();
		boolean combined2 = type2CombinedSwitch.isChecked();
		boolean combined3 = type3CombinedSwitch.isChecked();
		boolean combined4 = type4CombinedSwitch.isChecked();
		boolean combined5 = type5CombinedSwitch.isChecked();
		boolean combined6 = type6CombinedSwitch.isChecked();
		SalesCampaignConfig config = new SalesCampaignConfig(highlightsBill,highlightsSavings,combined1, 
				combined2,combined3,combined4,combined5,combined6,true);
		
		SalesCampaignUtils.saveRemoteConfig(getActivity(), configExist, config);
		
	}

}
