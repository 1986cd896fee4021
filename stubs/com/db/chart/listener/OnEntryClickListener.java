/*
 * Stand-in for williamchart 2.x's OnEntryClickListener (williamchart 2.x is not served by Maven
 * Central): told which bar was tapped and where it is drawn, in the chart view's coordinates.
 */
package com.db.chart.listener;

import android.graphics.Rect;

public interface OnEntryClickListener {

    void onClick(int setIndex, int entryIndex, Rect rect);
}
