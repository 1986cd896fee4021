/*
 * Manages operator_table through Room, keyed by operator_id. Operators are found by code, by badge
 * identifier (operator_ibutton_id, operator_nfc_id), by remote id or by privilege level. getAdmin,
 * getTecnico and getAdmin2 each return one non-deleted operator with privilege 2, 1 and 0
 * respectively. Removal is soft: softDeleteIfRemoteIdNotPresentIn sets operator_deleted on rows
 * whose remote_id is absent from ids, leaving NULL remote ids alone unless ids is empty, in which
 * case every row is flagged. getAll and the code and badge lookups also return soft-deleted rows.
 */
package com.lorlarix.ats.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.lorlarix.ats.persistence.models.Operator
import com.lorlarix.ats.persistence.models.OperatorUpdate

@Dao
interface OperatorDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg operators: Operator) : List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(operator: Operator) : Long

    @Query("SELECT * FROM operator_table")
    fun getAll() : List<Operator>

    /**
     * Matches on operator_id, not on an _id column.
     */
    @Query("SELECT * FROM operator_table where operator_id = :id")
    fun get(id : Int) : Operator

    @Query("SELECT * FROM operator_table where operator_code = :operatorCode")
    fun getByOperatorCode(operatorCode: String): Operator?

    @Query("SELECT * FROM operator_table WHERE operator_privilege = 2 and operator_deleted = 0")
    fun getAdmin(): Operator?

    @Query("SELECT * FROM operator_table WHERE operator_privilege = 1 and operator_deleted = 0")
    fun getTecnico(): Operator?

    @Query("SELECT * FROM operator_table WHERE operator_privilege = 0 and operator_deleted = 0")
    fun getAdmin2(): Operator?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(operator : Operator) : Int

    @Update
    fun update(operator : OperatorUpdate) : Int

    @Transaction
    @Update
    fun updateOperators(vararg operators : Operator) : Int

    @Delete
    fun delete(operator: Operator)

    @Transaction
    @Delete
    fun deleteOperators(vararg operators: Operator)

    @Query("SELECT * FROM operator_table WHERE remote_id = :remoteId")
    fun getByRemoteId(remoteId: Long): Operator?

    @Query("SELECT * FROM operator_table WHERE remote_id IS NULL")
    fun getAllWithoutRemoteId(): List<Operator>

    /**
     * Writes remoteId onto the row whose operator_id matches, and changes nothing when no row
     * matches. Once set, that row no longer appears in getAllWithoutRemoteId.
     */
    @Query("UPDATE operator_table SET remote_id = :remoteId WHERE operator_id = :operatorId")
    fun updateRemoteId(operatorId: Long, remoteId: Long)

    /**
     * Returns operators with operator_is_active = 1 that are not soft-deleted.
     */
    @Query("SELECT * FROM operator_table where operator_is_active = 1 and operator_deleted = 0")
    fun getAllActive() : List<Operator>

    /**
     * Returns one operator whose iButton id equals value; if several share it, Room returns the
     * first row.
     */
    @Query("SELECT * FROM operator_table WHERE operator_ibutton_id = :value")
    fun getByIButtonId(value: String): Operator?

    @Query("SELECT * FROM operator_table WHERE operator_nfc_id = :value")
    fun getByNfcId(value: String): Operator?

    @Query("UPDATE operator_table SET operator_deleted = 1 WHERE remote_id NOT IN (:ids)")
    fun softDeleteIfRemoteIdNotPresentIn(ids: List<Long>)

}
