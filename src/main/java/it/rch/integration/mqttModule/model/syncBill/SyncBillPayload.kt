/*
 * Wraps a SyncBillModel with the restaurant's numeric id, giving JSON shaped like {"data": {...},
 * "restaurant": 42}.
 */
package it.rch.integration.mqttModule.model.syncBill

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SyncBillPayload (@Expose
                       @SerializedName("data")
                        val syncBillData : SyncBillModel,
                       @Expose
                       @SerializedName("restaurant")
                        val restaurantId : Long)
