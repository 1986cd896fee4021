/*
 * Pairs a Category with a RoomCategory that may be absent.
 */
package com.lorlarix.ats.persistence.models

data class CategoryRoomCategory(
    val category: Category,
    val roomCategory: RoomCategory?
)
