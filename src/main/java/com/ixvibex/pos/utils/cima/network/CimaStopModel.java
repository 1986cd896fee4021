/*
 * Body for the end-of-payment call; rollback is boxed, so a null value is left out by Gson's
 * default serialisation.
 */
package com.ixvibex.pos.utils.cima.network;

import com.google.gson.annotations.SerializedName;

public class CimaStopModel {
    @SerializedName("rollback")
    public Boolean rollback;

    public CimaStopModel(Boolean rollback) {
        this.rollback = rollback;
    }
}
