/*
 * Stand-in for williamchart 2.x's BarSet (williamchart 2.x is not served by Maven Central): the
 * bars of one data set, in the order they are drawn.
 */
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

public class BarSet {

    private final List<Bar> bars = new ArrayList<Bar>();

    public void addBar(Bar bar) {
        bars.add(bar);
    }

    public int size() {
        return bars.size();
    }

    public Bar get(int index) {
        return bars.get(index);
    }
}
