/*
 * Decodes an incoming byte message as UTF-8 JSON into a CustomerDTO and mirrors it into the local
 * customer table, keyed by the DTO id stored as remoteId. Missing records are inserted, changed
 * ones are overwritten and soft-deleted ones are removed. Every failure is caught and logged.
 */
package com.lorlarix.ats.services.iot

import android.util.Log
import com.google.gson.GsonBuilder
import com.lorlarix.ats.dto.CustomerDTO
import com.lorlarix.ats.persistence.models.Customer
import com.lorlarix.ats.services.BaseService
import com.lorlarix.ats.services.interfaces.IotServiceInterface
import com.lorlarix.ats.services.mappers.CustomerMapper
import kotlin.text.decodeToString

class IotService : BaseService(), IotServiceInterface {
    override fun readMessage(data: ByteArray) {
        try {
            val stringData = data.decodeToString()
            val dto =
                GsonBuilder().serializeNulls().create().fromJson(stringData, CustomerDTO::class.java)

            //look up by remoteId, create it if missing
            val existing: Customer? = database!!.customerDAO().getByRemoteId(dto.id)
            // A deleted DTO for an unknown customer falls through every branch and is ignored.
            if (existing == null && dto.deleted_at == null) {
                val customer = CustomerMapper.mapCustomerFromCustomerDTO(dto)
                // Clearing id stops the DTO's id from becoming the local key, and the DTO id
                // survives only as remoteId.
                customer.id = null
                customer.remoteId = dto.id.toInt()

                database!!.customerDAO().insert(customer)
                Log.d("IotService", "Customer created")
            } else if (existing != null && existing.updatedAt != dto.updated_at && dto.deleted_at == null) {
                val customer = CustomerMapper.mapCustomerFromCustomerDTO(dto)
                customer.id = existing.id

                database!!.customerDAO().update(customer)
                Log.d("IotService", "Customer updated")
            } else if (existing != null && dto.deleted_at != null) {
                database!!.customerDAO().delete(existing)
            }
        } catch (ex: Exception) {
            // The exception is logged and swallowed, and an empty string stands in when there is
            // no message.
            Log.e("IotService", ex.message ?: "", ex)
        }
    }
}
