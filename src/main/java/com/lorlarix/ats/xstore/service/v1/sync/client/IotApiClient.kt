/*
 * Sends one setup request that carries the serial and part numbers held by BaseApiClient and
 * returns the server's IotResponseDTO. There is no retry. A non-2xx status is logged and gives
 * null, and an exception is logged and also gives null. The client field is set only for the call
 * and cleared in finally.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.iot.IotResponseDTO
import com.lorlarix.ats.dto.iot.IotSetupRequestDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.IotApiInterface
import retrofit2.Call
import retrofit2.Response

class IotApiClient : BaseApiClient {
    constructor(
        baseUrl: String,
        clientId: String,
        clientSecret: String,
        serialNumber: String,
        partNumber: String
    ): super(baseUrl, clientId, clientSecret, ConsoleLogger(), serialNumber, partNumber)

    constructor(
        baseUrl: String,
        clientId: String,
        clientSecret: String,
        logger: LoggerInterface,
        serialNumber: String,
        partNumber: String
    ): super(baseUrl, clientId, clientSecret, logger, serialNumber, partNumber)

    var client: IotApiInterface? = null

    fun iotSetup(): IotResponseDTO? {

        logger.d(logTag, "IotSetup", null)

        var ret: IotResponseDTO? = null
        try {
            client = HttpClientFactory(IotApiInterface::class.java)
            // serialNumber and partNUmber are read from the base class under the names it
            // declares.
            val iotCall: Call<IotResponseDTO>? = client!!.iotSetup(
                IotSetupRequestDTO(
                    this.serialNumber, this.partNUmber
                )
            )

            // Blocks until the response arrives. A null Call makes the !! throw, and the catch
            // turns that into a null result.
            val response: Response<IotResponseDTO> = iotCall!!.execute()
            if (response.isSuccessful) {
                ret = response.body()
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: ${response.code()}", null)
                logger.d(logTag, "Message: ${response.message()}", null)
            }
        } catch(ex: Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return ret

    }
}
