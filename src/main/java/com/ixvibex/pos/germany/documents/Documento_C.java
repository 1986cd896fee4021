/*
 * Document subclass whose getPagamenti turns the ten numbered payment slots inherited from
 * Documento into Pagamento objects, looking each slot's id up in a TenderTable loaded fresh on
 * every call.
 */
package com.ixvibex.pos.germany.documents;

import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class Documento_C extends Documento {

	public Documento_C() {
		super();
	}

	public Documento_C(JsonObject jsonObject) {
		super(jsonObject);
	}

	// builds one Pagamento per non-zero payment slot (1..10)
	@Override
	public ArrayList<Pagamento> getPagamenti() {
		
		ArrayList<Pagamento> list = new ArrayList<Pagamento>();
		
		TenderTable tenderTable = new TenderTable();
		tenderTable.loadAllTenderTable();
		TenderItem tender;
		double amount;
		for(int i=1; i<=10; i++) {
			amount = getPagamentoAmount(i);
			// Only an amount of exactly zero is skipped, so a negative amount in a slot still
			// yields an entry.
			if (amount != 0) {
				tender = tenderTable.getTenderById(getPagamentoId(i));
				// A slot whose id matches no tender adds nothing, so the list can be shorter than
				// the number of non-zero slots.
				if (tender != null)
					list.add(new Pagamento(tender.getId(), tender.paymentDescription, amount, 0.0, null));
			}
		}
		
		return list;
	}

	private int getPagamentoId(int i) {
		switch(i) {
		case 1: return pagamentoId1;
		case 2: return pagamentoId2;
		case 3: return pagamentoId3;
		case 4: return pagamentoId4;
		case 5: return pagamentoId5;
		case 6: return pagamentoId6;
		case 7: return pagamentoId7;
		case 8: return pagamentoId8;
		case 9: return pagamentoId9;
		case 10: return pagamentoId10;
		// Any slot number outside 1 to 10 maps to id 0.
		default: return 0;
		}
	}
}
