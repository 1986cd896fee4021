/*
 * Exports sales documents that have not yet been sent to a pipe-separated CSV file on the SMB
 * share, then flags them in the local database. RigoniDocuments.collectDocs supplies up to ten of
 * the oldest pending type-1 documents with their items. Each document becomes one T header row
 * followed by R rows for its items, and a type-8 item rewrites the row before it. The file is
 * written through PosOutputStream and must close without error before any document gets
 * doc_exported_smb = 1, so a failure to open or close returns false and leaves every document
 * pending.
 */
package com.ixvibex.pos.platform.custom.rigoni;

import android.content.ContentValues;
import android.content.Context;

import com.ixvibex.pos.smb.PosOutputStream;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jcifs.smb.SmbException;

public class Rigoni {
	
	static final String separator = "|";
	
	//conto
	static final String[] CODICE_CONTO_INCASSO= {"16030301101",
			"16030301300",
			"16010101600"
	};
	
	/**
	 * Index i stands for doc_pagamento(i+4): p1 for doc_pagamento4 through p7 for doc_pagamento10.
	 */
	static final String[] CODICE_PAGAMENTO= {"p1",
		"p2",
		"p3",
		"p4",
		"p5",
		"p6",
		"p7",
	};
	
	static final String[] CODICE_IVA= {"04",
		"10", "22"
	};
	
	// exports the documents not yet exported as a CSV file on the SMB share
	public static boolean export(Context con) {
		
		// collect non exported
		RigoniDocuments docs = new RigoniDocuments();
		docs.collectDocs();
		
		// Returns true without creating a file, so a run with nothing pending leaves no empty CSV
		// behind.
		if(docs.docs.size() == 0)
			return true;
		
		Date now = new Date(System.currentTimeMillis());
	    // HH is the 24-hour clock, so a morning and an evening run get different names; the second
	    // stamp keeps names apart.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd HH_mm_ss");
	    String s = sdf.format(now);

	    String fname = PosOutputStream.buildUrl() +
	    					"FTX " + s + ".csv";
		
		PosOutputStream fEvents;
		try {
			// If any of these three opening failures occurs, the method returns before writing a
			// row or flagging a document, so the next call collects the same batch.
			fEvents = new PosOutputStream(fname, false);
		} 
		catch(SmbException e1) {
			e1.printStackTrace();
			return false;
		} 
		catch (MalformedURLException e1) {
			e1.printStackTrace();
			return false;
		} 
		catch (UnknownHostException e) {
			e.printStackTrace();
			return false;
		}
		
		//now get transaction details
		for(RigoniDocuments.Doc doc : docs.docs) {
			// doc_timestamp holds seconds; the long product gives milliseconds without int
			// overflow, and the date is formatted in the device's default time zone.
			Date date = new Date(doc.doc_timestamp*1000);
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String current_date = dateformat.format(date);
			String record;
			int count;
			String sub;
			float amount;
			
			record = "T" + separator + doc.doc_progressivo;
			record += separator + current_date;
			record += separator + doc.cliente_p_iva;
			record += separator + doc.cliente_cod_fisc;
			record += separator + doc.cliente_nome;
			record += separator + doc.cliente_indirizzo;
			record += separator + doc.cliente_cap;
			record += separator + doc.cliente_localita;
			record += separator + doc.cliente_provincia;
			// The first nonzero of doc_pagamento4..10 picks the code; for example, 0 in 4 and 5
			// and 12.50 in 6 gives p3. If all are zero the field stays empty.
			record += separator ;
			// tipo
			if(doc.doc_pagamento4 != 0)
				record+= CODICE_PAGAMENTO[0];
			else if(doc.doc_pagamento5 != 0)
				record+= CODICE_PAGAMENTO[1];
			else if(doc.doc_pagamento6 != 0)
				record+= CODICE_PAGAMENTO[2];
			else if(doc.doc_pagamento7 != 0)
				record+= CODICE_PAGAMENTO[3];
			else if(doc.doc_pagamento8 != 0)
				record+= CODICE_PAGAMENTO[4];
			else if(doc.doc_pagamento9 != 0)
				record+= CODICE_PAGAMENTO[5];
			else if(doc.doc_pagamento10 != 0)
				record+= CODICE_PAGAMENTO[6];
			
			record += separator;
			record += Utils.formatPrice(doc.doc_pagamento1 + doc.doc_pagamento2 + doc.doc_pagamento3);
			// Only the first nonzero of doc_pagamento1..3 picks the account, even when several are
			// nonzero, though the amount field before it sums all three.
			record += separator;
			//conto
			if(doc.doc_pagamento1 != 0)
				record+= CODICE_CONTO_INCASSO[0];
			else if(doc.doc_pagamento2 != 0)
				record+= CODICE_CONTO_INCASSO[1];
			else if(doc.doc_pagamento3 != 0)
				record+= CODICE_CONTO_INCASSO[2];
			
			fEvents.putLine(record);
			
			sub = "";
			// R rows are numbered from 0 within each document, and only type 0 and 3 items advance
			// the number.
			count = 0;
			int index_price = 0;
			int index_alq = 0;
			amount = 0;
			
			for(RigoniDocuments.VendutoList.Venduto vend : doc.getItems().items) {
				
				// Only types 0, 3 and 8 reach the file; other types are skipped without touching
				// the pending row.
				if(vend.venduto_type != 0 && vend.venduto_type != 3 && vend.venduto_type != 8)
					continue;
				
				if(vend.venduto_type != 8) {
					//fiscal rec
					if(sub.length() > 0)
						fEvents.putLine(sub);
					
					sub = "R" + separator + doc.doc_progressivo;
					sub += separator + current_date;
					sub += separator + count++;
					sub += separator + vend.venduto_product_id;
					sub += separator + vend.venduto_descrizione;
					sub += separator + vend.venduto_quantita;
					sub += separator;
					// index_price and index_alq mark where the price and VAT fields start, so a
					// type-8 row can splice in new amounts while keeping the rest of the row.
					index_price = sub.length();
					// Kept unformatted so a following type-8 row can compute amount minus its own
					// cost; for example, 10.00 and 2.00 give 8.00 in the price field and 2.00 in
					// the variation field.
					amount = vend.venduto_cost;
					sub += Utils.formatPrice(amount);
					sub += separator + Utils.formatPrice(0.0f);
					sub += separator;
					// The VAT rate is truncated to an int and zero-padded to two digits: 22.0
					// gives "22", 4.0 gives "04", 10.5 gives "10".
					index_alq = sub.length();
					//aliquota
					sub += String.format("%02d",(int)vend.venduto_aliquota_iva);
				}
				else if(sub.length() > 0) {
					// variation: rewrite the pending row with the reduced price and the variation amount
					fEvents.putLine(sub.substring(0, index_price) + Utils.formatPrice(amount-vend.venduto_cost) + separator
							+ Utils.formatPrice(vend.venduto_cost) + separator
							+ sub.substring(index_alq));
					// With sub cleared, a second type-8 row for the same item is dropped, as is a
					// type-8 row with no item row before it.
					sub = "";
				}
			}//for each venduto
			// Flushes the last pending row, which no later item would otherwise write.
			if(sub.length() > 0)
				fEvents.putLine(sub);
		}//for each document
		
		try {
			fEvents.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		for(RigoniDocuments.Doc doc : docs.docs) {
			//update imported events
			ContentValues values = new ContentValues();
	        // This flag is what collectDocs filters on with doc_exported_smb=0, so flagged
	        // documents drop out of later batches.
	        values.put("doc_exported_smb", 1);
	        // Marked as exported only after close succeeds, so if close fails these documents are
	        // exported again.
	        Static.dataBase.update("documenti", values, "_id="+doc._id, null);
		}
		
		return true;
	}
}
