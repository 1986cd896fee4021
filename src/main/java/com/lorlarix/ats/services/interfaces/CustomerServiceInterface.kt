/*
 * Declares the customer service: a remote sync driven by a nullable syncDate string, create, read,
 * update and delete over Customer, and lookups by VAT number, code, fiscal code and status flags.
 */
package com.lorlarix.ats.services.interfaces

import com.lorlarix.ats.dto.CustomerDTO
import com.lorlarix.ats.persistence.models.Customer

interface CustomerServiceInterface {
    //remote sync
    fun SyncCustomers(syncDate: String?)

    //crud
    fun GetCustomers(): List<Customer>?
    fun GetCustomer(customerId: Long): Customer?
    fun CreateCustomer(items: Customer): Customer?
    fun CreateCustomer(items: CustomerDTO): Customer
    fun UpdateCustomer(items: Customer): Customer?
    fun DeleteCustomer(customerId: Long)


    //returns
    fun GetCustomersNameOnly(): List<Customer?>?
    fun GetCustomerByPartitaIVA(vat: String): Customer?
    fun GetCustomerByCode(code: String): Customer?
    fun GetCustomerByFiscalCode(codice_fiscale: String): Customer?
    fun GetActiveAndEnabledCustomers(): List<Customer?>
    /**
     * The elements of these status lists are typed nullable, so callers must expect null entries
     * even though the list itself is non-null.
     */
    fun GetEnabledCustomers(): List<Customer?>
    fun GetActiveCustomers(): List<Customer?>
}
