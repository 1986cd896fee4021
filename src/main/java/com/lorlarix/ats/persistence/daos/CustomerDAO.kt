/*
 * Accesses customer_table through Room. Customers are found by local id, code, fiscal code, VAT
 * number or remote id, and listed filtered by the is_active, is_enabled and is_deleted flags.
 * Lookups that return one customer take the first matching row and give null when none matches.
 */
package com.lorlarix.ats.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.lorlarix.ats.persistence.models.Customer

@Dao
interface CustomerDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg customers: Customer) : List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(customer: Customer) : Long

    @Query("SELECT * FROM customer_table")
    fun getAll() : List<Customer>

    /**
     * The three listing queries differ only in their flags. This one needs is_active,
     * getAllEnabled needs is_enabled, and getAllEnabledAndActive needs both. All of them skip rows
     * with is_deleted set.
     */
    @Query("SELECT * FROM customer_table WHERE is_active = 1 And is_deleted = 0")
    fun getAllActive() : List<Customer>

    @Query("SELECT * FROM customer_table WHERE _id = :id")
    fun get(id : Long) : Customer?

    @Query("SELECT * FROM customer_table WHERE customer_code = :code")
    fun getByCode(code : String) : Customer?

    @Query("SELECT * FROM customer_table WHERE customer_codice_fiscale = :codice_fiscale")
    fun getByFiscalCode(codice_fiscale : String?) : Customer?

    @Query("SELECT * FROM customer_table WHERE customer_partita_iva = :pIva")
    fun getByPartitaIVA(pIva : String?) : Customer?

    @Query("SELECT * FROM customer_table WHERE remote_id IS NULL")
    fun getAllWithoutRemoteId() : List<Customer>

    @Query("SELECT * FROM customer_table WHERE remote_id = :remoteId")
    fun getByRemoteId(remoteId : Long) : Customer?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(customer: Customer) : Int

    @Delete
    fun delete(customer: Customer)

    @Query("SELECT * FROM customer_table WHERE is_enabled = 1 AND is_deleted = 0")
    fun getAllEnabled() : List<Customer>

    @Query("SELECT * FROM customer_table WHERE is_enabled = 1 AND is_active = 1 AND is_deleted = 0")
    fun getAllEnabledAndActive() : List<Customer>

    /**
     * Reads the same column as getByPartitaIVA but takes a non-null argument. getByPartitaIVA and
     * getByFiscalCode accept null, and because = NULL is never true, they then return null.
     */
    @Query("SELECT * FROM customer_table WHERE customer_partita_iva = :vat")
    fun getByVat(vat : String) : Customer?

    @Transaction
    @Delete
    fun deleteCustomers(vararg customers: Customer)

    /**
     * Returns the total number of rows updated across the batch, which is applied in one
     * transaction.
     */
    @Transaction
    @Update
    fun updateCustomers(vararg customers: Customer) : Int

    /**
     * Despite the name, every column is loaded. Only usable customers are returned, sorted by
     * customer_nome and then customer_cognome, so customers with the same first name are ordered
     * by surname.
     */
    @Query("SELECT * FROM customer_table WHERE is_deleted = 0 AND is_active = 1 AND is_enabled = 1 ORDER BY customer_nome ASC, customer_cognome ASC")
    fun getAllNameOnly(): List<Customer>

}
