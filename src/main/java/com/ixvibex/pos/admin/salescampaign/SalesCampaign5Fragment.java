/*
 * Edits one kind of sales campaign: its description, a percent discount, an active flag, and the
 * sets of products and categories it covers. When the "id" argument is positive, three cursor
 * loaders fill the text fields and the two selection lists from the content provider; with id 0 no
 * loader is created and the form starts empty. The product and category lists are shared by the
 * adapters that show them, the selection dialogs that replace them and the remove buttons that
 * shrink them. saveData validates the form, then inserts or updates the campaign row and rewrites
 * its link rows. Whether it inserts or updates depends on salesCampaignProviderUri, which is set
 * when the main loader is created or after the first insert.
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
import com.ixvibex.pos.salescampaign.SalesCampaign5;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.salescampaign.SalesCampaignUtils;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.CategoriesDialog;
import com.ixvibex.pos.ui.components.ProductsDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.legacy.ProductTools;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;

import java.util.ArrayList;

public class SalesCampaign5Fragment extends SalesCampaignFragment implements LoaderManager.LoaderCallbacks<Cursor>{
	
    /**
     * Written to sales_campaign_type on save and used as the selection argument when loading, so a
     * row of another type is never shown here.
     */
    private static final int SALES_CAMPAIGN_TYPE = 5;
    
    private EditText descriptionEditText;
    private EditText discountEditText;
    private CheckBox activeSwitch;
    private ListView productsListView;
    private ListView categoriesListView;
    
    /**
     * 0 means a new campaign; only a positive id makes onCreateLoader build queries.
     */
    private long salesCampaignId = 0;
    /**
     * Stays null for a new campaign until the first insert. saveDataLocal updates instead of
     * inserting when this is set, and uses its last path segment as the campaign id for link rows.
     */
    private Uri salesCampaignProviderUri = null;
    
    private SelectedProductsListAdapter selectedProductsListAdapter;
    private SelectedCategoriesListAdapter selectedCategoriesListAdapter;
    
    /**
     * The adapter wraps this exact list object, so onLoadFinished, unselectProduct and the dialog
     * callback all act on what the ListView shows.
     */
    private ArrayList<Product> products = new ArrayList<Product>();
    private ArrayList<Category> categories = new ArrayList<Category>();

    /**
     * Turns category ids from the link cursor into full Category objects; it is initialised in
     * onCreate before any loader can run.
     */
    CategoryService categoryService = CategoryService.INSTANCE;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryService.servicesInit();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sales_campaign5_fragment, container, false);
        // A missing "id" key reads as 0, which opens the screen as a new campaign.
        salesCampaignId = getArguments().getLong("id");
        
        FontUtils.setCustomFont (rootView.getRootView ());
        descriptionEditText = (EditText) rootView.findViewById(R.id.sales_campaign_description_text);
        discountEditText = (EditText) rootView.findViewById(R.id.sales_campaign_discount_text);
        activeSwitch = (CheckBox) rootView.findViewById(R.id.sales_campaign_active_switch);
        productsListView = (ListView) rootView.findViewById(R.id.sales_campaign_products_listview);
        categoriesListView = (ListView) rootView.findViewById(R.id.sales_campaign_categories_listview);
        Button openProductsDialogButton = (Button) rootView.findViewById(R.id.open_products_dialog_button);
        openProductsDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductsDialog();
            }
        });
        Button openCategoriesDialogButton = (Button) rootView.findViewById(R.id.open_categories_dialog_button);
        openCategoriesDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategoriesDialog();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both adapters are built over the same list instances that the loaders started below
        // append to.
        selectedProductsListAdapter = new SelectedProductsListAdapter(getActivity(), R.layout.generic_removable_list_item, products);
        productsListView.setAdapter(selectedProductsListAdapter);
        selectedCategoriesListAdapter = new SelectedCategoriesListAdapter(getActivity(), R.layout.generic_removable_list_item, categories);
        categoriesListView.setAdapter(selectedCategoriesListAdapter);
        // Loader ids 1 to 3 pick the query branch in onCreateLoader and the handling branch in
        // onLoadFinished and onLoaderReset.
        getLoaderManager().initLoader(LOADER, null, this);
        getLoaderManager().initLoader(LOADER_PRODUCTS, null, this);
        getLoaderManager().initLoader(LOADER_CATEGORIES, null, this);
    }
    
    private static final int LOADER = 1;
    private static final int LOADER_PRODUCTS = 2;
    private static final int LOADER_CATEGORIES = 3;
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        Uri uri = null;
        String sortOrder = null;
        // For a new campaign every loader id falls through to return null, so nothing is queried.
        if (salesCampaignId > 0) {
            switch(id) {
                case LOADER:
                    projection = new String[] {
                        "_id",
                        "sales_campaign_description",
                        "sales_campaign_discount",
                        "sales_campaign_active",
                    };
                    // The row is addressed by id in the URI, and this filter also requires type 5,
                    // so a row of another type gives an empty cursor and the fields stay blank.
                    selection = "sales_campaign_type=?";
                    selectionArgs = new String[] {
                        SALES_CAMPAIGN_TYPE + ""
                    };
                    uri = ContentUris.withAppendedId(SalesCampaignProvider.CONTENT_URI, salesCampaignId);
                    // Recorded while the loader is built, before any row arrives, so saving an
                    // existing campaign updates this row even if the query returned nothing.
                    salesCampaignProviderUri = uri;
                    sortOrder = "sales_campaign_description";
                    break;
                case LOADER_PRODUCTS:
                    // The link row's _id is aliased as scpid so the result has only one _id
                    // column, the product's own.
                    projection = new String[] {
                        "sales_campaign_products._id AS scpid",
                        "product_.*"
                    };
                    selection = "sales_campaign_products_id_sales_campaign=?";
                    selectionArgs = new String[] {
                        salesCampaignId + ""
                    };
                    uri = SalesCampaignProvider.CONTENT_URI_PRODUCTS;
                    sortOrder = "product_name";
                    break;
                case LOADER_CATEGORIES:
                    projection = new String[] {
                        "sales_campaign_categories._id AS scpid",
                        "category_.*"
                    };
                    // Same pattern as products; because the link id is aliased, "_id" in this
                    // cursor is the category's id, which onLoadFinished relies on.
                    selection = "sales_campaign_categories_id_sales_campaign=?";
                    selectionArgs = new String[] {
                        salesCampaignId + ""
                    };
                    uri = SalesCampaignProvider.CONTENT_URI_CATEGORIES;
                    sortOrder = "category_name";
                    break;
            }
            CursorLoader cursorLoader = new CursorLoader( getActivity(),
                    uri, projection, selection, selectionArgs,
                    sortOrder);
            return cursorLoader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER:
                // Only the first row is read. The discount is shown as stored text, and active
                // counts as checked only when the integer is exactly 1.
                if (data.moveToFirst()) {
                    descriptionEditText.setText(data.getString(data.getColumnIndex("sales_campaign_description")));
                    discountEditText.setText(data.getString(data.getColumnIndex("sales_campaign_discount")));
                    int active = data.getInt(data.getColumnIndex("sales_campaign_active"));
                    activeSwitch.setChecked(active == 1);
                }   break;
            case LOADER_PRODUCTS:
                // The cursor starts before the first row, so moveToNext visits every row; each one
                // is copied into ContentValues and turned into a Product by ProductTools.
                while (data.moveToNext()) {
                    ContentValues contentValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(data, contentValues);
                    ProductTools productTools = new ProductTools();
                    Product product = productTools.fromContentValues(contentValues);
                    products.add(product);
                }   break;
            case LOADER_CATEGORIES:
                while (data.moveToNext()) {
                    // Reads the category's id, not the link id, and fetches the full Category
                    // through the service.
                    Category category = categoryService.GetCategory(data.getLong(data.getColumnIndex("_id")));
                    categories.add(category);
                }   break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the main loader clears its fields; the product and category lists keep their items.
        switch (loader.getId()) {
            case LOADER:
                descriptionEditText.setText("");
                discountEditText.setText("");
                activeSwitch.setChecked(false);
                break;
        }
    }
    
    /**
     * Shows each selected category's name with a remove button that calls unselectCategory.
     */
    private class SelectedCategoriesListAdapter extends ArrayAdapter<Category> {
        private int resource;
        private Context context;
        /**
         * Holds the same list object the fragment passes in, which is why openCategoriesDialog
         * builds a new adapter whenever it swaps in a new list.
         */
        private ArrayList<Category> categories = new ArrayList<Category>();
        SelectedCategoriesListAdapter(Context context, int textViewResourceId, ArrayList<Category> categories) {
            super(context, textViewResourceId, categories);
            this.context = context;
            this.resource = textViewResourceId;
            this.categories = categories;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryHolder holder = null;
            if (convertView == null) {
                // Casting the context to Activity requires the adapter to be built with an
                // Activity, as getActivity() provides.
                convertView = ((Activity)context).getLayoutInflater().inflate(resource, parent, false);
                holder = new CategoryHolder();
                holder.description_textview = (TextView) convertView.findViewById(R.id.text_textview);
                holder.remove_button = (ImageButton) convertView.findViewById(R.id.remove_button);
                convertView.setTag(holder);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }
            Category category = categories.get(position);
            holder.description_textview.setText(category.getName());
            // The item is stored on the button and read back in the click handler, so a recycled
            // row always removes the item it currently shows.
            holder.remove_button.setTag(category);
            holder.remove_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Category category = (Category) v.getTag();
                    unselectCategory(category);
                }
            });
            return convertView;
        }
        
        class CategoryHolder {
            TextView description_textview;
            ImageButton remove_button;
        }
    }
    
    /**
     * Same layout and remove behaviour as the category adapter, but for products and
     * unselectProduct.
     */
    private class SelectedProductsListAdapter extends ArrayAdapter<Product> {
        private int resource;
        private Context context;
        private ArrayList<Product> products = new ArrayList<Product>();
        SelectedProductsListAdapter(Context context, int textViewResourceId, ArrayList<Product> products) {
            super(context, textViewResourceId, products);
            this.context = context;
            this.resource = textViewResourceId;
            this.products = products;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductHolder holder = null;
            if (convertView == null) {
                convertView = ((Activity)context).getLayoutInflater().inflate(resource, parent, false);
                holder = new ProductHolder();
                holder.description_textview = (TextView) convertView.findViewById(R.id.text_textview);
                holder.remove_button = (ImageButton) convertView.findViewById(R.id.remove_button);
                convertView.setTag(holder);
            } else {
                holder = (ProductHolder) convertView.getTag();
            }
            Product product = products.get(position);
            holder.description_textview.setText(product.getName());
            holder.remove_button.setTag(product);
            holder.remove_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product product = (Product) v.getTag();
                    unselectProduct(product);
                }
            });
            return convertView;
        }
        
        class ProductHolder {
            TextView description_textview;
            ImageButton remove_button;
        }
    }
    
    private void openProductsDialog() {
        ProductsDialog productsDialog = new ProductsDialog();
        // The current selection is passed in so the dialog starts from it; -1 and the type filter
        // 1 are passed through as given.
        productsDialog.setParameters(products, -1);
        productsDialog.setProductTypeFilter(1);
        productsDialog.setOnSelectProductListener(new ProductsDialog.OnSelectProductsListener() {
            @Override
            public void onSelect(ArrayList<Product> productsList) {
            	// An empty result leaves a fresh empty list rather than the dialog's list. A new
            	// adapter is needed because the old one still wraps the previous list object.
            	products = new ArrayList<Product>();
                if (productsList.size() > 0) {
                	products = productsList;
                }
                selectedProductsListAdapter = new SelectedProductsListAdapter(getActivity(), R.layout.generic_removable_list_item, products);
                productsListView.setAdapter(selectedProductsListAdapter);                
            }
        });
        productsDialog.show(getFragmentManager(), null);
    }
    void unselectProduct(Product product) {
		// Removes the first element equal to the tagged product, which is the instance taken from
		// this same list.
		products.remove(product);
        selectedProductsListAdapter.notifyDataSetChanged();
    }
    
    private void openCategoriesDialog() {
        CategoriesDialog dialog = new CategoriesDialog();
        // Same flow as openProductsDialog: the current categories preselect the dialog, and its
        // result replaces the list and the adapter.
        dialog.setParameters(categories, -1);
        dialog.setOnSelectCategoryListener(new CategoriesDialog.OnSelectCategoriesListener() {
            @Override
            public void onSelect(ArrayList<Category> categoriesList) {
                categories = new ArrayList<Category>();
                if (categoriesList.size() > 0) {
                    categories = categoriesList;
                }
                selectedCategoriesListAdapter = new SelectedCategoriesListAdapter(getActivity(), R.layout.generic_removable_list_item, categories);
                categoriesListView.setAdapter(selectedCategoriesListAdapter);                
            }
        });
        dialog.show(getFragmentManager(), null);
    }
    
    void unselectCategory(Category category) {
		categories.remove(category);
        selectedCategoriesListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Gathers every failing check into one message, one line each, before showing it. The rules
     * are: non-empty description, at least one product or category, and a discount that parses as
     * a float no greater than 100. For example, "150" gives the percent message, "abc" and "" give
     * the discount message, and "-5" passes.
     */
    public boolean validateData() {
        boolean result = true;
        String salesCampaignDescription = descriptionEditText.getText().toString();
        String salesCampaignDiscount = discountEditText.getText().toString();
        String errMsg = "";
        
        if(salesCampaignDescription.length()==0)
            errMsg += getString(R.string.sc_err_msg_description).concat("\n");
        if(products.size()<=0 && categories.size() <= 0)
        	errMsg += getString(R.string.sc_err_msg_product_or_category).concat("\n");
        if(salesCampaignDiscount.length()==0)
            errMsg += getString(R.string.sc_err_msg_discount).concat("\n");
        else {
            try {
				float discount=Float.parseFloat(salesCampaignDiscount);
				// Only the upper bound is checked; 100 itself is accepted.
				if(discount>100)
				    errMsg += getString(R.string.sc_err_msg_discount_percent).concat("\n");
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				errMsg += getString(R.string.sc_err_msg_discount).concat("\n");
			}            
        }
			
        if(errMsg.length()>0) {
            CustomAlertDialog alert = new CustomAlertDialog(this.getActivity());
            alert.setTitle(getString(R.string.caution));
            alert.setIcon(R.drawable.warning_red);
            alert.setMessage(getString(R.string.sc_err_msg_header));
            alert.setMessage2(errMsg);
            // The button handler does nothing beyond what CustomAlertDialog itself does when
            // pressed.
            alert.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
                @Override
                public void onPositiveButtonPressed() {
                }
            });
            alert.show();
            // show() does not wait for the user, so false is returned while the alert is still on
            // screen.
            result = false;
        }
        return result;
    }

    @Override
    public boolean saveData() {
        boolean result = false;
        if(validateData()) 
            result = saveDataLocal();
        return result;
    }

    private boolean saveDataLocal() {
        String description = descriptionEditText.getText().toString();
        String discount = discountEditText.getText().toString();
        boolean active = activeSwitch.isChecked();
        
        ContentValues cv = new ContentValues();
        cv.put("sales_campaign_type", SALES_CAMPAIGN_TYPE);
        cv.put("sales_campaign_description", description);
        // Columns that this campaign type does not edit are stored as 0, and the discount is
        // stored as the text typed in the field.
        cv.put("sales_campaign_limit", 0);
        cv.put("sales_campaign_limit2", 0);
        cv.put("sales_campaign_price", 0);
        cv.put("sales_campaign_discount", discount);
        cv.put("sales_campaign_id_replace_product", 0);
        cv.put("sales_campaign_active", active);

        // Storing the URI from insert makes a second save on this screen update the same row
        // instead of adding another.
        if(salesCampaignProviderUri == null)
            salesCampaignProviderUri = getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, cv);
        else {
            getActivity().getContentResolver().update(salesCampaignProviderUri, cv, null, null);
        }

        // The campaign id is the URI's last segment, e.g. ".../42" gives "42"; after an insert
        // this depends on the provider returning a URI that ends in the new id.
        String salesCampaignId = salesCampaignProviderUri.getLastPathSegment();
        String where = "sales_campaign_products_id_sales_campaign=?";
        String[] deleteSelectionArgs = new String[] {
            salesCampaignId
        };
        // All existing product and category links for the campaign are deleted, then the current
        // selections are inserted, so removed items disappear and duplicates do not pile up across
        // saves.
        getActivity().getContentResolver().delete(SalesCampaignProvider.CONTENT_URI_PRODUCTS, where, deleteSelectionArgs);
        where = "sales_campaign_categories_id_sales_campaign=?";
        deleteSelectionArgs = new String[] {
            salesCampaignId
        };
        getActivity().getContentResolver().delete(SalesCampaignProvider.CONTENT_URI_CATEGORIES, where, deleteSelectionArgs);
        if (products != null) {
            for (Product product : products) {
                // The same ContentValues is reused; clearing it drops the campaign columns so each
                // insert carries only the two link columns.
                cv.clear();
                cv.put("sales_campaign_products_id_product", product.getId());
                cv.put("sales_campaign_products_id_sales_campaign", salesCampaignId);
                getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_PRODUCTS, cv);
            }
        }
        if (categories != null) {
            for (Category category : categories) {
                cv.clear();
                cv.put("sales_campaign_categories_id_category", category.getId());
                cv.put("sales_campaign_categories_id_sales_campaign", salesCampaignId);
                getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_CATEGORIES, cv);
            }
        }
        return true;
    }

    /**
     * Packs the current form and selections into a SalesCampaign5 and passes it to
     * SalesCampaignUtils.saveRemote. parseFloat throws NumberFormatException unless the discount
     * field holds a number, as validateData checks.
     */
    private void saveDataRemote() {
        String description = descriptionEditText.getText().toString();
        String discount = discountEditText.getText().toString();
        boolean active = activeSwitch.isChecked();
        
        float fDiscount = Float.parseFloat(discount);
        long id =0;
        // Without a stored row URI the campaign is sent with id 0; otherwise the id is the URI's
        // last path segment.
        if(salesCampaignProviderUri!=null)
            id = Long.parseLong(salesCampaignProviderUri.getLastPathSegment());

        SalesCampaign5 salesCampaign = new SalesCampaign5(id, description, fDiscount, active, products, categories);
        SalesCampaignUtils.saveRemote(getActivity(), salesCampaignProviderUri, salesCampaign);
    }

}
