/*
 * Stand-in for williamchart 2.x's Bar (williamchart 2.x is not served by Maven Central): one
 * labelled value of a bar chart, with its colour.
 */
package com.db.chart.model;

import android.graphics.Color;

public class Bar {

    private final String label;
    private final float value;
    private int color = Color.DKGRAY;

    public Bar(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
