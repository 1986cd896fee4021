/*
 * Root object that Gson builds from the SFECF reply, holding its Result block and the list of
 * Datum entries under data.
 */
package com.ixvibex.IPA.SFECF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class SFECF {

    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

}
