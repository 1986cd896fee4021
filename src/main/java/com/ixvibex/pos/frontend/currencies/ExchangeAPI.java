/*
 * Fetches exchange rates from ExchangeService on a newly created single-thread executor and turns
 * them into Currencies limited to the codes in the default list. Both fetch methods call their
 * listeners on that worker thread, so callers must post UI changes to the main thread themselves.
 * A non-empty result goes to onSuccess, an empty one to onError, and a null listener for that
 * outcome means nothing is called.
 */
package com.ixvibex.pos.frontend.currencies;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixvibex.pos.R;
import com.lorlarix.ats.services.exchange.ExchangeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ExchangeAPI {

  public static int connectTimeout = 5000; // 5s
  Context context;
  Currencies defaultCurrencies;

  public interface OnSuccessListener {
    void onSuccess(Currencies response);
  }

  public interface OnErrorListener {
    void onError();
  }

  public ExchangeAPI(Context context) {
    this.context = context;
    defaultCurrencies = new Currencies();
    defaultCurrencies.setDefault();
  }

  public void getExchange(final OnSuccessListener onSuccessListener,
                          final OnErrorListener onErrorListener, boolean showProgressDialog) {

    // A one-element array lets the lambda below read the dialog reference, since captured locals
    // must be effectively final.
    final ProgressDialog[] progressDialog = new ProgressDialog[1];
    if (showProgressDialog) {
      progressDialog[0] = ProgressDialog.show(context, context.getString(R.string.wait), "", true);
    }

      // Each call creates its own executor and runs initialization and the fetch on it.
      Executors.newSingleThreadExecutor().execute(() -> {
        ExchangeService.INSTANCE.initExchangeApiClient();
        HashMap<String, Double> exchanges = ExchangeService.INSTANCE.getExchanges();
        // Exceptions from closing the progress dialog are swallowed, so a listener is still called
        // afterwards.
        if (showProgressDialog && null != progressDialog[0]) {
          try {
            if (progressDialog[0].isShowing())
              progressDialog[0].cancel();
          } catch (Exception e) {
          }
        }
        if ((exchanges.size()>0) && null != onSuccessListener) {
          onSuccessListener.onSuccess(parseExchangeResponse(exchanges));
        } else if ((exchanges.size()==0) && null != onErrorListener) {
          onErrorListener.onError();
        }
      });
  }

  public void getExchanges(final OnSuccessListener onSuccessListener,
                          final OnErrorListener onErrorListener, ArrayList<String> cur) {

    // An empty code list returns at once without calling either listener.
    if (cur.size() == 0) return;

      Executors.newSingleThreadExecutor().execute(() -> {
        ExchangeService.INSTANCE.initExchangeApiClient();
        // Requests rates only for the codes in cur.
        HashMap<String, Double> exchanges = ExchangeService.INSTANCE.getExchanges(cur);
        if ((exchanges.size()>0) && null != onSuccessListener) {
          onSuccessListener.onSuccess(parseExchangeResponse(exchanges));
        } else if ((exchanges.size()==0) && null != onErrorListener) {
          onErrorListener.onError();
        }
      });
  }

  /**
   * Resets the defaults, then keeps only codes found there, taking the default name and symbol
   * with the fetched rate: {USD: 1.08, XYZ: 2.0} yields a single USD entry at 1.08. Entry order
   * follows the HashMap's iteration.
   */
  public Currencies parseExchangeResponse(HashMap<String, Double> resp) {
    defaultCurrencies.setDefault();
    Currencies currencies = new Currencies();
    for (Map.Entry<String,Double> entry : resp.entrySet()) {
      String code = entry.getKey();
      Double rate = entry.getValue();
      CurrencyData currency = defaultCurrencies.getCurrency(code);
      if (null == currency) continue; // currency not needed
      currencies.add(new CurrencyData(currency.code,currency.name,currency.symbol,rate));
    }
    return currencies;
  }
}
