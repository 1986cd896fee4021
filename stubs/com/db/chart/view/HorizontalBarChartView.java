/*
 * Stand-in for williamchart 2.x's HorizontalBarChartView (williamchart 2.x is not served by Maven
 * Central): horizontal bars, entry labels down the left side, values along the bottom. ChartView
 * draws it.
 */
package com.db.chart.view;

import android.content.Context;

public class HorizontalBarChartView extends ChartView {

    public HorizontalBarChartView(Context context) {
        super(context, true);
    }
}
