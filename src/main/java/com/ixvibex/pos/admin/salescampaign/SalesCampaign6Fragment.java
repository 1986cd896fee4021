/*
 * Edits a type 6 sales campaign made of a description, a discount text, an active flag and a list
 * of products. When the fragment gets a positive "id" argument, two cursor loaders fill the form:
 * one from the campaign row and one from its product links. With id 0 no loader is created and the
 * form starts empty. The products list is shared with the list adapter, is replaced as a whole by
 * the products dialog, and shrinks through each row's remove button. saveData validates the form,
 * then inserts or updates the campaign row depending on whether salesCampaignProviderUri is set,
 * and rewrites the campaign's product links.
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
import android.provider.BaseColumns;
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
import com.ixvibex.pos.salescampaign.SalesCampaign6;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.salescampaign.SalesCampaignUtils;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.ProductsDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.legacy.ProductTools;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class SalesCampaign6Fragment extends SalesCampaignFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Stored in sales_campaign_type on save and passed as the selection argument of the campaign
     * loader.
     */
    private static final int SALES_CAMPAIGN_TYPE = 6;

    /**
     * Loader ids; onLoadFinished and onLoaderReset switch on these to tell the campaign row apart
     * from its product links.
     */
    private static final int LOADER = 1;
    private static final int LOADER_PRODUCTS = 2;

    /**
     * Row id of the campaign being edited, read from the "id" argument. A value of 0, which is
     * also what Bundle.getLong returns when the key is absent, means a new campaign, so no loaders
     * are created.
     */
    private long salesCampaignId = 0;
    /**
     * Content URI of the campaign row, set either when the campaign loader is created or by the
     * first insert in saveDataLocal. Null at save time means insert and non-null means update. Its
     * last path segment is the campaign id used for the product links.
     */
    private Uri salesCampaignProviderUri = null;

    private EditText descriptionEditText;
    private EditText discountEditText;
    private CheckBox activeSwitch;

    private ListView productsListView;
    private SelectedProductsListAdapter selectedProductsListAdapter;
    /**
     * Selected products. The same list object is handed to the adapter, so removals here show up
     * after notifyDataSetChanged; the products dialog replaces this list and the adapter together.
     */
    private ArrayList<Product> products = new ArrayList<>();

    public SalesCampaign6Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sales_campaign6_fragment, container, false);

        salesCampaignId = getArguments().getLong("id");

        FontUtils.setCustomFont(view.getRootView());

        descriptionEditText = view.findViewById(R.id.sales_campaign_description_text);
        discountEditText = view.findViewById(R.id.sales_campaign_discount_text);
        activeSwitch = view.findViewById(R.id.sales_campaign_active_switch);

        productsListView = view.findViewById(R.id.sales_campaign_products_listview);

        Button openProductsDialogButton = view.findViewById(R.id.open_products_dialog_button);

        openProductsDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductsDialog();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here rather than in onCreateView because it needs the activity; it wraps the
        // current products list object.
        selectedProductsListAdapter = new SelectedProductsListAdapter(getActivity(), R.layout.generic_removable_list_item, products);
        productsListView.setAdapter(selectedProductsListAdapter);

        // Both loaders start together; for a new campaign onCreateLoader returns null for each.
        getLoaderManager().initLoader(LOADER, null, this);
        getLoaderManager().initLoader(LOADER_PRODUCTS, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;

        // A new campaign (id 0) has nothing to load, so null is returned and the fields stay
        // empty.
        if (salesCampaignId > 0) {
            String[] projection = null;
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            Uri uri = null;

            switch (id) {
                case LOADER:
                    projection = new String[]{BaseColumns._ID,
                            "sales_campaign_description",
                            "sales_campaign_discount",
                            "sales_campaign_active",
                    };
                    selection = "sales_campaign_type=?";
                    selectionArgs = new String[]{SALES_CAMPAIGN_TYPE + ""};
                    // Example: id 42 gives CONTENT_URI/42. Keeping this URI lets saveDataLocal
                    // update row 42 instead of inserting a new row.
                    salesCampaignProviderUri = ContentUris.withAppendedId(SalesCampaignProvider.CONTENT_URI, salesCampaignId);
                    uri = salesCampaignProviderUri;
                    sortOrder = "sales_campaign_description";
                    break;
                case LOADER_PRODUCTS:
                    // All product_ columns are fetched so each row can be rebuilt as a Product;
                    // the link table's own _ID is selected under the name scpid.
                    projection = new String[]{"sales_campaign_products" + "." + BaseColumns._ID + " AS " + "scpid",
                            "product_" + ".*"};
                    // Only links of this campaign, ordered by product name.
                    selection = "sales_campaign_products_id_sales_campaign=?";
                    selectionArgs = new String[]{"" + salesCampaignId};
                    sortOrder = "product_name";
                    uri = SalesCampaignProvider.CONTENT_URI_PRODUCTS;
                    break;
            }

            cursorLoader = new CursorLoader(getActivity(), uri, projection, selection, selectionArgs, sortOrder);
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER:
                // Only the first row is read; an empty cursor leaves the fields as they are.
                if (data.moveToFirst()) {
                    descriptionEditText.setText(data.getString(data.getColumnIndex("sales_campaign_description")));
                    discountEditText.setText(data.getString(data.getColumnIndex("sales_campaign_discount")));
                    // The active column is read as an integer and only 1 checks the box.
                    activeSwitch.setChecked(data.getInt(data.getColumnIndex("sales_campaign_active")) == 1);
                }
                break;
            case LOADER_PRODUCTS:
                // Each link row is copied into ContentValues, rebuilt as a Product and appended to
                // the list the adapter wraps.
                while (data.moveToNext()) {
                    ContentValues contentValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(data, contentValues);
                    Product product = new ProductTools().fromContentValues(contentValues);
                    products.add(product);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the campaign fields are cleared; the products list keeps its contents.
        switch (loader.getId()) {
            case LOADER:
                descriptionEditText.setText("");
                discountEditText.setText("");
                activeSwitch.setChecked(false);
                break;
        }
    }

    private void openProductsDialog() {
        ProductsDialog dialog = new ProductsDialog();
        // The dialog receives the current selection.
        dialog.setParameters(products, -1);
        dialog.setOnSelectProductListener(new ProductsDialog.OnSelectProductsListener() {
            @Override
            public void onSelect(ArrayList<Product> products) {
                // The callback parameter shadows the field, hence the qualified name. An empty
                // result leaves a fresh empty list; otherwise the dialog's list itself becomes the
                // selection.
                SalesCampaign6Fragment.this.products = new ArrayList<>();

                if (products.size() > 0) {
                    SalesCampaign6Fragment.this.products = products;
                }

                // A new adapter is created because the old one still wraps the previous list
                // object.
                selectedProductsListAdapter = new SelectedProductsListAdapter(getActivity(), R.layout.generic_removable_list_item, SalesCampaign6Fragment.this.products);
                productsListView.setAdapter(selectedProductsListAdapter);
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    public boolean validateData(){
        String description = descriptionEditText.getText().toString();
        String discount = discountEditText.getText().toString();

        // Each failed check appends its message plus a newline, and an empty string afterwards
        // means the form is valid. Example: an empty description and no products give two lines in
        // the dialog.
        String errorMessage = "";

        if (description.length() == 0)
            errorMessage += getString(R.string.sc_err_msg_description).concat("\n");

        if (products.size() <= 0)
            errorMessage += getString(R.string.sc_err_msg_product).concat("\n");

        // Only emptiness of the discount text is checked here.
        if (discount.length() == 0)
            errorMessage += getString(R.string.sc_err_msg_discount).concat("\n");

        if (errorMessage.length() > 0) {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
            dialog.setTitle(getString(R.string.caution));
            dialog.setIcon(R.drawable.warning_red);
            dialog.setMessage(getString(R.string.sc_err_msg_header));
            dialog.setMessage2(errorMessage);
            dialog.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
                @Override
                public void onPositiveButtonPressed() {

                }
            });
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean saveData() {
        boolean r = false;

        // Nothing is written when validation fails; the alert is already shown and false is
        // returned.
        if (validateData()) {
            r = saveDataLocal();
        }

        return r;
    }

    private boolean saveDataLocal() {
        String description = descriptionEditText.getText().toString();
        String discount = discountEditText.getText().toString();
        boolean active = activeSwitch.isChecked();

        //salva la riga in tabella campagne
        ContentValues values = new ContentValues();
        // Limits, price and replace product do not apply to this type and are stored as 0; the
        // discount is stored as the typed text.
        values.put("sales_campaign_type", SALES_CAMPAIGN_TYPE);
        values.put("sales_campaign_description", description);
        values.put("sales_campaign_limit", 0);
        values.put("sales_campaign_limit2", 0);
        values.put("sales_campaign_price", 0);
        values.put("sales_campaign_discount", discount);
        values.put("sales_campaign_id_replace_product", 0);
        values.put("sales_campaign_active", active);

        // The first save of a new campaign inserts a row and keeps the returned URI, so a second
        // save updates that same row.
        if (salesCampaignProviderUri == null) {
            salesCampaignProviderUri = getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, values);
        } else {
            getActivity().getContentResolver().update(salesCampaignProviderUri, values, null, null);
        }

        // The campaign id as a string, e.g. "42" from CONTENT_URI/42, used as the foreign key of
        // the product links.
        String idSalesCampaign = salesCampaignProviderUri.getLastPathSegment();

        //salva i prodotti relativi alla campagna
        String selection = "sales_campaign_products_id_sales_campaign=?";
        String[] selectionArgs = new String[] {idSalesCampaign};

        // Every existing link of the campaign is deleted and the current selection is reinserted.
        // This way products removed in the UI leave the table, and repeated saves do not pile up
        // copies.
        getActivity().getContentResolver().delete(SalesCampaignProvider.CONTENT_URI_PRODUCTS, selection, selectionArgs);

        if (products != null) {
            for (Product p : products) {
                // The same ContentValues object is reused; clear() drops the campaign columns
                // before each link row is filled.
                values.clear();
                values.put("sales_campaign_products_id_product", p.getId());
                values.put("sales_campaign_products_id_sales_campaign", idSalesCampaign);

                getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_PRODUCTS, values);
            }
        }

        return true;
    }

    private void saveDataRemote() {
        String description = descriptionEditText.getText().toString();
        String discount = discountEditText.getText().toString();
        boolean active = activeSwitch.isChecked();

        // The discount text is parsed as a float; text that is not a number throws
        // NumberFormatException.
        float discountValue = Float.parseFloat(discount);
        // Id 0 is sent while the campaign has no stored row yet.
        long id = salesCampaignProviderUri != null ? Long.parseLong(salesCampaignProviderUri.getLastPathSegment()) : 0;

        SalesCampaign6 sc = new SalesCampaign6(id, description, discountValue, active, products);

        SalesCampaignUtils.saveRemote(getActivity(), salesCampaignProviderUri, sc);
    }

    /**
     * Called from a row's remove button. remove(Object) drops the first product equal to p, then
     * the list view is redrawn from the shared list.
     */
    void unselectProduct(Product p) {
        products.remove(p);
        selectedProductsListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the selected products, one row each with the product name and a remove button.
     */
    private class SelectedProductsListAdapter extends ArrayAdapter<Product> {
        private Context context;
        private int resource;
        private ArrayList<Product> products = new ArrayList<>();

        SelectedProductsListAdapter(Context context, int resource, ArrayList<Product> products) {
            super(context, resource, products);

            this.context = context;
            this.resource = resource;
            this.products = products;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ProductHolder holder;

            // View holder pattern: findViewById runs only when a row view is first inflated, and
            // recycled views carry their holder in the tag.
            if (view == null) {
                // The cast requires the context to be an Activity; the fragment passes
                // getActivity().
                view = ((Activity)context).getLayoutInflater().inflate(resource, parent, false);

                holder = new ProductHolder();
                holder.description_textview = view.findViewById(R.id.text_textview);
                holder.remove_button = view.findViewById(R.id.remove_button);

                view.setTag(holder);
            } else {
                holder = (ProductHolder) view.getTag();
            }

            Product product = products.get(position);

            holder.description_textview.setText(product.getName());
            // The product is kept in the button's tag so the click removes the product this row
            // shows now, not the one a recycled view showed before.
            holder.remove_button.setTag(product);

            holder.remove_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product p = (Product)v.getTag();
                    unselectProduct(p);
                }
            });

            return view;
        }

        class ProductHolder {
            TextView description_textview;
            ImageButton remove_button;
        }
    }
}
