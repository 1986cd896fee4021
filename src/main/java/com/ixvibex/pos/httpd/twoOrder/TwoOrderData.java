/*
 * One order: its item rows and headings, plus a label string and two special row id constants.
 */
package com.ixvibex.pos.httpd.twoOrder;

public class TwoOrderData {

    public static final String TWO_ORDER_LABEL = "two_order";
    public static final int MODIFIER_ROW_ID = 991;
    public static final int DESCRIPTION_ROW_ID = 992;

    public TwoOrderRow[] rows;
    public TwoOrderHeadings headings;

}
