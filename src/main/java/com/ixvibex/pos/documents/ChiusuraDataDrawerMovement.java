/*
 * Holds one cash-drawer movement of a closure; the CSV builder prints operator_name together with
 * description and a thousandths value.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataDrawerMovement {
    private static final int MOVEMENT_TYPE_DEPOSIT = 1;
    private static final int MOVEMENT_TYPE_WITHDRAWAL = 2;
    private static final int MOVEMENT_TYPE_EMPTY = 3;

    public int     id;
    public int     chiusure_data_id;
    public int     type;
    public String  description;
    public long    value;
    public int     operator_id;
    public String  operator_name;
}
