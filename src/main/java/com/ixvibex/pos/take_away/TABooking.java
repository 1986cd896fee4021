/*
 * Models one take-away or delivery booking, stores it in the "ta_booking" table and can copy its
 * customer data into the customer archive. Three constructors build a booking: from stored column
 * values, from a bill item list as a new unsaved booking, or from an incoming Tad_order whose
 * customer, payment type and document type are mapped onto fields. saveToDB inserts the row and
 * sets id; updateToDB and updateStatusToDB rewrite the row keyed by that id, so they depend on a
 * prior successful insert. Status is a bit set changed through updateStatus, which writes it to
 * the database on every call. saveCustomer finds a customer id from tax codes, then creates or
 * updates the archive record.
 */
package com.ixvibex.pos.take_away;

import android.content.ContentValues;
import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.tad.Tad_order;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.lorlarix.ats.persistence.legacy.CustomerTools;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;

public class TABooking {
    public long id;
    public long customerId;
	/**
	 * Bit set of booking states (see the bit list above setPayed); starts at 0 unless passed in.
	 */
	public int status;
	/**
	 * Scheduled time in milliseconds; the Tad_order constructor converts seconds to this unit.
	 */
	public long time;
	public long carrierId;
	public String customerName;
	public String customerAdressCity;
	public String customerAdressStreet;
	public String deliveryAddressCity;
	public String deliveryAddressStreet;
	public Conto conto;
	public int counter;
	/**
	 * A paymentIndex taken from TenderTable, or -1 when not chosen.
	 */
	public int tenderType;
	/**
	 * One of the PaymentDocCore DOC_ constants, or -1 when no document type applies.
	 */
	public int documentType;
	public String customerPhone;
	/**
	 * 0 for take-away, 1 for other Tad order types, -1 when unset.
	 */
	public int deliveryType;
	public String customerAdressZIP;
	public String customerAdressProvince;
	public String customerAdressCountry;
	public String customerCodiceFiscale;
	public String customerPartitaIVA;
	/**
	 * One-shot flag read by setPayed, which also clears it.
	 */
	public boolean deliveryRequested = false;
	public String billSignature;
	public String customerPEC;
	public String customerCodiceDestinatario;
	public String customerGYBCode;
	public String notes;




	/**
	 * Set from System.currentTimeMillis() for new bookings and stored once by saveToDB.
	 */
	long creationTime;
	ArrayList<TABookings.ProdUnitOccupancy> occupancies;

    /**
     * Rebuilds a booking from stored values; the int id is widened to the long field, and the
     * parameter customerAdressCityPlaceholderUnused is stored as customerName. customerGYBCode is
     * not set here and stays null.
     */
    TABooking(long customerId, long creationTime, long time, int deliveryType, int status, int carrierId,
              String customerAdressCityPlaceholderUnused, String customerAdressCity, String customerAdressStreet, String customerAdressZIP, String customerAdressProvince, String customerAdressCountry,
			  String customerPhone, String customerCodiceFiscale, String customerPartitaIVA,
			  String deliveryAddressCity, String deliveryAddressStreet, ArrayList<TABookings.ProdUnitOccupancy> occupancy, int id, int counter, Conto conto, int tenderType, int documentType, String billSignature, String PEC, String codiceDestinatario, String notes){
		this.customerId = customerId;
		this.creationTime = creationTime;
		this.time = time;
        this.deliveryType = deliveryType;
		this.status = status;
		this.carrierId = carrierId;
		this.customerName = customerAdressCityPlaceholderUnused;
		this.customerAdressCity = customerAdressCity;
		this.customerAdressStreet = customerAdressStreet;
		this.customerAdressZIP = customerAdressZIP;
		this.customerAdressProvince = customerAdressProvince;
		this.customerAdressCountry = customerAdressCountry;
		this.deliveryAddressCity = deliveryAddressCity;
		this.deliveryAddressStreet = deliveryAddressStreet;
		this.customerPhone = customerPhone;
		this.customerCodiceFiscale = customerCodiceFiscale;
		this.customerPartitaIVA = customerPartitaIVA;
		this.occupancies = occupancy;
		this.id = id;
		this.counter = counter;
		this.conto = conto;
		this.tenderType = tenderType;
		this.documentType = documentType;
		this.billSignature = billSignature;
		this.customerPEC = PEC;
		this.customerCodiceDestinatario = codiceDestinatario;
		this.notes = notes;

    }


    /**
     * Creates an unsaved booking; -1 marks no customer, delivery type, carrier, id, counter,
     * tender or document yet, and status starts at 0 with no conto.
     */
    TABooking(long time, POSBillItemList itemList){

		customerId = -1;
		customerName = null;
		customerAdressCity = null;
		customerAdressStreet = null;
		deliveryAddressCity = null;
		deliveryAddressStreet = null;
		customerPhone = null;
		customerCodiceFiscale = null;
		customerPartitaIVA = null;
		creationTime = System.currentTimeMillis();
		this.time = time;
		this.deliveryType = -1;
		carrierId = -1;
        id = -1;
        counter = -1;
		// Occupancies are derived from the bill items rather than passed in.
		occupancies = new TABookings.ProdUnitOccupancies(itemList).items;
		tenderType = -1;
		documentType = -1;
	}

	/**
	 * Maps an incoming Tad_order onto a new unsaved booking with id -1; the given conto is kept as
	 * is.
	 */
	public TABooking(Tad_order tadOrder, POSBillItemList posBillItemList, Conto conto) {

		customerId = -1;
		this.conto = conto;

		// Without a Tad customer every customer and address field stays null.
		if (tadOrder.getCustomer() != null) {
			customerName = null;

			// For invoices the invoicing denomination is preferred as the display name.
			if (tadOrder.getDocument_type() == Tad_order.Document_type.INVOICE)
				customerName = tadOrder.getCustomer().getInvoicing_denomination();

			// Fallback when no denomination: name N with surname S gives "N S", and a null surname
			// gives just "N".
			if (customerName == null || customerName.length() == 0)
				customerName = tadOrder.getCustomer().getName() + (tadOrder.getCustomer().getSurname() != null ? " " + tadOrder.getCustomer().getSurname() : "");


			if (tadOrder.getCustomer().getInvoicing_address() != null){
				customerAdressCity = tadOrder.getCustomer().getInvoicing_address().getCity();
				customerAdressStreet = tadOrder.getCustomer().getInvoicing_address().getStreet();
				customerAdressZIP = tadOrder.getCustomer().getInvoicing_address().getPostal_code();
				customerAdressProvince = tadOrder.getCustomer().getInvoicing_address().getProvince();
				customerAdressCountry = tadOrder.getCustomer().getInvoicing_address().getCountry();
			}

			if (tadOrder.getCustomer().getDelivery_address() != null) {
				deliveryAddressCity = tadOrder.getCustomer().getDelivery_address().getCity();
				deliveryAddressStreet = tadOrder.getCustomer().getDelivery_address().getStreet();
			}

			customerPhone = tadOrder.getCustomer().getTel_number();
			customerCodiceFiscale = tadOrder.getCustomer().getTax_number();
			customerPartitaIVA = tadOrder.getCustomer().getVat_id_number();
			customerCodiceDestinatario = tadOrder.getCustomer().getDest_code();
		}

		creationTime = System.currentTimeMillis();
		// Converts the order's second-based timestamp to milliseconds, e.g. 1,700,000,000 becomes
		// 1,700,000,000,000.
		this.time = tadOrder.getDelivery_timestamp()*1000L;
		this.deliveryType = tadOrder.getOrder_type() == Tad_order.Order_type.TAKE_AWAY ? 0 : 1;
		carrierId = -1;
		id = -1;
		counter = -1;
		occupancies = new TABookings.ProdUnitOccupancies(posBillItemList).items;
		// Overwritten a few lines below by the cash tender or its default.
		tenderType = 0;
		notes = tadOrder.getNotes();

		TenderTable tenderTable = new TenderTable();
		// Cash is the fallback, kept when the payment type is null, unmatched, or its tender is
		// not configured.
		tenderType = tenderTable.getCashTenderOrDefault().paymentIndex;
		if (tadOrder.getPayment_type() != null) {
			// The paid-online bit is set only when an online tender exists, so a STRIPE order
			// without one is treated as unpaid cash.
			if (tadOrder.getPayment_type() == Tad_order.Payment_type.STRIPE) {
				TenderItem tenderOnLine = tenderTable.getTenderOnLine();
				if (tenderOnLine != null) {
					// paid online
					status |= 0x20;
					tenderType = tenderOnLine.paymentIndex;
				}
			} else if (tadOrder.getPayment_type() == Tad_order.Payment_type.CREDIT_DEBIT) {
				TenderItem tenderCreditCard = tenderTable.getTenderCreditCard();
				if (tenderCreditCard != null)
					tenderType = tenderCreditCard.paymentIndex;
			} else if (tadOrder.getPayment_type() == Tad_order.Payment_type.BANCOMAT) {
				TenderItem tenderBancomat = tenderTable.getTenderBancomat();
				if (tenderBancomat != null)
					tenderType = tenderBancomat.paymentIndex;
			}
		}
		// Only non-take-away orders (deliveryType 1) get a document type; take-away keeps -1.
		documentType = -1;
		if (deliveryType == 1) {
			// 0 = receipt, 1 = invoice, 2 = nominal receipt
			if (tadOrder.getDocument_type() != null) {
				if (tadOrder.getDocument_type() == Tad_order.Document_type.RECEIPT)
					documentType = PaymentDocCore.DOC_SCONTRINO;
				else if (tadOrder.getDocument_type() == Tad_order.Document_type.NOMINAL_RECEIPT)
					documentType = PaymentDocCore.DOC_SCONTRINO_INTESTATO;
				else if (tadOrder.getDocument_type() == Tad_order.Document_type.INVOICE)
					documentType = PaymentDocCore.DOC_FATTURA;
			} else {
				// A missing document type defaults to a plain receipt.
				documentType = PaymentDocCore.DOC_SCONTRINO;
			}
		}
	}

	public  long getId(){
        return id;
    }

    // status bits: 1 = paid, 2 = working, 8 = delivered, 0x20 = paid online
    public void setPayed(){
		// With delivery requested, 9 sets both paid (1) and delivered (8); clearing the flag
		// afterwards makes it apply to this payment only.
		if(!deliveryRequested)
			updateStatus(1, 0);
		else
			updateStatus(9, 0);
		deliveryRequested = false;
    }

    public void setDelivered(){
        // Marks the booking both paid and delivered, bits 1 and 8.
        updateStatus(9, 0);
    }

    public boolean isPayed(){
        return (status & 1) != 0;
    }

    public boolean isPaidOnline(){
		return (status & 0x20) != 0;
	}

    public boolean isWorking(){
        return (status & 2) != 0;
    }

    public boolean isDelivered(){
        return (status & 8) != 0;
    }

    public int getStatus() { return status; }

    /**
     * Sets bits, then clears resetBits, so a bit in both ends up cleared; e.g. status 2 with bits
     * 1 and resetBits 2 gives 1 and returns true. The row is written in both branches, and the
     * result reports only whether the in-memory status changed. synchronized keeps the
     * read-modify-write on status atomic per instance.
     */
    public synchronized boolean updateStatus(int bits, int resetBits){
        int oldStatus = status;
        status |= bits;
        status &= ~resetBits;
        if(status != oldStatus){
            updateStatusToDB();
            return true;
        }else{
            updateStatusToDB();
            return false;
        }
    }

    /**
     * Inserts the booking if it has no id yet and stores the new id.
     *
     * @return always false
     */
    public boolean saveToDB(){
        // An id other than -1 means the row already exists, so no second insert is made.
        if(id != -1)
            return false;


        ContentValues values = new ContentValues();
        values.put("ta_booking_customer_id", customerId);
        values.put("ta_booking_creation_time", creationTime);
        values.put("ta_booking_time", time);
        values.put("ta_booking_status", status);
        values.put("ta_booking_carrier_id", carrierId);
        values.put("ta_booking_customer_name", customerName);
        values.put("ta_booking_customer_address_city", customerAdressCity);
        values.put("ta_booking_customer_address_street", customerAdressStreet);
        values.put("ta_booking_customer_address_zip", customerAdressZIP);
        values.put("ta_booking_customer_address_province", customerAdressProvince);
        values.put("ta_booking_customer_address_country", customerAdressCountry);
		values.put("ta_booking_customer_codice_desstinatario", customerCodiceDestinatario);
		values.put("ta_booking_customer_pec", customerPEC);
        values.put("ta_booking_customer_delivery_address_city", deliveryAddressCity);
        values.put("ta_booking_customer_delivery_address_street", deliveryAddressStreet);
        values.put("ta_booking_customer_phone", customerPhone);
        values.put("ta_booking_delivery_type", deliveryType);
        values.put("ta_booking_counter", counter);
		values.put("ta_booking_document_type", documentType);
        values.put("ta_booking_tender_type", tenderType);
        values.put("ta_booking_customer_codice_fiscale", customerCodiceFiscale);
        values.put("ta_booking_customer_partita_iva", customerPartitaIVA);
        values.put("ta_booking_bill_signature", billSignature);
		values.put("ta_order_notes", notes);

        // On insert failure id stays -1, so a later call tries the insert again.
        long bookingId = Static.dataBase.insert("ta_booking", null, values);
        if(bookingId == -1)
            return false;

        id = bookingId;
        return false;
    }

    public boolean updateToDB(){
        ContentValues values = new ContentValues();
        values.put("ta_booking_customer_id", customerId);
        values.put("ta_booking_creation_time", creationTime);
        values.put("ta_booking_time", time);
        values.put("ta_booking_status", status);
        values.put("ta_booking_carrier_id", carrierId);
        values.put("ta_booking_customer_name", customerName);
        values.put("ta_booking_customer_address_city", customerAdressCity);
        values.put("ta_booking_customer_address_street", customerAdressStreet);
        values.put("ta_booking_customer_address_zip", customerAdressZIP);
        values.put("ta_booking_customer_address_province", customerAdressProvince);
        values.put("ta_booking_customer_address_country", customerAdressCountry);
        values.put("ta_booking_customer_phone", customerPhone);
        values.put("ta_booking_delivery_type", deliveryType);
        values.put("ta_booking_counter", counter);
		values.put("ta_booking_document_type", documentType);
        values.put("ta_booking_tender_type", tenderType);
        values.put("ta_booking_customer_codice_fiscale", customerCodiceFiscale);
        values.put("ta_booking_customer_partita_iva", customerPartitaIVA);
        values.put("ta_booking_bill_signature", billSignature);
		values.put("ta_booking_customer_codice_desstinatario", customerCodiceDestinatario);
		values.put("ta_booking_customer_pec", customerPEC);
		values.put("ta_order_notes", notes);

        // Rewrites every column saveToDB stores, creation time included, on the row whose _id
        // equals id.
        long updated = Static.dataBase.update("ta_booking", values, "_id="+id, null);
        return (updated != -1);
    }

    public boolean updateStatusToDB(){
        ContentValues values = new ContentValues();
        values.put("ta_booking_status", status);
        values.put("ta_booking_bill_signature", billSignature);

        // Writes only status and bill signature, so other in-memory changes need updateToDB.
        long updated = Static.dataBase.update("ta_booking", values, "_id="+id, null);
        // True only when exactly one row was changed.
        return (updated == 1);
    }


	public void saveCustomer(final Context context){


		// Lookups run only without a known customer; the fiscal-code result is assigned as
		// returned, then a VAT-number match above 0 replaces it, e.g. fiscal code finds 12 and VAT
		// finds 0 keeps 12. Both strings must be non-null here because trim is called on them.
		if(customerId <= 0){
			if(customerCodiceFiscale.trim().length() > 0)
				customerId = searchCodFisc(customerCodiceFiscale);
			if(customerPartitaIVA.trim().length() > 0) {
				int pivaId = searchPIVA(customerPartitaIVA);
				if (pivaId > 0)
					customerId = pivaId;
			}

		}

		final ContentValues values = new ContentValues();
					values.put("customer_name",customerName);
					values.put("customer_address_city",customerAdressCity);
					values.put("customer_address_street",customerAdressStreet);
					values.put("customer_address_prov",customerAdressProvince);
					values.put("customer_address_zip",customerAdressZIP);
					values.put("customer_address_country",customerAdressCountry);
					values.put("customer_phone",customerPhone);
					values.put("customer_cod_fisc",customerCodiceFiscale);
					values.put("customer_p_iva",customerPartitaIVA);

					// Delivery address columns are added only when the booking has them.
					if(deliveryAddressCity!=null)
						values.put("customer_delivery_address_city",deliveryAddressCity);
					if(deliveryAddressStreet!=null)
						values.put("customer_delivery_address_street",deliveryAddressStreet);

					values.put("customer_vat",-1);

			// A customer id that is still <= 0 after the lookups creates a new customer, before
			// saveCustomer returns, so the booking takes its id; otherwise the existing record is
			// updated off the calling thread, so saveCustomer returns before that write completes.
			if (customerId <= 0) {
					insertNewCustomer(context, values);
				}else{
					// values is final and not changed after this point, so the thread reads the
					// same set built above.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							updateExistingCustomer(context, values);
						}
					});
					thread.start();
				}


			}



	/**
	 * Builds a Customer from values, keys it to customerId and copies the remote id of the stored
	 * record before updating. The stored record must exist, since getRemoteId is called on it.
	 */
	private void updateExistingCustomer(Context context, final ContentValues values) {
		Customer customer;
		Customer oldCustomer;
		CustomerList customerList = new CustomerList(context);
		CustomerTools customerTools = new CustomerTools();

		customer = customerTools.fromContentValues(values);

		oldCustomer = CustomerList.getCustomerById(customerId);
		customer.setCode(""+customerId);
		customer.setId(customerId);
		customer.setRemoteId(oldCustomer.getRemoteId());
		customer = customerList.updateCustomer(customer);
		// The edit is logged only when the update returns a customer.
		if(customer != null)
			logModificaCliente(context,values.getAsString("customer_name"));

	}

	/**
	 * Creates the archive record, then updates it again to set its code to the new id, which is
	 * known only after creation. customerId takes the new id even if that second update fails.
	 */
	private void insertNewCustomer(Context context, final ContentValues values) {
		Customer customer;
		CustomerList customerList = new CustomerList(context);
		CustomerTools customerTools = new CustomerTools();

		customer = customerTools.fromContentValues(values);
		customer = customerList.CreateCustomer(customer);

		if(customer != null) {
			customerId = customer.getId();
			customer.setCode(""+customer.getId());
			customer = customerList.updateCustomer(customer);
			// Creation is logged only when the follow-up update succeeds.
			if(customer != null)
				logCreazioneCliente(context,customer.getName());
		}
	}

	private void logCreazioneCliente(Context context,String customerName) {

		LogEntry logEntry = LogEntry.createEntry();
		logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		// Description is the localized create and customer words followed by the name, separated
		// by spaces.
		logEntry.description = context.getString(R.string.create) + " " + context.getString(R.string.customer) + " " + customerName;
		new POSLog(logEntry, 1);

	}

	private void logModificaCliente(Context context, String customerName) {
		LogEntry logEntry = LogEntry.createEntry();
		logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		// Same layout as the creation entry but with the localized edit word.
		logEntry.description = context.getString(R.string.edit) + " " + context.getString(R.string.customer) + " " + customerName;
		new POSLog(logEntry, 1);
	}

	private int searchPIVA(String p_iva) {

		// Returns whatever id the archive lookup gives; saveCustomer uses it only when above 0.
		return CustomerList.findByPartitaIVA(p_iva);
	}

	private int searchCodFisc(String cod_fisc) {

		// Its result is assigned to customerId unchecked in saveCustomer.
		return CustomerList.findByCodFisc(cod_fisc);
	}

}
