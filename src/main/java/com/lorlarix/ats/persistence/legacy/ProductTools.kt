/*
 * Copies product fields out of an Android ContentValues map into a Product model, using the
 * column-name constants in the companion object as keys. The single method walks every known key
 * in a fixed sequence and handles each key on its own. A value is copied only when its key is
 * present and non-null, so anything absent leaves the target's current field untouched. Because
 * the caller can pass in an existing Product, the same method both builds a fresh object and
 * applies a partial set of values onto one already loaded. The constants are public, so other code
 * can write under the same keys.
 */
package com.lorlarix.ats.persistence.legacy

import android.content.ContentValues
import com.lorlarix.ats.persistence.models.Product

class ProductTools {
    /**
     * Keys shared by writers and by fromContentValues; lookups match exact strings, so a key
     * spelled differently on the writing side is silently skipped at read time.
     */
    companion object {
        /**
         * Uses the conventional Android row-id column name rather than a product_ prefix, and is
         * the only key read with getAsLong; the other numeric keys are read as Integer or Double.
         */
        const val ID = "_id"
        const val PRODUCT_NAME = "product_name"
        const val PRODUCT_CODE = "product_code"
        const val PRODUCT_DESCR = "product_descr"
        const val PRODUCT_LONG_DESC = "product_long_desc"
        const val PRODUCT_IMG_URL = "product_img_url"
        const val PRODUCT_IMG_MD5 = "product_img_md5"
        const val PRODUCT_CATEGORY = "product_category"
        const val PRODUCT_VAT_INDEX_1 = "product_vat_index_1"
        const val PRODUCT_VAT_INDEX_2 = "product_vat_index_2"
        const val PRODUCT_VAT_INDEX_3 = "product_vat_index_3"
        /**
         * The four cost keys and the takeaway cost are read with getAsDouble, so they carry
         * fractional amounts rather than integers.
         */
        const val PRODUCT_COST1 = "product_cost1"
        const val PRODUCT_COST2 = "product_cost2"
        const val PRODUCT_COST3 = "product_cost3"
        const val PRODUCT_COST4 = "product_cost4"
        const val PRODUCT_COST_TAKEAWAY = "product_cost_takeaway"
        const val PRODUCT_PRINTER_OUT = "product_printer_out"
        const val PRODUCT_SECONDARY_PRINTER_OUT = "product_secondary_printer_out"
        const val PRODUCT_ADDITIONAL_PRINTER_OUT = "product_additional_printer_out"
        const val PRODUCT_COLOR = "product_color"
        const val PRODUCT_CREDITS = "product_credits"
        const val PRODUCT_ENABLED = "product_enabled"
        const val PRODUCT_VISIBLE = "product_visible"
        const val PRODUCT_OPEN_SIZE = "product_open_size"
        const val PRODUCT_OPEN_VARIANT = "product_open_variant"
        const val PRODUCT_OPEN_NOTE = "product_open_note"
        const val PRODUCT_SECONDARY_NAME = "product_secondary_name"
        const val PRODUCT_ALTERNATIVE_NAME = "product_alternative_name"
        const val PRODUCT_QUANTITY_SALE = "product_quantity_sale"
        /**
         * These two printer keys hold strings, unlike the printer-out keys above, which are read
         * as integers.
         */
        const val PRODUCT_PRINTERS = "product_printers"
        const val PRODUCT_SECONDARY_PRINTERS = "product_secondary_printers"
        const val PRODUCT_RETURNABLE = "product_returnable"
        /**
         * Grid of 24 cost keys, four cost slots for each suffix T1 through T6; the suffixes match
         * the six name keys below, but the two groups are copied independently.
         */
        const val PRODUCT_COST1_T1 = "product_cost1_t1"
        const val PRODUCT_COST2_T1 = "product_cost2_t1"
        const val PRODUCT_COST3_T1 = "product_cost3_t1"
        const val PRODUCT_COST4_T1 = "product_cost4_t1"
        const val PRODUCT_COST1_T2 = "product_cost1_t2"
        const val PRODUCT_COST2_T2 = "product_cost2_t2"
        const val PRODUCT_COST3_T2 = "product_cost3_t2"
        const val PRODUCT_COST4_T2 = "product_cost4_t2"
        const val PRODUCT_COST1_T3 = "product_cost1_t3"
        const val PRODUCT_COST2_T3 = "product_cost2_t3"
        const val PRODUCT_COST3_T3 = "product_cost3_t3"
        const val PRODUCT_COST4_T3 = "product_cost4_t3"
        const val PRODUCT_COST1_T4 = "product_cost1_t4"
        const val PRODUCT_COST2_T4 = "product_cost2_t4"
        const val PRODUCT_COST3_T4 = "product_cost3_t4"
        const val PRODUCT_COST4_T4 = "product_cost4_t4"
        const val PRODUCT_COST1_T5 = "product_cost1_t5"
        const val PRODUCT_COST2_T5 = "product_cost2_t5"
        const val PRODUCT_COST3_T5 = "product_cost3_t5"
        const val PRODUCT_COST4_T5 = "product_cost4_t5"
        const val PRODUCT_COST1_T6 = "product_cost1_t6"
        const val PRODUCT_COST2_T6 = "product_cost2_t6"
        const val PRODUCT_COST3_T6 = "product_cost3_t6"
        const val PRODUCT_COST4_T6 = "product_cost4_t6"
        const val PRODUCT_T1_NAME = "product_t1_name"
        const val PRODUCT_T2_NAME = "product_t2_name"
        const val PRODUCT_T3_NAME = "product_t3_name"
        const val PRODUCT_T4_NAME = "product_t4_name"
        const val PRODUCT_T5_NAME = "product_t5_name"
        const val PRODUCT_T6_NAME = "product_t6_name"
        const val PRODUCT_IS_BUNDLE = "product_is_bundle"
        const val PRODUCT_TYPE_1 = "product_type_1"
        const val PRODUCT_TYPE_2 = "product_type_2"
        const val PRODUCT_TYPE_3 = "product_type_3"
        const val PRODUCT_SOTTONATURA = "product_sottonatura"
        const val PRODUCT_ATECO = "product_ateco"
        const val PRODUCT_BADGE_REQUIRED = "product_badge_required"
        const val PRODUCT_AVAILABILITY = "product_availability"
        const val PRODUCT_ACTIVE = "product_active"
        const val PRODUCT_HAPPY_HOUR_ONLY = "product_happy_hour_only"
        const val PRODUCT_VENTILAZIONE_IVA = "product_ventilazione_iva"
        const val PRODUCT_CLOSURE_ITEM = "product_closure_item"
        const val PRODUCT_IMMEDIATE_ITEM = "product_immediate_item"
        const val PRODUCT_PRICE_AT_CLOSURE = "product_price_at_closure"
        const val PRODUCT_IS_KIOSK = "product_is_kiosk"
    }


    @JvmOverloads
    fun fromContentValues(values: ContentValues, product: Product = Product()): Product {
        // Pattern used on every line: containsKey alone is not enough, because ContentValues can
        // map a key to null via putNull. The extra get(...) != null check makes an explicit null
        // behave like an absent key, so it never overwrites the existing value. Example:
        // {product_name="Cola", product_code=null} sets name and leaves code as it was.
        if (values.containsKey(ID) && values.get(ID) != null) product.id = values.getAsLong(ID)
        if (values.containsKey(PRODUCT_NAME) && values.get(PRODUCT_NAME) != null) product.name = values.getAsString(PRODUCT_NAME)
        // getAsInteger converts a stored Number or numeric String to Integer, so product_code put
        // as the Long 7 or as the string "7" both yield 7.
        if (values.containsKey(PRODUCT_CODE) && values.get(PRODUCT_CODE) != null) product.code = values.getAsInteger(PRODUCT_CODE)
        // Key and property names differ here (product_descr to description); renaming either side
        // means updating this line by hand, since nothing checks the mapping.
        if (values.containsKey(PRODUCT_DESCR) && values.get(PRODUCT_DESCR) != null) product.description = values.getAsString(PRODUCT_DESCR)
        if (values.containsKey(PRODUCT_LONG_DESC) && values.get(PRODUCT_LONG_DESC) != null) product.longDesc = values.getAsString(PRODUCT_LONG_DESC)
        if (values.containsKey(PRODUCT_IMG_URL) && values.get(PRODUCT_IMG_URL) != null) product.imgUrl = values.getAsString(PRODUCT_IMG_URL)
        if (values.containsKey(PRODUCT_IMG_MD5) && values.get(PRODUCT_IMG_MD5) != null) product.imgMd5 = values.getAsString(PRODUCT_IMG_MD5)

        // Category and the three VAT index keys are copied as plain integers; this class does not
        // check them against any VAT data.
        if (values.containsKey(PRODUCT_CATEGORY) && values.get(PRODUCT_CATEGORY) != null) product.category = values.getAsInteger(PRODUCT_CATEGORY)
        if (values.containsKey(PRODUCT_VAT_INDEX_1) && values.get(PRODUCT_VAT_INDEX_1) != null) product.vatIndex1 = values.getAsInteger(PRODUCT_VAT_INDEX_1)
        if (values.containsKey(PRODUCT_VAT_INDEX_2) && values.get(PRODUCT_VAT_INDEX_2) != null) product.vatIndex2 = values.getAsInteger(PRODUCT_VAT_INDEX_2)
        if (values.containsKey(PRODUCT_VAT_INDEX_3) && values.get(PRODUCT_VAT_INDEX_3) != null) product.vatIndex3 = values.getAsInteger(PRODUCT_VAT_INDEX_3)

        if (values.containsKey(PRODUCT_COST1) && values.get(PRODUCT_COST1) != null) product.cost1 = values.getAsDouble(PRODUCT_COST1)
        if (values.containsKey(PRODUCT_COST2) && values.get(PRODUCT_COST2) != null) product.cost2 = values.getAsDouble(PRODUCT_COST2)
        if (values.containsKey(PRODUCT_COST3) && values.get(PRODUCT_COST3) != null) product.cost3 = values.getAsDouble(PRODUCT_COST3)
        if (values.containsKey(PRODUCT_COST4) && values.get(PRODUCT_COST4) != null) product.cost4 = values.getAsDouble(PRODUCT_COST4)
        // The key spelled "takeaway" maps to the property costTakeAway; like the other costs, it
        // goes through getAsDouble, which also accepts a numeric string.
        if (values.containsKey(PRODUCT_COST_TAKEAWAY) && values.get(PRODUCT_COST_TAKEAWAY) != null) product.costTakeAway = values.getAsDouble(
            PRODUCT_COST_TAKEAWAY)

        // The three printer-out keys are single integer values, distinct from the string-valued
        // printers and secondaryPrinters keys copied further down.
        if (values.containsKey(PRODUCT_PRINTER_OUT) && values.get(PRODUCT_PRINTER_OUT) != null) product.printerOut = values.getAsInteger(PRODUCT_PRINTER_OUT)
        if (values.containsKey(PRODUCT_SECONDARY_PRINTER_OUT) && values.get(PRODUCT_SECONDARY_PRINTER_OUT) != null) product.secondaryPrinterOut =
            values.getAsInteger(PRODUCT_SECONDARY_PRINTER_OUT)
        if (values.containsKey(PRODUCT_ADDITIONAL_PRINTER_OUT) && values.get(PRODUCT_ADDITIONAL_PRINTER_OUT) != null) product.additionalPrinterOut =
            values.getAsInteger(PRODUCT_ADDITIONAL_PRINTER_OUT)

        if (values.containsKey(PRODUCT_COLOR) && values.get(PRODUCT_COLOR) != null) product.color = values.getAsInteger(PRODUCT_COLOR)
        if (values.containsKey(PRODUCT_CREDITS) && values.get(PRODUCT_CREDITS) != null) product.credits = values.getAsInteger(PRODUCT_CREDITS)
        // enabled and visible are copied as integers, not booleans; whatever numeric flag the
        // writer stored is kept as is, so 1 stays 1.
        if (values.containsKey(PRODUCT_ENABLED) && values.get(PRODUCT_ENABLED) != null) product.enabled = values.getAsInteger(PRODUCT_ENABLED)
        if (values.containsKey(PRODUCT_VISIBLE) && values.get(PRODUCT_VISIBLE) != null) product.visible = values.getAsInteger(PRODUCT_VISIBLE)

        if (values.containsKey(PRODUCT_OPEN_SIZE) && values.get(PRODUCT_OPEN_SIZE) != null) product.openSize = values.getAsInteger(PRODUCT_OPEN_SIZE)
        if (values.containsKey(PRODUCT_OPEN_VARIANT) && values.get(PRODUCT_OPEN_VARIANT) != null) product.openVariant = values.getAsInteger(
            PRODUCT_OPEN_VARIANT)
        // product_open_note is read as an integer, like the open size and variant keys, not as
        // text.
        if (values.containsKey(PRODUCT_OPEN_NOTE) && values.get(PRODUCT_OPEN_NOTE) != null) product.openNote = values.getAsInteger(PRODUCT_OPEN_NOTE)

        if (values.containsKey(PRODUCT_SECONDARY_NAME) && values.get(PRODUCT_SECONDARY_NAME) != null) product.secondaryName = values.getAsString(
            PRODUCT_SECONDARY_NAME)
        if (values.containsKey(PRODUCT_ALTERNATIVE_NAME) && values.get(PRODUCT_ALTERNATIVE_NAME) != null) product.alternativeName =
            values.getAsString(PRODUCT_ALTERNATIVE_NAME)
        if (values.containsKey(PRODUCT_QUANTITY_SALE) && values.get(PRODUCT_QUANTITY_SALE) != null) product.quantitySale = values.getAsInteger(
            PRODUCT_QUANTITY_SALE)

        // printers and secondaryPrinters are copied as raw strings; any internal format is left
        // for other code to parse.
        if (values.containsKey(PRODUCT_PRINTERS) && values.get(PRODUCT_PRINTERS) != null) product.printers = values.getAsString(PRODUCT_PRINTERS)
        if (values.containsKey(PRODUCT_SECONDARY_PRINTERS) && values.get(PRODUCT_SECONDARY_PRINTERS) != null) product.secondaryPrinters =
            values.getAsString(PRODUCT_SECONDARY_PRINTERS)
        if (values.containsKey(PRODUCT_RETURNABLE) && values.get(PRODUCT_RETURNABLE) != null) product.returnable = values.getAsInteger(
            PRODUCT_RETURNABLE)

        // Each grid cost is checked and converted on its own, so a map carrying only
        // product_cost2_t3 changes cost2T3 alone and leaves the other 23 untouched.
        if (values.containsKey(PRODUCT_COST1_T1) && values.get(PRODUCT_COST1_T1) != null) product.cost1T1 = values.getAsDouble(PRODUCT_COST1_T1)
        if (values.containsKey(PRODUCT_COST2_T1) && values.get(PRODUCT_COST2_T1) != null) product.cost2T1 = values.getAsDouble(PRODUCT_COST2_T1)
        if (values.containsKey(PRODUCT_COST3_T1) && values.get(PRODUCT_COST3_T1) != null) product.cost3T1 = values.getAsDouble(PRODUCT_COST3_T1)
        if (values.containsKey(PRODUCT_COST4_T1) && values.get(PRODUCT_COST4_T1) != null) product.cost4T1 = values.getAsDouble(PRODUCT_COST4_T1)
        if (values.containsKey(PRODUCT_COST1_T2) && values.get(PRODUCT_COST1_T2) != null) product.cost1T2 = values.getAsDouble(PRODUCT_COST1_T2)
        if (values.containsKey(PRODUCT_COST2_T2) && values.get(PRODUCT_COST2_T2) != null) product.cost2T2 = values.getAsDouble(PRODUCT_COST2_T2)
        if (values.containsKey(PRODUCT_COST3_T2) && values.get(PRODUCT_COST3_T2) != null) product.cost3T2 = values.getAsDouble(PRODUCT_COST3_T2)
        if (values.containsKey(PRODUCT_COST4_T2) && values.get(PRODUCT_COST4_T2) != null) product.cost4T2 = values.getAsDouble(PRODUCT_COST4_T2)
        if (values.containsKey(PRODUCT_COST1_T3) && values.get(PRODUCT_COST1_T3) != null) product.cost1T3 = values.getAsDouble(PRODUCT_COST1_T3)
        if (values.containsKey(PRODUCT_COST2_T3) && values.get(PRODUCT_COST2_T3) != null) product.cost2T3 = values.getAsDouble(PRODUCT_COST2_T3)
        if (values.containsKey(PRODUCT_COST3_T3) && values.get(PRODUCT_COST3_T3) != null) product.cost3T3 = values.getAsDouble(PRODUCT_COST3_T3)
        if (values.containsKey(PRODUCT_COST4_T3) && values.get(PRODUCT_COST4_T3) != null) product.cost4T3 = values.getAsDouble(PRODUCT_COST4_T3)
        if (values.containsKey(PRODUCT_COST1_T4) && values.get(PRODUCT_COST1_T4) != null) product.cost1T4 = values.getAsDouble(PRODUCT_COST1_T4)
        if (values.containsKey(PRODUCT_COST2_T4) && values.get(PRODUCT_COST2_T4) != null) product.cost2T4 = values.getAsDouble(PRODUCT_COST2_T4)
        if (values.containsKey(PRODUCT_COST3_T4) && values.get(PRODUCT_COST3_T4) != null) product.cost3T4 = values.getAsDouble(PRODUCT_COST3_T4)
        if (values.containsKey(PRODUCT_COST4_T4) && values.get(PRODUCT_COST4_T4) != null) product.cost4T4 = values.getAsDouble(PRODUCT_COST4_T4)
        if (values.containsKey(PRODUCT_COST1_T5) && values.get(PRODUCT_COST1_T5) != null) product.cost1T5 = values.getAsDouble(PRODUCT_COST1_T5)
        if (values.containsKey(PRODUCT_COST2_T5) && values.get(PRODUCT_COST2_T5) != null) product.cost2T5 = values.getAsDouble(PRODUCT_COST2_T5)
        if (values.containsKey(PRODUCT_COST3_T5) && values.get(PRODUCT_COST3_T5) != null) product.cost3T5 = values.getAsDouble(PRODUCT_COST3_T5)
        if (values.containsKey(PRODUCT_COST4_T5) && values.get(PRODUCT_COST4_T5) != null) product.cost4T5 = values.getAsDouble(PRODUCT_COST4_T5)
        if (values.containsKey(PRODUCT_COST1_T6) && values.get(PRODUCT_COST1_T6) != null) product.cost1T6 = values.getAsDouble(PRODUCT_COST1_T6)
        if (values.containsKey(PRODUCT_COST2_T6) && values.get(PRODUCT_COST2_T6) != null) product.cost2T6 = values.getAsDouble(PRODUCT_COST2_T6)
        if (values.containsKey(PRODUCT_COST3_T6) && values.get(PRODUCT_COST3_T6) != null) product.cost3T6 = values.getAsDouble(PRODUCT_COST3_T6)
        if (values.containsKey(PRODUCT_COST4_T6) && values.get(PRODUCT_COST4_T6) != null) product.cost4T6 = values.getAsDouble(PRODUCT_COST4_T6)

        // The six name keys are strings and, like every key here, optional; a missing t4 name
        // leaves t4Name at its prior value, which for a default Product() is whatever its
        // constructor set.
        if (values.containsKey(PRODUCT_T1_NAME) && values.get(PRODUCT_T1_NAME) != null) product.t1Name = values.getAsString(PRODUCT_T1_NAME)
        if (values.containsKey(PRODUCT_T2_NAME) && values.get(PRODUCT_T2_NAME) != null) product.t2Name = values.getAsString(PRODUCT_T2_NAME)
        if (values.containsKey(PRODUCT_T3_NAME) && values.get(PRODUCT_T3_NAME) != null) product.t3Name = values.getAsString(PRODUCT_T3_NAME)
        if (values.containsKey(PRODUCT_T4_NAME) && values.get(PRODUCT_T4_NAME) != null) product.t4Name = values.getAsString(PRODUCT_T4_NAME)
        if (values.containsKey(PRODUCT_T5_NAME) && values.get(PRODUCT_T5_NAME) != null) product.t5Name = values.getAsString(PRODUCT_T5_NAME)
        if (values.containsKey(PRODUCT_T6_NAME) && values.get(PRODUCT_T6_NAME) != null) product.t6Name = values.getAsString(PRODUCT_T6_NAME)

        // From here to the end, every key is read as an integer except product_sottonatura, which
        // is read as a string.
        if (values.containsKey(PRODUCT_IS_BUNDLE) && values.get(PRODUCT_IS_BUNDLE) != null) product.isBundle = values.getAsInteger(PRODUCT_IS_BUNDLE)
        if (values.containsKey(PRODUCT_TYPE_1) && values.get(PRODUCT_TYPE_1) != null) product.type1 = values.getAsInteger(PRODUCT_TYPE_1)
        if (values.containsKey(PRODUCT_TYPE_2) && values.get(PRODUCT_TYPE_2) != null) product.type2 = values.getAsInteger(PRODUCT_TYPE_2)
        if (values.containsKey(PRODUCT_TYPE_3) && values.get(PRODUCT_TYPE_3) != null) product.type3 = values.getAsInteger(PRODUCT_TYPE_3)
        // Read with getAsString, so a numeric value stored under this key is turned into its
        // string form rather than skipped.
        if (values.containsKey(PRODUCT_SOTTONATURA) && values.get(PRODUCT_SOTTONATURA) != null) product.sottonatura = values.getAsString(PRODUCT_SOTTONATURA)
        if (values.containsKey(PRODUCT_ATECO) && values.get(PRODUCT_ATECO) != null) product.ateco = values.getAsInteger(PRODUCT_ATECO)
        if (values.containsKey(PRODUCT_BADGE_REQUIRED) && values.get(PRODUCT_BADGE_REQUIRED) != null) product.badgeRequired = values.getAsInteger(
            PRODUCT_BADGE_REQUIRED)
        if (values.containsKey(PRODUCT_AVAILABILITY) && values.get(PRODUCT_AVAILABILITY) != null) product.availability = values.getAsInteger(
            PRODUCT_AVAILABILITY)
        if (values.containsKey(PRODUCT_ACTIVE) && values.get(PRODUCT_ACTIVE) != null) product.active = values.getAsInteger(PRODUCT_ACTIVE)
        if (values.containsKey(PRODUCT_HAPPY_HOUR_ONLY) && values.get(PRODUCT_HAPPY_HOUR_ONLY) != null) product.happyHourOnly = values.getAsInteger(
            PRODUCT_HAPPY_HOUR_ONLY)
        if (values.containsKey(PRODUCT_VENTILAZIONE_IVA) && values.get(PRODUCT_VENTILAZIONE_IVA) != null) product.ventilazioneIva = values.getAsInteger(
            PRODUCT_VENTILAZIONE_IVA)
        if (values.containsKey(PRODUCT_CLOSURE_ITEM) && values.get(PRODUCT_CLOSURE_ITEM) != null) product.closureItem = values.getAsInteger(
            PRODUCT_CLOSURE_ITEM)
        if (values.containsKey(PRODUCT_IMMEDIATE_ITEM) && values.get(PRODUCT_IMMEDIATE_ITEM) != null) product.immediateItem = values.getAsInteger(
            PRODUCT_IMMEDIATE_ITEM)
        if (values.containsKey(PRODUCT_PRICE_AT_CLOSURE) && values.get(PRODUCT_PRICE_AT_CLOSURE) != null) product.priceAtClosure = values.getAsInteger(
            PRODUCT_PRICE_AT_CLOSURE)
        // product_is_kiosk maps to the property kiosk, another place where the key and property
        // names differ.
        if (values.containsKey(PRODUCT_IS_KIOSK) && values.get(PRODUCT_IS_KIOSK) != null) product.kiosk = values.getAsInteger(PRODUCT_IS_KIOSK)

        // The assignments above are independent, so their order does not affect the result; adding
        // a column needs a new constant plus one more guarded assignment before this return.
        return product
    }
}
