package com.lorlarix.ats.dto.operator

/**
 * Request to get the operators that have been updated
 */
class OperatorsUpdatedRequestDTO(val pos_id: String, val store_id: String)
