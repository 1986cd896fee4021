/*
 * Stop request body carrying a boxed rollback flag; by default Gson leaves the field out when it
 * is null.
 */
package it.rch.integration.cima.networkModel.payment;

import com.google.gson.annotations.SerializedName;

public class CimaStopModel {

    @SerializedName("rollback")
    public Boolean rollback;

    public CimaStopModel(Boolean rollback) {
        this.rollback = rollback;
    }
}
