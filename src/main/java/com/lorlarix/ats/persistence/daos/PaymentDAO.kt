/*
 * Reads and writes payment_table rows, each with a local _id, an optional pagamento_id and a
 * remote_id. Rows whose remote ids are not in a supplied list are soft-deleted.
 */
package com.lorlarix.ats.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.lorlarix.ats.persistence.models.Payment

@Dao
interface PaymentDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg tender: Payment) : List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(tender: Payment) : Long

    @Query("SELECT * FROM payment_table")
    fun getAll() : List<Payment>

    @Query("SELECT * FROM payment_table WHERE _id = :id")
    fun get(id : Long) : Payment

    @Query("SELECT * FROM payment_table WHERE is_active = 1")
    fun getAllActive() : List<Payment>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(tender: Payment) : Int

    @Delete
    fun delete(tender: Payment)

    /**
     * Binding null makes the comparison = NULL, which matches no row, so a null index returns
     * null. getMaxIndex below returns the largest non-null pagamento_id: for ids 1, 4, 2 and NULL
     * it gives 4, and on an empty table it gives null.
     */
    @Query("SELECT * FROM payment_table WHERE pagamento_id = :index")
    fun getByPagamentoId(index: Int?) : Payment?

    @Query("SELECT pagamento_id from payment_table WHERE pagamento_id is NOT NULL ORDER BY pagamento_id DESC limit 1")
    fun getMaxIndex(): Int?

    @Query("SELECT * FROM payment_table WHERE type = :type")
    fun getByType(type: String): Payment

    /**
     * Sets is_deleted = 1 instead of removing rows. For a non-empty list, rows with a NULL
     * remote_id are left alone, while an empty list flags every row.
     */
    @Query("UPDATE payment_table SET is_deleted = 1 WHERE remote_id NOT IN (:ids)")
    fun softDeleteIfRemoteIdNotPresentIn(ids: List<Long>)

    @Query("SELECT * FROM payment_table WHERE remote_id = :remoteId")
    fun getByRemoteId(remoteId: Long): Payment?

    @Query("SELECT * FROM payment_table WHERE remote_id IS NULL")
    fun getAllWithoutRemoteId(): List<Payment>

}
