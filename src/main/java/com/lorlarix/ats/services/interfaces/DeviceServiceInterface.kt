/*
 * Declares device creation from a model string, lookups by id, name or index, and bulk removal by
 * a list of excluded ids.
 */
package com.lorlarix.ats.services.interfaces

import com.lorlarix.ats.persistence.models.Device

interface DeviceServiceInterface {
    fun CreateDevice(model: String): Device?
    fun GetDevice(deviceId: Long): Device?
    fun GetDeviceByName(name: String): Device?
    fun DeleteAllNotIn(idDevice: List<Long>)

    fun GetDeviceByIndex(device_index: Long): Device?
}
