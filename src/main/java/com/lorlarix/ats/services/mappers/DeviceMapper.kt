/*
 * Builds Device records for comanda printers and translates comma-separated printer lists between
 * device indexes and device names, looking each entry up through DeviceService. Entries that match
 * no device are dropped, so the output can be shorter than the input.
 */
package com.lorlarix.ats.services.mappers

import com.ixvibex.pos.platform.Platform
import com.ixvibex.pos.utils.data.DeviceList
import com.lorlarix.ats.persistence.models.Device
import com.lorlarix.ats.services.device.DeviceService

object DeviceMapper {

    fun mapDeviceFromName(name: String): Device {
        val newDevice = Device()

        // The new printer gets the index after the highest one in use; for example, a last index
        // of 3 gives 4.
        newDevice.index = DeviceService.GetLastIndexFromPrinters() + 1
        newDevice.type = DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER
        newDevice.name = name
        // The width is 48 unless the platform is ABOX or Walle but not ABOX3, in which case it is
        // 32.
        newDevice.witdh = 48
        if (Platform.isABOXOrWalle() && !Platform.isABOX3()) {
            newDevice.witdh = 32
        }
        newDevice.port = 9100
        newDevice.beep = 0
        newDevice.char = 1

        return newDevice
    }

    fun getNamesPrintersFromIndexes(printersIndexes: String): String {
        var printersNames = ""
        val indexes = printersIndexes.split(",")
        for (index in indexes) {
            // Each entry must parse as a Long, or toLong throws NumberFormatException.
            val device = DeviceService.GetDeviceByIndex(index.toLong())
            if (device != null) {
                printersNames += "${device.name},"
            }
        }
        // This drops the trailing comma. For example, indexes "1,2" whose devices are named A and
        // B build "A,B," and return "A,B".
        if (printersNames.isNotEmpty()) {
            printersNames =
                printersNames.substring(0, printersNames.lastIndexOf(","))
        }
        return printersNames
    }

    fun getIndexPrintersFromNames(printersNames: String): String {
        var printersIndexes = ""
        val names = printersNames.split(",")
        for (name in names) {
            // Names are matched exactly as split, so spaces around commas stay part of the name.
            val device = DeviceService.GetDeviceByName(name)
            if (device != null && device.index != null) {
                printersIndexes += "${device.index},"
            }
        }
        if (printersIndexes.isNotEmpty()) {
            printersIndexes =
                printersIndexes.substring(0, printersIndexes.lastIndexOf(","))
        }
        return printersIndexes
    }
}
