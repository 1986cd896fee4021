/*
 * Names seven business sections as int constants 1 to 7, from cuisine and retail through
 * hospitality, entertainment and service.
 */
package com.ixvibex.pos.verticals;

public class VerticalSection {

    public static final int CUISINE = 1;
    public static final int FOOD_RETAIL = 2;
    public static final int RETAIL = 3;
    public static final int BEAUTY = 4;
    public static final int HOSPITALITY = 5;
    public static final int ENTERTAINMENT = 6;
    public static final int SERVICE = 7;
}
