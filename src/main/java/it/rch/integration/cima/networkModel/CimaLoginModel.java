/*
 * Login request body carrying an application id and a user name; the nested CimaLoginResponse adds
 * the returned token to the inherited error fields.
 */
package it.rch.integration.cima.networkModel;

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

    public static class CimaLoginResponse extends CimaBasicResponse{

        @SerializedName("token")
        public String token;

    }

}
