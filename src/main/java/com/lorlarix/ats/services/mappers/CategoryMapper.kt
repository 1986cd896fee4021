/*
 * Converts category records between the stored Category model and the CategoryDTO used over an
 * API, and also builds a CategoryUpdate from a DTO. Outbound mapping turns stored references into
 * readable values: VAT indexes through VatService, ATECO ids through AtecoService and AtecoUtils,
 * printer index lists into device names through DeviceService, and the parent id into the parent's
 * remote id through CategoryService. Inbound mapping reverses only the ATECO and printer lookups
 * and fills absent fields with fixed defaults. Every lookup queries the services at call time, so
 * the result depends on what they currently hold.
 */
package com.lorlarix.ats.services.mappers

import com.lorlarix.ats.common.ateco.AtecoUtils
import com.lorlarix.ats.dto.CategoryDTO
import com.lorlarix.ats.persistence.models.Category
import com.lorlarix.ats.persistence.models.CategoryUpdate
import com.lorlarix.ats.services.category.CategoryService
import com.lorlarix.ats.services.device.DeviceService
import com.lorlarix.ats.services.vat.AtecoService
import com.lorlarix.ats.services.vat.VatService

/**
 * Holds no state of its own; every resolved value comes from the service lookups.
 */
object CategoryMapper {

    /**
     * Java callers also get an overload without isLocalApi, which uses the remote form (false).
     */
    @JvmOverloads
    fun mapCategoryDTOFromCategory(item: Category, isLocalApi: Boolean = false): CategoryDTO {
        var categoryDTO = CategoryDTO()

        // The local form uses the row id and leaves all three VAT fields unset. The remote form
        // uses remoteId and resolves the VAT fields.
        if (isLocalApi) {
            categoryDTO.id = item.id ?: 0L
        } else {
            categoryDTO.id = item.remoteId?.toLong() ?: 0L

            // A null or negative index, or an index VatService cannot resolve, falls back to 1.
            // For example, vatIndex -1 gives 1.
            categoryDTO.vat_index = if (item.vatIndex == null) 1 else {
                if (item.vatIndex!! >= 0) {
                    val vat = VatService.GetVatByIndex(item.vatIndex!!)
                    vat?.value ?: 1
                } else {
                    1
                }
            }

            // Unlike the first rate, the second and third fall back to null, not 1. The -1 that
            // the inbound mappers store for an absent rate therefore comes back here as null.
            categoryDTO.vat_index_2 = if (item.vatIndex2 == null) null else {
                if (item.vatIndex2!! >= 0) {
                    val vat = VatService.GetVatByIndex(item.vatIndex2!!)
                    vat?.value
                } else {
                    null
                }
            }

            categoryDTO.vat_index_3 = if (item.vatIndex3 == null) null else {
                if (item.vatIndex3!! >= 0) {
                    val vat = VatService.GetVatByIndex(item.vatIndex3!!)
                    vat?.value
                } else {
                    null
                }
            }
        }

        categoryDTO.local_id = item.id ?: 0L
        categoryDTO.active = item.active
        // Zero or a negative id counts as no ATECO. A resolved entry with a null code is formatted
        // as 0.
        categoryDTO.ateco =
            if (item.ateco == null) null
            else {
                if (item.ateco!! > 0) {
                    val ateco = AtecoService.GetAteco(item.ateco!!.toLong())
                    (AtecoUtils.format(ateco.code ?: 0))
                } else {
                    null
                }
            }
        categoryDTO.default_color = item.defaultColor
        categoryDTO.default_price = item.defaultPrice ?: 0.00
        // Stored printers are a comma-separated index string. A null or empty string yields an
        // empty list, never null.
        categoryDTO.default_printers =
            if (item.defaultPrinters != null && item.defaultPrinters!!.isNotEmpty())
                getNamesPrintersFromIndexes(item.defaultPrinters!!)
            else ArrayList()
        categoryDTO.enabled = item.enabled
        categoryDTO.exempted = item.exempted

        // A fatherId of 0 marks a top-level category. Any other value is looked up as a local id,
        // with null becoming -1, and the DTO receives the parent's remoteId.
        if (item.fatherId == 0) categoryDTO.father_id = null else {
            val fatherId = item.fatherId ?: -1
            // Left untouched when the parent category is not found
            CategoryService.GetCategory(fatherId.toLong())?.let { categoryDTO.father_id = it.remoteId }
        }

        categoryDTO.img_url = item.imgUrl
        categoryDTO.image_name = item.imgMd5
        categoryDTO.index = item.index
        categoryDTO.max_price = item.maxPrice ?: 0.00
        categoryDTO.name = item.name
        categoryDTO.open_note = item.openNote
        categoryDTO.open_variant = item.openVariant
        categoryDTO.secondary_default_printers =
            if (item.secondaryDefaultPrinters != null && item.secondaryDefaultPrinters!!.isNotEmpty())
                getNamesPrintersFromIndexes(item.secondaryDefaultPrinters!!)
            else ArrayList()
        categoryDTO.secondary_name = item.secondaryName
        categoryDTO.sub_nature = item.sottonatura
        categoryDTO.stats_tag = item.statsTag
        categoryDTO.ticketing = item.ticketing
        categoryDTO.type_1 = item.type
        categoryDTO.type_2 = item.type2
        categoryDTO.type_3 = item.type3
        categoryDTO.vat_ventilation = item.ventilazioneIva
        categoryDTO.is_kiosk = item.kiosk
        categoryDTO.visible = item.visible
        categoryDTO.updated_at = item.updatedAt

        return categoryDTO
    }

    /**
     * Produces a new Category with no local id. Absent flags default to 1 for enabled, ticketing
     * and visible, and to 0 for the other numeric flags. vat_index is copied as is, without
     * reversing the VAT lookup.
     */
    fun mapCategoryFromCategoryDTO(item: CategoryDTO): Category {
        val category = Category()

        // Long.toInt keeps only the low 32 bits of ids outside the Int range.
        category.remoteId = item.id.toInt()
        category.active = item.active ?: 0
        if (item.ateco != null) {
            // An ATECO string whose parsed code matches no entry leaves ateco at the Category
            // default.
            val ateco = AtecoService.GetAtecoByCode(AtecoUtils.fromString(item.ateco!!))
            if (ateco != null) category.ateco = ateco.id?.toInt()
        }
        category.defaultColor = item.default_color ?: 0
        category.defaultPrice = item.default_price ?: 0.00
        // If no name matches a device, the joined string is empty and the field becomes null. If
        // the list is null or empty, the field is not touched.
        if (item.default_printers?.isNotEmpty() == true) {
            val printers = getIndexPrintersFromNames(item.default_printers!!)
            category.defaultPrinters = if (printers.length > 0) printers else null
        }
        category.enabled = item.enabled ?: 1
        category.exempted = item.exempted ?: 0
        category.fatherId = item.father_id ?: 0
        category.imgUrl = item.img_url
        category.imgMd5 = item.image_name
        category.index = item.index
        category.maxPrice = item.max_price ?: 0.00
        category.name = item.name
        category.openNote = item.open_note ?: 0
        category.openVariant = item.open_variant ?: 0
        if (item.secondary_default_printers?.isNotEmpty() == true) {
            val printers = getIndexPrintersFromNames(item.secondary_default_printers!!)
            category.secondaryDefaultPrinters = if (printers.length > 0) printers else null
        }
        category.secondaryName = item.secondary_name
        category.sottonatura = item.sub_nature
        category.statsTag = item.stats_tag
        category.ticketing = item.ticketing ?: 1
        category.type = item.type_1 ?: 0
        category.type2 = item.type_2 ?: 0
        category.type3 = item.type_3 ?: 0
        category.vatIndex = item.vat_index
        // -1 marks an absent second or third VAT rate, which the outbound mapping reads back as
        // null.
        category.vatIndex2 = item.vat_index_2 ?: -1
        category.vatIndex3 = item.vat_index_3 ?: -1
        category.ventilazioneIva = item.vat_ventilation ?: 0
        category.visible = item.visible ?: 1
        category.updatedAt = item.updated_at
        category.kiosk = item.is_kiosk

        return category
    }


    /**
     * Sets the same fields in the same order as mapCategoryFromCategoryDTO, so a change to one
     * mapping needs the same change in the other.
     */
    fun mapCategoryUpdateFromCategoryDTO(item: CategoryDTO): CategoryUpdate {
        val category = CategoryUpdate()

        category.remoteId = item.id.toInt()
        category.active = item.active ?: 0
        if (item.ateco != null) {
            val ateco = AtecoService.GetAtecoByCode(AtecoUtils.fromString(item.ateco!!))
            if (ateco != null) category.ateco = ateco.id?.toInt()
        }
        category.defaultColor = item.default_color ?: 0
        category.defaultPrice = item.default_price ?: 0.00
        if (item.default_printers?.isNotEmpty() == true) {
            val printers = getIndexPrintersFromNames(item.default_printers!!)
            category.defaultPrinters = if (printers.length > 0) printers else null
        }
        category.enabled = item.enabled ?: 1
        category.exempted = item.exempted ?: 0
        category.fatherId = item.father_id ?: 0
        category.imgUrl = item.img_url
        category.imgMd5 = item.image_name
        category.index = item.index
        category.maxPrice = item.max_price ?: 0.00
        category.name = item.name
        category.openNote = item.open_note ?: 0
        category.openVariant = item.open_variant ?: 0
        if (item.secondary_default_printers?.isNotEmpty() == true) {
            val printers = getIndexPrintersFromNames(item.secondary_default_printers!!)
            category.secondaryDefaultPrinters = if (printers.length > 0) printers else null
        }
        category.secondaryName = item.secondary_name
        category.sottonatura = item.sub_nature
        category.statsTag = item.stats_tag
        category.ticketing = item.ticketing ?: 1
        category.type = item.type_1 ?: 0
        category.type2 = item.type_2 ?: 0
        category.type3 = item.type_3 ?: 0
        category.vatIndex = item.vat_index
        category.vatIndex2 = item.vat_index_2 ?: -1
        category.vatIndex3 = item.vat_index_3 ?: -1
        category.ventilazioneIva = item.vat_ventilation ?: 0
        category.visible = item.visible ?: 1
        category.updatedAt = item.updated_at
        category.kiosk = item.is_kiosk

        return category
    }

    /**
     * Empty pieces are skipped, so "3,,7," looks up only 3 and 7. Indexes with no device are
     * dropped, and a device with a null name adds "". A non-numeric piece makes toLong throw
     * NumberFormatException.
     */
    fun getNamesPrintersFromIndexes(printersIndexes: String): ArrayList<String> {
        val names = ArrayList<String>()

        val indexes = printersIndexes.split(",")
        indexes.forEach {
            if (it.isNotEmpty()) {
                val device = DeviceService.GetDeviceByIndex(it.toLong())
                if (device != null) names.add(device.name ?: "")
            }
        }

        return names
    }

    /**
     * Unknown names and devices without an index are skipped silently. For example, A (index 2),
     * an unknown B and C (index 5) give "2,5,", trimmed to "2,5".
     */
    fun getIndexPrintersFromNames(printersNames: ArrayList<String>): String {
        var indexes = ""
        printersNames.forEach {
            val device = DeviceService.GetDeviceByName(it)
            if (device != null) {
                if (device.index != null)
                    indexes += "${device.index},"
            }
        }
        // Every appended index ends with a comma, so cutting at the last comma removes only the
        // trailing one. With no matches the string stays empty.
        if (indexes.length > 0)
            indexes = indexes.substring(0, indexes.lastIndexOf(","))
        return indexes
    }
}
