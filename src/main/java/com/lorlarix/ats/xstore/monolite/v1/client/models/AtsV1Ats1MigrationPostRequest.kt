/*
 * Describes the JSON body of a migration request: each property maps to a snake_case key through
 * SerializedName, and every field is nullable with a null default. The licence type and module
 * list use enums whose SerializedName values give the exact strings written to and read from JSON.
 */
package com.lorlarix.ats.xstore.monolite.v1.client.models

import com.google.gson.annotations.SerializedName

/**
 * @param serialNumber Registered SN
 * @param partNumber Registered SPN
 * @param androidId Registered AndroidID
 * @param appVersion garcon build version
 */
data class AtsV1Ats1MigrationPostRequest (

    @SerializedName("serial_number") val serialNumber: kotlin.String? = null,

    @SerializedName("part_number") val partNumber: kotlin.String? = null,

    @SerializedName("android_id") val androidId: kotlin.String? = null,

    @SerializedName("ats_licence") val atsLicence: kotlin.String? = null,

    @SerializedName("ats_licence_type") val atsLicenceType: AtsV1Ats1MigrationPostRequest.AtsLicenceType? = null,

    @SerializedName("ats_modules") val atsModules: kotlin.collections.List<AtsV1Ats1MigrationPostRequest.AtsModules>? = null,

    @SerializedName("garcon_licenses") val garconLicenses: kotlin.collections.List<kotlin.String>? = null,

    @SerializedName("app_version") val appVersion: kotlin.String? = null

) {


    /**
     * Values: retail,food
     */
    enum class AtsLicenceType(val value: kotlin.String) {
          /**
           * Gson writes and reads the SerializedName string, not the constant name or the value
           * property, so keep both in step when adding a type.
           */
          @SerializedName(value = "retail") retail("retail"),
          @SerializedName(value = "food") food("food");
    }

    /**
     * Values: tAW,fID,wHO,hHH,sHI,tIK,fAT
     */
    enum class AtsModules(val value: kotlin.String) {
          /**
           * JSON carries upper-case codes such as "TAW", while the Kotlin constants start
           * lower-case, e.g. tAW.
           */
          @SerializedName(value = "TAW") tAW("TAW"),
          @SerializedName(value = "FID") fID("FID"),
          @SerializedName(value = "WHO") wHO("WHO"),
          @SerializedName(value = "HHH") hHH("HHH"),
          @SerializedName(value = "SHI") sHI("SHI"),
          @SerializedName(value = "TIK") tIK("TIK"),
          @SerializedName(value = "FAT") fAT("FAT");
    }

}
