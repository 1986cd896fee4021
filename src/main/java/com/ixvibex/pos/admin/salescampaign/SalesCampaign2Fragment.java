/*
 * Edits one sales campaign of type 2: a description, a limit, a price, an active flag, one product
 * and one replacement product. The campaign id comes from the fragment arguments when the view is
 * built. Once the activity exists, one loader reads the campaign row and another reads its linked
 * products. The replacement product id in the campaign row then starts a third loader for that
 * product. The two product pickers and the loaders fill shared fields that saveData validates
 * before it inserts or updates the campaign row and rewrites its product link.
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
import com.ixvibex.pos.frontend.ProductsProvider;
import com.ixvibex.pos.salescampaign.SalesCampaign2;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.salescampaign.SalesCampaignUtils;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.ProductsDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.legacy.ProductTools;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class SalesCampaign2Fragment extends SalesCampaignFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Written into every saved row and used as a selection filter when the campaign row is loaded.
	 */
	private static final int SALES_CAMPAIGN_TYPE = 2;
	
	/**
	 * Loader ids that let the shared callbacks tell the three queries apart.
	 */
	private static final int LOADER = 1;
	private static final int LOADER_PRODUCTS = 2;
	private static final int LOADER_REPLACE_PRODUCT = 3;

	// Interface elements
	private EditText descriptionEditText;
	private EditText limitEditText;
	private PosEditText priceEditText;
	private CheckBox activeSwitch;
	private TextView productText;
	private TextView replaceProductText;
	
	// Data
	private long salesCampaignId = 0;
	/**
	 * Set when the campaign loader is created, or by the insert on the first save; whether it is
	 * null decides between insert and update in saveDataLocal.
	 */
	private Uri salesCampaignProviderUri = null;
	/**
	 * The product chosen in the picker or read from the link table; saved as the campaign's single
	 * link row.
	 */
	private Product product = null;
	private Product replaceProduct = null;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sales_campaign2_fragment, container, false);

		// A missing id reads as 0, which marks a new campaign: onCreateLoader then builds no
		// loaders and the first save inserts a row.
		salesCampaignId = getArguments().getLong("id");
		
		FontUtils.setCustomFont(rootView.getRootView());
		
		descriptionEditText = (EditText) rootView.findViewById(R.id.sales_campaign_description_text);
		productText = (TextView) rootView.findViewById(R.id.sales_campaign_product_text);
		replaceProductText = (TextView) rootView.findViewById(R.id.sales_campaign_replaces_product_text);
		limitEditText = (EditText) rootView.findViewById(R.id.sales_campaign_limit_text);
		priceEditText = (PosEditText) rootView.findViewById(R.id.sales_campaign_price_text);
		activeSwitch = (CheckBox) rootView.findViewById(R.id.sales_campaign_active_switch);
		
		ImageButton openProductsDialogButton = (ImageButton) rootView.findViewById(R.id.open_products_dialog_button);
		openProductsDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProductsDialog();
			}
		});	
		
		ImageButton openReplaceProductsDialogButton = (ImageButton) rootView.findViewById(R.id.open_replace_product_dialog_button);
		openReplaceProductsDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openReplaceProductsDialog();
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(LOADER, null, this);
		getLoaderManager().initLoader(LOADER_PRODUCTS, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// For a new campaign (id 0) no query is built, so salesCampaignProviderUri stays null.
		if (salesCampaignId > 0) {
			
			Uri uri = null;
			String[] projection = null;
			String selection = null;
			String[] selectionArgs = null;
			String sortOrder = null;
			
			switch (id) {
			case LOADER:
				projection = new String[] { "_id", "sales_campaign_description", "sales_campaign_limit", "sales_campaign_price", "sales_campaign_id_replace_product", "sales_campaign_active" };
				
				// The type filter is applied on top of the id URI, so a row with this id but
				// another type returns nothing.
				selection = "sales_campaign_type=?";
				selectionArgs = new String[] { String.valueOf(SALES_CAMPAIGN_TYPE) };
				sortOrder = "sales_campaign_description";
				
				uri = ContentUris.withAppendedId(SalesCampaignProvider.CONTENT_URI, salesCampaignId);
				// Keeping the row URI here makes a later save update this campaign instead of
				// inserting a new one.
				salesCampaignProviderUri = uri;
				break;

			case LOADER_PRODUCTS:
				// The link table's _id is selected as scpid so it stays distinct from the product
				// columns pulled in by product_.*.
				projection = new String[] { "sales_campaign_products._id AS scpid", "product_.*" };

				selection = "sales_campaign_products_id_sales_campaign=?";
				selectionArgs = new String[] { salesCampaignId + "" } ;
				sortOrder = "product_name";

				uri = SalesCampaignProvider.CONTENT_URI_PRODUCTS;
				break;

			case LOADER_REPLACE_PRODUCT:
				// The id comes from the bundle built in onLoadFinished; only a positive id sets a
				// URI and projection.
				Long replaceProductId = args.getLong("sales_campaign_id_replace_product", 0);
				if (replaceProductId > 0) {
					projection = new String[] { "*" };
					uri = ContentUris.withAppendedId(ProductsProvider.CONTENT_URI, replaceProductId);
				}
				break;
			}
			
			return new CursorLoader(getActivity(), uri, projection, selection, selectionArgs, sortOrder);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Get first row
		if (cursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			
			switch (loader.getId()) {

			case LOADER:
				descriptionEditText.setText(cursor.getString(cursor.getColumnIndex("sales_campaign_description")));
				limitEditText.setText(cursor.getString(cursor.getColumnIndex("sales_campaign_limit")));
				priceEditText.setFormattedText(cursor.getFloat(cursor.getColumnIndex("sales_campaign_price")));
				// Only a stored 1 checks the box; any other value unchecks it.
				activeSwitch.setChecked(cursor.getInt(cursor.getColumnIndex("sales_campaign_active")) == 1 ? true : false);

				long replaceProductId = cursor.getLong(cursor.getColumnIndex("sales_campaign_id_replace_product"));
				Bundle bundle = new Bundle();
				bundle.putLong("sales_campaign_id_replace_product", replaceProductId);
				// Started from here because the replacement id is only known once the campaign row
				// arrives. If a loader with this id already exists, initLoader keeps it and its
				// earlier arguments.
				getLoaderManager().initLoader(LOADER_REPLACE_PRODUCT, bundle, this);
				break;

			case LOADER_PRODUCTS:
				// Only the first row is read, so with several linked products the first by
				// product_name wins.
				productText.setText(cursor.getString(cursor.getColumnIndex("product_name")));
				values = new ContentValues();
				// The whole row, including the scpid column, is copied into the values that
				// ProductTools turns into a Product.
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				product = new ProductTools().fromContentValues(values);
				break;

			case LOADER_REPLACE_PRODUCT:
				replaceProductText.setText(cursor.getString(cursor.getColumnIndex("product_name")));
				values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				replaceProduct = new ProductTools().fromContentValues(values);
				break;

			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clears the views bound to the reset loader; the product and replaceProduct fields keep
		// their values.
		switch (loader.getId()) {
		case LOADER:
			descriptionEditText.setText("");
			limitEditText.setText("");
			priceEditText.setText("");
			activeSwitch.setChecked(false);
			break;

		case LOADER_PRODUCTS:
			productText.setText("");
			break;

		case LOADER_REPLACE_PRODUCT:
			replaceProductText.setText("");
			break;

		}
	}
	
	private void openProductsDialog() {
		// The current product, if any, is passed in so the dialog opens with it selected.
		ArrayList<Product> selectedProdcuts = new ArrayList<Product>();
		if (product != null)
			selectedProdcuts.add(product);

		ProductsDialog dialog = new ProductsDialog();
		dialog.setParameters(selectedProdcuts, 1);
		dialog.setProductTypeFilter(1);
		dialog.setOnSelectProductListener(new ProductsDialog.OnSelectProductsListener() {
			@Override
			public void onSelect(ArrayList<Product> selectedProducts) {
				// Cleared first so that an empty selection removes the product; otherwise the
				// first selected product is kept.
				product = null;
				if (selectedProducts.size() > 0)
					product = selectedProducts.get(0);
				
				productText.setText(product != null ? product.getName() : "");
			}
		});
		dialog.show(getFragmentManager(), null);
	}
	
	private void openReplaceProductsDialog() {
		// Unlike the product picker, this dialog sets no product type filter.
		ProductsDialog dialog = new ProductsDialog();
		
		ArrayList<Product> selectedProdcuts = new ArrayList<Product>();
		if (replaceProduct != null)
			selectedProdcuts.add(replaceProduct);
		dialog.setParameters(selectedProdcuts, 1);

		dialog.setOnSelectProductListener(new ProductsDialog.OnSelectProductsListener() {
			@Override
			public void onSelect(ArrayList<Product> selectedProducts) {
				replaceProduct = null;
				if (selectedProducts.size() > 0)
					replaceProduct = selectedProducts.get(0);
				replaceProductText.setText(replaceProduct != null ? replaceProduct.getName() : "");
			}
		});
		dialog.show(getFragmentManager(), null);
	}
		
	/**
	 * Checks every required field and gathers all failures into one message. For example, an empty
	 * description and an empty limit give two lines, one alert and a false result. The limit and
	 * price are only checked for being non-empty.
	 */
	public boolean validateData() {
		String description = descriptionEditText.getText().toString();
		String limit = limitEditText.getText().toString();
		String price = priceEditText.getText().toString();
		String msg = "";
		
		if(description.length() == 0)
			msg += getString(R.string.sc_err_msg_description).concat("\n");
		if(product == null)
			msg += getString(R.string.sc_err_msg_product).concat("\n");
		if(replaceProduct == null)
			msg += getString(R.string.sc_err_msg_replace_product).concat("\n");
		if(limit.length() == 0)
			msg += getString(R.string.sc_err_msg_limit).concat("\n");
		if(price.length() == 0)
			msg += getString(R.string.sc_err_msg_price).concat("\n");
		
		if (msg.length() > 0) {
			CustomAlertDialog alert = new CustomAlertDialog(getActivity());
			alert.setTitle(getString(R.string.caution));
			alert.setIcon(R.drawable.warning_red);
			alert.setMessage(getString(R.string.sc_err_msg_header));
			alert.setMessage2(msg);
			// The OK listener does nothing; the alert only informs, and the caller gets false.
			alert.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
				@Override
				public void onPositiveButtonPressed() {
				}
			});
			alert.show();
			return false;
		}
		return true;
	}

	@Override
	public boolean saveData() {
		// Nothing is written unless validation passes.
		if (validateData())
			return saveDataLocal();
		return false;
	}
	
	private boolean saveDataLocal() {
		String description = descriptionEditText.getText().toString();
		String limit = limitEditText.getText().toString();
		// The price comes from the field's parsed value, not its text.
		float price = (float) priceEditText.getValue();
		// Stays 0 when no replacement is chosen, which validateData does not allow.
		long idReplaceProducts = 0;
		if (replaceProduct != null)
			idReplaceProducts = replaceProduct.getId();
		boolean active = activeSwitch.isChecked();
	
		ContentValues cv = new ContentValues();
		
		cv.put("sales_campaign_type", SALES_CAMPAIGN_TYPE);
		cv.put("sales_campaign_description", description);
		// The limit is stored as entered text; limit2 and discount are always 0 for this campaign
		// type.
		cv.put("sales_campaign_limit", limit);
		cv.put("sales_campaign_limit2", 0);
		cv.put("sales_campaign_price", price);
		cv.put("sales_campaign_discount", 0);
		cv.put("sales_campaign_id_replace_product", idReplaceProducts);
		cv.put("sales_campaign_active", active);
		// The URI returned by the insert is kept, so the next save updates the same row.
		if (salesCampaignProviderUri == null)
			salesCampaignProviderUri = getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, cv);
		else
			getActivity().getContentResolver().update(salesCampaignProviderUri, cv, null, null);

		// Relies on the row URI ending with the campaign id, both for loaded URIs and for the URI
		// returned by the insert.
		String scid = salesCampaignProviderUri.getLastPathSegment();
		// Deleting all links before inserting one means repeated saves leave at most one product
		// link for the campaign.
		getActivity().getContentResolver().delete(SalesCampaignProvider.CONTENT_URI_PRODUCTS, "sales_campaign_products_id_sales_campaign=?", new String[]{scid});
		
		// Validation requires a product, so a link row is written after a successful validation.
		if (product != null) {
			cv.clear();
			cv.put("sales_campaign_products_id_product", product.getId());
			cv.put("sales_campaign_products_id_sales_campaign", scid);
			getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_PRODUCTS, cv);
		}

		return true;
	}
	
	/**
	 * Builds a SalesCampaign2 from the current views and product fields and hands it to
	 * SalesCampaignUtils with the row URI.
	 */
	private void saveDataRemote() {
		String description = descriptionEditText.getText().toString();
		String limit = limitEditText.getText().toString();
		float price = (float) priceEditText.getValue();
		boolean active = activeSwitch.isChecked();
		
		// Float.parseFloat throws NumberFormatException for an empty or non-numeric limit.
		float limitValue = Float.parseFloat(limit);
		Uri uri = salesCampaignProviderUri;
		long id = 0;
		// A null URI means the campaign has not been stored yet, so the id stays 0.
		if (uri != null)
			id = Long.parseLong(uri.getLastPathSegment());
				
		SalesCampaign2 salesCampaign = new SalesCampaign2(id, description, limitValue, price, active, replaceProduct, product);

		SalesCampaignUtils.saveRemote(getActivity(), salesCampaignProviderUri, salesCampaign);
	}
}
