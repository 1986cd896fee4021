/*
 * Status block; IPAComm also parses bare top-level responses straight into this class, then copies
 * the fields into a wrapper.
 */
package com.ixvibex.IPA.OUCODUNI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("num_items")
    @Expose
    public Float numItems;
    @SerializedName("cod_err")
    @Expose
    public Float codErr;
    @SerializedName("desc_err")
    @Expose
    public String descErr;

}
