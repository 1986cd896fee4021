package com.lorlarix.ats.dto.guests

/**
 * Guests batch update dto
 */
class GuestsBatchUpdateResponseDTO(var local_id: Long, var id: Long)
