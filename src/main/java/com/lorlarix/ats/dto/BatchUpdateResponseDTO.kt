/*
 * Pairs a local_id with an id, both mutable Long values.
 */
package com.lorlarix.ats.dto

class BatchUpdateResponseDTO(var local_id: Long, var id: Long)
