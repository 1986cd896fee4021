/*
 * Gson-mapped response wrapping the list of OccupationModel entries under the data key.
 */
package it.rch.integration.mqttModule.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class SyncOccupationResponse(
    @SerializedName("data")
    @Expose
    val data: List<OccupationModel>
)
