/*
 * Retrofit endpoints, each a POST relative to the service base URL. The update and message checks
 * share UPDrequest, while vendor info returns the raw body.
 */
package com.ixvibex.pos.wsClient;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface WSApiEndpointInterface {

	@POST("check-atos-update")
	Observable<Response<UPDresponse>> checkUpdate(@Body UPDrequest request);
	
	@POST("check-atos-messages")
	Observable<Response<MESresponse>> checkMessages(@Body UPDrequest request);

    @POST("vendor-info")
    Observable<ResponseBody> postVendorInfo(@Body VendorInfo info);
    
}
