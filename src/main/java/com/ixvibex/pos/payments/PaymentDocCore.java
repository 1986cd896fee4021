/*
 * Holds the mutable state of one payment document while it is built: document type, return and
 * credit-note settings, customer, operator, bill items, tenders, fidelity cards and print
 * callback, each behind a plain getter and setter. There is no logic beyond storage and the
 * default values given at declaration, so the fields read back exactly as the last setter left
 * them. Most fields are protected so subclasses can use them directly, while a few
 * (currentPayments, documentList, payment, resoDocId) are package-private.
 */
package com.ixvibex.pos.payments;

import android.content.Context;

import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.admin.fidelity.SA.SAFidelityCard;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.data.DocumentList;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentDocCore {
	protected String[] measures;

	//FISCALITA' - ----------------------------***-------------------------------------------------------------------


	protected static final int REQUEST_ORIGIN_POS =0;
	/**
	 * requestOrigin starts as REQUEST_ORIGIN_POS; in this class only setRequestOriginAsWaiter
	 * changes it, and nothing here sets REQUEST_ORIGIN_OTHER.
	 */
	protected static final int REQUEST_ORIGIN_WAITER =1;
	protected static final int REQUEST_ORIGIN_OTHER =99;

	// TIPI DOCUMENTO
	public static final int DOC_SCONTRINO = 0;
	/**
	 * Each document type is an offset from DOC_SCONTRINO, so the values run 0 to 20 with no gaps;
	 * for example DOC_PRECONTO is 0 + 4 = 4. Reordering the offsets changes the number of every
	 * later type that docType is compared against.
	 */
	public static final int DOC_FATTURA = DOC_SCONTRINO + 1;
	public static final int DOC_SCONTRINO_INTESTATO = DOC_SCONTRINO + 2;
	public static final int DOC_SCONTRINO_PARLANTE = DOC_SCONTRINO + 3;
	public static final int DOC_PRECONTO = DOC_SCONTRINO + 4;
	public static final int DOC_NON_RISCOSSO_FATTURA = DOC_SCONTRINO + 5;//nota di credito su sospeso
	public static final int DOC_ANNULLO_RESO = DOC_SCONTRINO + 6;//nota di credito
	public static final int DOC_FATTURA_RIEPILOGATIVA_CLIENTE = DOC_SCONTRINO + 7;
	public static final int DOC_SOSPESO_PAGATO = DOC_SCONTRINO + 8;
	public static final int DOC_FATTURA_RIEPILOGATIVA_TICKET = DOC_SCONTRINO + 9;
	public static final int DOC_ESONERATI_INVIO_CORRISPETTIVI = DOC_SCONTRINO + 10;
	public static final int DOC_NOTA_CREDITO_INTESTATA = DOC_SCONTRINO + 11;
	public static final int DOC_ESTRATTO_CONTO = DOC_SCONTRINO + 12;
	public static final int DOC_PRODUCTS_SUMMARIZED_TO_MENU = DOC_SCONTRINO + 13;
	public static final int DOC_INVIATO_A_GESTIONALE = DOC_SCONTRINO + 14;
	public static final int DOC_NON_RISCOSSO_BENI_SERVIZI = DOC_SCONTRINO + 15;
	public static final int DOC_RIEPILOGATIVO_BENI = DOC_SCONTRINO + 16;
	public static final int DOC_RIEPILOGATIVO_SERVIZI = DOC_SCONTRINO + 17;
	public static final int DOC_NON_RISCOSSO_BENI_SERVIZI_PAGATO = DOC_SCONTRINO + 18;
	public static final int DOC_NON_RISCOSSO_FATTURA_PAGATO = DOC_SCONTRINO + 19;
	public static final int DOC_NOTA_CREDITO_PER_FATTURA = DOC_SCONTRINO + 20;

	/**
	 * These are the values meant for resoType.
	 */
	public static final int RESO_TYPE_RESO = 0;
	public static final int RESO_TYPE_ANNULLO = 1;

	/**
	 * An int field starts at 0, so until setResoType is called this reads as RESO_TYPE_RESO.
	 */
	protected int resoType;

	protected int saOperation;

	protected SAFidelityCard saFidelyCard;

	protected int creditNoteType;

	protected boolean nominal = false;

	protected String codFisc;

	protected Customer customer = null;

	protected Operator operator = null;

	protected CustomerList customerList;

	/**
	 * Maps each tender to its amount; it stays null until setCurrentPayments is called.
	 */
	HashMap<TenderItem, Float> currentPayments;

	protected POSBillItemList posBillItemList;

	/**
	 * Defaults to 0, which is DOC_SCONTRINO, until setDocType assigns another constant.
	 */
	protected int docType;

	DocumentList documentList;

	protected FidelityCard fidelityCard;

	protected Counters counters;

	protected ReturnInfo returnInfo;


	/**
	 * A single tender kept apart from currentPayments; the two are set independently and nothing
	 * here keeps them in step.
	 */
	TenderItem payment;

	protected boolean partialPay;

	protected int requestOrigin = REQUEST_ORIGIN_POS;

	public ReturnInfo getReturnInfo() {
		return returnInfo;
	}
	public void setReturnInfo(ReturnInfo returnInfo) {
		this.returnInfo = returnInfo;
	}
	public TenderItem getPayment() {
		return payment;
	}



	public void setPayment(TenderItem payment) {
		this.payment = payment;
	}




	/**
	 * Returns the stored map reference itself, so a caller's changes to it are seen by this
	 * object; it can be null.
	 */
	public HashMap<TenderItem,Float> getCurrentPayments() {
		return currentPayments;
	}


	/**
	 * There is no matching method to restore the POS origin once this has been called.
	 */
	public void setRequestOriginAsWaiter(){
		this.requestOrigin=REQUEST_ORIGIN_WAITER;
	}


	public void setCurrentPayments(HashMap<TenderItem, Float> currentPayments) {
		this.currentPayments = currentPayments;
	}

	public DocumentList getDocumentList() {
		return documentList;
	}

	public void setDocumentList(DocumentList documentList) {
		this.documentList = documentList;
	}



	public int getSaOperation() {
		return saOperation;
	}



	public void setSaOperation(int saOperation) {
		this.saOperation = saOperation;
	}



	public SAFidelityCard getSaFidelyCard() {
		return saFidelyCard;
	}



	public void setSaFidelyCard(SAFidelityCard saFidelyCard) {
		this.saFidelyCard = saFidelyCard;
	}



	public int getCreditNoteType() {
		return creditNoteType;
	}



	public void setCreditNoteType(int creditNoteType) {
		this.creditNoteType = creditNoteType;
	}




	public int getResoType() {
		return resoType;
	}



	public void setResoType(int resoType) {
		this.resoType = resoType;
	}



	public boolean isNominal() {
		return nominal;
	}



	public void setNominal(boolean nominal) {
		this.nominal = nominal;
	}



	public String getCodFisc() {
		return codFisc;
	}



	public void setCodFisc(String codFisc) {
		this.codFisc = codFisc;
	}



	public Customer getCustomer() {
		return customer;
	}



	public void setCustomer(Customer customer) {
		this.customer = customer;
	}



	public Operator getOperator() {
		return operator;
	}

	public POSBillItemList getPosBillItemList() {
		return posBillItemList;
	}



	public void setPosBillItemList(POSBillItemList posBillItemList) {
		this.posBillItemList = posBillItemList;
	}



	public void setOperator(Operator operator) {
		this.operator = operator;
	}


	/**
	 * Created empty at construction, so it is never null unless a subclass replaces it.
	 */
	protected ArrayList<String> extraLines = new ArrayList<String>();
	protected Conto currentConto = null;
	protected String docNumber;
	protected int roomsNumber = 1;  //numero di stanze da pagare
	/**
	 * Starts true, so a document counts as confirmed unless something clears this flag.
	 */
	protected boolean docConfirmed = true;
	/**
	 * Starts at -1 until setResoDocId supplies a real id, so -1 shows that no linked document has
	 * been set.
	 */
	long resoDocId = -1; //nota di credito
	protected PrintFListener listener;
	protected Context context;
	protected TABooking booking;

	/**
	 * Generic info, type Object
	 */
	protected Object info = null; //Getter and setter


	public PrintFListener getListener() {
		return listener;
	}

	public void setListener(PrintFListener listener) {
		this.listener = listener;
	}

	public int getDocType() {
		return docType;
	}

	public void setDocType(int docType) {
		this.docType = docType;
	}

	public TABooking getBooking() {
		return booking;
	}

	public void setBooking(TABooking booking) {
		this.booking = booking;
	}

	public FidelityCard getFidelityCard() {
		return fidelityCard;
	}

	public void setFidelityCard(FidelityCard fidelityCard) {
		this.fidelityCard = fidelityCard;
	}

	public long getResoDocId() {
		// Returns -1 if setResoDocId has never been called.
		return resoDocId;
	}

	public void setResoDocId(long resoDocId) {
		this.resoDocId = resoDocId;
	}

	public CustomerList getCustomerList() {
		return customerList;
	}

	public void setCustomerList(CustomerList customerList) {
		this.customerList = customerList;
	}

	/**
	 * False by default, since a boolean field starts false.
	 */
	public boolean isPartialPay() {
		return partialPay;
	}

	public void setPartialPay(boolean partialPay) {
		this.partialPay = partialPay;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Only the reference is kept; whatever lifetime the passed Context has, this object holds on
	 * to it until replaced.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The value is untyped, so callers must know what was stored and cast it themselves.
	 */
	public Object getInfo() {
		return info;
	}

	public void setInfo(Object info) {
		this.info = info;
	}
}
