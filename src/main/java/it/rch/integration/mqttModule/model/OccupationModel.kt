/*
 * Gson-mapped occupation and production counts for one time slot; production is private and read
 * through the productionm property.
 */
package it.rch.integration.mqttModule.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class OccupationModel(
    @SerializedName("occupation")
    @Expose
    val occupation: Int,
    @SerializedName("production")
    @Expose
    private val production: Int,
    @SerializedName("timeSlot")
    @Expose
    val timeSlot: String
) {
    val productionm: Int
        get() = production
}
