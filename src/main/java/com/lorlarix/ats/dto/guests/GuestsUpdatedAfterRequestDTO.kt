package com.lorlarix.ats.dto.guests

/**
 * Class to get Guests updated after the date specified
 */
class GuestsUpdatedAfterRequestDTO(var after: String)
