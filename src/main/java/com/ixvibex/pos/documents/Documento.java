/*
 * Holds one sales document: its total, an amount per VAT slot (iva1 to iva12, with separate taxes
 * tax_1 to tax_7 for the first seven), an amount per payment slot, the sold lines and an optional
 * customer. An instance is either built empty, directly or through C(), and filled by the caller,
 * or parsed from a JsonObject whose keys match the field names. The reading methods work the
 * figures out from these fields on each call: getTotaleDocumento, getPagamenti with TenderTable,
 * and getIveDocumento with VatService. canDelete checks the voucher table through the shared
 * Static.dataBase.
 */
package com.ixvibex.pos.documents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.utils.Static;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Vat;
import com.lorlarix.ats.services.vat.VatService;

import java.util.ArrayList;

public class  Documento {
	
	public int id;
	public long timestamp;
	public int type;
	public String progressivo;
	public String progressivo_2;
	public int operator_id;
	/**
	 * The total as stored; getTotaleDocumento negates it for three document types and then adds
	 * tax_1 to tax_7.
	 */
	public float totale;
	/**
	 * Amount per VAT slot, the slot number matching Vat.getIndex(); getIvaDocumento reads iva1 to
	 * iva7 as the taxable base when the matching tax_N is non-zero, and otherwise as a gross
	 * amount that still holds the tax.
	 */
	public float iva1;
	public float iva2;
	public float iva3;
	public float iva4;
	public float iva5;
	public float iva6;
	public float iva7;
	public float iva8;
	public float iva9;
	public float iva10;
	public float iva11;
	public float iva12;

    public float iva_esente;
	/**
	 * Amount paid per payment slot; getPagamentoAmount reads slot n from pagamento<n>, and
	 * getPagamenti reports only the slots that are not 0.
	 */
	public float pagamento1;
	public float pagamento2;
	public float pagamento3;
	public float pagamento4;
	public float pagamento5;
	public float pagamento6;
	public float pagamento7;
	public float pagamento8;
	public float pagamento9;
	public float pagamento10;
	/** The tender (pagamenti _id) of each payment slot, doc_pagamento_id1 to doc_pagamento_id10. */
	public int pagamentoId1, pagamentoId2, pagamentoId3, pagamentoId4, pagamentoId5,
			pagamentoId6, pagamentoId7, pagamentoId8, pagamentoId9, pagamentoId10;
	public float non_riscossi;
	public float pagamento_seconda_valuta;
	/**
	 * The change given back. The payments kept here are net of it (PaymentDocSaver.scalaResto), so
	 * a stored document has 0.
	 */
	public double change;
	
	public int id_cliente;
	public float resi;
	public float abbuoni;
	public float sconti;
	public float maggiorazioni;
	public float buoni_pasto;
	public float vouchers;
	public float nfc;
	public float service_charge;
	public int chiusura_id;
	public int table;
	public int client_index;
	public String fiscal_id;
	public int riepilogativa_id;
	public int exported_smb;
	public int synced;
	public int cloud_synced;
	public String signature;
	public int storno_reason;
	public String storno_note;
	public int location;
	public String tx_id;
	public String operatorName;
	public int resoDoc = -1;
	public int resoType = 0;
	public String fiscalCodOrIvaCode;

	public String external_id = null;

	/**
	 * Separate taxes paired with iva1 to iva7: a non-zero tax_N makes ivaN a net base, and each
	 * tax is added to the document total.
	 */
	public float tax_1 = 0;
	public float tax_2 = 0;
	public float tax_3 = 0;
	public float tax_4 = 0;
	public float tax_5 = 0;
	public float tax_6 = 0;
	public float tax_7 = 0;

	/**
	 * Starts empty; the JSON constructor replaces it with a new list when a non-null venduto array
	 * is present.
	 */
	public ArrayList<Venduto> vendutoList = new ArrayList<>();
	public Customer customer = null;
	public Chiusura chiusura = null;

	/**
	 * Leaves every field at its initializer: numbers at 0, resoDoc at -1, strings, customer and
	 * chiusura null, vendutoList empty.
	 */
	public Documento() {

	}

	/**
	 * An empty document of the class the Injector maps for this one (a country subclass when the
	 * build registers one), built through its public no-argument constructor.
	 */
	public static Documento C() {
		return Injector.I().getInstance(Documento.class);
	}

	/**
	 * Reads each field from the key of the same name. Most keys are required: a missing one makes
	 * get return null, the NullPointerException is caught and printed, and the object keeps the
	 * fields read so far with the rest at their defaults, with no error reaching the caller. Only
	 * NullPointerException is caught, so a value of the wrong JSON type still throws.
	 */
	public Documento(JsonObject documento) {

		try {
			id = documento.get("id").getAsInt();
			timestamp = documento.get("timestamp").getAsLong();
			type = documento.get("type").getAsInt();
			progressivo = documento.get("progressivo").getAsString();
			// progressivo_2 may be absent and is then null.
			progressivo_2 = documento.get("progressivo_2") != null ? documento.get("progressivo_2").getAsString() : null;
			operator_id = documento.get("operator_id").getAsInt();
			totale = documento.get("totale").getAsFloat();
			iva1 = documento.get("iva1").getAsFloat();
			iva2 = documento.get("iva2").getAsFloat();
			iva3 = documento.get("iva3").getAsFloat();
			iva4 = documento.get("iva4").getAsFloat();
			iva5 = documento.get("iva5").getAsFloat();
			iva6 = documento.get("iva6").getAsFloat();
			iva7 = documento.get("iva7").getAsFloat();
			iva8 = documento.get("iva8").getAsFloat();
			iva9 = documento.get("iva9").getAsFloat();
			iva10 = documento.get("iva10").getAsFloat();
			iva11 = documento.get("iva11").getAsFloat();
			iva12 = documento.get("iva12").getAsFloat();
			iva_esente = documento.get("iva_esente").getAsFloat();
			pagamento1 = documento.get("pagamento1").getAsFloat();
			pagamento2 = documento.get("pagamento2").getAsFloat();
			pagamento3 = documento.get("pagamento3").getAsFloat();
			pagamento4 = documento.get("pagamento4").getAsFloat();
			pagamento5 = documento.get("pagamento5").getAsFloat();
			pagamento6 = documento.get("pagamento6").getAsFloat();
			pagamento7 = documento.get("pagamento7").getAsFloat();
			pagamento8 = documento.get("pagamento8").getAsFloat();
			pagamento9 = documento.get("pagamento9").getAsFloat();
			pagamento10 = documento.get("pagamento10").getAsFloat();
			non_riscossi = documento.get("non_riscossi").getAsFloat();
			pagamento_seconda_valuta = documento.get("pagamento_seconda_valuta").getAsFloat();
			id_cliente = documento.get("id_cliente").getAsInt();
			resi = documento.get("resi").getAsFloat();
			abbuoni = documento.get("abbuoni").getAsFloat();
			sconti = documento.get("sconti").getAsFloat();
			maggiorazioni = documento.get("maggiorazioni").getAsFloat();
			buoni_pasto = documento.get("buoni_pasto").getAsFloat();
			vouchers = documento.get("vouchers").getAsFloat();
			nfc = documento.get("nfc").getAsFloat();
			service_charge = documento.get("service_charge").getAsFloat();
			chiusura_id = documento.get("chiusura_id").getAsInt();
			table = documento.get("table").getAsInt();
			client_index = documento.get("client_index").getAsInt();
			fiscal_id = documento.get("fiscal_id").getAsString();
			riepilogativa_id = documento.get("riepilogativa_id").getAsInt();
			exported_smb = documento.get("exported_smb").getAsInt();
			synced = documento.get("synced").getAsInt();
			cloud_synced = documento.get("cloud_synced").getAsInt();
			// signature, tx_id and external_id accept either a missing key or a JSON null, and
			// both become null.
			signature = documento.get("signature") != null && !(documento.get("signature") instanceof JsonNull) ? documento.get("signature").getAsString() : null;
			storno_reason = documento.get("storno_reason").getAsInt();
			storno_note = documento.get("storno_note").getAsString();
			// location is optional; without the key it stays 0.
			if (documento.get("location") != null) {
				location = documento.get("location").getAsInt();
			}
			tx_id = documento.get("tx_id") != null && !(documento.get("tx_id") instanceof JsonNull) ? documento.get("tx_id").getAsString() : null;
			resoDoc = documento.get("resoDoc").getAsInt();
			resoType = documento.get("resoType").getAsInt();
			external_id = documento.get("external_id") != null && !(documento.get("external_id") instanceof JsonNull) ? documento.get("external_id").getAsString() : null;

			tax_1 = documento.get("tax_1").getAsFloat();
			tax_2 = documento.get("tax_2").getAsFloat();
			tax_3 = documento.get("tax_3").getAsFloat();
			tax_4 = documento.get("tax_4").getAsFloat();
			tax_5 = documento.get("tax_5").getAsFloat();
			tax_6 = documento.get("tax_6").getAsFloat();
			tax_7 = documento.get("tax_7").getAsFloat();

			if (documento.get("venduto") != null && !(documento.get("venduto") instanceof JsonNull)) {
				vendutoList = new ArrayList<>();
				// Elements that are not JSON objects are skipped, so a mixed array still yields
				// its object entries in order.
				for (Object s : documento.getAsJsonArray("venduto")) {
					if (!(s instanceof JsonObject)) continue;

					Venduto venduto = new Venduto((JsonObject) s);
					vendutoList.add(venduto);
				}
			}

			// The customer's keys use column-style names such as partita_iva and iva_default
			// rather than the setter names. All of them are required: a missing one ends parsing
			// through the caught NullPointerException, leaving customer assigned but only partly
			// filled.
			if (documento.get("customer") != null && !(documento.get("customer") instanceof JsonNull)) {
				JsonObject customerObj = documento.getAsJsonObject("customer");
				if (customerObj != null) {
					customer = new Customer();
					customer.setId(customerObj.get("id").getAsLong());
					customer.setName(customerObj.get("name").getAsString());
					customer.setCode(customerObj.get("code").getAsString());
					customer.setType(customerObj.get("type").getAsInt());
					customer.setPIva(customerObj.get("partita_iva").getAsString());
					customer.setCodFisc(customerObj.get("codice_fiscale").getAsString());
					customer.setAddressCity(customerObj.get("address_city").getAsString());
					customer.setDeliveryAddressCity(customerObj.get("delivery_address_city").getAsString());
					customer.setAddressProv(customerObj.get("address_prov").getAsString());
					customer.setAddressZip(customerObj.get("address_zip").getAsString());
					customer.setAddressStreet(customerObj.get("address_street").getAsString());
					customer.setDeliveryAddressCity(customerObj.get("delivery_address_city").getAsString());
					customer.setEmail(customerObj.get("email").getAsString());
					customer.setPhone(customerObj.get("phone").getAsString());
					customer.setSconto(customerObj.get("sconto").getAsDouble());
					customer.setUnpaidLimit(customerObj.get("unpaid_limit").getAsDouble());
					customer.setListino(customerObj.get("listino").getAsInt());
					customer.setVat(customerObj.get("iva_default").getAsInt());
					customer.setAdditionalLine1(customerObj.get("additional_line_1").getAsString());
					customer.setAdditionalLine2(customerObj.get("additional_line_2").getAsString());
					customer.setAdditionalLine3(customerObj.get("additional_line_3").getAsString());
					// enabled and active arrive as JSON booleans and are stored as 1 or 0.
					customer.setEnabled(customerObj.get("enabled").getAsBoolean() ? 1 : 0);
					customer.setActive(customerObj.get("active").getAsBoolean() ? 1 : 0);
				}
			}

		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The taxes are added after the sign is chosen, so they keep their own sign whatever the type.
	 * Example: a negated type with totale 50 and tax_1 5 returns -50 + 5 = -45.
	 */
	public float getTotaleDocumento()
	{
		float tot = 0;
		// document types 6, 11 and 20 count their total negatively
		if(type == PaymentDocCore.DOC_ANNULLO_RESO
				|| type == PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA
				|| type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA)
			tot = -totale;
		else
			tot = totale;

		tot += tax_1;
		tot += tax_2;
		tot += tax_3;
		tot += tax_4;
		tot += tax_5;
		tot += tax_6;
		tot += tax_7;

		return tot;
	}
	
	/**
	 * The tender index of each payment slot by slot number, entry 0 unused: doc_pagamento<n> is
	 * paid with the tender of index n, as getPagamenti reads it.
	 */
	public int[] getPaymentIdsArray() {
		int[] ids = new int[11];
		for (int i = 1; i <= 10; i++)
			ids[i] = i;
		return ids;
	}

	/**
	 * The tip taken with each payment slot, entry 0 for slot 1. documenti keeps no tip per payment
	 * (a tip is a receipt of its own), so every entry is 0.
	 */
	public double[] getTipsArray() {
		return new double[10];
	}

	public ArrayList<Pagamento> getPagamenti()
	{
		ArrayList<Pagamento> pagamentoArrayList = new ArrayList<>();
		TenderTable tt = new TenderTable();
		
		// Slot numbers run past 10, but getPagamentoAmount gives 0 for every index above 10, so
		// only slots 1 to 10 can produce an entry.
		for(int i = 1; i <= 10 + 20; i++) {
			float pagamentoAmount = getPagamentoAmount(i);
			if(pagamentoAmount != 0F) {
				
				// A non-zero slot whose index has no tender in TenderTable is dropped, so the
				// returned list can sum to less than the stored payments.
				TenderItem tender = tt.getTenderByIndex(i);
				if (tender != null) {
					// The slot number serves as the tender index of the Pagamento, matching
					// getPaymentIdsArray.
					Pagamento pag = new Pagamento(i, tender.paymentDescription, pagamentoAmount, 0.0, null);
					pagamentoArrayList.add(pag);
				}
			}
		}
		return pagamentoArrayList;
	}
	
	/**
	 * Follows the order of the VAT list, not slot order, and builds one entry per Vat whose slot
	 * holds an amount. A Vat whose index is outside 1 to 12, or whose slot is zero, adds nothing.
	 * servicesInit runs on every call before GetVats.
	 */
	public ArrayList<IvaDocumento> getIveDocumento()
	{
		ArrayList<IvaDocumento> ivaArrayList = new ArrayList<>();
        VatService vatService = VatService.INSTANCE;
		vatService.servicesInit();
		for (Vat vat : vatService.GetVats()){
			// Vat.getValue() is divided by 100 to give the rate in the percentage form that
			// getIvaDocumento uses.
			IvaDocumento iva = getIvaDocumento(vat.getIndex(), vat.getValue().floatValue() / 100F);
			if (iva != null)
				ivaArrayList.add(iva);
		}
		return ivaArrayList;
	}
	
	//TODO: try something better
	protected float getPagamentoAmount(int pagIndex) {
		float pagamentoAmount = 0f;
		switch (pagIndex) {
			case 1:
				pagamentoAmount = pagamento1;
				break;
			case 2:
				pagamentoAmount = pagamento2;
				break;
			case 3:
				pagamentoAmount = pagamento3;
				break;
			case 4:
				pagamentoAmount = pagamento4;
				break;
			case 5:
				pagamentoAmount = pagamento5;
				break;
			case 6:
				pagamentoAmount = pagamento6;
				break;
			case 7:
				pagamentoAmount = pagamento7;
				break;
			case 8:
				pagamentoAmount = pagamento8;
				break;
			case 9:
				pagamentoAmount = pagamento9;
				break;
			case 10:
				pagamentoAmount = pagamento10;
				break;
		}
		return pagamentoAmount;
	}
	
	/**
	 * Returns null when the slot gives no amount, so callers can skip it.
	 */
	private IvaDocumento getIvaDocumento(int ivaIndex, float ivaX){
		float amount = 0;
		float tax = 0;
		float imp = 0;
		// with a separate tax the stored amount is taken as is, otherwise the tax is split out of it
		switch (ivaIndex) {
		case 1: 
			if(tax_1 != 0) { imp = iva1; tax = tax_1; }
			else if(iva1 != 0) amount = iva1;
			break;
		case 2: 
			if(tax_2 != 0) { imp = iva2; tax = tax_2; }
			else if(iva2 != 0) amount = iva2;
			break;
		case 3: 
			if(tax_3 != 0) { imp = iva3; tax = tax_3; }
			else if(iva3 != 0) amount = iva3;
			break;
		case 4: 
			if(tax_4 != 0) { imp = iva4; tax = tax_4; }
			else if(iva4 != 0) amount = iva4;
			break;
		case 5: 
			if(tax_5 != 0) { imp = iva5; tax = tax_5; }
			else if(iva5 != 0) amount = iva5;
			break;
		case 6: 
			if(tax_6 != 0) { imp = iva6; tax = tax_6; }
			else if(iva6 != 0) amount = iva6;
			break;
		case 7:
			if(tax_7 != 0) { imp = iva7; tax = tax_7; }
			else if(iva7 != 0) amount = iva7;
			break;
		// Slots 8 to 12 have no separate tax field, so their amount is always treated as gross.
		case 8: if(iva8 != 0) amount = iva8;
			break;
		case 9: if(iva9 != 0) amount = iva9;
			break;
		case 10: if(iva10 != 0) amount = iva10;
			break;
		case 11: if(iva11 != 0) amount = iva11;
			break;
		case 12: if(iva12 != 0) amount = iva12;
			break;
		}
		// Gross case, with ivaX as a percentage: amount 122 at ivaX 22 gives tax 122 / 122 * 22 =
		// 22 and imp 100. Separate-tax case: iva1 100 with tax_1 22 gives amount 122. If tax_N is
		// non-zero but ivaN is 0, imp and amount stay 0 and the slot yields null.
		if(amount != 0){ 
			tax = (amount / (100 + ivaX)) * ivaX;
			imp = amount - tax; 
		}
		else if(imp != 0) amount = imp + tax; 
		
		
		if(amount != 0)
			return new IvaDocumento(ivaIndex, ivaX, imp, tax);
		
		return null;
	}

	/**
	 * Returns false as soon as any voucher issued by this document (voucher_issue_document_id
	 * equal to id) has a positive voucher_document_id. Otherwise it returns true, including when
	 * the document issued no vouchers. The cursor is closed on both paths.
	 */
	public boolean canDelete(Context context) throws Exception
	{
		// The id goes into the query as a bound string argument, not spliced into the selection.
		String id_str = "" + id;

		//delete it only if all vouchers not sold yet!!!!
		ContentValues contentValues = new ContentValues();
		contentValues.put("voucher_deleted", 1);
		String [] args = new String[]{id_str};

		//check all vouchers related to this document
		Cursor cursor = Static.dataBase.query("voucher",
				new String[]{"*"}, "voucher_issue_document_id=?", args,
				null, null, null);

		while(cursor.moveToNext()) {
			int voucher_doc_id = cursor.getInt(cursor.getColumnIndex("voucher_document_id"));
			if(voucher_doc_id > 0) {
				cursor.close();
				return false;
			}
		}

		cursor.close();

		return true;
	}
}
