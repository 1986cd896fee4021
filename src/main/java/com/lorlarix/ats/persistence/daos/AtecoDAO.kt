/*
 * Reads and writes ateco_table rows through Room, looking them up by local _id, ateco_code or
 * remote_id, and prunes codes missing from a supplied list.
 */
package com.lorlarix.ats.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.lorlarix.ats.persistence.models.Ateco

@Dao
interface AtecoDAO {

    /**
     * REPLACE deletes any row that clashes on a unique key before inserting, and the returned row
     * ids follow the argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg ateco: Ateco) : List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ateco: Ateco) : Long

    @Query("SELECT * FROM ateco_table")
    fun getAll() : List<Ateco>

    @Query("SELECT * FROM ateco_table WHERE _id = :id")
    fun get(id : Long)  : Ateco

    @Query("SELECT * FROM ateco_table WHERE ateco_code = :code")
    fun getByAtecoCode(code : Int?)  : Ateco?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(ateco: Ateco) : Int

    @Delete
    fun delete(ateco: Ateco)

    @Query("SELECT * FROM ateco_table WHERE remote_id = :remoteId")
    fun getByRemoteId(remoteId : Long)  : Ateco?

    @Query("SELECT * FROM ateco_table WHERE remote_id IS NULL")
    fun getAllWithoutRemoteId() : List<Ateco>

    /**
     * An empty list turns the clause into NOT IN (), which SQLite treats as true for every row, so
     * the whole table is cleared.
     */
    @Query("DELETE FROM ateco_table WHERE ateco_code NOT IN (:codiceAteco)")
    fun deleteAllNotIn(codiceAteco : List<Int>)

}
