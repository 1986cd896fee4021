/*
 * Holds one incoming order: its bill items, conto, table and operator. The constructor stores the
 * passed list's blist reference, so changes to either list show in both.
 */
package com.ixvibex.pos.httpd;

import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;

import java.util.ArrayList;

public class Order {
    int orderType = ORDER_REPLACE;
    public ArrayList<POSBillItem> items;
    
    long contoId = 0;
    int tableId = 0;
    int operatorId = 0;
    
    public final static int ORDER_ADD = 0;
    public final static int ORDER_REPLACE = 0;
    
    public Order(int tableId, long contoId, POSBillItemList blist, int operator) {
        this.items = blist.blist;
        this.contoId = contoId;
        this.tableId = tableId;
        this.operatorId = operator;
    }

}
