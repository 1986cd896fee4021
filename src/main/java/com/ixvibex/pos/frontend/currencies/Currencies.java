/*
 * Holds an ordered list of CurrencyData entries. setDefault replaces its contents with ten fixed
 * entries whose rate stays at the default 0.0. getCurrency(String) finds an entry by code, and the
 * other members read or change the list by position.
 */
package com.ixvibex.pos.frontend.currencies;

import java.util.ArrayList;

public class Currencies {

    /**
     * Package-visible because CurrencyExchangeDialog reads and hands this list to its adapter
     * directly.
     */
    ArrayList<CurrencyData> valute = new ArrayList<CurrencyData>();


    public void setDefault() {
        valute.clear();
        valute.add(new CurrencyData("USD","Dollaro USA","$"));
        valute.add(new CurrencyData("GBP","Sterlina Inglese","£"));
        valute.add(new CurrencyData("CHF","Franco Svizzero","Fr."));
        valute.add(new CurrencyData("RUB","Rublo Russo","руб"));
        valute.add(new CurrencyData("HRK","Kuna Croata","kn"));
        valute.add(new CurrencyData("CAD","Dollaro Canadese","$"));
        valute.add(new CurrencyData("CNY","Yuan Cinese","¥"));
        valute.add(new CurrencyData("JPY","Yen Giapponese","¥"));
        valute.add(new CurrencyData("CZK","Corona Ceca","Kč"));
        valute.add(new CurrencyData("HUF","Fiorino Ungherese","Ft"));
    }

    /**
     * Linear scan that returns the first entry whose code matches ignoring case ("usd" finds
     * "USD"), or null when none does.
     */
    public CurrencyData getCurrency(String code) {
        for( int i=0; i<size(); i++ ) {
            if( valute.get(i).code.equalsIgnoreCase(code) )
                return valute.get(i);
        }
        return null;
    }

    public CurrencyData getCurrency(int i) {
        return valute.get(i);
    }

    public int size() {
        return valute.size();
    }

    /**
     * Package-private accessor; same result as getCurrency(int).
     */
    CurrencyData get(int position) {
        return valute.get(position);
    }

    public void clear() {
        valute.clear();
    }

    public void add(CurrencyData valuta) {
        valute.add(valuta);
    }
}
