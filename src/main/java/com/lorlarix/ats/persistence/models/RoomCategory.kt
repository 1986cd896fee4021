package com.lorlarix.ats.persistence.models

/**
 * Link between a room and a category shown in it (table room_category).
 */
class RoomCategory {
    var id: Long? = null
    var roomId: Int = 0
    var categoryId: Int = 0
}
