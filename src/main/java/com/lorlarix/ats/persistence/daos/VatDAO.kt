/*
 * Reads and writes vat_table rows, looked up by local _id, remote_id, category_index, rate value
 * or vat_index, with REPLACE on inserts and updates.
 */
package com.lorlarix.ats.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.lorlarix.ats.persistence.models.Vat

@Dao
interface VatDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg vat: Vat) : List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vat: Vat) : Long

    @Query("SELECT * FROM vat_table")
    fun getAll() : List<Vat>

    @Query("SELECT * FROM vat_table WHERE _id = :id")
    fun get(id : Long)  : Vat

    /**
     * Returns null when no row carries remoteId. getByAliquota below matches a rate only among
     * rows with vat_index above 0, so a row with index 0 or below is never returned.
     */
    @Query("SELECT * FROM vat_table WHERE remote_id = :remoteId")
    fun getByRemoteId(remoteId : Long)  : Vat?

    @Query("SELECT * FROM vat_table WHERE remote_id IS NULL")
    fun getAllWithoutRemoteId() : List<Vat?>?

    @Query("SELECT * FROM vat_table WHERE category_index = :categoryIndex limit 1")
    fun getByCategoryIndex(categoryIndex : Int) : Vat?

    @Query("SELECT * FROM vat_table WHERE vat_value = :vatValue AND vat_index > 0")
    fun getByAliquota(vatValue : Int) : Vat?

    @Query("SELECT vat_index FROM vat_table WHERE vat_value in (:vats)")
    fun checkAllVatValueExists(vats : List<Int>) : Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vat: Vat) : Int

    @Delete
    fun delete(vat: Vat)

    /**
     * LIMIT 1 keeps a single row when indexes repeat. A null index compares as = NULL, matches
     * nothing and returns null.
     */
    @Query("SELECT * FROM vat_table WHERE vat_index = :index limit 1")
    fun getByVatGroupIndex(index: Int?): Vat?

}
