/*
 * Dialog that converts an amount into one currency by multiplying by its rate and shows the input,
 * the result and the currency symbol. It shows the conversion of the amount given to the
 * constructor, then again every time the price input reports a completed value.
 */
package com.ixvibex.pos.frontend.currencies;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.PriceInputLayout;
import com.ixvibex.pos.utils.Utils;

class ExchangeCalculationDialog extends Dialog {


    CurrencyData currency;
    PriceInputLayout priceInputLayout;
    TextView in;
    TextView out;
    TextView out_currency;

    public ExchangeCalculationDialog(Context context, CurrencyData currency, double amount) {
        super(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.currency = currency;
        setContentView(R.layout.exchange_calculation);
        priceInputLayout = findViewById(R.id.exchange_amount);
        in = findViewById(R.id.value_in);
        out = findViewById(R.id.value_out);
        out_currency = findViewById(R.id.currency_out);
        // The input is preset only for a positive amount, but the conversion is shown either way,
        // so 0 shows 0 on both sides.
        if( amount > 0 )
            priceInputLayout.setInitialValue(amount);
        showConversion(amount);
        priceInputLayout.setOnValueSetListener(new PriceInputLayout.OnValueSetListener() {
            @Override
            public void onComplete(double value ) {
                showConversion(value);
            }
        });
    }

    private void showConversion(double amount) {
        in.setText(Utils.formatPriceNoCurrency(amount));
        out.setText(Utils.formatPriceNoCurrency(calcConvertion(amount,currency)));
        out_currency.setText(currency.symbol);
    }

    /**
     * Returns amount × rate, e.g. 100 × 1.08 = 108.0; any exception, such as unboxing a null rate,
     * is printed and 0.0 is returned.
     */
    private double calcConvertion(double amount, CurrencyData currency) {
        double result=0.0;
        try {
             result = amount * currency.rate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
