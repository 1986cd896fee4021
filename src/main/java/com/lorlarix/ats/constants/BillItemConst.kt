package com.lorlarix.ats.constants

/**
 * Shared by all productTipo values; TYPE_NONE is negative so it never collides with a real type.
 */
object BillItemConst {

    //values for the field productTipo in the bill_items table
    const val TYPE_NONE = -1

    //values for the field productTipo in the bill_items table
    const val TYPE_GOOD = 0

    //values for the field productTipo in the bill_items table
    const val TYPE_SERVICE = 1

}
