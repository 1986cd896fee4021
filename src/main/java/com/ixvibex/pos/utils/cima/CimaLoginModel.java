/*
 * Gson request body for CimaRequest's login call, carrying the app id and user name exactly as
 * passed in.
 */
package com.ixvibex.pos.utils.cima;

import com.google.gson.annotations.SerializedName;

public class CimaLoginModel {

    @SerializedName("appId")
    public String appId;


    @SerializedName("username")
    public String username;

    public CimaLoginModel(String appId, String username) {
        this.appId = appId;
        this.username = username;
    }
}
