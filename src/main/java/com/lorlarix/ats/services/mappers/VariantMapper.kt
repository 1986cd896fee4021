/*
 * Converts product variants between the stored Variant model and VariantDTO. The outgoing
 * direction also attaches the ids of the products and categories linked to the variant, read
 * through VariantService. Those ids are local or remote depending on the same isLocalApi flag that
 * chooses the variant's own id.
 */
package com.lorlarix.ats.services.mappers

import com.lorlarix.ats.dto.VariantDTO
import com.lorlarix.ats.persistence.models.Category
import com.lorlarix.ats.persistence.models.Product
import com.lorlarix.ats.persistence.models.Variant
import com.lorlarix.ats.services.variant.VariantService

object VariantMapper {

    fun mapVariantDTOFromVariant(item: Variant, isLocalApi: Boolean = false): VariantDTO {
        return VariantDTO().apply {
            id = when {
                isLocalApi -> item.id ?: 0
                // remoteId is used as it is, without the Long conversion the other mappers apply.
                item.remoteId != null -> item.remoteId!!
                else -> 0
            }

            local_id = item.id ?: 0
            code = item.code
            color = item.color ?: 0
            cost_minus1 = item.costMinus1
            cost_minus2 = item.costMinus2
            cost_minus3 = item.costMinus3
            cost_minus4 = item.costMinus4
            cost_plus1 = item.costPlus1
            cost_plus2 = item.costPlus2
            cost_plus3 = item.costPlus3
            cost_plus4 = item.costPlus4
            name = item.name
            secondary_name = item.secondaryName
            type = item.type
            is_kiosk = item.kiosk
            updated_at = item.updatedAt

            // Links are read only for a variant that has a local id. An unsaved variant keeps
            // whatever products and categories the new DTO starts with.
            if (item.id != null) {
                val listCategories: List<Category> =
                    VariantService.GetCategoriesFromVariant(item.id!!)
                val listAssociations: List<Product> =
                    VariantService.GetProductsFromVariant(item.id!!)

                if (isLocalApi) {
                    // Every linked product and category must have a local id here, or !! throws
                    // NullPointerException.
                    products = listAssociations.map { it.id!!.toInt() }
                    categories = listCategories.map { it.id!!.toInt() }

                } else {
                    // Entries with no remoteId are skipped and the rest are kept; with remote ids
                    // [5, null, 8] the values [5, 8] are
                    // sent.
                    products =
                        listAssociations.filter { it.remoteId != null }.map { it.remoteId!!.toInt() }
                    categories =
                        listCategories.filter { it.remoteId != null }.map { it.remoteId!!.toInt() }

                }
            }

        }
    }

    /**
     * Missing numbers get defaults: color 0, every cost 0.0 and type 1. Products and categories in
     * the DTO are not carried back into the Variant.
     */
    fun mapVariantFromVariantDTO(item: VariantDTO): Variant {
        return Variant().apply {
            remoteId = item.id
            code = item.code
            color = item.color ?: 0
            costMinus1 = item.cost_minus1 ?: 0.0
            costMinus2 = item.cost_minus2 ?: 0.0
            costMinus3 = item.cost_minus3 ?: 0.0
            costMinus4 = item.cost_minus4 ?: 0.0
            costPlus1 = item.cost_plus1 ?: 0.0
            costPlus2 = item.cost_plus2 ?: 0.0
            costPlus3 = item.cost_plus3 ?: 0.0
            costPlus4 = item.cost_plus4 ?: 0.0
            name = item.name
            secondaryName = item.secondary_name
            type = item.type ?: 1
            kiosk = item.is_kiosk
            updatedAt = item.updated_at
        }
    }
}
