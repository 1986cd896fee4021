/*
 * Saves a completed sale on a background thread and then does the bookkeeping that follows it.
 * Each constructor stores the page, the document id and the conto, and starts a thread that runs
 * run() at once. run() holds the lock on posMainPage.listToBeSaved for its whole body. In order,
 * it may recreate or split the conto, saves the payment document and its items, logs the sale,
 * updates the grand total, and reconciles comanda rows for tables and customers. It then sends the
 * receipt event, saves vouchers and tickets, bumps the document progressives, may consume
 * warehouse stock, and hands control back to the UI thread. Subclasses can react to the saved
 * document through the two protected hook methods.
 */
package com.ixvibex.pos.frontend;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.AutomaticReport;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Product;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.bills.ReceiptMonitor;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.salescampaign.SalesCampaign;
import com.ixvibex.pos.utils.ComandaUtils;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;
import java.util.List;

public class AfterSellDataHandleThread implements Runnable {
	private PosMainPage posMainPage;
	private String documentId;
	protected Conto conto;
	/**
	 * Conto the current one is split from; run() sets it when indexSplitBill is at least 1 for a
	 * table or customer, and splitContoItem and updateSplitConto read it as the source of moved
	 * comanda rows.
	 */
	private Conto prevConto;
	/**
	 * Only the four-argument constructor with two ids sets this; otherwise it stays null when
	 * handed to PaymentDoc.saveRecord.
	 */
	private String secondDocumentId = null;
	/**
	 * When true, the UI thread is asked to delete the conto after saving instead of clearing the
	 * busy flag.
	 */
	private boolean elimina = false;
	/**
	 * Chooses between adding missing comanda rows (split) and deleting surplus ones, and keeps
	 * indexSplitBill from being reset at the end of run().
	 */
	private boolean splitMode = false;
	/**
	 * Set when every item was reversed; it suppresses the sale log, the receipt events and the
	 * split conto update, and is passed to both saveRecord calls.
	 */
	private boolean deleted = false;
	
	/**
	 * Marks the page's bill list busy before the thread starts; the flag is cleared on the UI
	 * thread at the end of run() unless elimina is set.
	 */
	public AfterSellDataHandleThread(PosMainPage posMainPage, String documentId, Conto conto) {
		this.documentId = documentId;
		this.posMainPage = posMainPage;
		this.conto = conto;
		posMainPage.posBillItemList.busy = true;
		// The thread starts inside the constructor, so creating the object is enough to begin the
		// save.
		Thread afterSellThread = new Thread(this, "afterSellDataHandleThread");
		afterSellThread.start();
	}
	
	public AfterSellDataHandleThread(PosMainPage posMainPage, String documentId, Conto conto, boolean splitMode) {
		this.documentId = documentId;
		this.posMainPage = posMainPage;
		this.conto = conto;
		this.splitMode = splitMode;
		posMainPage.posBillItemList.busy = true;
		Thread afterSellThread = new Thread(this, "afterSellDataHandleThread");
		afterSellThread.start();
	}
	
	/**
	 * Writes the document type onto listToBeSaved and updates the page flags before the thread
	 * starts, so run() already sees the new type. Unlike the other constructors it does not set
	 * the busy flag.
	 */
	public AfterSellDataHandleThread(PosMainPage posMainPage, String documentId, int docType, Conto conto, boolean elimina) {
		this.posMainPage = posMainPage;
		this.documentId = documentId;
		this.conto = conto;
		this.elimina = elimina;
		posMainPage.listToBeSaved.documentType = docType;
		posMainPage.updatePaymentDocFlags(docType);		
		Thread afterSellThread = new Thread(this, "afterSellDataHandleThread");
		afterSellThread.start();
	}
	
	/**
	 * Same as the first constructor, plus a second document id that is passed to
	 * PaymentDoc.saveRecord.
	 */
	public AfterSellDataHandleThread(PosMainPage posMainPage, String documentId, String secondDocumentId, Conto conto) {
		this.posMainPage = posMainPage;
		this.documentId = documentId;
		this.secondDocumentId = secondDocumentId;
		this.conto = conto;
		posMainPage.posBillItemList.busy = true;
		Thread afterSellThread = new Thread(this, "afterSellDataHandleThread");
		afterSellThread.start();
	}
	
	public void run() {
		// lock the list, it shouldn't be accessed during data handling
		synchronized (posMainPage.listToBeSaved) {
			// Kept so that a recreated conto can copy the original's data.
			Conto originalConto = conto;
			// the table conto no longer exists on the db: recreate it with the data of the original one
			if (posMainPage.listToBeSaved.hasUnsavedItems() && conto.contoId != Conto.PENDING_BILL
					&& (conto.isRealTable() || conto.isCustomer())
					&& !DBUtils.isExistTableContiByContoId(conto.contoId)) {
				// Rebuilt with the same type, table, nickname and operator but this device's
				// client index and id, then marked closed by this client, not a preconto and
				// unlocked. This only happens when there are unsaved items, the conto is not the
				// pending bill, it is a table or customer, and its row is missing from the db.
				conto = new Conto(conto.getType(), conto.getTableId(), conto.nickname, conto.operatorId,
						Static.Configs.clientIndex, Utils.getAndroidId());
				conto.setDatasForConto(originalConto);
				conto.setClosed(conto.clientIndex);
				conto.setPreconto(false);
				conto.setClientIndex(conto.clientIndex);
				conto.unlock();
			}
			// Computed before the conto can be replaced by a split; it later decides whether
			// warehouse consumption waits on a separate thread.
			boolean consider_back_to_comanda = !conto.isCustomer() && !posMainPage.considerBackToComanda();
			posMainPage.listToBeSaved.spreadVariation();
		        
			// in teoria non e' necessario fare questi due controlli ma e' per maggior sicurezza: nel caso non
			// siano stati aggiunti quando sono stati inseriti i pagamenti nella fase di conto lo recupero da pos bill,
			// e' una semplice copia
	        if(posMainPage.posBillItemList.paymentIndexTips > 0)
	        	posMainPage.listToBeSaved.paymentIndexTips = posMainPage.posBillItemList.paymentIndexTips;
	        // Copied only when positive, so a zero on the page never overwrites a value already on
	        // the list.
	        if(posMainPage.posBillItemList.changeValue > 0)
	        	posMainPage.listToBeSaved.changeValue = posMainPage.posBillItemList.changeValue;
			
			// Type 6 is also the type the progressive switch below counts as a credit note.
			posMainPage.listToBeSaved.isRefund = (6 == posMainPage.listToBeSaved.documentType);
			// An empty list under reversal management means everything was reversed.
			if (Customization.manageStorni && posMainPage.listToBeSaved.size() == 0) { // caso stornato tutto
				deleted = true;
			}
			
			// prevConto is reloaded by id from the current conto, then the conto is replaced by a
			// new split conto. With indexSplitBill at least 1, createSplitConto(true) always
			// returns a non-null conto here.
			if(posMainPage.indexSplitBill >= 1 && (conto.isRealTable() || conto.isCustomer())) {
				prevConto = new Conto(conto.contoId);
				conto = createSplitConto(true);
			}
			
			if(posMainPage.isProdBundleMode() && posMainPage.checkSplitByCustomerViewVisible() &&
					posMainPage.prodBundleListsIndex > 0 && (conto.isRealTable() || conto.isCustomer())){
				// The new conto takes client index, togo and comanda phase from a fresh load of
				// the current one. The local prevConto shadows the field, so the field is left
				// unchanged.
				Conto newConto = new Conto(conto.getType(), conto.getTableId(),
						conto.nickname, conto.operatorId, Static.Configs.clientIndex, Utils.getAndroidId());
				Conto prevConto = new Conto(conto.contoId);
				newConto.updateStatusWhenSplitCustomer(prevConto.clientIndex, prevConto.togo,
						prevConto.comanda_phase, prevConto.comanda_phase_time );
				
				conto = newConto;
			}
		    
			// salvataggio sul db
			StringBuilder log = new StringBuilder();

			// The returned id keys every later write: the server calls, the item save, the
			// signature, the vouchers, the tickets and the hooks. The same log builder is passed
			// to the item save below.
			long doc_id = PaymentDoc.saveRecord(documentId, secondDocumentId, posMainPage.listToBeSaved.documentType,
					posMainPage.listToBeSaved, conto, posMainPage.user.getId(), posMainPage.customerToBeSaved, log, deleted);

			// sostituire con parametro in customizzazione
			if (Customization.ustCodeReceiptEnable && posMainPage.listToBeSaved.documentType == PaymentDocCore.DOC_SCONTRINO_PARLANTE) {
                // The fiscal code is cleared after saving so the next sale does not reuse it.
                AfterSellDataHandleThreadExtensionKt.saveCodeFisc(posMainPage.getCod_fisc(), doc_id);
                posMainPage.setCod_fisc(null);
			}
			
			// Tells the server which document closed the conto, except for the pending bill or a
			// deleted split; both callbacks are empty, so success and failure are ignored.
			if(conto.contoId != Conto.PENDING_BILL && !(posMainPage.indexSplitBill > 0 && deleted)) {	
				ServerAccountsAPIClient accClient = new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext());
				accClient.setContoDocId((response, result) -> {}, response -> {}, conto.contoId, doc_id);
			}

			// Runs for every document, deleted ones included.
			ServerAccountsAPIClient accClient = new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext());
			accClient.saveDocCache((response, result) -> {}, response -> {}, doc_id);
			
			if(!deleted) {
				// Example: a total of 10.00, tax 2.20 and discounts 0.00 log 12.20. The same
				// figure is used, negated for refunds, as the log amount.
				double total = posMainPage.listToBeSaved.getTotale() + posMainPage.listToBeSaved.getTotaleTaxIfNeeded() + posMainPage.listToBeSaved.getDiscountsIfNeeded();
				
				LogEntry addLog = LogEntry.C();
				
	            addLog.event = LogEntry.LogEvent.EVENT_ISSUE_BILL;
				addLog.operatorId = posMainPage.user.getId();
				// The first matching branch sets the description; the German/Austrian one-shot
				// flag takes priority over the document type.
				if(Customization.isGermaniaOrAustria() && Static.Configs.scontrino_finanza)
					addLog.description = "Bewirtungsbeleg";
				else if (posMainPage.listToBeSaved.documentType == PaymentDocCore.DOC_SCONTRINO_INTESTATO)
					addLog.description = posMainPage.listToBeSaved.stornataAsPersonal ? posMainPage.getString(R.string.personal) : posMainPage.getString(R.string.scontrino_intestato);
				else if (posMainPage.listToBeSaved.documentType == PaymentDocCore.DOC_ANNULLO_RESO)
					addLog.description = posMainPage.getString(R.string.nota_di_credito_salvata);
				else if (posMainPage.listToBeSaved.documentType == PaymentDocCore.DOC_FATTURA)
					addLog.description = posMainPage.getString(R.string.invoice_saved);
				else
					addLog.description = posMainPage.getString(R.string.conto_salvato);						
				
				addLog.description += "\n"+ Utils.formatPriceWithCurrency(total);
				addLog.appendDescription(posMainPage.listToBeSaved.getBillSimpleDescription(), "<small>");
				// Sales Campaign
				if (posMainPage.salesCampaignManager.getAppliedPromoNumber() > 0) {
					ArrayList<SalesCampaign> promotions = posMainPage.salesCampaignManager.salesCampaignEngineResults
							.getAppliedSalesCampaign();
					addLog.description += "\n" + posMainPage.getString(R.string.sales_campaign) + ":";
					for (int i = 0; i < promotions.size(); i++) {
						addLog.description += "\n" + posMainPage.salesCampaignManager
								.getPromoDescription(promotions.get(i).getType()) + " - " +
								promotions.get(i).getDesctiption();
					}
					
					posMainPage.salesCampaignManager.reset();
				}
				
				// gestione vat IMS
				boolean printRequestVAT = (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALWAYS_ASK_VAT, 0) == 1);
				
				// With the preference at 1, internalExternal 0 or 1 adds a line; any other value
				// adds nothing.
				if(printRequestVAT) {
					if(posMainPage.listToBeSaved.internalExternal == 0){
						addLog.description += "\n" + posMainPage.getString(R.string.vat_internal);
					}else if(posMainPage.listToBeSaved.internalExternal == 1){
						addLog.description += "\n" + posMainPage.getString(R.string.vat_external);
					}
				}
				
				String pgname;
				for (Pagamento p : posMainPage.listToBeSaved.pagamenti) {
					addLog.description += "\n";
					pgname = Utils.formatPriceWithCurrency(p.amount);
					
					// A non-zero second-currency amount replaces the primary amount in the payment
					// line.
					if (p.secondCurrencyAmount != 0) {
						pgname = Utils.formatPriceWithSecondCurrency(p.secondCurrencyAmount);
					}
					
					addLog.description += posMainPage.getString(R.string.payment) + " " + p.description + " " + pgname;
				}
					
				// With a single fidelity payment, every item is retyped as ITEM_NFC before the
				// item save at the end of run(), so they are stored with that type.
				if (posMainPage.listToBeSaved.pagamenti.size() == 1) {
					int paymentType = posMainPage.listToBeSaved.pagamenti.get(0).index;
					TenderItem tender = posMainPage.tenderTable.getTenderByIndex(paymentType);
					if(TenderTable.isSAFidelity(paymentType) || (tender != null && tender.isFidelityClassic())) {
						for(POSBillItem i : posMainPage.listToBeSaved.blist) {
							i.itemType = POSBillItemList.ITEM_NFC;// gestione dei prodotti che vengono pagati con punti fedelta'
						}							
					}
				}
				
		        // Example: 50.00 paid with a 5.00 tip on a 40.00 total gives 5.00 change. The line
		        // is only written when the formatted value is not zero and the document is not a
		        // return.
		        double resto = (posMainPage.listToBeSaved.parzialePagato - posMainPage.listToBeSaved.tipValue) - posMainPage.listToBeSaved.getTotale();
		        String restoStr = Utils.formatPrice(resto);
		        
		        if(resto != 0 && !Utils.isZero(restoStr) && !isReturnMode()) {
		            addLog.description += "\n"+ posMainPage.getString (R.string.resto).toUpperCase() +" "+ Utils.formatPriceWithCurrency(resto);
		        }

		        if(posMainPage.listToBeSaved.tipValue > 0) {
		        	addLog.description += "\n"+ posMainPage.getString (R.string.tip) +" "+ Utils.formatPriceWithCurrency(posMainPage.listToBeSaved.tipValue);
		        }
				
		    	// The table string comes from the page's prevConto, not from this object's field.
		    	addLog.tavolo = posMainPage.prevConto.getTavoloLogString(posMainPage);
				
				addLog.amount = posMainPage.listToBeSaved.isRefund ? -total : total;
		        addLog.itemsNum = posMainPage.listToBeSaved.numOfItems();
		        // documentId must be numeric; parseInt throws NumberFormatException otherwise,
		        // which ends run() at this point.
		        addLog.orderNumber = Integer.parseInt(documentId);
		        // The log entry is skipped when the last item is a split-by-customer entry.
		        if(!posMainPage.listToBeSaved.isLastItemSplitCustomer()) {
		        	new POSLog().saveLog(addLog);
		        }
			}
			
			// aggiorno il valore dei contatori solo alla fine:
		    double totale = posMainPage.listToBeSaved.getTotaleIncassato();
		    // Grand total: an unpaid invoice adds and a return subtracts, both unless the
		    // customization disables it; every other type, deleted documents included, always
		    // adds.
		    if(posMainPage.listToBeSaved.documentType == PaymentDocCore.DOC_NON_RISCOSSO_FATTURA) {
		    	if (Customization.notpaid_do_not_increment_grand_total==false)
		    		Counters.updateGranTotale(totale);
		    } else if(posMainPage.listToBeSaved.documentType == PaymentDocCore.DOC_ANNULLO_RESO) { 
		    	if (Customization.notpaid_do_not_increment_grand_total==false)
		    		 Counters.decreaseGranTotale(totale); 
		    } else
				Counters.updateGranTotale(totale);

			// Indonesia
			if (Customization.isIndonesia() && Static.Configs.vat_exclusive)
				posMainPage.listToBeSaved.spreadVariation();
				
		    // Items are saved after the counters and after the fidelity retyping above.
		    posMainPage.listToBeSaved.saveRecord(doc_id, posMainPage.user.getId(), posMainPage.listToBeSaved.documentType,log, deleted);

		    // Reconciles comanda rows with the sold items for tables and customers only. In split
		    // mode rows are looked up on prevConto, because they still belong to the conto being
		    // split.
		    if (conto.isRealTable() || conto.isCustomer()) {
				for (int i = 0; i < posMainPage.listToBeSaved.size(); i++) {
					POSBillItem posBillItem = posMainPage.listToBeSaved.get(i);
					long contoId = conto.contoId;

					if(posMainPage.indexSplitBill >= 1 && prevConto != null){
						contoId = prevConto.contoId;
					}
				
					// Get comandaIds from itemId
					List<Long> comandaIds = ComandaUtils.getComandaIdsByComandaContoAndProductId(contoId, posBillItem.itemId,posBillItem.itemCategory);
	
					// se menuType e' presente si tratta di un menu selezionato
					boolean hasMenuSelectedType = !TextUtils.isEmpty(posBillItem.getMenuType());
					if(posBillItem.itemSaved && !hasMenuSelectedType){
						// Adds only whole-number shortfalls: quantity 3 with 1 row inserts 2. A
						// fractional quantity such as 1.5 fails % 1 == 0 and inserts nothing.
						if (splitMode && comandaIds.size() < posBillItem.itemQuantity && posBillItem.itemQuantity % 1 == 0) {
							ComandaUtils.insertContoItem(posBillItem, (posBillItem.itemQuantity
									- comandaIds.size()), conto);
						} else if(!splitMode && comandaIds.size() > posBillItem.itemQuantity) {
							//delete
							double quantityToDelete = comandaIds.size() - posBillItem.itemQuantity;
							ComandaUtils.deleteComandaItem(comandaIds, quantityToDelete,conto.operatorId, "",
									posBillItem.removeReason, posBillItem.itemCategory, conto.contoId, posBillItem.itemId);
						}
					}else if(!posBillItem.itemSaved){
						if(hasMenuSelectedType){
							try {
								// The menu's product ids are separated by ';'. A parse or lookup
								// failure stops the loop, so later menu products are not inserted.
								String[] menuIds =  posBillItem.itemIdMenu.split(";");
								for(String menuIdStr:menuIds ){
									Product menuItem = ProductList.getProductById(Long.parseLong(menuIdStr));
									//salvataggio sulla comanda del contro
									ComandaUtils.insertComandaItem(menuItem, conto.contoId,1/*pheaseIDComanda*/, true/*loyality*/, ProductList.getTablePrice(menuItem),
											""/*note*/, -1, conto.operatorId,
											posBillItem.menuId, posBillItem.menuType, true /*menuSelection*/);
								}
							}catch (Exception e){
								// the remaining menu items are skipped
							}
						}else if(comandaIds.size() < posBillItem.itemQuantity && posBillItem.itemQuantity % 1 == 0) {
							// Inserts the full quantity, not the difference from the existing row
							// count.
							ComandaUtils.insertContoItem(posBillItem, posBillItem.itemQuantity, conto);
						}
					}
					//splitco conto
					splitContoItem(posBillItem);
				}
				// in caso di documento eliminato (quindi con deleted = true)
				// e se a monte ho un aggiornamento dell'indice dello split non faccio l'aggiornamento
				// quindi lascio il conto aperto come era originariamente. Questo fa si che poi non si riesca a chiudere
				// il conto (tipo di fare un ordine e uno stornato)
				if(deleted) {
					// For a fully reversed split, every saved item in slist has all of its comanda
					// rows on the current conto deleted, with reason 1.
					if(posMainPage.indexSplitBill > 0) {
						// trovo e cancello l'item stornato in splitmode
						for (int i = 0; i < posMainPage.posBillItemList.slist.size(); i++) {
							POSBillItem posBillItem = posMainPage.posBillItemList.slist.get(i);
							if (posBillItem.itemSaved) {
								List<Long> comandaIds = ComandaUtils.getComandaIdsByComandaContoAndProductId(conto.contoId, posBillItem.itemId,posBillItem.itemCategory);
							
								//delete
								double quantityToDelete = comandaIds.size();
								ComandaUtils.deleteComandaItem(comandaIds, quantityToDelete,conto.operatorId, "",
											1, posBillItem.itemCategory, conto.contoId, posBillItem.itemId);
							}
						}
					}
					
				}
				else
					updateSplitConto(doc_id);				// salvataggio sul db
			}
				
			// The signature is updated after the document and its items are written, so it covers
			// the saved data.
			if(Static.Configs.dataSignature())
				Sig.updateSigString("documenti", doc_id);

			// the saved sale to the app's receipt monitor (the German one has it signed by the TSE);
			// each tender at what the saved document's payments hold for it
			if(!deleted)
				ReceiptMonitor.getInstance().sendReceiptEvent(posMainPage.listToBeSaved, System.currentTimeMillis() / 1000,
						documentId, posMainPage.user.getId(), posMainPage.customerToBeSaved, false, doc_id);
			
			// Training mode leaves the document locked from cloud sync.
			if(!Static.isTrainingMode())
				PaymentDoc.unlockCloudSync(doc_id);
			
			// Vouchers are cashed when there are items or when the sale is a split, even with an
			// empty list.
			if(posMainPage.listToBeSaved.blist.size() > 0 || posMainPage.indexSplitBill > 0)
				posMainPage.listToBeSaved.cashVouchers(posMainPage.user.getId(), doc_id);
			
			posMainPage.listToBeSaved.saveVoucherCompensativo(posMainPage.user.getId(), doc_id);
			
			posMainPage.listToBeSaved.saveTickets(doc_id);
			
			// Both hooks run after the document, its items, vouchers and tickets are saved; their
			// default bodies are empty.
			afterSellDataHandleHook(doc_id, posMainPage.listToBeSaved);
			
			afterSellDataHandleHook(doc_id, posMainPage.listToBeSaved.documentType, posMainPage.customerToBeSaved);
			
			// Resets the customer to save back to the page's current customer for the next sale.
			posMainPage.customerToBeSaved = posMainPage.currentCustomer;
			
			// Progressive counters by numeric document type. Types 0, 2, 3 and 5 count only when
			// there are items, and count twice when there is a tip receipt. Types 1, 7 and 9,
			// types 4 and 10, and type 6 each bump their own counter. Any other type bumps
			// nothing.
			switch(posMainPage.listToBeSaved.documentType) {
            case 0:
            case 2:
			case 3:	 
            case 5:
            	if(posMainPage.listToBeSaved.blist.size() > 0) {
            		posMainPage.counters.incrementProgressivoScontrini();
            		if(posMainPage.listToBeSaved.tipValue != 0) // e' una ricevuta per la mancia
            			posMainPage.counters.incrementProgressivoScontrini();
            	}
            break;
            
            case 1:
            case 7:
            case 9:
            	posMainPage.counters.incrementProgressivoFatture();
            break;
            	
            case 4:
            case 10:
            	posMainPage.counters.incrementProgressivoNonFiscale();
            break;
           
            case 6:
            	posMainPage.counters.incrementProgressivoNoteCredito();
            break;
            
            default:
            	//non incrementa nulla
			}

			// When consider_back_to_comanda is set, a separate thread polls up to 10 times, 500 ms
			// apart (about 5 s), for the warehouse query listeners. If they never appear, stock is
			// not consumed. Otherwise consumption runs here, inside the lock.
			if (Static.Configs.magazzinoSupport) {
				if (consider_back_to_comanda) {
					new Thread() {
						@Override
						public void run() {
							boolean listenersAreSet = posMainPage.getWharehouseManager().areQueryListeners();
							for (int i = 0; !listenersAreSet && i < 10; i++) {
								try {
									sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								listenersAreSet = posMainPage.getWharehouseManager().areQueryListeners();
							}

							if (listenersAreSet) {
								afterSellWarehouseManagement();
							}
						}
					}.start();
				} else
					afterSellWarehouseManagement();
			}
			
			// In bundle mode the flags are reset only after the last bundle.
			if(!posMainPage.isProdBundleMode() || posMainPage.isLastProdBundle()) {
				posMainPage.updatePaymentDocFlags(0);
			}

			// The German/Austrian flag applies to one document only and is cleared after use.
			if (Customization.isGermaniaOrAustria() && Static.Configs.scontrino_finanza)
				Static.Configs.scontrino_finanza = false;

			if(posMainPage.isLastProdBundle()){
				posMainPage.setCustomer(null);
			}
				
	        posMainPage.posBillItemList.conto = null;
	        // On this path the busy flag is not cleared here; the UI thread is asked to delete the
	        // conto, after printing.
	        if(elimina) { // prima stampo poi, elimino il conto
	        	posMainPage.runOnUiThread(new Runnable() {
        			@Override
					public void run() {
        				posMainPage.eliminaConto(true, true);
					}
				});
	        } else {
	        	// Clearing busy and moving to the next bundle both happen on the UI thread after
	        	// the data is saved.
	        	posMainPage.runOnUiThread(() -> {
					posMainPage.posBillItemList.busy = false;
					posMainPage.doNextProdBundle();
				});
	        }

			// The print task runs only when it exists and is still PENDING, meaning neither
			// running nor finished, since an AsyncTask can execute once. Vouchers print after it,
			// then the TSE data is requested; any exception is printed and swallowed.
			if (posMainPage.posPrintBillTask != null && (posMainPage.posPrintBillTask.getStatus() != AsyncTask.Status.FINISHED)
    				&& (posMainPage.posPrintBillTask.getStatus() != AsyncTask.Status.RUNNING)) {
    			posMainPage.runOnUiThread(new Runnable() {
					public void run() {
						try {
							posMainPage.posPrintBillTask.execute();
							AutomaticReport.printVouchers(posMainPage.listToBeSaved, posMainPage); // then the vouchers it sold and its change voucher
							// the TSE data of the receipt printed after it
							if(!deleted)
								ReceiptMonitor.getInstance().requestTseTransactionData(documentId);
		   				} catch (Exception e) {
		   					e.printStackTrace();
		   				}
					}
				});
    		}
	        // Outside split mode the split index returns to 0 for the next bill.
	        if (!splitMode) {
				posMainPage.indexSplitBill = 0;// Reset della modalita' split
			}
		}
	}

	/**
	 * Consumes stock on a standalone device, or on a client only while connected to the server. A
	 * list set aside for transfer takes precedence over listToBeSaved.
	 */
	public void afterSellWarehouseManagement() {
		if(!Static.Configs.clientserver || (Static.Configs.clientserver && PosApplication.getInstance().connectedToServer()))
			// e' stata inserita una lista da scalare dal Magazzino per il travaso dei prodotti
			if(posMainPage.listToBeScaledFromWarehouse == null)
        		posMainPage.listToBeSaved.consumeProducts(posMainPage.getWharehouseManager());
        	else posMainPage.listToBeScaledFromWarehouse.consumeProducts(posMainPage.getWharehouseManager());
	}

	// serve per la nuova gestione dello split del conto
	private Conto createSplitConto(boolean preconditionCheck) {
		// Returns a new conto copying type, table, nickname, operator, split flag and comanda
		// phase. This happens in split mode for a table or customer, when preconditionCheck is
		// false, or when indexSplitBill is not 0; otherwise it returns null.
		Conto newConto = null;
		if((splitMode && (conto.isRealTable() || conto.isCustomer())) ||
				(!preconditionCheck || posMainPage.indexSplitBill != 0)) {
			newConto = new Conto(conto.getType(), conto.getTableId(), conto.nickname, conto.operatorId, Static.Configs.clientIndex, Utils.getAndroidId());
			newConto.setSplitted(conto.isSplitted());
			newConto.setComandaPhase(conto.comanda_phase);
			newConto.setComandaPhaseTime(conto.comanda_phase_time);
		}
		return newConto;
	}
	
	private boolean hasSpitItemSaved() {
		boolean response = false;
		// Stops at the first item that ends a split bill with a split item.
		for (int i = 0; response == false && i < posMainPage.listToBeSaved.size(); i++) {
			POSBillItem posBillItem = posMainPage.listToBeSaved.get(i);
			response = Utils.endOfSplitBillWithSplitItem(splitMode, posBillItem);
		}

		return response;
	}
	
	private void updateSplitConto(long doc_id) {
		if((posMainPage.indexSplitBill >= 1 && (conto.isRealTable() || conto.isCustomer()))
				|| hasSpitItemSaved()) {
			
			Conto oldConto = prevConto;
			Conto newConto = conto;
			// On the first split the new conto itself is used as the phase source.
			if(posMainPage.indexSplitBill == 1)
				oldConto = conto; 
			
			// A split item with no source conto reloads the current one and makes a new conto;
			// with preconditionCheck false that conto is never null.
			if(hasSpitItemSaved() && oldConto == null) {
				oldConto = new Conto(conto.contoId);
				newConto = createSplitConto(false);
			}
			// Closes the new conto's row: the document id, this client as closer, and the phase
			// copied from oldConto, all in one transaction.
			ContentValues cv = new ContentValues();
			try {
				Static.dataBase.beginTransaction();
				cv.put("conto_doc_id", doc_id);
				cv.put("conto_closed", Static.Configs.clientIndex);
				cv.put("conto_comanda_phase", oldConto.comanda_phase);
				cv.put("conto_comanda_phase_time", oldConto.comanda_phase_time);

				if(newConto != null)
					Static.updateDB("conti", cv, "_id=" + newConto.contoId);

				Static.dataBase.setTransactionSuccessful();
			} finally {
				Static.dataBase.endTransaction();
			}
		}
	}

	private void splitContoItem(POSBillItem posBillItem){
		// Same selection of old and new conto as updateSplitConto, but decided for this one item.
		boolean hasSpitItemSaved = Utils.endOfSplitBillWithSplitItem(splitMode, posBillItem);
		if((posMainPage.indexSplitBill >= 1 && (conto.isRealTable() || conto.isCustomer()))
				|| hasSpitItemSaved) {
			Conto oldConto = prevConto;
			Conto newConto = conto;
			if(posMainPage.indexSplitBill == 1)
				oldConto = conto;

			if(hasSpitItemSaved && oldConto == null)
				oldConto = new Conto(conto.contoId);
			ContentValues cv = new ContentValues();

			SQLiteDatabase db = Static.getDataBase();
			try {
				db.beginTransaction();
				// One row is moved per unit of quantity; a fractional quantity such as 2.5 runs
				// the loop 3 times. The query is built from oldConto's id, and each moved row gets
				// newConto's id.
				for (int i = 0; i < posBillItem.itemQuantity; i++) {
					Cursor cursor = db.query("comanda_server", new String[]{"*"}, DBUtils.getStringQueryComandaItem(posBillItem, oldConto.contoId, newConto.operatorId),
							null, null, null, null);

					if (cursor.moveToFirst()) {

						// prevConto takes the phase of the rows it gives up, so updateSplitConto
						// can copy it later.
						if (prevConto != null && prevConto.comanda_phase != cursor.getInt(cursor.getColumnIndex("comanda_phase"))) {
							prevConto.comanda_phase = cursor.getInt(cursor.getColumnIndex("comanda_phase"));
						}
						if (prevConto != null && prevConto.comanda_phase_time != cursor.getInt(cursor.getColumnIndex("comanda_phase_time"))) {
							prevConto.comanda_phase_time = cursor.getInt(cursor.getColumnIndex("comanda_phase_time"));
						}

						// The same values are reused for each row: moved to the new conto, marked
						// transferred and unpaid.
						cv.put("comanda_conto", newConto.contoId);
						cv.put("comanda_transfer_table", 1);
						cv.put("comanda_payed", 0);
						long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
						db.update("comanda_server", cv, "_id" + " = " + rowId, null);
					}

					// The cursor is closed on every iteration, whether or not a row matched.
					cursor.close();
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	// salvo i dati sul db, se avevo tavoli n realta' non aggiorno nulla perche' tanto ho gia' scritto gli articoli
	// all'interno del db, rimuovendolo, visto che e' andata a buon fine
	private void insertContoIntoDatabase(POSBillItemList listToBeSaved) {
		// An empty list returns before anything is deleted.
		if(listToBeSaved.size() == 0 )
			return;
        try{
        	// Deletes the conto's non-menu rows (blank menu id or category -1) except type 14,
        	// then the variants left without a comanda. If this fails it is printed and rolled
        	// back, and the items below are still inserted.
        	Static.dataBase.beginTransaction();
        	//elimino il conto con vecchie comande
    		Static.dataBase.delete("comanda", 
    				"comanda_conto = " + conto.contoId +" AND ((comanda_menu_id IS NULL OR trim(comanda_menu_id) = '') " +
					" OR comanda_category = -1) " +
					" AND comanda_type != 14",
    				null);
    		Static.dataBase.delete("comanda_variant", 
    				"comanda_variant_comanda NOT IN (SELECT DISTINCT _id FROM comanda )", null);
    		Static.dataBase.setTransactionSuccessful();
        } catch(Exception e) {
        	e.printStackTrace();
		} finally {
			Static.dataBase.endTransaction();
		}
        for(int i=0; i<listToBeSaved.size(); i++) {
        	POSBillItem posBillItem = posMainPage.listToBeSaved.get(i);
        	// check su menuType perche' sul db non ho campo menuID per salvare l'id del prodto quindi tramite il campo menutype capisco se e' l'id di una variante o si tratta di un menu
			if(!posBillItem.isMenuItem() && (posBillItem.itemType!=POSBillItemList.ITEM_COPERTO)) {
				ComandaUtils.insertContoItem(posBillItem, posBillItem.itemQuantity, conto);
    		}
    	}
	}
	
	/**
	 * Return mode is the same type that decreases the grand total.
	 */
	private boolean isReturnMode() {
		return posMainPage.listToBeSaved.documentType == PaymentDocCore.DOC_ANNULLO_RESO;
	}
	
	/**
	 * Empty by default; subclasses override it to act on the saved document.
	 */
	protected void afterSellDataHandleHook(long doc_id, POSBillItemList list) {	}
	protected void afterSellDataHandleHook(long doc_id, int documentType, Customer currentCustomer) { };
}
