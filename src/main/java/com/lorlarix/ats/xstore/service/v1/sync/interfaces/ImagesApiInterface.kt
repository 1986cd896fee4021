package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.ImageDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/* API with IMAGE endpoint */
interface ImagesApiInterface {
    // get an image by id
    @GET("/api/oauth/image/{id}")
    fun getImage(@Path("id") id: String): Call<ImageDTO>

    /**
     * Returns an untyped body, so callers can rely only on the HTTP status.
     */
    @POST("/api/oauth/image")
    fun insertImage(@Body imageDTO: ImageDTO): Call<Any>
}
