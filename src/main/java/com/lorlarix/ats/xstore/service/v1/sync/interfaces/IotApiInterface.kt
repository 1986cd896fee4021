/*
 * Declares one Retrofit call that POSTs an IotSetupRequestDTO to the iot-setup endpoint and
 * returns a Call for an IotResponseDTO.
 */
package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.iot.IotResponseDTO
import com.lorlarix.ats.dto.iot.IotSetupRequestDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface IotApiInterface {
    @POST("/api/oauth/iot-setup")
    fun iotSetup(@Body dto: IotSetupRequestDTO): Call<IotResponseDTO>
}
