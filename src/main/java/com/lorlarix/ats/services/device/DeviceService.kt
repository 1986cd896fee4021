/*
 * Reads and writes Device rows through the deviceDAO of the shared database, which must be
 * non-null because every method dereferences it with !!. CreateDevice maps a name to a Device,
 * inserts it, and reads the row back by the id the insert returns, so it yields null if that
 * lookup finds nothing.
 */
package com.lorlarix.ats.services.device

import com.lorlarix.ats.persistence.models.Device
import com.lorlarix.ats.services.BaseCatalogService
import com.lorlarix.ats.services.interfaces.DeviceServiceInterface
import com.lorlarix.ats.services.mappers.DeviceMapper

object DeviceService : BaseCatalogService(), DeviceServiceInterface {

    override fun GetDevice(deviceId: Long): Device? {
        return database!!.deviceDAO().getById(deviceId)
    }

    override fun GetDeviceByIndex(deviceIndex: Long): Device? {
        return database!!.deviceDAO().getByIndex(deviceIndex)

    }

    override fun GetDeviceByName(name: String): Device? {
        return database!!.deviceDAO().getByName(name)
    }

    override fun CreateDevice(name: String): Device? {
        val device = DeviceMapper.mapDeviceFromName(name)
        return GetDevice(database!!.deviceDAO().insert(device))
    }

    override fun DeleteAllNotIn(idList: List<Long>) {
        database!!.deviceDAO().deleteAllNotIn(idList)
    }

    fun GetDevicesNames(): ArrayList<String> {
        val deviceNames = arrayListOf<String>()
        // The DAO's names are copied one by one into a new ArrayList, which is the type
        // CatalogService.CreateCatalog passes to createCatalog.
        database!!.deviceDAO().getAllDevicesNames().forEach { s -> deviceNames.add(s) }
        return deviceNames
    }

    fun GetLastIndexFromPrinters(): Int {
        // Returns -1 when the table is empty or when the last
        // device's index is null.
        return database!!.deviceDAO().getAllOrderByIndex().lastOrNull()?.index ?: -1
    }

}
