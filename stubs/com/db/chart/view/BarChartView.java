/*
 * Stand-in for williamchart 2.x's BarChartView (williamchart 2.x is not served by Maven Central):
 * vertical bars, entry labels along the bottom, values up the left side. ChartView draws it.
 */
package com.db.chart.view;

import android.content.Context;

public class BarChartView extends ChartView {

    public BarChartView(Context context) {
        super(context, false);
    }
}
