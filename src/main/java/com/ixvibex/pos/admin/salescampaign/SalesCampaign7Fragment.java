/*
 * Edits a type 7 sales campaign made of a description, two numeric limits, an active flag and a
 * single product. With a positive "id" argument, two loaders fill the form from the campaign row
 * and from the first linked product; with id 0 the form starts empty. The product field is set by
 * the loader or by the products dialog, and both validation and the save paths read it. saveData
 * validates, then inserts or updates the campaign row and replaces its product link with the
 * selected product.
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
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.salescampaign.SalesCampaign7;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.ixvibex.pos.salescampaign.SalesCampaignUtils;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.ProductsDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.legacy.ProductTools;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class SalesCampaign7Fragment extends SalesCampaignFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Stored in sales_campaign_type on save and passed as the selection argument of the campaign
     * loader.
     */
    private static final int SALES_CAMPAIGN_TYPE = 7;

    /**
     * Loader ids used by the callbacks to tell the campaign row from its product link.
     */
    private static final int LOADER = 1;
    private static final int LOADER_PRODUCTS = 2;

    /**
     * Campaign row id from the "id" argument. A value of 0, also returned by Bundle.getLong when
     * the key is absent, means a new campaign with no loaders.
     */
    private long salesCampaignId = 0;
    /**
     * Set when the campaign loader is created or by the first insert. Null means the next save
     * inserts, otherwise it updates; the last path segment is the campaign id.
     */
    private Uri salesCampaignProviderUri = null;

    private EditText descriptionEditText;
    private TextView productText;
    private PosEditText limitEditText;
    private PosEditText limit2EditText;
    private CheckBox activeSwitch;

    /**
     * The campaign's only product. It is null until loaded or picked, and validation fails while
     * it is null.
     */
    private Product product = null;

    public SalesCampaign7Fragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sales_campaign7_fragment, container, false);

        salesCampaignId = getArguments().getLong("id");

        FontUtils.setCustomFont(view.getRootView());

        descriptionEditText = view.findViewById(R.id.sales_campaign_description_text);
        productText = view.findViewById(R.id.sales_campaign_product_text);
        limitEditText = view.findViewById(R.id.sales_campaign_limit_text);
        limit2EditText = view.findViewById(R.id.sales_campaign_limit2_text);
        activeSwitch = view.findViewById(R.id.sales_campaign_active_switch);

        ImageButton openProductsDialogButton = view.findViewById(R.id.open_products_dialog_button);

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

        // For a new campaign onCreateLoader returns null for both loaders.
        getLoaderManager().initLoader(LOADER, null, this);
        getLoaderManager().initLoader(LOADER_PRODUCTS, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;

        // A new campaign (id 0) has nothing to load, so null is returned.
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
                            "sales_campaign_limit",
                            "sales_campaign_limit2",
                            "sales_campaign_active",
                    };
                    selection = "sales_campaign_type=?";
                    selectionArgs = new String[]{SALES_CAMPAIGN_TYPE + ""};
                    // Example: id 42 gives CONTENT_URI/42, which saveDataLocal then updates
                    // instead of inserting a new row.
                    salesCampaignProviderUri = ContentUris.withAppendedId(SalesCampaignProvider.CONTENT_URI, salesCampaignId);
                    uri = salesCampaignProviderUri;
                    sortOrder = "sales_campaign_description";
                    break;
                case LOADER_PRODUCTS:
                    // All product_ columns are fetched so the row can be rebuilt as a Product; the
                    // link table's _ID is selected as scpid.
                    projection = new String[]{"sales_campaign_products" + "." + BaseColumns._ID + " AS " + "scpid",
                            "product_" + ".*"};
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
        // Both loaders read only the first row, and an empty cursor changes nothing. For the
        // product loader, any links after the first in product name order are not read.
        if (data.moveToFirst()) {
            switch (loader.getId()) {
                case LOADER:
                    descriptionEditText.setText(data.getString(data.getColumnIndex("sales_campaign_description")));
                    // Limits are read as floats and shown through the PosEditText formatting.
                    limitEditText.setFormattedText(data.getFloat(data.getColumnIndex("sales_campaign_limit")));
                    limit2EditText.setFormattedText(data.getFloat(data.getColumnIndex("sales_campaign_limit2")));
                    activeSwitch.setChecked(data.getInt(data.getColumnIndex("sales_campaign_active")) == 1);
                    break;
                case LOADER_PRODUCTS:
                    productText.setText(data.getString(data.getColumnIndex("product_name")));

                    ContentValues contentValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(data, contentValues);
                    // The whole row is rebuilt as a Product so a later save can write its id and
                    // the dialog can preselect it.
                    product = new ProductTools().fromContentValues(contentValues);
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
                limit2EditText.setText("");
                activeSwitch.setChecked(false);
                break;
            // Only the label is cleared; the product field keeps its value.
            case LOADER_PRODUCTS:
                productText.setText("");
                break;
        }
    }

    private void openProductsDialog() {
        ArrayList<Product> list = new ArrayList<>();

        // The dialog receives the current product, if any, as its preselection.
        if (product != null) {
            list.add(product);
        }

        ProductsDialog dialog = new ProductsDialog();
        dialog.setParameters(list, 1); //selected products
        dialog.setProductTypeFilter(2);
        dialog.setOnSelectProductListener(new ProductsDialog.OnSelectProductsListener() {
            @Override
            public void onSelect(ArrayList<Product> products) {
                // Only the first returned product is kept, and an empty result clears the choice
                // and its label.
                product = null;

                if (products.size() > 0) {
                    product = products.get(0);
                }

                productText.setText(product != null ? product.getName() : "");
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    public boolean validateData(){
        String description = descriptionEditText.getText().toString();
        String limit = limitEditText.getText().toString();
        String limit2 = limit2EditText.getText().toString();

        // Each failed check appends its message plus a newline; an empty string afterwards means
        // valid. Example: no product and an empty second limit give two lines.
        String errorMessage = "";

        if (description.length() == 0)
            errorMessage += getString(R.string.sc_err_msg_description).concat("\n");

        if (product == null)
            errorMessage += getString(R.string.sc_err_msg_product).concat("\n");

        // Limits are checked only for empty text, not for their numeric value.
        if (limit.length() == 0)
            errorMessage += getString(R.string.sc_err_msg_limit_quantity).concat("\n");

        if (limit2.length() == 0)
            errorMessage += getString(R.string.sc_err_msg_limit2_quantity).concat("\n");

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

        // Nothing is written when validation fails; the alert is already shown.
        if (validateData()) {
            r = saveDataLocal();
        }

        return r;
    }

    private boolean saveDataLocal() {
        String description = descriptionEditText.getText().toString();
        // The numeric value of each limit field is narrowed to float for storage.
        float limit = (float)limitEditText.getValue();
        float limit2 = (float)limit2EditText.getValue();
        boolean active = activeSwitch.isChecked();

        //salva la riga in tabella campagne
        ContentValues values = new ContentValues();
        // Price, discount and replace product do not apply to this type and are stored as 0.
        values.put("sales_campaign_type", SALES_CAMPAIGN_TYPE);
        values.put("sales_campaign_description", description);
        values.put("sales_campaign_limit", limit);
        values.put("sales_campaign_limit2", limit2);
        values.put("sales_campaign_price", 0);
        values.put("sales_campaign_discount", 0);
        values.put("sales_campaign_id_replace_product", 0);
        values.put("sales_campaign_active", active);

        // The first save inserts and keeps the returned URI, so later saves update the same row.
        if (salesCampaignProviderUri == null) {
            salesCampaignProviderUri = getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, values);
        } else {
            getActivity().getContentResolver().update(salesCampaignProviderUri, values, null, null);
        }

        // The campaign id as a string, e.g. "42", used as the foreign key of the product link.
        String idSalesCampaign = salesCampaignProviderUri.getLastPathSegment();

        //salva i prodotti relativi alla campagna
        String selection = "sales_campaign_products_id_sales_campaign=?";
        String[] selectionArgs = new String[] {idSalesCampaign};

        // Existing links are deleted first, so the table ends up holding only the currently
        // selected product.
        getActivity().getContentResolver().delete(SalesCampaignProvider.CONTENT_URI_PRODUCTS, selection, selectionArgs);

        if (product != null) {
            // The ContentValues object is reused; clear() removes the campaign columns before the
            // link row is filled.
            values.clear();
            values.put("sales_campaign_products_id_product", product.getId());
            values.put("sales_campaign_products_id_sales_campaign", idSalesCampaign);

            getActivity().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_PRODUCTS, values);
        }

        return true;
    }

    private void saveDataRemote() {
        String description = descriptionEditText.getText().toString();
        float limit = (float)limitEditText.getValue();
        float limit2 = (float)limit2EditText.getValue();
        boolean active = activeSwitch.isChecked();

        // Id 0 is sent while the campaign has no stored row yet.
        long id = salesCampaignProviderUri != null ? Long.parseLong(salesCampaignProviderUri.getLastPathSegment()) : 0;

        SalesCampaign7 sc = new SalesCampaign7(id, description, limit, limit2, active, product);

        SalesCampaignUtils.saveRemote(getActivity(), salesCampaignProviderUri, sc);
    }
}
