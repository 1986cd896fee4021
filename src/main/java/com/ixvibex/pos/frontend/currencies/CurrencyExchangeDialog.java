/*
 * Dialog that lists currencies with their rates and opens an ExchangeCalculationDialog for the
 * tapped row, passing the total received. It first shows the ten defaults from Currencies at rate
 * 0.0, then asks ExchangeAPI for rates. On success it replaces both the currencies field and the
 * adapter's list, and on failure it shows the currency_error view. For admin operators each row
 * has an icon that marks or clears a preferred alternate currency, stored in PosPreferences as a
 * row index together with that row's code and rate.
 */
package com.ixvibex.pos.frontend.currencies;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class CurrencyExchangeDialog extends Dialog {

    /**
     * Row position of the preferred currency, or -1 when none; rows are compared against it by
     * position.
     */
    private int altCurrency = -1;

    Context context;
    double amount = 0.00;
    /**
     * True only when an operator is given and getIsAdmin returns true; it controls whether the
     * preference icons are shown.
     */
    boolean admin = false;
    ListView listView;
    CurrencyAdapter adapter;
    ViewGroup currencyError;
    Currencies currencies = new Currencies();

    public CurrencyExchangeDialog(Context ctx, float totale, Operator currentOperator) {
        super(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        context = ctx;
        this.amount = totale;
        if (null != currentOperator && currentOperator.getIsAdmin())
            this.admin = true;
        setContentView(R.layout.currency_exchange);
        setCancelable(true);
        currencyError = findViewById(R.id.currency_error);
        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
        init();
    }

    private void init() {
        currencies.setDefault();
        // The stored preference is a list position, so it is read back here and compared with row
        // positions in the adapter.
        altCurrency = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALT_CURRENCY_INDEX, -1);
        listView = findViewById(R.id.currency_list);
        // The adapter starts on the same default list that currencies holds.
        adapter = new CurrencyAdapter(context, R.layout.cash_drawer_list_row, currencies.valute);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        calculateExchange(position);
                    }
                }
        );
        showCurrencies();
    }

    private void calculateExchange(int position) {
        // Reads from the currencies field, which after a successful fetch is the fetched list the
        // adapter also shows, so the position matches the tapped row.
        CurrencyData currency = currencies.get(position);
        ExchangeCalculationDialog exchangeCalculationDialog =
                new ExchangeCalculationDialog(context, currency, amount);
        exchangeCalculationDialog.show();
    }

    private void showCurrencies() {

        // Hides any earlier error before a new fetch starts.
        currencyError.setVisibility(View.GONE);
        // Callbacks arrive on a worker thread, so UI changes are posted back to the main thread
        // through a handler on the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The true argument makes ExchangeAPI show a progress dialog while fetching.
        new ExchangeAPI(context).getExchange(currencies -> {
            // The field is replaced on the worker thread, while the adapter refresh is posted to
            // the main thread.
            this.currencies = currencies;
            mainHandler.post(() -> {
                adapter.refresh(currencies.valute);
            });
        }, ()-> {
            mainHandler.post(this::showError);
        }, true);
    }

    private void showError() {
        currencyError.setVisibility(View.VISIBLE);

    }

    /**
     * Row adapter that reads from its own changes list instead of ArrayAdapter's storage.
     */
    public class CurrencyAdapter extends ArrayAdapter<CashDrawer.CashDrawerOperation> {

        ArrayList<CurrencyData> changes;

        public CurrencyAdapter(android.content.Context context, int textViewResourceId, ArrayList<CurrencyData> objects) {
            // No objects are passed to the superclass, so getCount and getView are overridden to
            // read changes.
            super(context, textViewResourceId);
            this.changes = objects;
        }

        public void refresh(ArrayList<CurrencyData> changes) {
            this.changes = changes;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return changes.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            // Reuses a recycled row when one is given and inflates currency_list_item only
            // otherwise.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = mInflater.inflate(R.layout.currency_list_item, null);
            } else
                row = convertView;

            final TextView currencyCode = row.findViewById(R.id.currency_code);
            final TextView currencySymbol = row.findViewById(R.id.currency_symbol);
            final TextView currencyName = row.findViewById(R.id.currency_name);
            final TextView currencyRate = row.findViewById(R.id.currency_rate);
            final ImageView currencyPreferred = row.findViewById(R.id.currency_preferred);
            final CurrencyData currency = changes.get(position);

            currencyCode.setText(currency.code);
            currencySymbol.setText(currency.symbol);
            currencyName.setText(currency.name);
            // The rate is shown unformatted: a rate of 1.0842 appears as "1.0842".
            currencyRate.setText(Double.toString(currency.rate));
            // mutate() gives this row its own drawable state, so the red or light-gray tint does
            // not carry over to other icons that share it.
            if (admin) {
                if (position == altCurrency) {
                    currencyPreferred.getDrawable().mutate().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                } else {
                    currencyPreferred.getDrawable().mutate().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
                }
                currencyPreferred.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the icon of the preferred row clears the preference, while
                        // tapping any other row makes that row the preferred one.
                        if (position == altCurrency) {
                            removePreference();
                        } else {
                            addPreference(position);
                        }
                    }
                });
            } else {
                currencyPreferred.setVisibility(View.GONE);
            }
            FontUtils.setCustomFont(row);
            return row;
        }
    }

    /**
     * Resets only the index preference to -1, then redraws so no icon is red.
     */
    private void removePreference() {
        altCurrency = -1;
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALT_CURRENCY_INDEX, altCurrency);
        adapter.refresh(currencies.valute);
    }

    /**
     * Stores the index together with the row's code and its rate as a float, then redraws to move
     * the red icon.
     */
    private void addPreference(int position) {
        altCurrency = position;
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALT_CURRENCY_INDEX, altCurrency);
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALT_CURRENCY_CODE, currencies.valute.get(altCurrency).code);
        PosPreferences.Pref.setFloat(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALT_CURRENCY_RATE, currencies.valute.get(altCurrency).rate.floatValue());
        adapter.refresh(currencies.valute);
    }
}
