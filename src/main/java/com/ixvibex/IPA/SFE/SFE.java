/*
 * Root object that Gson builds from the reply: result holds the status block and data holds the
 * Datum entries.
 */
package com.ixvibex.IPA.SFE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class SFE {

    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

}
