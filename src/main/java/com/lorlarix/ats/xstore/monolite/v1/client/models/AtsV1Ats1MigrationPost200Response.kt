package com.lorlarix.ats.xstore.monolite.v1.client.models

import com.google.gson.annotations.SerializedName

/**
 * @param serialNumber Registered SN
 * @param partNumber Registered SPN
 * @param androidId Registered AndroidID
 */
data class AtsV1Ats1MigrationPost200Response (

    @SerializedName("serial_number") val serialNumber: kotlin.String? = null,

    @SerializedName("part_number") val partNumber: kotlin.String? = null,

    @SerializedName("android_id") val androidId: kotlin.String? = null,

    @SerializedName("ats_licence") val atsLicence: kotlin.String? = null,

    @SerializedName("ats_modules") val atsModules: kotlin.collections.List<kotlin.String>? = null,

    @SerializedName("garcon_licenses") val garconLicenses: kotlin.collections.List<kotlin.String>? = null

)
