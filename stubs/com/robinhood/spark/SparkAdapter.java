/*
 * Stand-in for Robinhood's spark SparkAdapter (com.robinhood.spark is not served by Maven
 * Central): the points of a SparkView, drawn in index order.
 */
package com.robinhood.spark;

public abstract class SparkAdapter {

    public abstract int getCount();

    public abstract Object getItem(int index);

    public abstract float getY(int index);
}
