/*
 * Declares four form-encoded POST calls to the lookup service, each sending one lookup code plus
 * an AUTH_ID field and returning an RxJava Observable of the whole Retrofit Response, so callers
 * can check the HTTP status and read the typed body.
 */
package com.ixvibex.IPA;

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
     * With encoded set to true Retrofit sends the field values as given, without URL-encoding them
     * again.
     */
    @FormUrlEncoded
    @POST("WS01_SFE_CF.php")
    Observable<Response<SFECF>> sfe_cf(@Field(encoded = true, value = "CF") String cod_fisc, @Field(encoded = true, value = "AUTH_ID") String auth_id);

    @FormUrlEncoded
    @POST("WS04_SFE.php")
    Observable<Response<SFE>> sfe(@Field(encoded = true, value = "COD_AMM") String cod_amm, @Field(encoded = true, value = "AUTH_ID") String auth_id);

    @FormUrlEncoded
    @POST("WS05_AMM.php")
    Observable<Response<AMM>> amm(@Field(encoded = true, value = "COD_AMM") String cod_amm, @Field(encoded = true, value = "AUTH_ID") String auth_id);

    /**
     * The parameter named cod_amm is sent under the COD_UNI_OU key.
     */
    @FormUrlEncoded
    @POST("WS06_OU_CODUNI.php")
    Observable<Response<OUCODUNI>> ou_coduni(@Field(encoded = true, value = "COD_UNI_OU") String cod_amm, @Field(encoded = true, value = "AUTH_ID") String auth_id);
}
