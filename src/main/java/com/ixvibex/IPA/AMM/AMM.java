/*
 * Top-level Gson model for one AMM response: a status block plus one data record.
 */
package com.ixvibex.IPA.AMM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AMM {

    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("data")
    @Expose
    public Data data;

}
