/*
 * Login reply from CimaRequest: the shared error fields plus a token string.
 */
package com.ixvibex.pos.utils.cima;

import com.google.gson.annotations.SerializedName;

public class CimaLoginResponse extends CimaBasicResponse {
    @SerializedName("token")
    public String token;
}
