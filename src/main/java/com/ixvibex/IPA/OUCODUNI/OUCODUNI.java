/*
 * Wrapper for an OUCODUNI response; IPAComm's deserializer fills result in both response shapes,
 * and data stays null in the bare one.
 */
package com.ixvibex.IPA.OUCODUNI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OUCODUNI {

    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("data")
    @Expose
    public Data data;


}
