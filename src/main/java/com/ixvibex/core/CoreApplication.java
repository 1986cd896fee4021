/*
 * Application subclass that stores a static reference to itself in onCreate, so code without a
 * Context can reach the application through getInstance. The four STATUS_ values are plain int
 * codes.
 */
package com.ixvibex.core;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

//singleton to handle resources and context
public class CoreApplication extends MultiDexApplication {

    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOCK = 4;
    public static final int STATUS_RESTARTING = 2;

    /**
     *  singleton
     **/
    private static CoreApplication coreApplicationInstance = null;
    protected Context ctx = this;

    /**
     * Returns null until the system has run onCreate.
     */
    public static CoreApplication getInstance() {
        return coreApplicationInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the instance is published only once the base class has set
        // up.
        coreApplicationInstance = this;
    }

}
