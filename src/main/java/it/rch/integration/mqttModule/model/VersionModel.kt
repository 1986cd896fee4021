/*
 * Gson-mapped wrapper for an integer read from the version key.
 */
package it.rch.integration.mqttModule.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class VersionModel(
    @SerializedName("version")
    @Expose
    val version: Int
)
