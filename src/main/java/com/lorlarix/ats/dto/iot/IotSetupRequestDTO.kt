package com.lorlarix.ats.dto.iot

/**
 * Iot provisioning requests
 */
class IotSetupRequestDTO(var serial_number: String, var part_number: String)
