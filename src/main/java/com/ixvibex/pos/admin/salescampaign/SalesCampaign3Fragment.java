/*
 * Shows and edits one type-3 sales campaign: a description, a price, an active flag, a set of
 * selected products and one replace product. When the fragment's "id" argument is positive, the
 * campaign row loads first, and its result starts a second load for the replace product; the
 * linked products load alongside it. The shared products list backs both the on-screen list and
 * the save. Save validation runs first; the campaign row is then inserted or updated and its
 * product links are rewritten. The products dialog and the replace-product dialog change the same
 * state that validation and save read.
 */
package com.ixvibex.pos.admin.salescampaign;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.ProductsProvider;
import com.ixvibex.pos.salescampaign.SalesCampaign3;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.salescampaign.SalesCampaignUtils;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.ProductsDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.legacy.ProductTools;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

@SuppressWarnings("deprecation") 
public class SalesCampaign3Fragment extends SalesCampaignFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Written to sales_campaign_type on save and used as the filter when loading, so only rows of
	 * this type are edited here.
	 */
	private static final int SALES_CAMPAIGN_TYPE = 3;
	
	private EditText descriptionEditText;
	private PosEditText priceEditText;
	private TextView replaceProductText;
	private CheckBox activeSwitch;
	private ListView productsListView;
	private SelectedProductsListAdapter selectedProductsListAdapter;
	/**
	 * Read from the "id" argument; 0 or less means a new campaign, and no loader is created.
	 */
	private long salesCampaignId = 0;
	/**
	 * Null until the campaign loader is created or the first insert returns; after that,
	 * saveDataLocal updates this row instead of inserting a new one.
	 */
	private Uri salesCampaignProviderUri = null;
	private Product replaceProduct = null;
	/**
	 * Also backs the list adapter, so changes made through unselectProduct show in the list and
	 * are saved.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	
	private static final int LOADER = 1;
	private static final int LOADER_PRODUCTS = 2;
	private static final int LOADER_REPLACE_PRODUCT = 3;

	public SalesCampaign3Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sales_campaign3_fragment, container, false);
        
        Bundle args = getArguments();
        salesCampaignId = args.getLong("id");
        
        FontUtils.setCustomFont(v.getRootView());
        
        descriptionEditText = (EditText) v.findViewById(R.id.sales_campaign_description_text);
        replaceProductText = (TextView) v.findViewById(R.id.sales_campaign_replaces_product_text);
        priceEditText = (PosEditText) v.findViewById(R.id.sales_campaign_price_text);
        activeSwitch = (CheckBox) v.findViewById(R.id.sales_campaign_active_switch);
        productsListView = (ListView) v.findViewById(R.id.sales_campaign_products_listview);

        Button openProductsDialogButton = (Button) v.findViewById(R.id.open_products_dialog_button);
        openProductsDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProductsDialog();
			}
        	
        });        
        
        ImageButton openReplaceProductDialogButton = (ImageButton) v.findViewById(R.id.open_replace_product_dialog_button);
        openReplaceProductDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openReplaceProductsDialog();
			}
        	
        });
        
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The adapter keeps the same list object as products, which is why unselectProduct needs
        // only notifyDataSetChanged.
        selectedProductsListAdapter = new SelectedProductsListAdapter(getActivity(), R.layout.generic_removable_list_item, products);
        productsListView.setAdapter(selectedProductsListAdapter);
        
        // LOADER_REPLACE_PRODUCT is not started here because it needs the replace product id that
        // the campaign row returns.
        getLoaderManager().initLoader(LOADER, null, this);
        getLoaderManager().initLoader(LOADER_PRODUCTS, null, this);
    }
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// For a new campaign (id 0) no loader is created, salesCampaignProviderUri stays null, and
		// the first save inserts a row.
		if (salesCampaignId > 0) {
			Uri uri = null;
			String[] projection = null;
			String selection = null;
			String[] selectionArgs = null;
			String sortOrder = null;
			
			switch (id) {
			case LOADER:
				projection = new String[] {"_id", "sales_campaign_description", "sales_campaign_id_replace_product", "sales_campaign_price", "sales_campaign_active"};	    
				selection = "sales_campaign_type=?";
				selectionArgs = new String[] { "" + SALES_CAMPAIGN_TYPE };
				sortOrder = "sales_campaign_description";		
				uri = SalesCampaignProvider.CONTENT_URI;
				// For salesCampaignId 7 this gives CONTENT_URI/7, which is kept so that later
				// saves update row 7.
				uri = ContentUris.withAppendedId(uri, salesCampaignId);
				salesCampaignProviderUri = uri;
				break;
			case LOADER_PRODUCTS:
				// The link row's _id is aliased to scpid, so the only _id column left for
				// ProductTools to read comes from the product columns.
				projection = new String[] {"sales_campaign_products._id AS scpid", "product_.*"};
				selection = "sales_campaign_products_id_sales_campaign=?";
				selectionArgs = new String[] {"" + salesCampaignId};	    
				sortOrder = "product_name";		
				uri = SalesCampaignProvider.CONTENT_URI_PRODUCTS;
				break;
				
			case LOADER_REPLACE_PRODUCT:
				// The id comes from the bundle built in onLoadFinished; the URI is set only when
				// the id is positive.
				long productId = args.getLong("sales_campaign_id_replace_product", 0);
				if (productId > 0) {
					projection = new String[] {"*"};
					uri = ContentUris.withAppendedId(ProductsProvider.CONTENT_URI, productId);
				}
			
				break;
			default:
				break;
			}


			CursorLoader cursorLoader = new CursorLoader(getActivity(), uri, projection, selection, selectionArgs, sortOrder);
	
			return cursorLoader;
		}
		return null;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// An empty cursor changes nothing, so a campaign with no linked products leaves the list
		// as it is.
		if (data.moveToFirst()) {
			switch (loader.getId()) {
			case LOADER:
				descriptionEditText.setText(data.getString(data.getColumnIndex("sales_campaign_description")));
				priceEditText.setFormattedText(data.getFloat(data.getColumnIndex("sales_campaign_price")));
				activeSwitch.setChecked(data.getInt(data.getColumnIndex("sales_campaign_active")) == 1);
				long replaceProductId = data.getLong(data.getColumnIndex("sales_campaign_id_replace_product"));
				Bundle bundle = new Bundle();
				bundle.putLong("sales_campaign_id_replace_product", replaceProductId);
				// Chains the replace-product load off the campaign row; if a loader with this id
				// already exists, initLoader reuses it and ignores the new bundle.
				getLoaderManager().initLoader(LOADER_REPLACE_PRODUCT, bundle, this);
				break;
			case LOADER_PRODUCTS:
				// Each cursor row becomes a Product through ContentValues, and each one is
				// appended to the shared list the adapter shows.
				do {
					ContentValues values = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(data, values);
					Product p = new ProductTools().fromContentValues(values);
					products.add(p);
				} while (data.moveToNext());
				break;
				
			case LOADER_REPLACE_PRODUCT:
				replaceProductText.setText(data.getString(data.getColumnIndex("product_name")));
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(data, values);
				replaceProduct = new ProductTools().fromContentValues(values);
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
			priceEditText.setText("");
			activeSwitch.setChecked(false);
			break;
			
		case LOADER_REPLACE_PRODUCT:
			replaceProductText.setText("");
			break;
			
		default:
			break;
		}
	}

	private void openProductsDialog() {
		ProductsDialog pd = new ProductsDialog();
		// The current selection is handed in, so the dialog opens with the products already
		// chosen.
		pd.setParameters(products, -1);
		pd.setProductTypeFilter(1);
		pd.setOnSelectProductListener(new ProductsDialog.OnSelectProductsListener() {
			@Override
			public void onSelect(ArrayList<Product> productsArr) {
				// The dialog's result replaces the list completely; an empty result leaves a fresh
				// empty list.
				products = new ArrayList<Product>();
				if (productsArr.size() > 0) {
					products = productsArr;
				}
				
                // A new adapter is needed because products now refers to a different list object
                // than the old adapter held.
                selectedProductsListAdapter = new SelectedProductsListAdapter(getActivity(), R.layout.generic_removable_list_item, products);
                productsListView.setAdapter(selectedProductsListAdapter);
			}
			
		});
		
		pd.show(getFragmentManager(), null);
	}

	private void openReplaceProductsDialog() {
		ProductsDialog pd = new ProductsDialog();
		ArrayList<Product> productsArr = new ArrayList<Product>();
		if (replaceProduct != null) {  
			productsArr.add(replaceProduct);
		}
		// The current replace product, if there is one, goes in as the preselected item; only the
		// first returned product is kept.
		pd.setParameters(productsArr, 1);
		pd.setOnSelectProductListener(new ProductsDialog.OnSelectProductsListener() {
			@Override
			public void onSelect(ArrayList<Product> productsArr) {
				replaceProduct = null;
				if (productsArr.size() > 0) {
					replaceProduct = productsArr.get(0);
				}
				// Clears the label when the dialog returns nothing, so the label always matches
				// replaceProduct.
				replaceProductText.setText(replaceProduct != null ? replaceProduct.getName() : "");
			}
			
		});
		
		pd.show(getFragmentManager(), null);
	}
	
	/**
	 * Collects every failed check into errMsg, one line each, and shows them together in a single
	 * dialog. For example, an empty description with no products gives two lines, and the method
	 * returns false.
	 */
	public boolean validateData() {
		String description = descriptionEditText.getText().toString();
		String price = priceEditText.getText().toString();
		String errMsg = "";
		
		if (description.length() == 0) {
			errMsg += (getString(R.string.sc_err_msg_description)).concat("\n");
		}
		
		if (products.size() <= 0) {
			errMsg += (getString(R.string.sc_err_msg_product)).concat("\n");
		}
		
		if (replaceProduct == null) {
			errMsg += (getString(R.string.sc_err_msg_replace_product)).concat("\n");
		}
		
		if (price.length() == 0) {
			errMsg += (getString(R.string.sc_err_msg_price)).concat("\n");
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
	 * Returns true only if validation passes and the local save reports success.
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
		float price = (float) priceEditText.getValue();
		long replaceProductId = replaceProduct != null ? replaceProduct.getId() : 0;
		boolean active = activeSwitch.isChecked();
		
		ContentValues values = new ContentValues();
		values.put("sales_campaign_type", SALES_CAMPAIGN_TYPE);
		values.put("sales_campaign_description", description);
		// Limits and discount are not used by this campaign type and are stored as 0.
		values.put("sales_campaign_limit", 0);
		values.put("sales_campaign_limit2", 0);
		values.put("sales_campaign_price", price);
		values.put("sales_campaign_discount", 0);
		values.put("sales_campaign_id_replace_product", 0);
		// This second put overwrites the 0 just above it, so the row stores the chosen product's
		// id, or 0 when none is chosen.
		values.put("sales_campaign_id_replace_product", replaceProductId);
		values.put("sales_campaign_active", active);
		
		if (salesCampaignProviderUri == null) {
			salesCampaignProviderUri = getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, values);
		} else {
			getActivity().getContentResolver().update(salesCampaignProviderUri, values, null, null);
		}
		
		// The row id as text, for example "7" from CONTENT_URI/7, is used as the key for the
		// product links.
		String salesCampaignId = salesCampaignProviderUri.getLastPathSegment();
		
		// delete old Sales Campaign - Products connections
		String where = "sales_campaign_products_id_sales_campaign=?";		
		String[] selectionArgs = new String[] {salesCampaignId};
		// Links are rewritten as a whole: every old link for this campaign is deleted and then one
		// is inserted per current product, so products removed in the UI disappear from the table.
		getActivity().getContentResolver().delete(SalesCampaignProvider.CONTENT_URI_PRODUCTS, where, selectionArgs);
		
		// insert Sales Campaign - Products connections
		if (products != null) {
			for (Product product : products) {
				// The campaign's ContentValues object is cleared and reused for each link row.
				values.clear();
				values.put("sales_campaign_products_id_product", product.getId());
				values.put("sales_campaign_products_id_sales_campaign", salesCampaignId);
				getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_PRODUCTS, values);
			}
		}
		
		return true;
	}
	
	private void saveDataRemote() {
		String description = descriptionEditText.getText().toString();
		float price = (float) priceEditText.getValue();
		boolean active = activeSwitch.isChecked();
		
		// Uses 0 as the id when no row URI exists yet.
		long salesCampaignId = salesCampaignProviderUri != null ? Long.parseLong(salesCampaignProviderUri.getLastPathSegment()) : 0;
		
		SalesCampaign3 salesCampaign = new SalesCampaign3(salesCampaignId, description, price, active, replaceProduct, products);
		SalesCampaignUtils.saveRemote(getActivity(), salesCampaignProviderUri, salesCampaign);
	}
	
	/**
	 * Its products field holds the same list it was built with, so getView reads the list that the
	 * fragment changes.
	 */
	private class SelectedProductsListAdapter extends ArrayAdapter<Product> {
		private Context context;
		private int resource;
		private ArrayList<Product> products = new ArrayList<Product>();
		
		SelectedProductsListAdapter(Context context, int resource, ArrayList<Product> products) {
			super(context, resource, products);
			this.context = context;
			this.resource = resource;
			this.products = products;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view gets a ProductHolder stored in its tag, and a reused
			// view takes the holder back so findViewById is not repeated.
			View v = convertView;
			ProductHolder holder;
			
		    if (v == null) {
		    	LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		        v = inflater.inflate(resource, parent, false);
		        holder = new ProductHolder();
		        holder.description_textview = (TextView) v.findViewById(R.id.text_textview);
		        holder.remove_button = (ImageButton) v.findViewById(R.id.remove_button);
		        v.setTag(holder);
		    } else {
		        holder = (ProductHolder) v.getTag();
		    }

		    Product product = products.get(position);
		    
		    holder.description_textview.setText(product.getName());
		    // The product is stored on the button and the listener is set on every bind, so a
		    // recycled row removes the product it shows now, not the one it first showed.
		    holder.remove_button.setTag(product);
		    holder.remove_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					unselectProduct((Product) v.getTag());					
				}
			});
		    
		    return v;
		}

		class ProductHolder {
			TextView description_textview;
			ImageButton remove_button;
		}
	}

	/**
	 * Removes the first element equal to product from the shared list and refreshes the rows.
	 */
	void unselectProduct(Product product) {
		products.remove(product);
		selectedProductsListAdapter.notifyDataSetChanged();
	}
}
