/*
 * Edits the main currency, an optional second currency and its exchange rate, keeping them in the
 * static Configs fields and saving them as config parameters through DBUtils. onCreateView wires
 * the views, then loadCurrenciesSettings sets the second-currency checkbox, whose listener either
 * fills and enables the second-currency and rate fields or clears and disables them. The save
 * button runs saveCurrenciesSettings, which copies the fields into Configs and writes all three
 * parameters in one call.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class ProgrammazioneCurrenciesFragment extends Fragment {

    View rootView;
    Context ctx;

    private CheckBox enableSecondCurrency;
    private EditText currencyText, secondCurrencyText;
    private DecimalFormat df;
    private PosEditText exchangeRateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx is taken in onCreate, before any view exists, and is used by saveCurrenciesSettings
        // for its messages.
        ctx = getActivity();
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.programmazione_currencies, container, false);
        FontUtils.setCustomFont(rootView.findViewById(R.id.progr_currencies));

        Button btncmd = (Button) rootView.findViewById(R.id.program_currencies_button);
        if (btncmd != null)
            btncmd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCurrenciesSettings();
                }
            });

        currencyText = (EditText) rootView.findViewById(R.id.currency_value);
        secondCurrencyText = (EditText) rootView.findViewById(R.id.second_currency_value);
        exchangeRateText = (PosEditText) rootView.findViewById(R.id.exchange_rate_value);
        enableSecondCurrency = (CheckBox) rootView.findViewById(R.id.second_currency_enable);

        enableSecondCurrency.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton view, boolean value) {
                // Checking restores the saved values from Configs rather than keeping what was
                // typed before.
                if (value) {
                    secondCurrencyText.setText(Configs.second_currency);
                    secondCurrencyText.setEnabled(true);

                    exchangeRateText.setFormattedText(Configs.exchange_rate);
                    exchangeRateText.setEnabled(true);

                } else {
                    secondCurrencyText.setText("");
                    secondCurrencyText.setEnabled(false);

                    exchangeRateText.setText("");
                    exchangeRateText.setEnabled(false);
                }
            }
        });

        // At most five fraction digits, with '.' as the decimal separator whatever the device
        // locale.
        df = new DecimalFormat();
        df.setMaximumFractionDigits(5);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);

        // Runs after the listener is attached so setting the checkbox fills or clears the
        // dependent fields; setChecked only calls the listener when the state changes.
        loadCurrenciesSettings();

        return rootView;
    }

    public void loadCurrenciesSettings() {

        String currency = DBUtils.getConfigsParameterAsString("config", "config_currency");
        currencyText.setText(currency);
        // The second currency counts as enabled when either a rate or a name is stored; e.g. rate
        // 0.0 with an empty name leaves it unchecked, while rate 0.0 with a name checks it.
        if (Configs.exchange_rate == 0.0 && (Configs.second_currency == null || Configs.second_currency.length() == 0)) {
            enableSecondCurrency.setChecked(false);
        } else {
            enableSecondCurrency.setChecked(true);
        }
    }

    public void saveCurrenciesSettings() {

        // Parallel lists: the name at each index is saved with the value at the same index.
        ArrayList<String> vn = new ArrayList<>();
        ArrayList<String> vv = new ArrayList<>();
        int id;

        Configs.currency = currencyText.getEditableText().toString();
        vn.add("config_currency");
        vv.add(Configs.currency);

        if (enableSecondCurrency.isChecked()) {
            Configs.second_currency = secondCurrencyText.getEditableText().toString();

            try {
                // A rate that cannot be parsed is saved as 0.
                Configs.exchange_rate = (float) exchangeRateText.getValue(0.0);
            } catch (NumberFormatException e) {
                Configs.exchange_rate = 0F;
            }
        } else {
            Configs.second_currency = "";
            Configs.exchange_rate = 0F;
        }
        // A rate without a second currency name is dropped: e.g. checked, blank name and rate 1.1
        // saves an empty name and 0.0; unchecking here also clears the fields through the
        // listener.
        if (Configs.second_currency == null || Configs.second_currency.length() == 0) {
            enableSecondCurrency.setChecked(false);
            Configs.second_currency = "";
            Configs.exchange_rate = 0F;
        }

        vn.add("config_second_currency");
        vv.add(Configs.second_currency);

        vn.add("config_exchange_rate");
        // Stored as text via Float.toString, e.g. 1.1f becomes "1.1".
        vv.add(Float.toString(Configs.exchange_rate));

        id = DBUtils.setConfigsParameters(vn, vv);
        // A positive result from setConfigsParameters counts as success and shows a short
        // confirmation; any other result shows an error alert.
        if (id > 0)
            Utils.genericConfirmation(ctx, ctx.getString(R.string.save_done), 0, Toast.LENGTH_SHORT);
        else
            Utils.genericAlert(ctx, ctx.getString(R.string.error));
    }

    private void init() {

    }
}
