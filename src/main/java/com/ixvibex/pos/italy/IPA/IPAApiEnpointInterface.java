/*
 * Retrofit declaration of four form-encoded POST calls to IPA web service scripts. Each sends a
 * lookup code or tax code plus an AUTH_ID and returns an RxJava Observable of the raw Retrofit
 * Response.
 */
package com.ixvibex.pos.italy.IPA;

import com.ixvibex.IPA.AMM.AMM;
import com.ixvibex.IPA.OUCODUNI.OUCODUNI;
import com.ixvibex.IPA.SFE.SFE;
import com.ixvibex.IPA.SFECF.SFECF;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface IPAApiEnpointInterface {
    /**
     * encoded = true makes Retrofit send the field values as given, without URL-encoding them
     * again, so callers must pass values already fit for a form body.
     */
    @FormUrlEncoded
    @POST("WS04_SFE.php")
    Observable<Response<SFE>> sfe(@Field(value = "COD_AMM", encoded = true) String codAmm,
                                  @Field(value = "AUTH_ID", encoded = true) String authId);

    @FormUrlEncoded
    @POST("WS06_OU_CODUNI.php")
    Observable<Response<OUCODUNI>> ou_coduni(@Field(value = "COD_UNI_OU", encoded = true) String codUniOu,
                                  @Field(value = "AUTH_ID", encoded = true) String authId);

    @FormUrlEncoded
    @POST("WS05_AMM.php")
    Observable<Response<AMM>> amm(@Field(value = "COD_AMM", encoded = true) String codAmm,
                                             @Field(value = "AUTH_ID", encoded = true) String authId);

    @FormUrlEncoded
    @POST("WS01_SFE_CF.php")
    Observable<Response<SFECF>> sfe_cf(@Field(value = "CF", encoded = true) String taxCode,
                                  @Field(value = "AUTH_ID", encoded = true) String authId);

}
