/*
 * Carries the topic name used for syncing guests, which stays null until set.
 */
package com.lorlarix.ats.dto.iot

class TopicResponseDTO {
    var sync_guests: String? = null
}
