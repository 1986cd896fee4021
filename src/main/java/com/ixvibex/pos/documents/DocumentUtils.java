/*
 * Loads stored sales documents from the local database and reprints them. loadDocument reads the
 * documenti header row, then fills the document from the vat_doc, payments_doc, voucher, doc_tax
 * and venduto tables, and attaches the customer, the operator name and the closure. reprint uses
 * that loader to rebuild a printable document according to the document type. It sends the result
 * either to the fiscal printer or to a print task. rearrange and findCorrespondingTipIdsAndValues
 * only derive views from an already loaded document. Every query goes through the shared
 * Static.dataBase.
 */
package com.ixvibex.pos.documents;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.vouchers.Voucher;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.customer.CustomerService;
import com.lorlarix.ats.services.operator.OperatorService;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentUtils {

    /**
     * The tips of the document summed by tender index; tenders without a tip are left out.
     */
    public static HashMap<Integer, Double> findCorrespondingTipIdsAndValues(Documento doc) {
        // The map key is the payment id one slot ahead of the tip's own index, so
        // getPaymentIdsArray must hold at least one more entry than getTipsArray. For example,
        // tips {0, 2.5, 1.0} with ids {9, 3, 4, 3}: slot 0 is skipped, slot 1 gives key 4 → 2.5,
        // and slot 2 gives key 3 → 1.0.
        HashMap<Integer, Double> tips = new HashMap<>();
        int[] ids = doc.getPaymentIdsArray();
        double[] values = doc.getTipsArray();
        for (int i = 0; i < values.length; i++)
            if (values[i] != 0)
                tips.merge(ids[i + 1], values[i], Double::sum);
        return tips;
    }

    /**
     * Every exception from loading or printing is printed and dropped, so the caller gets no
     * failure signal. When no row exists, loadDocument returns null; the other overload then
     * returns at its progressive-number check, because the null access is caught there.
     */
    public static void reprint(Context context, long doc_id, String printer, PrintListener printListener, boolean printLicense, int docInitStatus) {
    	try {
    		Documento doc = loadDocument(doc_id);
    		reprint(context, doc, printer, printListener, printLicense, docInitStatus);
	    } catch (Exception ex) { ex.printStackTrace(); }
    }
    /**
     * Rebuilds a printable document for the stored document and prints it. It returns without
     * printing when the progressive number is not numeric, when the type is not handled, or when
     * any step throws; such exceptions are only logged.
     */
    public static void reprint(Context context, Documento doc, String printer, PrintListener printListener, boolean printLicense, int docInitStatus) {
    	PrintableDocument pDoc;
    	// documents without a numeric progressive number are not reprinted
    	try {
    		// The parsed value is discarded here. The same string is parsed again as the print
    		// task number further down, so this check makes sure that second parse cannot fail.
    		Integer.parseInt(doc.progressivo);
    		// pDoc stays null for any type not listed in the switch, and nothing is printed then.
    		pDoc = null;
    	} catch (Exception ex) {
    		return;
    	}
    	try {
	    	switch (doc.type) {
                // The bill is rebuilt from the history item rows. The operator is the user
                // currently logged in on PosMainPage, not the document's stored operator_id.
                case 1:
                    POSBillItemList items = POSBillItemList.create(context);
                    items.populateFromHistory(doc.id);
                    PaymentDoc paymentDoc = PaymentDoc.createInstance();
                    paymentDoc.setContext(context);
                    paymentDoc.setPosBillItemList(items);
                    paymentDoc.setOperator(PosMainPage.getInstance().user);
                    paymentDoc.setCustomer(doc.customer);
                    // The total comes from the stored document, while the rounding comes from the
                    // item list that was just repopulated.
                    pDoc = paymentDoc.getCorpoFattura(doc.totale, items.arrotondamento, 0, 0, true).getDoc();
		    	break;
		    	case 7:
                    DocumentList documentList = new DocumentList(context);
                    // This type is rebuilt from the documents it references, loaded by this
                    // document's id.
                    documentList.loadReferencedDocs(doc.id);

                    PaymentDoc receiptRifInvoicePaymentDoc = PaymentDoc.createInstance();
                    receiptRifInvoicePaymentDoc.setContext(context);
                    receiptRifInvoicePaymentDoc.setCustomer(doc.customer);
                    receiptRifInvoicePaymentDoc.setOperator(PosMainPage.getInstance().user);

                    ArrayList<Pagamento> pagamenti = doc.getPagamenti();

                    HashMap<TenderItem, Float> tenders = new HashMap<TenderItem, Float>();

                    TenderTable tenderTable = new TenderTable();

                    // One map entry is stored per TenderItem, with the amount narrowed to float.
                    // If two payments resolve to an equal tender, the later amount replaces the
                    // earlier one instead of adding to it.
                    for (Pagamento p : pagamenti)
                    {
                        tenders.put(tenderTable.getTender(p.index), (float)p.amount);
                    }

                    pDoc = receiptRifInvoicePaymentDoc.getCorpoFatturaRiepilogativa(false, documentList, "", tenders);

			    break;
		    	case 0:
		    	case 2:
		    	case 3:
		    	case 4:
		    	case 5:
		    	case 6:
		    	case 8:
		    	case 15:
		    	case 18:
		    	case 19:
		    	case 20:
		    		// These types are built by ScontrinoUtils, which receives the printer and
		    		// docInitStatus passed in by the caller.
		    		pDoc = ScontrinoUtils.getPrintableDocument(context, doc, printer, docInitStatus);
		    	break;
		    	default:
	    	}
	    	// pDoc is also null when a builder returned null, and the whole output step is skipped
	    	// then.
	    	if (pDoc != null){
                // The hospitality-expense form is added only for the Germany or Austria
                // customization, and only when the caller asks for it. addDoc places it after the
                // document body, so it prints at the end.
                if (Customization.isGermaniaOrAustria() && printLicense) {
                    PrintableDocument licdoc = new PrintableDocument();
                    licdoc.addCustomLines(1, '*', true, false);
                    licdoc.addLine(PrintUtils.getMiddlePrintable("Bewirtungsaufwand-Angaben"));
                    licdoc.addLine(PrintUtils.getMiddlePrintable("(Par. 4 Abs. 5 Ziff. 2EStG)"));
                    licdoc.addCustomLines(1, '*', false, true);

                    licdoc.addBlankLines(1);
                    licdoc.addLine("Bewirtete Personen:");
                    licdoc.addCustomLines(3, '.', true, true);
                    licdoc.addLine("Anlass der Bewirtung:");
                    licdoc.addCustomLines(3, '.', true, true);
                    licdoc.addLine("Höhe der Aufwendungen:");
                    licdoc.addCustomLines(1, '.', true, true);
                    licdoc.addLine("in anderen Fällen:");
                    licdoc.addCustomLines(1, '.', true, true);
                    licdoc.addCustomLines(1, '.', true, false);

                    // Puts "Ort" and "Datum" on one line using a width of 30.
                    String s = PrintUtils.getTwoInOneLinePrintableSpacesFormatted("Ort", "Datum", 30);
                    licdoc.addLine(s);
                    licdoc.addBlankLines(1);
                    licdoc.addCustomLines(1, '.', true, false);
                    licdoc.addLine("Unterschrift");

                    pDoc.addDoc(licdoc);
                }

				// With the fiscal build and this option set, the lines go to the fiscal printer.
				// Otherwise they go through a POSPrintBillTask.
				boolean isPrintFDocuments = FiscalPrinterOptions.documentsOnPrintf();
				if (Platform.isFiscalVersion() && isPrintFDocuments){
                    // On this path only the text lines are sent with the print-document command;
                    // printListener and the original timestamp are not used.
                    RCHFiscalPrinterComm task = new RCHFiscalPrinterComm(context, Static.fiscalPrinter);
                    task.command = RCHFiscalPrinterCommAbstract.PRINT_DOC_CMD;
                    task.descLines = pDoc.getLines();
                    task.execute();
				}
				else {
					// The parse cannot fail here, because the same string already parsed
					// successfully at the start of this method.
					POSPrintBillTask printbill = new POSPrintBillTask(context, 7, Integer.parseInt(doc.progressivo), true, printListener, true, false);
					printbill.setPrintableDoc(pDoc);
					// Passes the original document's timestamp to the print task rather than the
					// time of the reprint.
					printbill.setTimestamp(doc.timestamp);
                    printbill.execute();
				}
			}
    	} catch (Exception ex) { 
    		// Logs with the exception message as the tag and the stack trace array as the message.
    		Log.e(ex.getMessage(), ex.getStackTrace().toString()); 
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Uses loadAll false, so voided sale rows are left out of vendutoList.
     */
    public static Documento loadDocument (long doc_id) throws Exception {
    	return loadDocument(doc_id, false);
    }

    /**
     * Returns null when no documenti row has this id. Cursor and service exceptions propagate to
     * the caller. loadAll decides whether venduto rows with a nonzero storno_reason are included.
     */
    public static Documento loadDocument (long doc_id, boolean loadAll) throws Exception {

    	Documento documento = null;
        
        String query="select * from documenti where _id=" + doc_id;
        Cursor cursor = Static.dataBase.rawQuery(query, null);
        // The child tables are queried only when the header row exists. This cursor stays open on
        // that row while vat_doc and payments_doc are read, and the remaining header columns are
        // read afterwards.
        if (cursor.moveToFirst()){
        	documento = new Documento();
        	documento.id = cursor.getInt(cursor.getColumnIndex("_id"));
        	documento.timestamp = cursor.getLong(cursor.getColumnIndex("doc_timestamp"));
        	documento.type = cursor.getInt(cursor.getColumnIndex("doc_type"));
        	documento.progressivo = cursor.getString(cursor.getColumnIndex("doc_progressivo"));
        	documento.progressivo_2 = cursor.getString(cursor.getColumnIndex("doc_progressivo_2"));
        	documento.operator_id = cursor.getInt(cursor.getColumnIndex("doc_operator_id"));

        	documento.totale = cursor.getFloat(cursor.getColumnIndex("doc_totale"));

        	// //////////////////////////
            // dati vat_doc
            // //////////////////////////

            Cursor cursorVatDoc = Static.dataBase.rawQuery("SELECT * FROM "
                    + "vat_doc" + " WHERE "
                    + "vat_doc_row_id" + " = " + doc_id, null);
            // Each vat_doc row sets the iva1..iva7 field for its index and, separately, a field
            // chosen by its natura. For example, a row with index 2, natura 4 and gross 10 sets
            // both iva2 and iva_esente to 10. A repeated index keeps the last row read, and values
            // outside the cases are ignored.
            while (cursorVatDoc.moveToNext()) {
                int vat_index = cursorVatDoc
                        .getInt(cursorVatDoc
                                .getColumnIndex("vat_doc_index"));
                float importo_lordo = cursorVatDoc
                        .getFloat(cursorVatDoc
                                .getColumnIndex("vat_doc_gross"));
                switch (vat_index) {
                    case 1:
                        documento.iva1 = importo_lordo;
                        break;
                    case 2:
                        documento.iva2 = importo_lordo;
                        break;
                    case 3:
                        documento.iva3 = importo_lordo;
                        break;
                    case 4:
                        documento.iva4 = importo_lordo;
                        break;
                    case 5:
                        documento.iva5 = importo_lordo;
                        break;
                    case 6:
                        documento.iva6 = importo_lordo;
                        break;
                    case 7:
                        documento.iva7 = importo_lordo;
                        break;
                }

                // iva natura
                switch (cursorVatDoc.getInt(cursorVatDoc
                        .getColumnIndex("vat_doc_natura"))) {
                    case 1:
                        documento.iva8 = importo_lordo;
                        break;
                    case 2:
                        documento.iva9 = importo_lordo;
                        break;
                    case 3:
                        documento.iva10 = importo_lordo;
                        break;
                    case 4:
                        documento.iva_esente = importo_lordo;
                        break;
                    case 5:
                        documento.iva11 = importo_lordo;
                        break;
                    case 6:
                        documento.iva12 = importo_lordo;
                        break;
                }
            }
            cursorVatDoc.close();
        
	        // //////////////////////////
	        // dati payments
	        // //////////////////////////
	    	
	    	Cursor cursorPaymentsDoc = Static.dataBase.rawQuery(
					"SELECT * FROM " + "payments_doc" + " WHERE "
							+ "payments_doc_row_id" + " = " + doc_id,
					null);
	    	
	    	// Only payment ids 1 to 10 are kept, and a repeated id keeps the last value read.
	    	while (cursorPaymentsDoc.moveToNext()) {
	    		float valore = cursorPaymentsDoc.getFloat(cursorPaymentsDoc
						.getColumnIndex("payments_doc_value"));
	    		switch (cursorPaymentsDoc.getInt(cursorPaymentsDoc.getColumnIndex("payments_doc_payment_id"))) {
					case 1:
						documento.pagamento1 = valore;
                        break;
					case 2:
						documento.pagamento2 = valore;
                        break;
					case 3:
						documento.pagamento3 = valore;
                        break;
					case 4:
						documento.pagamento4 = valore;
                        break;
					case 5:
						documento.pagamento5 = valore;
                        break;
					case 6:
						documento.pagamento6 = valore;
                        break;
					case 7:
						documento.pagamento7 = valore;
                        break;
					case 8:
						documento.pagamento8 = valore;
                        break;
					case 9:
						documento.pagamento9 = valore;
                        break;
					case 10:
						documento.pagamento10 = valore;
                        break;
	    		}
				// switch
	    	}
			cursorPaymentsDoc.close();

			// Still reads from the header cursor, which has stayed on the matched row while the
			// child cursors ran.
			documento.non_riscossi = cursor.getFloat(cursor
					.getColumnIndex("doc_non_riscossi"));

			// alternative currency payment
			documento.pagamento_seconda_valuta = cursor.getFloat(cursor
					.getColumnIndex("doc_pagamento_seconda_valuta"));

			documento.id_cliente = cursor.getInt(cursor.getColumnIndex("doc_id_cliente"));

			documento.resi = cursor.getFloat(cursor.getColumnIndex("doc_resi"));
			documento.abbuoni = cursor.getFloat(cursor.getColumnIndex("doc_abbuoni"));
			documento.sconti = cursor.getFloat(cursor.getColumnIndex("doc_sconti"));
			documento.maggiorazioni = cursor.getFloat(cursor.getColumnIndex("doc_maggiorazioni"));
			documento.buoni_pasto = cursor.getFloat(cursor.getColumnIndex("doc_buoni_pasto"));
            documento.vouchers = cursor.getFloat(cursor.getColumnIndex("doc_vouchers"));
			documento.nfc = cursor.getFloat(cursor.getColumnIndex("doc_nfc"));

			documento.service_charge = cursor.getFloat(cursor.getColumnIndex("doc_service_charge"));

			documento.chiusura_id = cursor.getInt(cursor.getColumnIndex("doc_chiusura_id"));
			documento.table = cursor.getInt(cursor.getColumnIndex("doc_table"));
			documento.client_index = cursor.getInt(cursor.getColumnIndex("doc_client_index"));
			documento.fiscal_id = cursor.getString(cursor.getColumnIndex("doc_fiscal_id"));
			documento.riepilogativa_id = cursor.getInt(cursor.getColumnIndex("doc_riepilogativa_id"));

            documento.exported_smb = cursor.getInt(cursor.getColumnIndex("doc_exported_smb"));
			documento.synced = cursor.getInt(cursor.getColumnIndex("doc_synced"));
			documento.cloud_synced = cursor.getInt(cursor.getColumnIndex("doc_cloud_synced"));
			documento.signature = cursor.getString(cursor.getColumnIndex("doc_signature"));
			documento.storno_reason = cursor.getInt(cursor.getColumnIndex("doc_storno_reason"));
			documento.storno_note = cursor.getString(cursor.getColumnIndex("doc_storno_note"));
			documento.location = cursor.getInt(cursor.getColumnIndex("doc_location"));

			documento.tx_id = cursor.getString(cursor.getColumnIndex("doc_tx_id"));
			documento.resoDoc = cursor.getInt(cursor.getColumnIndex("doc_reso_doc"));
			documento.resoType = cursor.getInt(cursor.getColumnIndex("doc_reso_type"));
			
			//lettura codice fiscale o partita iva
            documento.fiscalCodOrIvaCode = cursor.getString(cursor.getColumnIndex("doc_cf"));
            
            // external id
            documento.external_id = cursor.getString(cursor.getColumnIndex("doc_external_id"));
        }
        cursor.close();
        // All the remaining loads run only when the header row was found, so a missing document
        // returns null with no further queries.
        if (documento != null) {
        	
        	ArrayList<Voucher> voucherList = new ArrayList<>();
            // Collects the vouchers issued by this document that are not deleted. They form a pool
            // that is matched to the voucher sale rows below.
            query = "SELECT * FROM " + "voucher" + " WHERE " + "voucher_issue_document_id" + "=" + documento.id + "  AND " + "voucher_deleted" + "= 0";
            Cursor cursorVoucher = Static.dataBase.rawQuery(query, null);
            while (cursorVoucher.moveToNext()){
            	Voucher voucher = new Voucher();
            	voucher.id = cursorVoucher.getInt(cursorVoucher.getColumnIndex("_id"));
            	voucher.code = cursorVoucher.getString(cursorVoucher.getColumnIndex("voucher_code"));
            	voucher.operatorId = cursorVoucher.getLong(cursorVoucher.getColumnIndex("voucher_operator_id"));
            	voucher.issueDocumentId = cursorVoucher.getLong(cursorVoucher.getColumnIndex("voucher_issue_document_id"));
            	voucher.documentId = cursorVoucher.getLong(cursorVoucher.getColumnIndex("voucher_document_id"));
            	voucher.issueTimestamp = cursorVoucher.getLong(cursorVoucher.getColumnIndex("voucher_issue_timestamp"));
            	voucher.expirationTimestamp = cursorVoucher.getLong(cursorVoucher.getColumnIndex("voucher_expiration_timestamp"));
            	voucher.amount = cursorVoucher.getDouble(cursorVoucher.getColumnIndex("voucher_amount"));
            	voucher.cashedTimestamp = cursorVoucher.getLong(cursorVoucher.getColumnIndex("voucher_cashed_timestamp"));
            	voucher.reissued = cursorVoucher.getInt(cursorVoucher.getColumnIndex("voucher_reissued"))==1;
            	voucherList.add(voucher);
            }
            cursorVoucher.close();
            
            query = "SELECT * FROM doc_tax WHERE doc_tax_doc_id = " + documento.id;
            Cursor cursorTaxDoc = Static.dataBase.rawQuery(query, null);
            // Each doc_tax row overwrites all seven tax fields, so with several rows the last one
            // read wins. With no rows, the fields keep their defaults.
            while (cursorTaxDoc.moveToNext()) {
              	documento.tax_1 = cursorTaxDoc.getFloat(cursorTaxDoc.getColumnIndex("doc_tax_1"));
               	documento.tax_2 = cursorTaxDoc.getFloat(cursorTaxDoc.getColumnIndex("doc_tax_2"));
            	documento.tax_3 = cursorTaxDoc.getFloat(cursorTaxDoc.getColumnIndex("doc_tax_3"));
            	documento.tax_4 = cursorTaxDoc.getFloat(cursorTaxDoc.getColumnIndex("doc_tax_4"));
            	documento.tax_5 = cursorTaxDoc.getFloat(cursorTaxDoc.getColumnIndex("doc_tax_5"));
            	documento.tax_6 = cursorTaxDoc.getFloat(cursorTaxDoc.getColumnIndex("doc_tax_6"));
            	documento.tax_7 = cursorTaxDoc.getFloat(cursorTaxDoc.getColumnIndex("doc_tax_7"));
            }
            cursorTaxDoc.close();
            
        	// The LEFT JOIN keeps sale rows whose reparto has no category, with reparto_name null.
        	// ORDER BY _id keeps the row order that the variant grouping below depends on.
        	query = "SELECT v.*, category.category_name AS reparto_name ";
            query+= " FROM venduto v ";
            query+= " LEFT JOIN category ON v.venduto_reparto=category._id";
               	query += " WHERE (venduto_doc_id = " + documento.id + (loadAll?"":" AND venduto_storno_reason=0") + ") ORDER BY " + BaseColumns._ID;

           	cursor = Static.dataBase.rawQuery(query, null);
           	while (cursor.moveToNext()) {
           		Venduto vendumpl = new Venduto();
           		vendumpl.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
	           	vendumpl.timestamp = cursor.getLong(cursor.getColumnIndex("venduto_timestamp"));
	           	vendumpl.product_id = cursor.getInt(cursor.getColumnIndex("venduto_product_id"));
	           	vendumpl.descrizione = cursor.getString(cursor.getColumnIndex("venduto_descrizione"));
	           	vendumpl.nota = cursor.getString(cursor.getColumnIndex("venduto_note"));
	           	vendumpl.quantita = cursor.getInt(cursor.getColumnIndex("venduto_quantita"));
	           	vendumpl.frazionario = cursor.getFloat(cursor.getColumnIndex("venduto_frazionario"));
	           	vendumpl.misura = cursor.getInt(cursor.getColumnIndex("venduto_misura"));
	           	vendumpl.operator_id = cursor.getInt(cursor.getColumnIndex("venduto_operator_id"));
	           	vendumpl.cost = cursor.getFloat(cursor.getColumnIndex("venduto_cost"));
	           	vendumpl.type = cursor.getInt(cursor.getColumnIndex("venduto_type"));
	           	vendumpl.reparto = cursor.getInt(cursor.getColumnIndex("venduto_reparto"));
	           	vendumpl.aliquota_iva = cursor.getFloat(cursor.getColumnIndex("venduto_aliquota_iva"));
	           	vendumpl.iva_esente = cursor.getInt(cursor.getColumnIndex("venduto_iva_esente"));
	           	vendumpl.doc_id = cursor.getInt(cursor.getColumnIndex("venduto_doc_id"));
	           	vendumpl.list_price = cursor.getInt(cursor.getColumnIndex("venduto_list_price"));
	           	vendumpl.size_id = cursor.getInt(cursor.getColumnIndex("venduto_size_id"));
                    	
	           	vendumpl.storno_reason = cursor.getInt(cursor.getColumnIndex("venduto_storno_reason"));
	           	vendumpl.storno_type = cursor.getInt(cursor.getColumnIndex("venduto_storno_type"));
	           	vendumpl.storno_note = cursor.getString(cursor.getColumnIndex("venduto_storno_note"));
	           	// size is read from the same venduto_size_id column as size_id.
	           	vendumpl.size = cursor.getInt(cursor.getColumnIndex("venduto_size_id"));
	           	vendumpl.repartoName = cursor.getString(cursor.getColumnIndex("reparto_name"));
	           	vendumpl.natura = cursor.getInt(cursor.getColumnIndex("venduto_natura"));

               	// attach the first unused voucher with the same amount
               	if (vendumpl.type == 15) {
               		for (Voucher voucher : voucherList){
               			if (voucher.amount == vendumpl.cost){
               				vendumpl.voucher = voucher;
               				voucherList.remove(voucher);
               				break;
               			}
               		}
               	}

               	// type 1 rows are variants of the previous row
               	if ((vendumpl.type==1) && (documento.vendutoList.size() > 0))
                	documento.vendutoList.get(documento.vendutoList.size() - 1).variantiList.add(vendumpl);
                else {
					documento.vendutoList.add(vendumpl);
                }
            }
            cursor.close();
            
            //customer
            if(documento.id_cliente!=0) {

                CustomerService customerService = new CustomerService();
                customerService.servicesInit();

                Customer clienteFidelity = customerService.GetCustomer(documento.id_cliente);

                if (clienteFidelity != null) {
                    documento.customer = clienteFidelity;
                }


            }

			// operator name
        	Operator operatore = OperatorService.INSTANCE.GetOperator(documento.operator_id);
        	if (operatore != null)
        		documento.operatorName = operatore.getName();
        	
        	documento.chiusura = ChiusureUtils.loadChiusura(documento.chiusura_id);
        }

    	return documento;
    }
    
    /**
     * Returns a new list, but it holds the same Venduto objects as doc.vendutoList. Merging
     * therefore also raises the cost of the first row of each group inside the document.
     */
    public static ArrayList<Venduto> rearrange(Documento doc) {
    	ArrayList<Venduto> arranged = new ArrayList<Venduto>();
    	Venduto precVenduto = null;
    	for (int i=0; i<doc.vendutoList.size(); i++) {
        	Venduto venduto = doc.vendutoList.get(i);
        	// Voided rows are skipped without updating precVenduto, so matching rows separated
        	// only by voided rows still merge.
        	if (venduto.storno_reason > 0)
        		continue;
        	switch (venduto.type) {
        	// consecutive rows of these types with the same description are merged into one
        	case 5:
        	case 17:
        	case 7:
        	case 8:
        	case 11:
        	case 12:
        		// A new entry starts when there is no previous row, or when the type or
        		// description differs. For example, type 5 "X" 2.0, type 5 "X" 3.0 and type 7 "X"
        		// 1.0 give two entries: type 5 "X" 5.0 and type 7 "X" 1.0.
        		if ((precVenduto == null) || (precVenduto.type != venduto.type) || (!precVenduto.descrizione.equals(venduto.descrizione))) {
        			arranged.add(venduto);
        		} else {
        			// The continue skips the assignment after the switch, so precVenduto stays on
        			// the group's first row, which holds the running sum.
        			precVenduto = arranged.get(arranged.size()-1);
        			precVenduto.cost += venduto.cost;
                	continue;
            	}
    			break;
        	default:
                // Rows of any other type are always added on their own. They then become
                // precVenduto, which ends any run of mergeable rows.
                arranged.add(venduto);
    			break;
        	}
        	precVenduto = venduto;
        }
    	return arranged;
    }

}
