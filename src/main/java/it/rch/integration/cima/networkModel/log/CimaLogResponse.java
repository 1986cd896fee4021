/*
 * Log reply exposing only the endaDate string, copied from the JSON without date parsing.
 */
package it.rch.integration.cima.networkModel.log;

import com.google.gson.annotations.SerializedName;

public class CimaLogResponse {

    @SerializedName("endaDate")
    public String endaDate;

}
