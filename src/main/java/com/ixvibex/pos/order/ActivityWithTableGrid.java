/*
 * Abstract base for activities that show a table grid and can refresh a table's state, either
 * locally or from the server.
 */
package com.ixvibex.pos.order;

import android.app.Activity;

public abstract class ActivityWithTableGrid extends Activity {

    abstract void updateTavoloFromServer();

    public abstract void updateTavolo();
}
