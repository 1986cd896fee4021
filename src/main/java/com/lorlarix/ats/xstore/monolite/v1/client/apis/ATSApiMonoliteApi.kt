/*
 * Declares a Retrofit endpoint that posts an optional migration request body to the ATS v1
 * ats1-migration path. It returns the raw Response, so callers check the status and body
 * themselves, and as a suspend function it must be called from a coroutine.
 */
package com.lorlarix.ats.xstore.monolite.v1.client.apis

import com.lorlarix.ats.xstore.monolite.v1.client.models.AtsV1Ats1MigrationPost200Response
import com.lorlarix.ats.xstore.monolite.v1.client.models.AtsV1Ats1MigrationPostRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ATSApiMonoliteApi {
    /**
     * POST /api/ats/v1/ats1-migration
     *
     * @param atsV1Ats1MigrationPostRequest (optional)
     * @return [AtsV1Ats1MigrationPost200Response]
     */
    @POST("/api/ats/v1/ats1-migration")
    suspend fun atsV1Ats1MigrationPost(
        @Body atsV1Ats1MigrationPostRequest: AtsV1Ats1MigrationPostRequest? = null
    ): Response<AtsV1Ats1MigrationPost200Response>
}
