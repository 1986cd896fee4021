/*
 * Holds one per-operator total of a closure. group takes one of three constants whose values 1, 2
 * and 4 are distinct powers of two.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataOperator {

    public static final int OPERATOR_GROUP_SALES = 1;
    public static final int OPERATOR_GROUP_ORDERS = 2;
    public static final int OPERATOR_GROUP_COMMISSIONS = 4;

    public int    id;
    public int chiusure_data_id;
    public int    operator_id;
    public int    group;
    public String name;
    public long   value;
    public int quantity;
}
