/*
 * Global values usable without an instance: three timeouts of 5000, a connect attempt count of 4,
 * the order print states 0 to 2, and a mutable Locale that starts as Italy.
 */
package com.ixvibex.core;

import java.util.Locale;

// classe statica per variabili globali, utilizzabili ovunque in maniera static

public class Static {

    public final static int READ_TIMEOUT = 5000;
    public final static int CONNECT_TIMEOUT = 5000;
    public final static int CONNECT_ATTEMPTS = 4;
    public final static int LINGER_TIMEOUT = 5000;

    public static final int ORDER_DO_NOT_PRINT = 0;
    public static final int ORDER_PRINT = 1;
    public static final int ORDER_PRINT_DONE = 2;

    public static Locale locale = Locale.ITALY;

}
