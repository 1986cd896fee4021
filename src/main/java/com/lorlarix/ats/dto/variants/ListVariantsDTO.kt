/*
 * Pairs a mutable list of variants with a mutable list of string ids.
 */
package com.lorlarix.ats.dto.variants

import com.lorlarix.ats.dto.VariantDTO

class ListVariantsDTO {
    var variants = mutableListOf<VariantDTO>()
    var ids = mutableListOf<String>()
}
