/*
 * Immutable value holding one add-on's id, description, type, cost and quantity.
 */
package com.lorlarix.ats.dto

data class OrderItemCustomization(
    val id: Int,
    val desc: String,
    val type: Int,
    val cost: Float,
    val quantity: Int
)
