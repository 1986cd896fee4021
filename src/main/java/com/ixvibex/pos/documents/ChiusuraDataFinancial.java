/*
 * Holds one labelled total of a closure. type is TYPE_PRICE or TYPE_NUMBER, and the only
 * constructor sets it along with description and value.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataFinancial {
    public final static int TYPE_PRICE = 1;
    public final static int TYPE_NUMBER = 2;

    public int    id;
    public int chiusure_data_id;
    public int    type;
    public String description;
    public long value;

    public ChiusuraDataFinancial(int type, String description, long value){
        this.type = type;
        this.description = description;
        this.value = value;
    }
}
