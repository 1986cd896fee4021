/*
 * Lets the user pick products from a searchable list, filtered by category, into a "selected" list
 * that is handed to a listener on confirm. onActivityCreated attaches the adapters and starts only
 * the categories loader. The spinner's selection then starts either the all-products loader or the
 * by-category loader, and typing in the search view restarts the all-products loader with a name
 * filter. Each load result is swapped into the adapter that shows it, with a synthetic category of
 * id 0 placed in front of the real categories. Tapped products join selectedProducts up to
 * productLimit, and a content observer forces whichever loader was started most recently to
 * reload.
 */
package com.ixvibex.pos.ui.components;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.CategoriesListAdapter;
import com.ixvibex.pos.frontend.CategoriesProvider;
import com.ixvibex.pos.frontend.ProductsListAdapter;
import com.ixvibex.pos.frontend.ProductsProvider;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class ProductsDialog extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener {

    /**
     * Bit flags for productTypeFilter. onCreateLoader tests NORMAL first, so when both bits are
     * set only the "product_quantity_sale = 0" condition is applied.
     */
    public static final int FILTER_PRODUCT_TYPE_NORMAL = 0x0001;
    public static final int FILTER_PRODUCT_TYPE_QUANTITY_SALE = 0x0002;

    /**
     * Bundle keys that carry an extra SQL selection and its bound arguments into onCreateLoader.
     */
    private static final String LOADER_BUNDLE_SELECTION = "selection";
    private static final String LOADER_BUNDLE_SELECTION_ARGS = "selectionArgs";

    /**
     * Reassigned on every initLoader or restartLoader call in this class, so it holds the loader
     * started last. ProductsDataObserver calls forceLoad on it, and it is first set in
     * onActivityCreated, before onResume registers the observer.
     */
    private Loader loader;

    private ProductsDataObserver productsDataObserver;

    private ListView                        productsListView;
    private ListView                        selectedProductsListView;
    private ProductsListAdapter             productsListAdapter;
    private SelectedProductsListAdapter     selectedProductsListAdapter;
    private CategoriesListAdapter           categoriesListAdapter;
    /**
     * Backing list of selectedProductsListAdapter. It is mutated in place and then
     * notifyDataSetChanged is called, so the list view follows the changes.
     */
    private ArrayList<Product>              selectedProducts = new ArrayList<Product>();
    /**
     * Maximum number of selected products. A value of zero or below disables the check in
     * selectProduct.
     */
    private int                             productLimit = 1;

    /**
     * Bit mask of FILTER_PRODUCT_TYPE_* values. With 0, no product_quantity_sale condition is
     * added to the products query.
     */
    private int                             productTypeFilter = 0;
    private Spinner category_spinner;
    /**
     * Set from the spinner's selected Category and concatenated into the by-category selection in
     * onCreateLoader.
     */
    private long    idCategory;
    public interface OnSelectProductsListener {
        void onSelect(ArrayList<Product> selectedProducts);
    }

    /**
     * Must be called before onActivityCreated, because the selected-products adapter is built over
     * the list object selectedProducts references at that moment. The caller's list is stored, not
     * copied, so later selections and removals change it directly.
     */
    public void setParameters(ArrayList<Product> defaultProducts, int productLimit) {
        this.selectedProducts = defaultProducts;
        this.productLimit = productLimit;
    }

    /**
     *
     * @param type FILTER_PRODUCT_TYPE_NORMAL | FILTER_PRODUCT_TYPE_QUANTITY_SALE
     */
    public void setProductTypeFilter(int type)
    {
        this.productTypeFilter = type;
    }

    private OnSelectProductsListener onSelectProductsListener;

    public ProductsDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature is requested before the layout is inflated and returned, because
        // window features must be requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.products_dialog, container, false);

        productsListView            = (ListView) v.findViewById(R.id.products_listview);
        selectedProductsListView    = (ListView) v.findViewById(R.id.products_selected_listview);
        category_spinner            = (Spinner) v.findViewById(R.id.category_spinner);
        Button closeButton          = (Button) v.findViewById(R.id.products_dialog_close);
        Button confirmButton        = (Button) v.findViewById(R.id.products_dialog_confirm);
        SearchView searchView       = (SearchView) v.findViewById(R.id.products_searchView);
        FontUtils.setCustomFont(v.getRootView());
        // The Category is read from the selected row's tag. Id 0 is the synthetic "all" row added
        // in onLoadFinished and shows every product. Any other id restarts the by-category loader,
        // which reads the idCategory stored just above.
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public  void onItemSelected(AdapterView<?> parent, View view,
                                        int pos, long id) {
                Category category=(Category)(view.getTag());
                idCategory=category.getId();
                Log.d("idCategory",String.valueOf(idCategory));
                if (idCategory==0)
                    selectAllProduct();
                else{
                    selectCategories();}

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The row's tag carries its Product. selectProduct then applies the limit and
                // skips duplicates.
                Product product = (Product) view.getTag();
                selectProduct(product);
            }
        });
        // The listener receives the live selectedProducts list itself, and the dialog is dismissed
        // even when no listener is set.
        confirmButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (onSelectProductsListener != null)
                   onSelectProductsListener.onSelect(selectedProducts);
               dismiss();
           }
       });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        searchView.setOnQueryTextListener(this);
        
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back key and outside taps do not dismiss the dialog, so it closes only through the
        // close and confirm buttons.
        setCancelable(false);

        // Both cursor adapters start empty (null cursor) and are filled by onLoadFinished.
        categoriesListAdapter = new CategoriesListAdapter(getActivity(), null);
        category_spinner.setAdapter(categoriesListAdapter);
        productsListAdapter = new ProductsListAdapter(getActivity(), null);
        productsListView.setAdapter(productsListAdapter);
        selectedProductsListAdapter = new SelectedProductsListAdapter(
                getActivity(), R.layout.generic_removable_list_item,
                selectedProducts);
        selectedProductsListView.setAdapter(selectedProductsListAdapter);
        // Only categories are loaded here. Products are loaded once the spinner reports a
        // selection and starts one of the product loaders.
        loader = getLoaderManager().initLoader(categoriesLoaderId, null, this);

    }
    @Override
    public void onResume() {
        super.onResume();
        // An observer is registered on every resume and unregistered in onPause.
        // Each change to any product URI forces the loader that was started last.
        productsDataObserver = new ProductsDataObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(
                ProductsProvider.CONTENT_URI, true,
                productsDataObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is unregistered and dropped, so a paused dialog no longer forces reloads.
        // onResume creates a fresh observer each time.
        if (productsDataObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(productsDataObserver);
            productsDataObserver = null;
        }
    }
    
    public void setOnSelectProductListener(OnSelectProductsListener listener) {
        onSelectProductsListener = listener;
    }

    /**
     * Loader methods
     **/
    private int productsLoaderId = 0;
    /**
     * Loader ids: 0 for all products (also hard-coded in onQueryTextChange), 1 for categories, 2
     * for products of one category. onCreateLoader, onLoadFinished and onLoaderReset switch on
     * these ids.
     */
    private int categoriesLoaderId = 1;
    private  int productsByCategoryLoaderId=2;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The products selection starts as "1=1 " so every later condition can be appended with
        // AND. Example: the NORMAL filter plus the search text "ab" gives "1=1  AND
        // product_quantity_sale = 0  AND (product_name LIKE ?) " with the argument "%ab%".
        if (id == productsLoaderId) {
            String[] projection = new String[] { "*" };
            String selection = "1=1 ";
            String selectionArgs[] = null;

            if ((productTypeFilter & FILTER_PRODUCT_TYPE_NORMAL) == FILTER_PRODUCT_TYPE_NORMAL)
                selection += " AND product_quantity_sale = 0 ";
            else if ((productTypeFilter & FILTER_PRODUCT_TYPE_QUANTITY_SALE) == FILTER_PRODUCT_TYPE_QUANTITY_SALE)
                selection += " AND product_quantity_sale = 1 ";

            if (args != null) {
                selection += " AND (" + args.getString(LOADER_BUNDLE_SELECTION) + ") ";
                selectionArgs = args.getStringArray(LOADER_BUNDLE_SELECTION_ARGS);
            }

            return new CursorLoader(getActivity(),
                    ProductsProvider.CONTENT_URI, projection, selection,
                    selectionArgs, "product_name COLLATE NOCASE");
        } else if (id == categoriesLoaderId) {
            // Categories are queried without a selection unless one arrives in args, and are
            // sorted by name case-insensitively.
            String[] projection = new String[] { "*" };
            String selection = null;
            String selectionArgs[] = null;
            if (args != null) {
                selection = args.getString(LOADER_BUNDLE_SELECTION);
                selectionArgs = args.getStringArray(LOADER_BUNDLE_SELECTION_ARGS);
            }
            return new CursorLoader(getActivity(),
                    CategoriesProvider.CONTENT_URI, projection, selection,
                    selectionArgs, "category_name COLLATE NOCASE");
        }
        else if(id==productsByCategoryLoaderId){
            String[] projection = new String[] { "*" };
            // The category id is concatenated into the selection, for example "product_category =
            // 5". A bundle in args replaces this selection entirely rather than adding to it.
            // selectCategories passes null, so the category condition applies.
            String selection = "product_category"+ " = " + idCategory;
            String selectionArgs[] = null;
            if(args!=null){
                selection=args.getString(LOADER_BUNDLE_SELECTION);
                selectionArgs=args.getStringArray(LOADER_BUNDLE_SELECTION_ARGS);
            }
            return  new CursorLoader(getActivity(), ProductsProvider.CONTENT_URI, projection, selection,selectionArgs,"product_name COLLATE NOCASE");

        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader id decides which adapter receives the cursor. Both product loaders feed
        // productsListAdapter.
        int id = loader.getId();
        if (id == productsLoaderId)
            productsListAdapter.swapCursor(data);
        else if (id == categoriesLoaderId) {
            // A one-row cursor with the category column names holds the "all" entry, which has _id
            // 0 and name "all". The row's 28 values must line up with these 28 columns by
            // position. It is placed first in the MergeCursor, so it heads the spinner, and
            // selecting it makes onItemSelected call selectAllProduct.
            MatrixCursor extras = new MatrixCursor(new String[]{"_id", "category_father_id", "category_index",
                    "category_vat_index", "category_vat_index_2", "category_vat_index_3", "category_default_price",
                    "category_max_price", "category_default_printers", "category_secondary_default_printers",
                    "category_default_color", "category_name", "category_secondary_name", "category_img_url",
                    "category_enabled", "category_visible", "category_open_variant", "category_open_note",
                    "category_ticketing", "category_prod_unit_id", "category_exempted", "category_type_1",
                    "category_type_2", "category_type_3", "category_sottonatura", "category_ateco",
                    "category_stats_tag", "category_ventilazione_iva"});
                extras.addRow(new String[]{
                        "0",
                        "0",		// category_father_id
                        "0",
                        "0",
                        "0",		//category_vat_index_2
                        "0",
                        "0",	//category_default_price
                        "0",  //category_max_price
                        "",
                        "",
                        "0",		//category_default_color
                        "all",
                        "",//category_secondary_name
                        null,
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "",
                        "0",
                        "",
                        "0"
                });
            Cursor[] cursors = {extras,data};
            MergeCursor mrcursor = new  MergeCursor(cursors);
            categoriesListAdapter.swapCursor(mrcursor);

        }
        else if (id==productsByCategoryLoaderId) {
            productsListAdapter.swapCursor(data);
            productsListAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears each adapter's cursor when its loader resets, so the adapter stops using the old
        // cursor.
        int id = loader.getId();
        if (id == productsLoaderId)
            productsListAdapter.swapCursor(null);
        else if (id == categoriesLoaderId)
            categoriesListAdapter.swapCursor(null);
        else if (id==productsByCategoryLoaderId)
            productsListAdapter.swapCursor(null);

    }

    @Override
    public boolean onQueryTextSubmit(String arg0) {
        // Returning false leaves submit to the SearchView's default handling, because filtering
        // already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newFilter) {
        // The text is wrapped in % so LIKE matches anywhere in the name, and it is bound as an
        // argument rather than concatenated. restartLoader with id 0 rebuilds the all-products
        // query with this clause, replacing any category listing in productsListAdapter.
        String selectionArgs[] = new String[] { '%' + newFilter + '%' };
        Bundle args = new Bundle();
        args.putString(LOADER_BUNDLE_SELECTION, "product_name LIKE ?");
        args.putStringArray(LOADER_BUNDLE_SELECTION_ARGS, selectionArgs);
        loader = getLoaderManager().restartLoader(0, args, this);

        return false;
    }

    void selectProduct(Product product) {
        // The limit is checked before the duplicate check. Example: with a limit of 1 and one
        // product already chosen, tapping any product, even the same one, shows the toast. New
        // picks go to index 0, so the latest appears first, and contains relies on Product.equals.
        if (productLimit > 0 && selectedProducts.size() >= productLimit) {
            Toast.makeText(
                    getActivity(),
                    getString(R.string.selected_products_limit_reached),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!selectedProducts.contains(product)) {
                selectedProducts.add(0, product);
                selectedProductsListAdapter.notifyDataSetChanged();
            }
        }
    }
    void selectCategories (){

        // restartLoader discards the previous by-category loader, so onCreateLoader runs again and
        // reads the newly stored idCategory.
        loader=getLoaderManager().restartLoader(productsByCategoryLoaderId,null,this);

    }

        void selectAllProduct(){

            // initLoader reuses an existing loader with id 0 when there is one, keeping whatever
            // search selection it last had, instead of building a new query.
            loader=getLoaderManager().initLoader(productsLoaderId,null,this);

        }


    void unselectProduct(Product product) {
        // Reached from a remove button in the selected list. remove uses Product.equals and
        // affects the first match only.
        selectedProducts.remove(product);
        selectedProductsListAdapter.notifyDataSetChanged();
    }

    /**
     * Both onChange overloads end in forceLoad on the loader started last. The Handler passed in,
     * created in onResume, decides which thread the callbacks run on.
     */
    private class ProductsDataObserver extends ContentObserver {
        public ProductsDataObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        /*
         * Called when data in the observed content provider changes.
         */
        @Override
        public void onChange(boolean selfChange, Uri changeUri) {
        	loader.forceLoad();
        }
    }

    /**
     * Wraps the same list object as selectedProducts. Rows keep their ProductHolder in the view
     * tag, so recycled rows skip the findViewById calls.
     */
    private class SelectedProductsListAdapter extends ArrayAdapter<Product> {
        Context context;
        int resource;
        ArrayList<Product> products = new ArrayList<Product>();

        public SelectedProductsListAdapter(Context context, int resource,
                ArrayList<Product> products) {

            super(context, resource, products);
            this.context = context;
            this.resource = resource;
            this.products = products;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;

            ProductHolder holder = null;
            if (row == null) {
                // The context is cast to Activity to get its inflater. The adapter is constructed
                // with getActivity(), which makes the cast valid.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(resource, parent, false);
                holder = new ProductHolder();
                holder.description_textview = (TextView) row.findViewById(R.id.text_textview);
                holder.remove_button = (ImageButton) row.findViewById(R.id.remove_button);
                row.setTag(holder);

            } else {
                holder = (ProductHolder) row.getTag();
            }

            Product product = products.get(position);
            holder.description_textview.setText(product.getName());
            holder.description_textview.setTypeface(FontUtils.light);
            // The product is stored on the button and read back at click time, so a recycled row's
            // button removes the product that row currently shows.
            holder.remove_button.setTag(product);

            holder.remove_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    Product product = (Product) button.getTag();
                    unselectProduct(product);
                }
            });

            return row;
        }

        class ProductHolder {
            TextView description_textview;
            ImageButton remove_button;
        }

    }

}
