/*
 * Plain holder for a currency's code, name, symbol and rate; the rate is 0.0 unless it is set by
 * the four-argument constructor or setRate.
 */
package com.ixvibex.pos.frontend.currencies;

public class CurrencyData {

    public String code;
    public String name;
    public String symbol;
    /**
     * ExchangeCalculationDialog multiplies amounts by this rate.
     */
    public Double rate = 0.0;


    public CurrencyData(String code, String name, String symbol) {
        this.code = code;
        this.name = name;
        this.symbol = symbol;
    }

    public CurrencyData(String code, String name, String symbol, Double rate) {
        this.code = code;
        this.name = name;
        this.symbol = symbol;
        this.rate = rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }
}
