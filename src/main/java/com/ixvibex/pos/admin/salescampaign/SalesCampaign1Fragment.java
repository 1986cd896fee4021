/*
 * Edit screen for a type-1 sales campaign with a description, two limits, an active flag and a
 * single linked product. For an existing campaign (id argument above 0), two cursor loaders fill
 * the form: one reads the campaign row, and the other reads its linked product, which is kept in
 * the product field. The user can swap the product through a products dialog. saveData validates
 * the form before writing the campaign row and replacing its product link through the sales
 * campaign content provider. salesCampaignProviderUri is shared between loading and saving: it is
 * set when the campaign is loaded or first inserted, and it decides whether a save inserts or
 * updates.
 */
package com.ixvibex.pos.admin.salescampaign;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.salescampaign.SalesCampaign1;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.salescampaign.SalesCampaignUtils;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.ProductsDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.legacy.ProductTools;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class SalesCampaign1Fragment extends SalesCampaignFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private final static String LOG_TAG = SalesCampaign1.class.getSimpleName();

	private final static int LOADER = 1;
	private final static int LOADER_PRODUCTS = 2;

	/**
	 * Written into every saved row and used as the selection argument when loading, so only
	 * campaigns of this type are read here.
	 */
	private final static int SALES_CAMPAIGN_TYPE = 1;

	/**
	 * Read from the "id" argument; 0 marks a new campaign.
	 */
	private long salesCampaignId = 0;
	/**
	 * Null until the campaign row is loaded or first inserted; saveDataLocal inserts when it is
	 * null and updates otherwise.
	 */
	private Uri salesCampaignProviderUri = null;

	private EditText descriptionEditText;
	private EditText limitEditText;
	private EditText limit2EditText;
	private TextView productText;
	private CheckBox activeSwitch;

	/**
	 * The single product linked to the campaign, taken from the products loader or the dialog;
	 * null means none is chosen and fails validation.
	 */
	private Product product = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sales_campaign1_fragment, container, false);
		salesCampaignId = getArguments().getLong("id");
		FontUtils.setCustomFont(v.getRootView());

		descriptionEditText = (EditText) v.findViewById(R.id.sales_campaign_description_text);
		productText = (TextView) v.findViewById(R.id.sales_campaign_product_text);
		limitEditText = (EditText) v.findViewById(R.id.sales_campaign_limit_text);
		limit2EditText = (EditText) v.findViewById(R.id.sales_campaign_limit2_text);
		activeSwitch = (CheckBox) v.findViewById(R.id.sales_campaign_active_switch);

		ImageButton openProductsDialogButton = (ImageButton) v.findViewById(R.id.open_products_dialog_button);
		openProductsDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProductsDialog();
			}
		});

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(LOADER, null, this);
		getLoaderManager().initLoader(LOADER_PRODUCTS, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		Loader<Cursor> loader = null;
		// A new campaign (id 0) gets a null loader, so the form starts empty and
		// salesCampaignProviderUri stays null until the first save.
		if (salesCampaignId > 0) {
			String[] projection = null;
			String[] selectionArgs = null;
			String selection = null;
			Uri uri = null;
			String sortOrder = null;

			switch(id) {
				case LOADER: {
					projection = new String[] {
							"_id", "sales_campaign_description", "sales_campaign_limit", "sales_campaign_limit2", "sales_campaign_active"
					};
					selectionArgs = new String[] { String.valueOf(SALES_CAMPAIGN_TYPE) };
					// Keeping the row URI here lets a later save update this row instead of
					// inserting a new one.
					salesCampaignProviderUri = ContentUris.withAppendedId(SalesCampaignProvider.CONTENT_URI, salesCampaignId);
					uri = salesCampaignProviderUri;
					sortOrder = "sales_campaign_description";
					selection = "sales_campaign_type=?";
					break;
				}
				case LOADER_PRODUCTS: {
					// Returns the link row id as scpid plus every product_ column, which
					// onLoadFinished turns into a Product.
					projection = new String[] { "sales_campaign_products._id AS scpid", "product_.*" };
					selectionArgs = new String[] { String.valueOf(salesCampaignId) };
					uri = SalesCampaignProvider.CONTENT_URI_PRODUCTS;
					sortOrder = "product_name";
					selection = "sales_campaign_products_id_sales_campaign=?";
					break;
				}
			}
			loader = new CursorLoader(getActivity(), uri, projection, selection, selectionArgs, sortOrder);
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Only the first row is used. For products, sorting by product_name means the first linked
		// product by name becomes the selection. An empty cursor leaves the form unchanged.
		if (data.moveToFirst()) {
			switch(loader.getId()) {
				case LOADER: {
					descriptionEditText.setText(data.getString(data.getColumnIndex("sales_campaign_description")));
					limitEditText.setText(data.getString(data.getColumnIndex("sales_campaign_limit")));
					limit2EditText.setText(data.getString(data.getColumnIndex("sales_campaign_limit2")));
					// The active flag is read as an integer, and only 1 counts as checked.
					activeSwitch.setChecked(data.getInt(data.getColumnIndex("sales_campaign_active")) == 1);
					break;
				}
				case LOADER_PRODUCTS: {
					productText.setText(data.getString(data.getColumnIndex("product_name")));

					ContentValues values = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(data, values);
					// The whole cursor row is copied into ContentValues so ProductTools can build
					// the Product that openProductsDialog preselects and saveDataLocal links.
					product = new ProductTools().fromContentValues(values);
					break;
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clears the views tied to the reset loader; the product field itself keeps its last
		// value.
		switch(loader.getId()) {
			case LOADER: {
				descriptionEditText.setText("");
				limitEditText.setText("");
				limit2EditText.setText("");
				activeSwitch.setChecked(false);
				break;
			}
			case LOADER_PRODUCTS: {
				productText.setText("");
				break;
			}
		}
	}

	private void openProductsDialog() {
		// The current product, if any, is passed to the dialog as its preselection.
		ArrayList<Product> selectedProducts = new ArrayList<>();
		if (product != null) {
			selectedProducts.add(product);
		}

		ProductsDialog productsDialog = new ProductsDialog();
		productsDialog.setParameters(selectedProducts, 1);
		productsDialog.setProductTypeFilter(1);
		productsDialog.setOnSelectProductListener(new ProductsDialog.OnSelectProductsListener(){

			@Override
			public void onSelect(ArrayList<Product> products) {
				// Only the first selected product is kept; an empty selection clears both the
				// product and its label.
				product = null;
				if (products.size() > 0) {
					product = products.get(0);
				}
				productText.setText(product != null ? product.getName() : "");
			}
		});

		productsDialog.show(getFragmentManager(), null);
	}

	public boolean validateData() {
		boolean validated = true;

		String description = descriptionEditText.getText().toString();
		String limit = limitEditText.getText().toString();
		String limit2 = limit2EditText.getText().toString();

		String errorMsg = "";

		// Each failed check appends one line, so the dialog lists every problem at once rather
		// than just the first.
		if (description.length() == 0) {
			errorMsg += getString(R.string.sc_err_msg_description).concat("\n");
		}

		if (product == null) {
			errorMsg += getString(R.string.sc_err_msg_product).concat("\n");
		}

		if (limit.length() == 0) {
			errorMsg += getString(R.string.sc_err_msg_limit).concat("\n");
		}

		if (limit2.length() == 0) {
			errorMsg += getString(R.string.sc_err_msg_limit2).concat("\n");
		}

		// The comparison runs only when both limits are filled. Limit 10 with limit2 5 passes,
		// while 5 with 5 or 5 with 8 adds the error, because limit must be strictly greater than
		// limit2.
		if (limit.length() > 0 && limit2.length() > 0) {
			int limitInt = Integer.valueOf(limit);
			int limit2Int = Integer.valueOf(limit2);

			if (limitInt <= limit2Int) {
				errorMsg += getString(R.string.sc_err_limit2_higher_limit).concat("\n");
			}
		}

		if (errorMsg.length() > 0) {
			CustomAlertDialog errorDialog = new CustomAlertDialog(getActivity());
			errorDialog.setTitle(getString(R.string.caution));
			errorDialog.setIcon(R.drawable.warning_red);
			errorDialog.setMessage(getString(R.string.sc_err_msg_header));
			errorDialog.setMessage2(errorMsg);

			// The OK listener does nothing; validateData returns false whichever way the dialog is
			// closed.
			errorDialog.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
				@Override
				public void onPositiveButtonPressed() {

				}
			});

			errorDialog.show();

			validated = false;
		}

		return validated;
	}

	@Override
	public boolean saveData() {
		// The && short-circuits, so nothing is written unless validation passes; saveDataLocal
		// itself returns true.
		return validateData() && saveDataLocal();
	}

	private boolean saveDataLocal() {
		String description = descriptionEditText.getText().toString();
		String limit = limitEditText.getText().toString();
		String limit2 = limit2EditText.getText().toString();
		boolean active = activeSwitch.isChecked();

		ContentValues values = new ContentValues();
		values.put("sales_campaign_type", SALES_CAMPAIGN_TYPE);
		values.put("sales_campaign_description", description);
		values.put("sales_campaign_limit", limit);
		values.put("sales_campaign_limit2", limit2);
		// Price, discount and replace-product fields are written as 0 for this campaign type.
		values.put("sales_campaign_price", 0);
		values.put("sales_campaign_discount", 0);
		values.put("sales_campaign_id_replace_product", 0);
		values.put("sales_campaign_active", active);

		// A new campaign is inserted and the returned URI is kept, so a second save from the same
		// fragment updates that row rather than inserting another.
		if (salesCampaignProviderUri == null) {
			salesCampaignProviderUri = getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, values);
		} else {
			getActivity().getContentResolver().update(salesCampaignProviderUri, values, null, null);
		}

		// The last path segment of the row URI serves as the campaign id for the product link
		// rows; for example, a URI ending in 42 gives "42".
		String scId = salesCampaignProviderUri.getLastPathSegment();

		String selection = "sales_campaign_products_id_sales_campaign=?";
		String[] selectionArgs = new String[] { scId };
		// Existing links for this campaign are deleted before the current product is inserted, so
		// the campaign keeps at most one linked product, and clearing the product removes the
		// link.
		getActivity().getContentResolver().delete(SalesCampaignProvider.CONTENT_URI_PRODUCTS, selection, selectionArgs);

		if (product != null) {
			values.clear();
			values.put("sales_campaign_products_id_product", product.getId());
			values.put("sales_campaign_products_id_sales_campaign", scId);
			getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_PRODUCTS, values);
		}

		return true;
	}

	private void saveDataRemote() {
		String description = descriptionEditText.getText().toString();
		String limit = limitEditText.getText().toString();
		String limit2 = limit2EditText.getText().toString();
		boolean active = activeSwitch.isChecked();

		// Limits are sent as floats, and scSrvId stays 0 when the campaign has no row URI yet.
		float scLimit = Float.parseFloat(limit);
		float scLimit2 = Float.parseFloat(limit2);
		long scSrvId = 0;
		if (salesCampaignProviderUri != null)
			scSrvId = Long.parseLong(salesCampaignProviderUri.getLastPathSegment());

		SalesCampaign1 salesCampaign = new SalesCampaign1(scSrvId, description, scLimit, scLimit2, active, product);
		SalesCampaignUtils.saveRemote(getActivity(), salesCampaignProviderUri, salesCampaign);
	}

}
