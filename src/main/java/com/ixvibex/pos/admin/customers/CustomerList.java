/*
 * Wraps CustomerService for the customer screens. An instance holds an in-memory list of Customer
 * objects, filled by one of the populate methods, and answers position-based lookups against it;
 * the list starts empty, so populate comes first. The static helpers each build and initialise
 * their own CustomerService for a single lookup or update and need no instance. Sorting by name
 * goes through CustomerComparator, with null names first.
 */
package com.ixvibex.pos.admin.customers;

import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.services.customer.CustomerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomerList {

    private Context ctx;
    public ArrayList<Customer> list;
    private CustomerService customerService;

    /**
     * The service is initialised once here and reused by every instance method.
     */
    public CustomerList(Context context) {
        this.list = new ArrayList<Customer>();
        this.ctx = context;
        this.customerService = new CustomerService();
        customerService.servicesInit();
    }

    /**
     * Finds the customer through the document joined to an invoice with that number, bound as a
     * query parameter; only the first row is used, and null is returned when no row matches.
     */
    public static Customer  getCustomerByInvoiceNumber(String invoiceNumber){
        Long customerId = null;
        try  (Cursor cursor = Static.dataBase.rawQuery("SELECT doc_id_cliente FROM documenti JOIN invoice ON invoice_doc_id = documenti._id WHERE invoice_number = ?", new String[]{invoiceNumber})){
            if(cursor.moveToFirst() && cursor.getCount() > 0){
                customerId = cursor.getLong(cursor.getColumnIndex("doc_id_cliente"));
            }
        }

        if(customerId != null) return getCustomerById(customerId);
        return null;
    }


    public Customer updateCustomer(Customer customer){
        if (customerService != null){
            return customerService.UpdateCustomer(customer);
        }
        return null;
    }


    /**
     * Loads all customers, enabled or not.
     */
    public void populate(boolean escludiCustomerConSospesi) {
        populate(false, escludiCustomerConSospesi);
    }

    /**
     * Replaces the list on each call and sorts it before filtering, so the remaining customers
     * keep name order; with escludiCustomerConSospesi true, customers whose getSospesi() is 0 or
     * less are dropped.
     */
    public void populate(boolean enabled, boolean escludiCustomerConSospesi) {
        if (enabled) {
            list = new ArrayList<Customer>(customerService.GetEnabledCustomers());
        } else {
            list = new ArrayList<Customer>(customerService.GetCustomers());
        }

        orderByCustomerName();

        if (escludiCustomerConSospesi) {
            // Removals are collected first because removing inside the for-each loop would throw
            // ConcurrentModificationException.
            ArrayList<Customer> customersToRemove = new ArrayList<>();
            for (Customer customer : list) {
                if (customer.getSospesi() <= 0) {
                    customersToRemove.add(customer);
                }
            }
            if(customersToRemove.size() > 0){
                for (Customer customer : customersToRemove){
                    list.remove(customer);
                }
            }
        }
    }

    public List<String> getNames() {
        List<String> listItems = new ArrayList<String>();

        for (int i = 0; i < size(); i++) {
            listItems.add(list.get(i).getName());
        }
        return listItems;
    }

    /**
     * Unlike populate, this neither sorts nor filters the new list.
     */
    public void populateNameOnly() {
        list = new ArrayList<Customer>(customerService.GetCustomersNameOnly());
    }

    public long getId(int position) {
        return this.list.get(position).getId();
    }

    public int getType(int position) {
        // A null type reads as 0.
        Integer type = list.get(position).getType();
        return type != null ? type : 0;
    }

    public String getCode(int position) {
        return this.list.get(position).getCode();
    }

    public String getName(int position) {
        return this.list.get(position).getName();
    }

    public String getCodiceFiscale(int position) {
        return this.list.get(position).getCodFisc();
    }

    public String getPartitaIva(int position) {
        return list.get(position).getPIva();
    }

    public int size() {
        return this.list.size();
    }


    public Customer getItem(int index) {
        return list.get(index);
    }

    public boolean isEnabled(int position) {
        // Null counts as disabled; any value above 0 counts as enabled.
        Integer enabled = list.get(position).getEnabled();
        return enabled != null && enabled > 0;
    }
    /**
     * Searches only the loaded list, unlike the static getCustomerById, which asks the service;
     * returns null when the id is not in the list.
     */
    public Customer getCustomerById2(long id) {
        for (Customer customer : list) {
            if (customer.getId() == id)
                return customer;
        }
        return null;
    }

    public Customer CreateCustomer(Customer customer, Boolean skipSync){
        return customerService.CreateCustomer(customer, skipSync);
    }

    /**
     * Same as the two-argument form with skipSync false.
     */
    public Customer CreateCustomer(Customer customer){
        return customerService.CreateCustomer(customer, false);
    }

    public static Customer getCustomerById(long id) {
        CustomerService customerService = new CustomerService();
        customerService.servicesInit();
        return customerService.GetCustomer(id);
    }

    public static Customer getCustomerByCode(String code){
        CustomerService customerService = new CustomerService();
        customerService.servicesInit();
      return  customerService.GetCustomerByCode(code);
    }

    public static Customer getCustomerByPartitaIVA(String pIVA){
        CustomerService customerService = new CustomerService();
        customerService.servicesInit();
        return customerService.GetCustomerByPartitaIVA(pIVA);
    }


    public static Customer getCustomerByFiscalCode(String code){
        CustomerService customerService = new CustomerService();
        customerService.servicesInit();
        return customerService.GetCustomerByFiscalCode(code);
    }


    /**
     * Any exception from the lookup or from reading the name gives an empty string.
     */
    public static String getCustomerNameById(long id) {
        CustomerService customerService = new CustomerService();
        customerService.servicesInit();
        try {
            return customerService.GetCustomer(id).getName();
        }
        catch (Exception e){
            return "";
        }
    }

    public void deleteCustomer(long id){
     customerService.DeleteCustomer(id);
    }

    /**
     * Loads the customer, sets the flag to 1 or 0 and saves it through the service.
     */
    public static void setEnabled(int id, boolean e) {
        CustomerService customerService = new CustomerService();
        customerService.servicesInit();
        Customer c = customerService.GetCustomer(id);
        c.setEnabled( e ? 1 : 0 );
        customerService.UpdateCustomer(c);
    }

    public static int findByCodFisc(String codFisc) {
        CustomerService customerService = new CustomerService();
        customerService.servicesInit();
        try {
            // intValue keeps only the low 32 bits of the id; any exception, including one from a
            // missing result, gives 0.
            return customerService.GetCustomerByFiscalCode(codFisc).getId().intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int findByPartitaIVA(String pIva){
        CustomerService customerService = new CustomerService();
        customerService.servicesInit();
        try {
            return customerService.GetCustomerByPartitaIVA(pIva).getId().intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    // comparator di tipo customer che ordina in ordine alfanumerico in base al nome
    public class CustomerComparator implements Comparator<Customer> {
        @Override
        public int compare(Customer cliente1, Customer cliente2) {
            // Null first names sort first; non-null names use String.compareTo, which is
            // case-sensitive, so "Zeta" sorts before "alpha".
            if(cliente1.getName() == null) {
                return -1;
            } else if(cliente2.getName() == null) {
                return 1;
            } else {
                return cliente1.getName().compareTo(cliente2.getName());
            }
        }
    }

    /**
     * Sorts in place; Collections.sort is stable, so equal names keep their loaded order.
     */
    public void orderByCustomerName() {
        Collections.sort(this.list, new CustomerComparator());
    }
}
