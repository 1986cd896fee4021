/*
 * Shows and edits one type-4 sales campaign: a description, a payment limit, a discount percentage
 * and an active flag. With a positive "id" argument, one cursor loader fills the fields from that
 * campaign's row. The loader's URI is kept so that saving updates that row; without it, saving
 * inserts a new one. saveData runs validation first and then writes the row through the content
 * resolver.
 */
package com.ixvibex.pos.admin.salescampaign;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvibex.pos.R;
import com.ixvibex.pos.salescampaign.SalesCampaign4;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.salescampaign.SalesCampaignUtils;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.FontUtils;

@SuppressWarnings("deprecation") 
public class SalesCampaign4Fragment extends SalesCampaignFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Used both as the row's sales_campaign_type and as the load filter, so only rows of this type
	 * are shown here.
	 */
	private static final int SALES_CAMPAIGN_TYPE = 4;
	
	private EditText descriptionEditText;
	private PosEditText limitEditText;
	private EditText discountEditText;
	private CheckBox activeSwitch;
	
	/**
	 * Taken from the "id" argument; 0 or less means a new campaign, and no loader is created.
	 */
	private long salesCampaignId = 0;
	/**
	 * Null means the next save inserts; after an insert it holds the returned row URI, so later
	 * saves update that row.
	 */
	private Uri salesCampaignProviderUri = null;
	
	private static final int LOADER = 1;

	public SalesCampaign4Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sales_campaign4_fragment, container, false);
        
        Bundle args = getArguments();
        salesCampaignId = args.getLong("id");
        
        FontUtils.setCustomFont(v.getRootView());
        
        descriptionEditText = (EditText) v.findViewById(R.id.sales_campaign_description_text);
        limitEditText = (PosEditText) v.findViewById(R.id.sales_campaign_limit_text);
        discountEditText = (EditText) v.findViewById(R.id.sales_campaign_discount_text);
        activeSwitch = (CheckBox) v.findViewById(R.id.sales_campaign_active_switch);

        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        getLoaderManager().initLoader(LOADER, null, this);
    }
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// For a new campaign (id 0) the method returns null, the fields stay empty and
		// salesCampaignProviderUri stays null.
		if (salesCampaignId > 0) {
			Uri uri = null;
			String[] projection = null;
			String selection = null;
			String[] selectionArgs = null;
			String sortOrder = null;
			
			switch (id) {
			case LOADER:
				projection = new String[] {"_id", "sales_campaign_description", "sales_campaign_limit", "sales_campaign_discount", "sales_campaign_active"};	    
				selection = "sales_campaign_type=?";
				selectionArgs = new String[] { "" + SALES_CAMPAIGN_TYPE };
				sortOrder = "sales_campaign_description";		
				uri = SalesCampaignProvider.CONTENT_URI;
				// For id 12 this gives CONTENT_URI/12, which is also kept for the update in
				// saveDataLocal.
				uri = ContentUris.withAppendedId(uri, salesCampaignId);
				salesCampaignProviderUri = uri;
				break;
			default:
				break;
			}

			return new CursorLoader(getActivity(), uri, projection, selection, selectionArgs, sortOrder);
		}
		return null;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Nothing is filled when the cursor has no row.
		if (data.moveToFirst()) {
			switch (loader.getId()) {
			case LOADER:
				descriptionEditText.setText(data.getString(data.getColumnIndex("sales_campaign_description")));
				// The limit is read as a float and formatted by PosEditText, but the discount is
				// shown as the stored text.
				limitEditText.setFormattedText(data.getFloat(data.getColumnIndex("sales_campaign_limit")));
				discountEditText.setText(data.getString(data.getColumnIndex("sales_campaign_discount")));
				activeSwitch.setChecked(data.getInt(data.getColumnIndex("sales_campaign_active")) == 1);
				break;
			
			default:
				break;
			}
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		switch (loader.getId()) {
		case LOADER:
			descriptionEditText.setText("");
			limitEditText.setText("");
			discountEditText.setText("");
			activeSwitch.setChecked(false);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Every failed check adds one line to errMsg; all the lines appear together in one dialog, and
	 * the method returns false.
	 */
	public boolean validateData() {
		String description = descriptionEditText.getText().toString();
		String paymentLimit = limitEditText.getText().toString();
		String discountPercent = discountEditText.getText().toString();
		String errMsg = "";
		
		if (description.length() == 0) {
			errMsg += (getString(R.string.sc_err_msg_description)).concat("\n");
		}
		if (paymentLimit.length() == 0) {
			errMsg += (getString(R.string.sc_err_msg_limit)).concat("\n");
		}
		if (discountPercent.length() == 0) {
			errMsg += (getString(R.string.sc_err_msg_discount)).concat("\n");
		} else {
			try {
				// The percentage must not be over 100: "100" passes and "100.5" adds the percent
				// error.
				if (Float.parseFloat(discountPercent) > 100) {
					errMsg += (getString(R.string.sc_err_msg_discount_percent)).concat("\n");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		if (errMsg.length() > 0) {
			CustomAlertDialog dlg = new CustomAlertDialog(getActivity());
			dlg.setTitle(getString(R.string.caution));
			dlg.setIcon(R.drawable.warning_red);
			dlg.setMessage(getString(R.string.sc_err_msg_header));
			dlg.setMessage2(errMsg);
			dlg.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
				@Override
				public void onPositiveButtonPressed() {
				}
			});
			dlg.show();	
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns true only when validation passes and the local write reports success.
	 */
	@Override
	public boolean saveData() {
		if (validateData()) {
			if (saveDataLocal()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	private boolean saveDataLocal() {
		String description = descriptionEditText.getText().toString();
		float paymentLimit = (float) limitEditText.getValue();
		// The discount is saved as the text typed, not as a parsed number.
		String discountPercent = discountEditText.getText().toString();
		boolean active = activeSwitch.isChecked();
		
		ContentValues values = new ContentValues();
		values.put("sales_campaign_type", SALES_CAMPAIGN_TYPE);
		values.put("sales_campaign_description", description);
		values.put("sales_campaign_limit", paymentLimit);
		// Fields this campaign type does not use (limit2, price, replace product) are stored as 0.
		values.put("sales_campaign_limit2", 0);
		values.put("sales_campaign_price", 0);
		values.put("sales_campaign_discount", discountPercent);
		values.put("sales_campaign_id_replace_product", 0);
		values.put("sales_campaign_active", active);
		
		// Inserts on the first save of a new campaign and keeps the returned URI, so a second save
		// updates that row.
		if (salesCampaignProviderUri == null) {
			salesCampaignProviderUri = getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, values);
		} else {
			getActivity().getContentResolver().update(salesCampaignProviderUri, values, null, null);
		}
		
		return true;
	}
	
	private void saveDataRemote() {
		String description = descriptionEditText.getText().toString();
		float paymentLimit = (float) limitEditText.getValue();
		String discountPercent = discountEditText.getText().toString();
		boolean active = activeSwitch.isChecked();
		
		// The remote model takes the discount as a float, unlike the local row, which takes the
		// text.
		float discountPercentFloat = Float.parseFloat(discountPercent);
		// Uses 0 as the id when there is no row URI yet.
		long salesCampaignId = salesCampaignProviderUri != null ? Long.parseLong(salesCampaignProviderUri.getLastPathSegment()) : 0;
		
		SalesCampaign4 salesCampaign = new SalesCampaign4(salesCampaignId, description, paymentLimit, discountPercentFloat, active);
		SalesCampaignUtils.saveRemote(getActivity(), salesCampaignProviderUri, salesCampaign);
	}
}
