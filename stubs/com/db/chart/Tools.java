/*
 * Stand-in for williamchart 2.x's Tools (williamchart 2.x is not served by Maven Central; Central
 * has only the incompatible 3.x): unit conversion for the chart views.
 */
package com.db.chart;

import android.content.res.Resources;

public class Tools {

    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
