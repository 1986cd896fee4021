package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.CatalogDTO
import com.lorlarix.ats.dto.catalog.CreateCatalogDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/* API with CATALOG endpoint */
interface CatalogApiInterface {

    // create a new catalog
    @POST("/api/oauth/catalog")
    fun createCatalog(@Body adsAuthorizationDTO: CreateCatalogDTO): Call<CatalogDTO>


    // get an existing catalog
    @GET("/api/oauth/catalog/{storeid}/{posid}")
    fun getCatalog(@Path("storeid") storeid: String, @Path("posid") posid: String): Call<CatalogDTO>


}
