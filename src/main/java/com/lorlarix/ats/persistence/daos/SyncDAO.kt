/*
 * Stores Sync rows in the sync table and reads every row recorded for one table_name. Inserts
 * replace clashing rows, and delete removes one given row.
 */
package com.lorlarix.ats.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lorlarix.ats.persistence.models.Sync

@Dao
interface SyncDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: Sync): Long

    @Query("SELECT * FROM sync WHERE table_name = :tableName")
    fun get(tableName : String): List<Sync>

    @Delete
    fun delete(item: Sync)

}
