/*
 * Maps an Android ContentValues row onto a Variant model, using the column names held in the
 * companion object. The one-argument fromContentValues creates a new Variant and passes it to the
 * two-argument form. That form copies each column that is present with a non-null value onto the
 * given item and returns that same item. Missing or null columns leave the item's existing fields
 * untouched, so the two-argument form can apply a partial update to an item that is already
 * loaded.
 */
package legacy

import android.content.ContentValues
import com.lorlarix.ats.persistence.models.Variant

class VariantTools{
    /**
     * Table and column names for the variant table and the var_prod and var_cat link tables;
     * fromContentValues reads only ID and the variant columns.
     */
    companion object {
        const val TABLE_VARIANT = "variant"
        const val TABLE_VARIANT_OLD = "variant_old"
        const val ID = "_id"
        const val TABLE_VAR_PROD = "var_prod"
        const val TABLE_VAR_CAT = "var_cat"
        const val VARIANT_NAME = "variant_name"
        const val VARIANT_CODE = "variant_code"
        const val VARIANT_SECONDARY_NAME = "variant_secondary_name"
        const val VARIANT_COST_PLUS1 = "variant_cost_plus1"
        const val VARIANT_COST_PLUS2 = "variant_cost_plus2"
        const val VARIANT_COST_PLUS3 = "variant_cost_plus3"
        const val VARIANT_COST_PLUS4 = "variant_cost_plus4"
        const val VARIANT_COST_MINUS1 = "variant_cost_minus1"
        const val VARIANT_COST_MINUS2 = "variant_cost_minus2"
        const val VARIANT_COST_MINUS3 = "variant_cost_minus3"
        const val VARIANT_COST_MINUS4 = "variant_cost_minus4"
        const val VARIANT_TYPE = "variant_type"
        const val VARIANT_COLOR = "variant_color"
        const val VARIANT_IS_KIOSK = "variant_is_kiosk"
        const val VAR_PROD_VAR = "var_prod_var"
        const val VAR_PROD_PROD = "var_prod_prod"
        const val VAR_CAT_VAR = "var_cat_var"
        const val VAR_CAT_CAT = "var_cat_cat"

        /**
         * Sort-order codes, numbered 0 through 3.
         */
        const val ORDER_BY_NAME = 0
        const val ORDER_BY_ID = 1
        const val ORDER_BY_CODE = 2
        const val ORDER_BY_COLOR = 3

        /**
         * The type codes overlap: PLUS and MINUS_PLUS are both 1, and MODIFY and DESC are both 2,
         * so a stored type of 1 or 2 cannot tell the paired names apart.
         */
        const val VARIANT_TYPE_MINUS=0
        const val VARIANT_TYPE_PLUS=1
        const val VARIANT_TYPE_MINUS_PLUS=1
        const val VARIANT_TYPE_MODIFY=2
        const val VARIANT_TYPE_DESC=2
    }
    fun fromContentValues(values:ContentValues):Variant{
        return fromContentValues(values,Variant())
    }
    fun fromContentValues(values:ContentValues, item: Variant):Variant{
        // containsKey is true even for a key stored as null, so the extra null check is what stops
        // an explicit null from overwriting the field; every column below uses the same pair of
        // checks.
        if(values.containsKey(ID) && values[ID]!=null){
            item.id = values.getAsLong(ID)
        }
        if (values.containsKey(VARIANT_NAME) && values[VARIANT_NAME] !=null) {
            item.name = values.getAsString(VARIANT_NAME)
        }
        if (values.containsKey(VARIANT_CODE) && values[VARIANT_CODE] !=null) {
            // ContentValues.getAsInteger converts a stored string or other number, and returns
            // null when the value cannot be converted.
            item.code = values.getAsInteger(VARIANT_CODE)
        }
        if (values.containsKey(VARIANT_SECONDARY_NAME) && values[VARIANT_SECONDARY_NAME] !=null) {
            item.secondaryName = values.getAsString(VARIANT_SECONDARY_NAME)
        }
        if (values.containsKey(VARIANT_COST_PLUS1) && values[VARIANT_COST_PLUS1] != null) {
            item.costPlus1 = values.getAsDouble(VARIANT_COST_PLUS1)
        }

        if (values.containsKey(VARIANT_COST_PLUS2) && values[VARIANT_COST_PLUS2] != null) {
            item.costPlus2 = values.getAsDouble(VARIANT_COST_PLUS2)
        }
        if (values.containsKey(VARIANT_COST_PLUS3) && values[VARIANT_COST_PLUS3] != null) {
            item.costPlus3 = values.getAsDouble(VARIANT_COST_PLUS3)
        }
        if (values.containsKey(VARIANT_COST_PLUS4) && values[VARIANT_COST_PLUS4] != null) {
            item.costPlus4 = values.getAsDouble(VARIANT_COST_PLUS4)
        }

        if (values.containsKey(VARIANT_COST_MINUS1) && values[VARIANT_COST_MINUS1] != null) {
            item.costMinus1 = values.getAsDouble(VARIANT_COST_MINUS1)
        }
        if (values.containsKey(VARIANT_COST_MINUS2) && values[VARIANT_COST_MINUS2] != null) {
            item.costMinus2 = values.getAsDouble(VARIANT_COST_MINUS2)
        }
        if (values.containsKey(VARIANT_COST_MINUS3) && values[VARIANT_COST_MINUS3] != null) {
            item.costMinus3 = values.getAsDouble(VARIANT_COST_MINUS3)
        }
        if (values.containsKey(VARIANT_COST_MINUS4) && values[VARIANT_COST_MINUS4] != null) {
            item.costMinus4 = values.getAsDouble(VARIANT_COST_MINUS4)
        }
        if (values.containsKey(VARIANT_TYPE) && values[VARIANT_TYPE] != null) {
            item.type = values.getAsInteger(VARIANT_TYPE)
        }
        if (values.containsKey(VARIANT_COLOR) && values[VARIANT_COLOR] != null) {
            item.color = values.getAsInteger(VARIANT_COLOR)
        }
        if (values.containsKey(VARIANT_IS_KIOSK) && values[VARIANT_IS_KIOSK] !=null) {
            item.kiosk = values.getAsInteger(VARIANT_IS_KIOSK)
        }
        // Returns the same instance that was passed in, so a caller updating an item in place may
        // ignore the result.
        return item
    }
}
