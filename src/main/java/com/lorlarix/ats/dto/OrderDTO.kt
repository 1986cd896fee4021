/*
 * Holds an order's line items, sender name and id, a print flag and an optional pager.
 */
package com.lorlarix.ats.dto

import java.util.ArrayList

/**
 * Only pager lacks a default, so every construction must pass it, even as null.
 */
data class OrderDTO(var line_items : ArrayList<OrderItemDTO> = ArrayList(),
                    var order_sender_name : String = "",
                    var order_sender_id : String = "",
                    var print : Boolean = false,
                    var pager : String?)
