/*
 * Eagerly created holder with no state; getInstance always returns the same object built at class
 * load.
 */
package com.ixvibex.pos.utils.evronix;

public class EvronixSmartInit {

    private static volatile EvronixSmartInit instance = new EvronixSmartInit();

    public static synchronized EvronixSmartInit getInstance() {
        return instance;
    }

    private EvronixSmartInit() {

    }

}
