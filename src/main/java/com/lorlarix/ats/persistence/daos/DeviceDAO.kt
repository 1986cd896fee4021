/*
 * Stores devices in devices_table with REPLACE inserts and finds one by device_index, device_id or
 * device_name. It prunes every device whose device_id is absent from a given list, which clears
 * the table when that list is empty.
 */
package com.lorlarix.ats.persistence.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lorlarix.ats.persistence.models.Device

@Dao
interface DeviceDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(device: Device): Long

    @Query("SELECT * FROM devices_table WHERE device_index = :index")
    fun getByIndex(index: Long): Device?

    @Query("SELECT * FROM devices_table WHERE device_id = :id")
    fun getById(id: Long): Device?

    @Query("SELECT * FROM devices_table WHERE device_name = :name")
    fun getByName(name: String): Device?

    @Query("DELETE FROM devices_table WHERE device_id NOT IN (:idDevices)")
    fun deleteAllNotIn(idDevices: List<Long>)

    @Query("SELECT * FROM devices_table ORDER BY device_index ASC")
    fun getAllOrderByIndex(): List<Device>

    /**
     * Returns only the name column, one entry per row, so a repeated name appears more than once.
     */
    @Query("SELECT device_name FROM devices_table")
    fun getAllDevicesNames(): List<String>
}
