/*
 * Mutable record for one order line, with any add-ons it carries. Every property has a default
 * except the customization list, so each constructor call must pass that list.
 */
package com.lorlarix.ats.dto

import java.util.ArrayList

/**
 * As a data class, equals covers the list contents too, and copy() reuses the same ArrayList
 * instead of cloning it.
 */
data class OrderItemDTO (
    var progressivo:Int = 0,
    var progressivo_text:String?=null,
    var element_id:Int = 0,
    var phase:Int = 1,
    var phase_time:Long = 0,
    var cost:Float = 0.0f,
    var descr:String? = null,
    var type:Int = 0,
    var note:String? = null,
    var fractional_sale:String? = null,
    var size:Int? = 0,
    var id_menu:String? = null,
    var menu_type:String? = "",
    var listino:Int? = 1,
    var operator_id:Int = 0,
    var quantity:Int = 1,
    var order_item_customizations: ArrayList<OrderItemCustomization>
)
