/*
 * Stand-in for williamchart 2.x's AxisController (williamchart 2.x is not served by Maven
 * Central): where the labels along an axis go.
 */
package com.db.chart.view;

public class AxisController {

    public enum LabelPosition {
        /** Beside the axis, outside the plot area. */
        OUTSIDE
    }
}
