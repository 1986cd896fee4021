/*
 * Copies category fields from a ContentValues map into a Category, keyed by the column-name
 * constants in the companion object. fromContentValues checks each key in turn and assigns only
 * those present with a non-null value. It converts with getAsLong, getAsInteger, getAsDouble or
 * getAsString to match each field. The target is either a new Category or one passed in, so the
 * same call can create a category or apply a partial update, with absent keys leaving fields
 * unchanged.
 */
package com.lorlarix.ats.persistence.legacy

import android.content.ContentValues

import com.lorlarix.ats.persistence.models.Category

class CategoryTools {

    /**
     * The key strings equal the category_table column names used in CategoryDAO's SQL, such as
     * category_name and category_is_kiosk, so a map built from those columns feeds this method
     * directly.
     */
    companion object {
        /**
         * This is the only key read with getAsLong.
         */
        const val ID = "_id"
        const val IS_KIOSK = "category_is_kiosk"
        const val ACTIVE = "category_active"
        const val NAME = "category_name"
        const val INDEX = "category_index"
        const val SECONDARY_NAME = "category_secondary_name"
        const val FATHER_ID = "category_father_id"
        const val VAT_INDEX = "category_vat_index"
        const val VAT_INDEX_2 = "category_vat_index_2"
        const val VAT_INDEX_3 = "category_vat_index_3"
        /**
         * DEFAULT_PRICE and MAX_PRICE are the only keys read as Double.
         */
        const val DEFAULT_PRICE = "category_default_price"
        const val MAX_PRICE = "category_max_price"
        const val IMG_URL = "category_img_url"
        const val IMG_MD5 = "category_img_md5"
        const val DEFAULT_PRINTERS = "category_default_printers"
        const val SECONDARY_DEFAULT_PRINTERS = "category_secondary_default_printers"
        const val DEFAULT_COLOR = "category_default_color"
        const val ENABLED = "category_enabled"
        const val VISIBLE = "category_visible"
        const val OPEN_VARIANT = "category_open_variant"
        const val OPEN_NOTE = "category_open_note"
        const val TICKETING = "category_ticketing"
        const val PROD_UNIT_ID = "category_prod_unit_id"
        const val EXEMPTED = "category_exempted"
        /**
         * TYPE_1 fills the field named type, while TYPE_2 and TYPE_3 fill type2 and type3.
         */
        const val TYPE_1 = "category_type_1"
        const val TYPE_2 = "category_type_2"
        const val TYPE_3 = "category_type_3"
        const val SOTTONATURA = "category_sottonatura"
        const val ATECO = "category_ateco"
        const val STATS_TAG = "category_stats_tag"
        const val VENTILAZIONE_IVA = "category_ventilazione_iva"
    }

    @JvmOverloads
    fun fromContentValues(values: ContentValues, category: Category = Category()): Category {
        // Both checks are needed. containsKey skips absent keys and the null test skips keys
        // stored with putNull, so a null in the map never clears an existing field.
        if (values.containsKey(ID) && values.get(ID) != null) {
            category.id = values.getAsLong(ID)
        }

        // getAsInteger converts the stored value: an Integer is taken as it is, a Long or other
        // number is narrowed to Int, and a String such as "1" is parsed to 1.
        if (values.containsKey(IS_KIOSK) && values.get(IS_KIOSK) != null) {
            category.kiosk = values.getAsInteger(IS_KIOSK)
        }

        if (values.containsKey(ACTIVE) && values.get(ACTIVE) != null) {
            category.active = values.getAsInteger(ACTIVE)
        }

        if (values.containsKey(NAME) && values.get(NAME) != null) {
            category.name = values.getAsString(NAME)
        }

        if (values.containsKey(INDEX) && values.get(INDEX) != null) {
            category.index = values.getAsInteger(INDEX)
        }

        if (values.containsKey(SECONDARY_NAME) && values.get(SECONDARY_NAME) != null) {
            category.secondaryName = values.getAsString(SECONDARY_NAME)
        }

        if (values.containsKey(FATHER_ID) && values.get(FATHER_ID) != null) {
            category.fatherId = values.getAsInteger(FATHER_ID)
        }

        if (values.containsKey(VAT_INDEX) && values.get(VAT_INDEX) != null) {
            category.vatIndex = values.getAsInteger(VAT_INDEX)
        }

        if (values.containsKey(VAT_INDEX_2) && values.get(VAT_INDEX_2) != null) {
            category.vatIndex2 = values.getAsInteger(VAT_INDEX_2)
        }

        if (values.containsKey(VAT_INDEX_3) && values.get(VAT_INDEX_3) != null) {
            category.vatIndex3 = values.getAsInteger(VAT_INDEX_3)
        }

        // getAsDouble turns a stored String such as "2.50" into 2.5 and any number into its double
        // value.
        if (values.containsKey(DEFAULT_PRICE) && values.get(DEFAULT_PRICE) != null) {
            category.defaultPrice = values.getAsDouble(DEFAULT_PRICE)
        }

        if (values.containsKey(MAX_PRICE) && values.get(MAX_PRICE) != null) {
            category.maxPrice = values.getAsDouble(MAX_PRICE)
        }

        if (values.containsKey(IMG_URL) && values.get(IMG_URL) != null) {
            category.imgUrl = values.getAsString(IMG_URL)
        }

        if (values.containsKey(IMG_MD5) && values.get(IMG_MD5) != null) {
            category.imgMd5 = values.getAsString(IMG_MD5)
        }

        // The printer fields are copied as plain strings without parsing.
        if (values.containsKey(DEFAULT_PRINTERS) && values.get(DEFAULT_PRINTERS) != null) {
            category.defaultPrinters = values.getAsString(DEFAULT_PRINTERS)
        }

        if (values.containsKey(SECONDARY_DEFAULT_PRINTERS) && values.get(SECONDARY_DEFAULT_PRINTERS) != null) {
            category.secondaryDefaultPrinters = values.getAsString(SECONDARY_DEFAULT_PRINTERS)
        }

        if (values.containsKey(DEFAULT_COLOR) && values.get(DEFAULT_COLOR) != null) {
            category.defaultColor = values.getAsInteger(DEFAULT_COLOR)
        }

        if (values.containsKey(ENABLED) && values.get(ENABLED) != null) {
            category.enabled = values.getAsInteger(ENABLED)
        }

        if (values.containsKey(VISIBLE) && values.get(VISIBLE) != null) {
            category.visible = values.getAsInteger(VISIBLE)
        }

        if (values.containsKey(OPEN_VARIANT) && values.get(OPEN_VARIANT) != null) {
            category.openVariant = values.getAsInteger(OPEN_VARIANT)
        }

        if (values.containsKey(OPEN_NOTE) && values.get(OPEN_NOTE) != null) {
            category.openNote = values.getAsInteger(OPEN_NOTE)
        }

        if (values.containsKey(TICKETING) && values.get(TICKETING) != null) {
            category.ticketing = values.getAsInteger(TICKETING)
        }

        if (values.containsKey(PROD_UNIT_ID) && values.get(PROD_UNIT_ID) != null) {
            category.prodUnitId = values.getAsInteger(PROD_UNIT_ID)
        }

        if (values.containsKey(EXEMPTED) && values.get(EXEMPTED) != null) {
            category.exempted = values.getAsInteger(EXEMPTED)
        }

        if (values.containsKey(TYPE_1) && values.get(TYPE_1) != null) {
            category.type = values.getAsInteger(TYPE_1)
        }

        if (values.containsKey(TYPE_2) && values.get(TYPE_2) != null) {
            category.type2 = values.getAsInteger(TYPE_2)
        }

        if (values.containsKey(TYPE_3) && values.get(TYPE_3) != null) {
            category.type3 = values.getAsInteger(TYPE_3)
        }

        if (values.containsKey(SOTTONATURA) && values.get(SOTTONATURA) != null) {
            category.sottonatura = values.getAsString(SOTTONATURA)
        }

        if (values.containsKey(ATECO) && values.get(ATECO) != null) {
            category.ateco = values.getAsInteger(ATECO)
        }

        if (values.containsKey(STATS_TAG) && values.get(STATS_TAG) != null) {
            category.statsTag = values.getAsString(STATS_TAG)
        }

        if (values.containsKey(VENTILAZIONE_IVA) && values.get(VENTILAZIONE_IVA) != null) {
            category.ventilazioneIva = values.getAsInteger(VENTILAZIONE_IVA)
        }

        // Returns the same instance it filled, so when a Category was passed in, the caller's
        // object has been changed in place.
        return category
    }

}
