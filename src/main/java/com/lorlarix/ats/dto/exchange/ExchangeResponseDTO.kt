/*
 * Wraps an ExchangeDTO under the JSON key data, null when absent.
 */
package com.lorlarix.ats.dto.exchange

import com.google.gson.annotations.SerializedName

data class ExchangeResponseDTO(
    @SerializedName("data")
    var data: ExchangeDTO?=null
) {

}
