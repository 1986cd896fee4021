/*
 * Maps an exchange payload for Gson, binding snake_case keys to camelCase properties; all fields
 * default to null, and conversion rates stay raw JsonObject.
 */
package com.lorlarix.ats.dto.exchange

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ExchangeDTO(
        @SerializedName("base_currency")
        var baseCurrency: String?=null,
        @SerializedName("last_update")
        var lastUpdate: String?=null,
        @SerializedName("next_update")
        var nextUpdate: String?=null,
        @SerializedName("conversion_rates")
        var conversionRates: JsonObject?=null) {

        }
