/*
 * Offers a warehouse report filter made of three spinners, for categories, products and stock
 * locations, each starting with an "all" entry at position 0. Choosing a specific entry in one
 * spinner hides the other two and records the filter in selectedlist, selectedPosition and
 * selectedSpinner; choosing "all" shows the other two again and records SPINNER_ALL. The calculate
 * button asks the host Docs activity to calculateReport and then puts every spinner back to "all",
 * and the back button returns the host to its list. Product and stock spinners get adapters only
 * when their data loads.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.StockItem;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;

import java.util.ArrayList;

public class StoreHouseOptionsFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Codes stored in selectedSpinner to say which spinner holds the active filter, with
     * SPINNER_ALL when "all" is chosen.
     */
    final int SPINNER_CATEGORIE = 1, SPINNER_PRODOTTI = 2, SPINNER_STOCK = 3, SPINNER_ALL = 4;
    protected Spinner categorySpinner, productSpinner, stockSpinner;
    protected Button calculateBtn;
    Context context;
    /**
     * The entry list of the spinner that last changed; together with selectedPosition it names the
     * chosen entry.
     */
    ArrayList<String> selectedlist;
    ArrayList<String> categorySelector;
    public WharehouseManager wharehouseManager;
    ArrayList<String> products, stocks;
    protected View rootView;
    int selectedPosition = 0, selectedSpinner = 0;
    private CategoryList categoryList;
    private ProductList productList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as context for the adapters and string lookups.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        rootView = inflater.inflate(R.layout.storehouse_options_fragment, container, false);
        FontUtils.setCustomFont(rootView);
        // Must run after inflation because init finds every view through rootView.
        init();
        return rootView;
    }


    protected void init() {

        wharehouseManager = new WharehouseManager();
        // The result of reloadAll decides whether the stock spinner gets an adapter; when false it
        // shows no entries.
        boolean once = wharehouseManager.reloadAll();

        categorySpinner = rootView.findViewById(R.id.category_selection_spinner);
        categorySelector = new ArrayList<>();
        // Because "all" sits at index 0, category i appears at spinner position i + 1; products
        // and stocks follow the same shift.
        categorySelector.add(getString(R.string.tutti));
        this.categoryList = new CategoryList();

        for (int i = 0; i < categoryList.size(); i++) {
            categorySelector.add(categoryList.get(i).getName());
        }

        // The closed view gets the light typeface and dark grey text, while dropdown rows get only
        // the typeface.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout, categorySelector) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(FontUtils.light);
                ((TextView) v).setTextColor(getResources().getColor(R.color.dark_grey));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(FontUtils.light);
                return v;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_layout_2);

        categorySpinner.setAdapter(adapter);
        categorySpinner.setOnItemSelectedListener(this);


        productSpinner = rootView.findViewById(R.id.product_selection_spinner);
        // Starts hidden, and receives entries and a listener only when populateAll reports at
        // least one product.
        productSpinner.setVisibility(View.GONE);
        products = new ArrayList<>();
        products.add(getString(R.string.tutti));
        this.productList = new ProductList();
        if (productList.populateAll() > 0) {

            for (int i = 0; i < productList.size(); i++) {
                products.add(productList.getName(i));
            }

            final ArrayAdapter<String> productAdapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout, products) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTypeface(FontUtils.light);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.dark_grey));
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v;
                    v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v).setTypeface(FontUtils.light);
                    return v;
                }
            };
            productAdapter.setDropDownViewResource(R.layout.spinner_layout_2);

            productSpinner.setAdapter(productAdapter);
            productSpinner.setOnItemSelectedListener(this);
        }

        stockSpinner = rootView.findViewById(R.id.stock_selection_spinner);
        stocks = new ArrayList<>();
        stocks.add(getString(R.string.tutti));


        if (once) {
            // carico Spinner di stockhouse
            if (wharehouseManager != null && wharehouseManager.getStockListEvenIfBusy() != null) {
                for (int i = 0; i < wharehouseManager.getStockListEvenIfBusy().size(); i++)
                    stocks.add(wharehouseManager.getStockListEvenIfBusy().get(i).getName());
            }

            final ArrayAdapter<String> stockAdapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout, stocks) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTypeface(FontUtils.light);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.dark_grey));
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v;
                    v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v).setTypeface(FontUtils.light);
                    return v;
                }
            };
            stockAdapter.setDropDownViewResource(R.layout.spinner_layout_2);

            stockSpinner.setAdapter(stockAdapter);
            stockSpinner.setOnItemSelectedListener(this);
        }


        // back
        Button docsStatOptionsBack = (Button) rootView.findViewById(R.id.store_house_selection_back);
        docsStatOptionsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsBack();
            }
        });

        // calcola
        calculateBtn = (Button) rootView.findViewById(R.id.storehouse_calculate);
        // The calculate button is handled by this fragment's onClick.
        calculateBtn.setVisibility(View.VISIBLE);
        calculateBtn.setOnClickListener(this);

    }

    /**
     * The host activity must be a Docs instance, as in onClick, or the cast throws.
     */
    private void optionsBack() {
        ((Docs) getActivity()).backToList();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's view id tells which of the three filters changed.
        int selection = parent.getId();
        // A fresh one-item list holding "all", used as selectedlist whenever position 0 is chosen.
        ArrayList<String> tutte = new ArrayList<>();
        tutte.add(context.getString(R.string.tutti));

        if (selection == R.id.category_selection_spinner) {
            // Example: category position 2 sets selectedlist to categorySelector and
            // selectedPosition to 2, so the chosen name is categorySelector.get(2), the second
            // category, and the other two spinners are hidden.
            if (position > 0) {
                this.productSpinner.setVisibility(View.GONE);
                this.stockSpinner.setVisibility(View.GONE);
                selectedlist = categorySelector;
                selectedPosition = position;
                selectedSpinner = SPINNER_CATEGORIE;
            } else {
                // Going back to "all" shows the other two spinners again so another kind of filter
                // can be picked.
                productSpinner.setVisibility(View.VISIBLE);
                stockSpinner.setVisibility(View.VISIBLE);
                selectedSpinner = SPINNER_ALL;
                selectedlist = tutte;
                selectedPosition = position;
            }
        } else if (selection == R.id.product_selection_spinner) {
            // Same rule for products: one chosen product hides the category and stock spinners.
            if (position > 0) {
                this.categorySpinner.setVisibility(View.GONE);
                this.stockSpinner.setVisibility(View.GONE);
                selectedlist = products;
                selectedPosition = position;
                selectedSpinner = SPINNER_PRODOTTI;
            } else {
                categorySpinner.setVisibility(View.VISIBLE);
                stockSpinner.setVisibility(View.VISIBLE);
                selectedSpinner = SPINNER_ALL;
                selectedlist = tutte;
                selectedPosition = position;
            }
        } else if (selection == R.id.stock_selection_spinner) {
            // Same rule for stock locations: one chosen location hides the category and product
            // spinners.
            if (position > 0) {
                this.categorySpinner.setVisibility(View.GONE);
                this.productSpinner.setVisibility(View.GONE);
                selectedlist = stocks;
                selectedPosition = position;
                selectedSpinner = SPINNER_STOCK;
            } else {
                categorySpinner.setVisibility(View.VISIBLE);
                productSpinner.setVisibility(View.VISIBLE);
                selectedSpinner = SPINNER_ALL;
                selectedlist = tutte;
                selectedPosition = position;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }


    @Override
    public void onClick(View v) {
        ((Docs) getActivity()).calculateReport(null, null, false, false);
        // Runs after the report request, so the next visit starts from "all" in every spinner.
        resetSpinners();
    }

    public void resetSpinners() {

        (categorySpinner).setSelection(0);
        (productSpinner).setSelection(0);
        (stockSpinner).setSelection(0);
    }

}
