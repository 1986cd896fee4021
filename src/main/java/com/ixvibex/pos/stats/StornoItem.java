/*
 * Plain public-field record; numbers default to zero, description and operator name to null.
 */
package com.ixvibex.pos.stats;

public class StornoItem {
    public long id = 0;
    public String description = null;
    public int quantity = 0;
    public long timestamp = 0;
    public double amount;
    public String operatorName;

}
