/*
 * Turns the bill held in inherited state into printable text: pre-bills, non-fiscal receipts and
 * summaries, invoice bodies, summary invoices over stored documents, and the customer,
 * fidelity-card and take-away lines they embed. getPreconto is the shared core that
 * getPrecontoDoc, getScontrinoNonFiscale and the remote wrappers surround with extra blocks.
 * Country customizations, fiscal or non-fiscal builds and Configs flags choose labels and whether
 * VAT is shown inclusive or exclusive. Both invoice builders dereference the customer field, which
 * getDatiFidelity can overwrite, so it must be set first. Printing payments can write an amount
 * into the item list, and getCorpoFattura reorders that list once it has printed.
 */
package com.ixvibex.pos.payments;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.bills.RipartizioneReparti;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.take_away.TACarriers;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads posBillItemList, context, currentConto, operator, customer, extraLines, measures, docType,
 * roomsNumber and info from the PaymentDocCore base, so every builder works on whatever bill and
 * settings that base currently holds.
 */
public class PaymentDocFormatter extends PaymentDocCore {

	/**
	 * Result holder for getCorpoFattura, which fills doc, totale_fattura and totale_esenti;
	 * sconto_fattura stays at 0 in the code here. It is an inner class, so it can only be created
	 * through a PaymentDocFormatter instance.
	 */
	public class DatiFattura {
		PrintableDocument doc;
		double totale_fattura;
		double totale_esenti;
		double sconto_fattura;
		
		public DatiFattura() {
			doc = new PrintableDocument();
			totale_fattura = 0;
			totale_esenti = 0;
			sconto_fattura = 0;
		}
		
		public PrintableDocument getDoc() {
			return doc;
		}
	}

	public PaymentDocFormatter() {
	}
	
	/**
	 * Wraps getPreconto, without payments, in extra blocks: the non-fiscal warning, table info,
	 * take-away order counter, fidelity and customer lines, suggested tips and extraLines. Germany
	 * and Austria get the warning above the body; every other country gets it after the fidelity
	 * block.
	 */
	public PrintableDocument getPrecontoDoc(String tableInfo, FidelityCard fidelity,CustomerList customerList, TABooking reservation){
		float total = posBillItemList.getTotale();		
		PrintableDocument doc = new PrintableDocument();
		// The blank line is added for these countries even when the warning flag is off, so the
		// body never starts on the first printed line.
		if(Customization.isGermaniaOrAustria()){
			if(Configs.stampa_warning_non_fiscale){
				doc.addBlankLines(1);
				doc.addLine(context.getString(R.string.get_bill),new int[]{10,4});
			}
			doc.addBlankLines(1);
		}		

		// Payments are off here, so the single zero-amount payment is never filled in by this
		// path.
		doc.addDoc(getPreconto(total, false,false));
		
		if(tableInfo!=null){
			doc.addLine(tableInfo);
			doc.addBlankLines(1);
		}
		if(reservation!=null)
			doc.addLine(context.getString(R.string.take_away_order)+": "+reservation.counter);

		// getDatiFidelity may replace this.customer, which changes what later invoice calls print
		// for the customer.
		if(fidelity!=null){			
			doc.addLine(" ",0);	
			doc.addLines(getDatiFidelity(fidelity, customerList));
			doc.addLine(" ");
		}
		

		if(!Customization.isGermaniaOrAustria()){
			if(Configs.stampa_warning_non_fiscale){
				doc.addBlankLines(1);
				doc.addLine(context.getString(R.string.get_bill),new int[]{10,0});
			}
			doc.addBlankLines(1);			
		}
		
		// Tips are 10, 15 and 20 percent of getTotale(). For example, a total of 40.00 gives 4.00,
		// 6.00 and 8.00.
		if(Configs.stampa_calcolo_mancia){
			doc.addSeparator('*');
			float manciaPercent1 = posBillItemList.getTotale()*10/100;
			float manciaPercent2 = posBillItemList.getTotale()*15/100;
			float manciaPercent3 = posBillItemList.getTotale()*20/100;
			
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.mancia_suggerita)+" 10%:", Utils.formatPrice(manciaPercent1)));
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.mancia_suggerita)+" 15%:", Utils.formatPrice(manciaPercent2)));
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.mancia_suggerita)+" 20%:", Utils.formatPrice(manciaPercent3)));
			doc.addSeparator('*');			
		}
		
		// Extra lines always come last, after the tip block.
		if(extraLines!=null)
			doc.addLines(extraLines);
		
		return doc;
	}
	
	/**
	 * Overload that leaves out per-item VAT details.
	 */
	public PrintableDocument getPreconto(float totale, boolean stampa_pagamenti, boolean fromHistory){
		return getPreconto(totale, stampa_pagamenti, fromHistory,false);
	}
	
	/**
	 * Builds the pre-bill body in a fixed order: header, origin, operator, item lines, total
	 * section, VAT breakdown, then payments when asked. totale is taken as given, not recomputed
	 * from the items. fromHistory switches the exclusive-VAT breakdown to the stored per-VAT
	 * taxes. printVatDetails adds a rate or exemption text next to each price.
	 */
	public PrintableDocument getPreconto(float totale, boolean stampa_pagamenti, boolean fromHistory, boolean printVatDetails){
		VatTable vatTable = VatTable.create();
		PrintableDocument preconto= new PrintableDocument();
		
		// Table header: when a table description exists, the printed name comes from getNomeConto.
		// When it is null, German and Austrian food-and-beverage builds print a fixed German label
		// instead.
		if(currentConto!=null){
			if((currentConto.isRealTable()==true || currentConto.isVirtualTable()==true)){
				if(currentConto.getTableDescription()!=null){
					String s = 	context.getString(R.string.table).toUpperCase()+": "+currentConto.getNomeConto();
					preconto.addLine(s,0);
				}else if (Customization.isGermaniaOrAustria() && Configs.applicationType == Configs.APPLICATION_TYPE_FOOD_BEVERAGE){
        		    String printoutText = "Außer Haus";
			        preconto.addLine(printoutText,0);
				}				
			}
			else{
				// For customer accounts, the description itself is printed, with the same German
				// or Austrian fallback.
				if(currentConto.isCustomer())	{
					if(currentConto.getTableDescription()!=null)
						preconto.addLine(context.getString(R.string.customer).toUpperCase()+": "+currentConto.getTableDescription(),0);
					else if (Customization.isGermaniaOrAustria() && Configs.applicationType == Configs.APPLICATION_TYPE_FOOD_BEVERAGE){
            		    String printoutText = "Außer Haus";
				        preconto.addLine(printoutText,0);
					}				
				}
			}
		}
		
		if(Configs.stampa_provenienza_scontrino){
			// Only the values 0 and 1 print a label; any other value prints nothing.
			if(posBillItemList.internalExternal==0){ 
				preconto.addLine(context.getString(R.string.vat_internal).toUpperCase(),0);
			}
			else if(posBillItemList.internalExternal==1){ 
				preconto.addLine(context.getString(R.string.vat_external).toUpperCase(),0);
			}
		}
		
		if(operator!=null){
			preconto.addLeftOrRightOnlyLine(context.getString(R.string.operator).toUpperCase()+": "+operator.getName(),0);
			// EET builds add two identifier lines read from the EET preference group.
			if(Customization.isEet()) {
				String id_pokl = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EET,PosPreferences.PREF_EET_ID_POKL);
				int id_provoz = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EET,PosPreferences.PREF_EET_ID_PROVOZ);
				preconto.addLine("Č.provozovny: "+id_provoz);
				preconto.addLine("Č.Pokladny: "+id_pokl);
			}
			preconto.addBlankLines(1);			
		}

		String formatStr;
		
		// Each item gives a main line, an optional secondary name, a weight line, variant lines
		// and a note, in that order.
		for(int i=0; i<posBillItemList.size(); i++) {		
			int item_type = posBillItemList.getType(i);
			int item_quantity = posBillItemList.getQuantity(i);
			// Type 10 gets a banner line using the reso string before its item line.
			if(item_type == 10)
				preconto.addLeftOrRightOnlyLine("-- "+context.getString(R.string.reso)+" --",0);
			// Only types 0, 3, 14 and 10 get a quantity prefix. With unit prices on, quantity and
			// unit price move to their own line above. For example, 2 at 3.50 prints "2 X 3.50",
			// then the name against 7.00.
			if(item_type == 0 ||
					item_type == 3 || 
					item_type == 14 ||
					item_type == 10){
				if(!Configs.stampa_prezzo_unitario){
					formatStr = item_quantity + " X ";
				}
				else{
					formatStr = item_quantity + " X ";
					preconto.addLeftOrRightOnlyLine(formatStr + Utils.formatPrice(posBillItemList.getPrice(i)),0);
					formatStr = "";
				}				
			}
			else{				
				formatStr = "";
			}	
			String fooditemNameOrAlternativeName = posBillItemList.getName(i);			
			
			// The alternative name replaces the normal one unless it is null, empty or the literal
			// text "null" in any case.
			if(Configs.print_alternative_descriptions_proforma){
				String alternameDesc = posBillItemList.getAlternativeName(i);
				if(alternameDesc != null && alternameDesc.length() > 0 && !alternameDesc.equalsIgnoreCase("null"))
					fooditemNameOrAlternativeName = alternameDesc;
			}			
	
			    	
			formatStr += fooditemNameOrAlternativeName;
			
			// The line amount is quantity times unit price. ABBUONO, SCONTO_SUBTOTALE and RESO
			// rows get a minus sign put in front of the formatted value.
			float itemprice = posBillItemList.getQuantity(i)*posBillItemList.getPrice(i);
			String price_str="";
			if(posBillItemList.getType(i)==POSBillItemList.ITEM_ABBUONO || posBillItemList.getType(i)==POSBillItemList.ITEM_SCONTO_SUBTOTALE || posBillItemList.getType(i)==POSBillItemList.ITEM_RESO){
				price_str="-";
			}
			price_str+=Utils.formatPrice(itemprice);
			// The VAT part is skipped only for subtotal, subtotal discount or surcharge, and
			// ticket-balance rows. Elsewhere vatDesc stays empty unless printVatDetails is set,
			// leaving a single leading space before the price.
			if(posBillItemList.getType(i)!=POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE && posBillItemList.getType(i)!=POSBillItemList.ITEM_SCONTO_SUBTOTALE && posBillItemList.getType(i)!=POSBillItemList.ITEM_BILANCIO_TICKET && posBillItemList.getType(i)!=POSBillItemList.ITEM_SUBTOTALE){
				int vat_index = posBillItemList.getVATIndex(i);
				String vatDesc = "";
				if(printVatDetails){
					// Indexes above MAX_PROGRAMMABLE_VAT pick exemption texts. For example,
					// MAX_PROGRAMMABLE_VAT+1 maps to array element 0. Indexes from
					// MAX_PROGRAMMABLE_VAT+7 up get a fixed label, and lower indexes print the
					// rate from the VAT table.
					if (vat_index > RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT) {
			            if (vat_index < RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT + 7) { // nature esenti
			                String[] natureEsentiIva = context.getResources().getStringArray(R.array.natura_esenzione_iva_descr_printf);
			                vatDesc = natureEsentiIva[vat_index - RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT - 1];
			            } else {
			            	vatDesc = "Ventilazione";
			            }
			        } else {
			            vatDesc = Utils.formatPercent(vatTable.getVatValueByIndex(posBillItemList.getVATIndex(i)));
			        }
				}				
		        preconto.addLine(PrintUtils.getTwoInOneLinePrintable(formatStr, vatDesc+" "+price_str),0);
			}
			else{
				preconto.addLine(PrintUtils.getTwoInOneLinePrintable(formatStr, price_str),0);
			}
			
			// The secondary description prints on its own line, right under the main line.
			if(Configs.print_second_desc && posBillItemList.getSecondaryName(i) != null){//print secondary desc
				preconto.addLine(posBillItemList.getSecondaryName(i));
			}
			
			// aggiungo riga variante
			POSBillItemVariantList varlist = posBillItemList.getVariantList(i);
			
			//aggiungo riga di peso
			if(posBillItemList.getSaleMeasure(i) > 0){		    		
	    		// Weight line pattern. For example, sold quantity 0.25, unit label m, unit price
	    		// 12 and two decimals give "0.250 m x 12.00 <currency>/m". The sale-measure value
	    		// must be a valid index into measures.
	    		String strWeight = String.format("%.3f %s x %."+Configs.numero_decimali+"f %s/%s",
	    				posBillItemList.getItemQuantitySold(i),
	    				measures[posBillItemList.getSaleMeasure(i)],
	    				posBillItemList.getAbsolutePrice(i),
	    				Utils.getCurrency(), 
	    				measures[posBillItemList.getSaleMeasure(i)]);
	    		preconto.addLine(strWeight,0);				    		
	    		// The spacer line is added only when no priced variant line follows.
	    		if(varlist == null || varlist.size() == 0 || varlist.allFree()) //se non ci sono varianti a pagamento
	    			preconto.addLine(" ");			    			
	    	}
			
			// Variants print when their cost is non-zero or zero-cost variants are enabled. Type 0
			// gets a "-" marker and type 1 a "+". Quantity shows only when it differs from 1, and
			// cost is multiplied by the item quantity: 0.50 for an item of quantity 3 prints 1.50.
			if(varlist != null && varlist.size() > 0){
				for(int v=0; v<varlist.size(); v++){		    			    		
		    		if(varlist.getCost(v) != 0 || Configs.stampa_varianti_zero == true){//salta i free
		    			String adQtz = "";
		    			if(varlist.getType(v) == 0)
		    				adQtz = "    - ";
		    			else if(varlist.getType(v) == 1)
		    				adQtz = "    + ";
		    			else 
		    				adQtz = "    ";
		    			String stringaVariantePerScontrino = adQtz+
		    					(varlist.getQuantity(v) == 1 ? "" : varlist.getQuantity(v)+" ")+
		    					varlist.getDescription(v);
		    			float costo_item_variante = varlist.getCost(v)* posBillItemList.getQuantity(i);						    			
		    			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(stringaVariantePerScontrino, Utils.formatPrice(costo_item_variante)),0);
		    		}		    		
		    	}
			}
			
			// Notes print only when enabled and non-empty, indented by one space.
			if(Configs.stampa_note_scontrino){
				if(posBillItemList.getNote(i) != null && posBillItemList.getNote(i).length() > 0){
					preconto.addLine(" "+posBillItemList.getNote(i),0);
				}
			}
		}
		
		preconto.addSeparator('-');
		// The currency is added to the label only when items do not already carry it. Fiscal
		// builds, and then Adytech builds, replace the label entirely.
		String totalDescription = context.getString(R.string.total);
		if(!Configs.print_currency_per_item)
			totalDescription+=(" "+Utils.getCurrency());
		
		if(Platform.isFiscalVersion())
			totalDescription = context.getString(R.string.totale_euro);
		else if(Customization.isAdytech())
			totalDescription = "לתשלום";
		
		
		// Fiscal builds print the total once. Non-fiscal exclusive-VAT builds print only a
		// subtotal here, totale minus rounding (10.05 with 0.05 rounding shows 10.00); their grand
		// total follows the VAT lines.
		if(Platform.isFiscalVersion()){			
			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(totalDescription, Utils.formatPrice(totale)),4);	
		}		
		else{
			if(Configs.vat_exclusive){
				String subtotale = Utils.formatPrice(totale - posBillItemList.arrotondamento);	
				preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.subtotale), subtotale),0);	
			}
			else{
				// In inclusive mode, rounding lines come before the total when the document type
				// applies rounding and a rounding amount exists.
				if(Customization.applyRounding(docType) && posBillItemList.arrotondamento != 0)
					preconto.addLines(TaxUtils.getRoundingLines(context, totale - posBillItemList.arrotondamento, posBillItemList.arrotondamento, 0),0);
				preconto.addLine(PrintUtils.getTwoInOneLinePrintable(totalDescription, Utils.formatPrice(totale)),4);
			}		
		}
		
		//STAMPA IL SECONDO VALORE VALUTA SOLO SE PRESENTE 
		if(!Platform.isFiscalVersion() && Utils.secondCurrencyEnabled()){
			// The second-currency total uses the configured currency name and the converted
			// totale.
			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.total).toUpperCase()+" "+DBUtils.getConfigsParameterAsString("config", "config_second_currency"), Utils.formatPrice(Utils.getExchangeValue(totale))));
		}
		
		
		// Sums the VAT lines into totalVat. From history it uses stored per-rate taxes and prints
		// the raw rate with "%". Otherwise it uses the collected VATs of the department split. The
		// grand total is totale plus totalVat: 100 with 22 and 4 of VAT prints 126.
		if(Configs.vat_exclusive){		
			float totalVat = 0;
			if(fromHistory){
				for(int i=0;i<posBillItemList.tassePerIva.size();i++){
					String vatDescription = TaxUtils.getVATDescription();
					vatDescription+=(" "+posBillItemList.tassePerIva.getVAT(i)+"%");
					
					double valoreIva = posBillItemList.tassePerIva.getTax(i);
					String importoStr = Utils.formatPrice(valoreIva);
					totalVat+=valoreIva;
					preconto.addLine(PrintUtils.getTwoInOneLinePrintable(vatDescription,importoStr));
					
				}
			}
			else{
				ArrayList<RipartizioneReparti.CollectedVat> cols = posBillItemList.ripartizioneReparti.getCollectedVats();
				for(int i=0;i<cols.size();i++){
					String vatDescription = TaxUtils.getVATDescription();				
					vatDescription+=(" "+Utils.formatPercent(cols.get(i).vat));
					
					float valoreIva = cols.get(i).sum;
					String importoStr = Utils.formatPrice(valoreIva);
					totalVat+=valoreIva;
					preconto.addLine(PrintUtils.getTwoInOneLinePrintable(vatDescription,importoStr));
				}
			}
			// When rounding applies, a subtotal of totale plus VAT minus rounding is printed, then
			// the rounding lines.
			if(Customization.applyRounding(docType) && posBillItemList.arrotondamento != 0){
				preconto.addSeparator('-');	
				double subTotValue = totale + totalVat;					
				String subtotale = Utils.formatPrice(subTotValue - posBillItemList.arrotondamento);	
				preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.subtotale), subtotale));
				preconto.addLines(TaxUtils.getRoundingLines(context, subTotValue - posBillItemList.arrotondamento, posBillItemList.arrotondamento, 0));
			}
			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(totalDescription, Utils.formatPrice(totale + totalVat)),4);
		}
		
		// The tax breakdown shows only in non-fiscal, inclusive-VAT builds with the option on.
		// First comes one line for VAT-free items, then net and tax lines per VAT position.
		if(!Platform.isFiscalVersion() && !Configs.vat_exclusive && Configs.stampa_scorporo_preconto){
			preconto.addSeparator('-');	
			if(posBillItemList.hasVatFreeItems()){		
				double totale_esenti = posBillItemList.getTotaleNonFiscali();			
				String descrizioneIva = TaxUtils.getVATFreeDescription(context);			
				preconto.addLine(PrintUtils.getTwoInOneLinePrintable(
						Customization.isMalaysia() ? context.getString(R.string.imponibile) : descrizioneIva,
						Utils.formatPrice(totale_esenti)),0);				
			}
			if(posBillItemList.hasNonVatFreeItems()){	
				POSBillItemList.VATSummaryItem[] ivaTable = posBillItemList.getVATSummaryItems();			
				boolean ventilatedrinks = false;
				// Position 0 of the VAT table is skipped. ivaTable is indexed by position, so it
				// needs at least vatTable.size() entries.
				for (int vatPosition = 1 ; vatPosition < vatTable.size(); vatPosition++){
					// solo la prima aliquota a zero viene riportata
					if(vatTable.getVatValueByPosition(vatPosition) == 0 ){
						if(!ventilatedrinks)
							ventilatedrinks = true;
						else continue;
					}
					int vatIndex = vatTable.getVatIndexByPosition(vatPosition);
					POSBillItemList.VATSummaryItem lineIva = ivaTable[vatPosition];													
					float imponibile = lineIva.netValue;				
					// Positions with zero net value print nothing, so unused rates stay off the
					// receipt.
					if(lineIva.netValue != 0){			
						preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.imponibile)+" "+Utils.formatPercent(lineIva.vatPercent),Utils.formatPrice(lineIva.netValue)),0);
						String descriptor = TaxUtils.getVATDescription();
						// The VAT descriptor is added only in non-fiscal builds with descriptors
						// enabled and outside EET.
						if(!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva && !Customization.isEet()) {
				            descriptor +=  " "+vatTable.getVatDescriptorByIndex(vatIndex);
				        }
						preconto.addLine(PrintUtils.getTwoInOneLinePrintable(descriptor+" "+Utils.formatPercent(lineIva.vatPercent),Utils.formatPrice(lineIva.taxValue)),0);
					}
				}
			}
		}
		
		if(stampa_pagamenti==true){
			//se l'unico pagamento non ha importo gli assegno il totale
			
			if(posBillItemList.pagamenti.size()==1 && posBillItemList.pagamenti.get(0).amount == 0.0){
				posBillItemList.pagamenti.get(0).amount = totale;
			}
			
			for(int pagamento=0; pagamento<posBillItemList.pagamenti.size(); pagamento++){
				// A payment with a second-currency value prints two lines: the foreign amount with
				// its currency, then the exchange into the local amount.
				if((posBillItemList.paymentSecondCurrencyValue(pagamento)>0)){
					preconto.addLine(PrintUtils.getTwoInOneLinePrintable(posBillItemList.pagamenti.get(pagamento).description+" "+Utils.getSecondCurrency(), Utils.formatPrice(posBillItemList.pagamenti.get(pagamento).secondCurrencyAmount)),0);
					preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.exchange).toUpperCase()+" "+Utils.getCurrency(), Utils.formatPrice(posBillItemList.pagamenti.get(pagamento).amount)),0);
				}else{
					preconto.addLine(PrintUtils.getTwoInOneLinePrintable(posBillItemList.pagamenti.get(pagamento).description, Utils.formatPrice(posBillItemList.pagamenti.get(pagamento).amount)),0);
				}			
			}	
		}

		return preconto;
	}	

	/**
	 * Needs a non-null customer. Builds, in order: header, name, street, a single
	 * zip/city/province line, VAT number, tax code, a blank line, up to five additional lines, and
	 * a closing blank line.
	 */
	public ArrayList<String> getDatiCliente(){
		ArrayList<String> cliente = new ArrayList<String>();

		String clientHeader = context.getString(R.string.customer);
		
		cliente.add(clientHeader.toUpperCase());
		cliente.add(customer.getName());
		
		if(customer.getAddressStreet() != null && customer.getAddressStreet().length() > 0){
			cliente.add(customer.getAddressStreet());
		}

		// Parts are joined with spaces only before city and province. Zip "20100" with province
		// "MI" gives "20100 MI"; a missing zip leaves a leading space.
		String cittastring = "";
		if(customer.getAddressZip() != null && customer.getAddressZip().length() > 0){
			cittastring +=customer.getAddressZip();
		}
		if(customer.getAddressCity() != null && customer.getAddressCity().length() > 0){
			cittastring += " "+customer.getAddressCity();
		}
		if(customer.getAddressProv() != null && customer.getAddressProv().length() > 0){
			cittastring += " "+customer.getAddressProv();
		}		
		if(cittastring.length() > 0)
			cliente.add(cittastring);

		if(customer.getPIva() != null && customer.getPIva().length() > 0){
			cliente.add(context.getString(R.string.p_iva)+" "+customer.getPIva());
		}
		if(customer.getCodFisc() != null && customer.getCodFisc().length() > 0){
			cliente.add(context.getString(R.string.c_f)+" "+customer.getCodFisc());
		}
		cliente.add("");

		// Each additional line is skipped when null, empty or the literal text "null", and is cut
		// to printer width on fiscal builds.
		if(customer.getAdditionalLine1() != null && customer.getAdditionalLine1().length()>0 
				&& !customer.getAdditionalLine1().equals("null")){
			cliente.add(lineCut(customer.getAdditionalLine1()));
        }		
		if(customer.getAdditionalLine2() != null && customer.getAdditionalLine2().length()>0 
				&& !customer.getAdditionalLine2().equals("null")){
			cliente.add(lineCut(customer.getAdditionalLine2()));
        }		
		if(customer.getAdditionalLine3() != null && customer.getAdditionalLine3().length()>0 
				&& !customer.getAdditionalLine3().equals("null")){
			cliente.add(lineCut(customer.getAdditionalLine3()));
        }
		if(customer.getAdditionalLine4() != null && customer.getAdditionalLine4().length()>0 
				&& !customer.getAdditionalLine4().equals("null")){
			cliente.add(lineCut(customer.getAdditionalLine4()));
        }
		if(customer.getAdditionalLine5() != null && customer.getAdditionalLine5().length()>0 
				&& !customer.getAdditionalLine5().equals("null")){
			cliente.add(lineCut(customer.getAdditionalLine5()));
        }		
		cliente.add("");
		
		return cliente;
	}

	/**
	 * Positive customer ids look up the customer and assign the result to this.customer even when
	 * it is null, so later getDatiCliente calls see the change. Ids of 0 or less leave the field
	 * alone. Card lines are always appended.
	 */
	public ArrayList<String> getDatiFidelity(FidelityCard cartaFedelta, CustomerList customerList){
		ArrayList<String> cliente;

		int clientId = cartaFedelta.getCustomerId();
		if(clientId > 0){			
			this.customer = customerList.getCustomerById2(clientId);
			if(this.customer != null){				
				cliente = getDatiCliente();
			}
			else{
				cliente = new ArrayList<String>();
			}
		}
		else cliente = new ArrayList<String>();

		// aggiunge dati carta fedelta'	
		cliente.addAll(getDatiFidelityCardOnly(cartaFedelta));

		return cliente;
	}


	/**
	 * Prepaid cards add credit with two decimals, and points cards add points truncated to an int.
	 * A card that is both gets both lines.
	 */
	public ArrayList<String> getDatiFidelityCardOnly(FidelityCard cartaFedelta){
		ArrayList<String> cliente = new ArrayList<String>();
		
		cliente.add(context.getResources().getString(R.string.fidelity_card)+" "+cartaFedelta.getShortCode());                	

		if(cartaFedelta.isPrePaid()) {
			cliente.add(context.getResources().getString(R.string.credit)+" "+String.format("%.2f",cartaFedelta.getCredit()));
		}
		if(cartaFedelta.isPointsCard())	{
			cliente.add(context.getResources().getString(R.string.points)+" "+String.format("%d",(int)cartaFedelta.getPoints()));
		}		
				
		return cliente;
	}

	/**
	 * Collects lines in a PrintableDocument and returns its lines. Named-receipt and invoice
	 * bookings print the customer address and VAT number, plus a delivery block when the delivery
	 * type is 1 and a delivery field is filled.
	 */
	public ArrayList<String> getDatiScontrinoTA(TABooking item){
		PrintableDocument doc = new PrintableDocument();
		
		TACarriers carrier = TACarriers.getInstance();
		if(carrier!=null){			
			String carrierName = carrier.getName(item.carrierId);
			if(carrierName != null){
				doc.addLine(context.getString(R.string.carrier)+": "+carrierName);
			}
		}
		doc.addLine(context.getString(R.string.take_away_order)+": "+item.counter,0);
		doc.addLine(item.customerName);
		
		if(item.documentType == DOC_SCONTRINO_INTESTATO || item.documentType == DOC_FATTURA){
			doc.addLine(item.customerAdressStreet);
			doc.addLine(item.customerAdressCity);
			doc.addLine(context.getString(R.string.p_iva)+" "+item.customerPartitaIVA);
			if(item.deliveryType == 1 && ((item.deliveryAddressCity != null && item.deliveryAddressCity.length() > 0) ||
					(item.deliveryAddressStreet != null && item.deliveryAddressStreet.length() > 0))){
				doc.addLine(context.getString(R.string.delivery_address)+":");
				if(item.deliveryAddressStreet != null && item.deliveryAddressStreet.length() > 0)
					doc.addLine(item.deliveryAddressStreet);
				if(item.deliveryAddressCity != null && item.deliveryAddressCity.length() > 0)
					doc.addLine(item.deliveryAddressCity);
			}	
		}
		else{
			// Delivery type 1 on other documents falls back to the customer's address field by
			// field. A delivery street with an empty delivery city prints that street and the
			// customer's city.
			if(item.deliveryType == 1){
				String addressCity = item.customerAdressCity;
				if(item.deliveryAddressCity != null && item.deliveryAddressCity.length() > 0)
					addressCity = item.deliveryAddressCity;
				
				String addressStreet = item.customerAdressStreet;
				if(item.deliveryAddressStreet != null && item.deliveryAddressStreet.length() > 0)
					addressStreet = item.deliveryAddressStreet;
				doc.addLine(addressStreet);
				doc.addLine(addressCity);
			}				
		}
		doc.addLine(context.getString(R.string.telephone)+": "+item.customerPhone);
		TenderTable tenderTable = new TenderTable();
		TenderItem tenderItem = tenderTable.getTenderByIndex(item.tenderType);
		// The payment line is online when the tender is online, and due on delivery only when a
		// carrier is set (carrierId not -1). Otherwise no payment line is printed.
		if(tenderItem != null && tenderItem.isOnLine())	{
			doc.addLine(context.getString(R.string.payment)+": "+context.getString(R.string.payed_on_line));
		}
		else if (item.carrierId != -1) { 
			doc.addLine(context.getString(R.string.payment)+": "+context.getString(R.string.due_at_delivery));
		}		
		
		
		return doc.getLines();
	}
	
	/**
	 * Unlike getDatiScontrinoTA, this prints no customer name or phone. It shows the delivery
	 * block whenever a delivery field is filled, always prints a payment line, and ends with a
	 * blank line.
	 */
	public ArrayList<String> getDatiFatturaTA(TABooking item){
		ArrayList<String> doc = new ArrayList<String>();
		
		TACarriers carrier = TACarriers.getInstance();
		if(carrier!=null){			
			String carrierName = carrier.getName(item.carrierId);
			if(carrierName != null){
				doc.add(context.getString(R.string.carrier)+": "+carrierName);
			}
		}
		doc.add(context.getString(R.string.take_away_order)+": "+item.counter);
		
		if((item.deliveryAddressCity != null && item.deliveryAddressCity.length() > 0) ||
				(item.deliveryAddressStreet != null && item.deliveryAddressStreet.length() > 0)){
			doc.add(context.getString(R.string.delivery_address)+":");
			if(item.deliveryAddressStreet != null && item.deliveryAddressStreet.length() > 0)
				doc.add(item.deliveryAddressStreet);
			if(item.deliveryAddressCity != null && item.deliveryAddressCity.length() > 0)
				doc.add(item.deliveryAddressCity);
		}	
		TenderTable tenderTable = new TenderTable();
		TenderItem tenderItem = tenderTable.getTenderByIndex(item.tenderType);
		if(tenderItem != null && tenderItem.isOnLine())	{
			doc.add(context.getString(R.string.payment)+": "+context.getString(R.string.payed_on_line));
		}
		else { 
			doc.add(context.getString(R.string.payment)+": "+context.getString(R.string.due_at_delivery));
		}		
		doc.add("");
		
		return doc;
	}
	
	/**
	 * Like getDatiFidelityCardOnly, but without the credit line, so only the card code and points
	 * appear.
	 */
	public ArrayList<String> getDatiFidelityNonRiscosso(FidelityCard cartaFedelta)
	{
		ArrayList<String> cliente = new ArrayList<String>();
		
		cliente.add(context.getResources().getString(R.string.fidelity_card)+" "+cartaFedelta.getShortCode());                	
		
		if(cartaFedelta.isPointsCard())	{			
			cliente.add(context.getResources().getString(R.string.points)+" "+String.format("%d",(int)cartaFedelta.getPoints()));                		                	
		}		
				
		return cliente;
	}	
	
	/**
	 * Prints the upper-cased fattura string, centred.
	 */
	public void addInvoiceTitle(Context context,
			PrintableDocument corpoFattura, POSBillItemList posBillItemList) {
		String docTypeStr = context.getString(R.string.fattura).toUpperCase();
		corpoFattura.addLine(PrintUtils.getMiddlePrintable(docTypeStr),4);
	}
	
	/**
	 * Order of output: title, customer block, column header, item rows by type, rounding and
	 * total, VAT summary, grand total when exclusive, payments, change, then the hook. In
	 * exclusive mode totale gains the VAT sum before change and the stored total are computed. The
	 * item list is reordered only after all output.
	 */
	public DatiFattura getCorpoFattura(double totale, double arrotondamento, double totale_esenti, int printerWidth,boolean vatInclusive){
		String intestazioneFattura = PrintUtils.getIntestazioneItemsFattura(context);
		
		DatiFattura datiFattura = new DatiFattura();
		PrintableDocument corpoFattura = new PrintableDocument();
		
		corpoFattura.addBlankLines(1);
		addInvoiceTitle(context, corpoFattura, posBillItemList);
		corpoFattura.addBlankLines(1);

		//cliente
		corpoFattura.addLines(getDatiCliente());				

		corpoFattura.addSeparator('-');
		corpoFattura.addLine(intestazioneFattura);
		corpoFattura.addSeparator('-');

		// The offset is worked out only for inclusive, non-fiscal invoices with descriptors
		// enabled. It is the longest "price space VAT" string plus 2, plus the currency length
		// when items carry currency. For example, "12.50 22.00" gives 13, so descriptors line up.
		int vatDescriptorOffset = 0;
		VatTable vatTable = VatTable.create();
		if(vatInclusive && !Platform.isFiscalVersion()){
			vatTable = VatTable.create();
			if (Configs.stampa_descrittore_iva) {
				// calcolo la massima lunghezza della riga totale 
				for(int i=0; i<posBillItemList.size(); ++i) {
					int totLen = (Utils.formatPrice(posBillItemList.getQuantity(i)*posBillItemList.getPrice(i)) +" "+
							Utils.formatPrice(posBillItemList.get(i).itemVATValue)).length();
					if(totLen > vatDescriptorOffset) vatDescriptorOffset = totLen;
				}
				vatDescriptorOffset+=2;
				if(Configs.print_currency_per_item){
					vatDescriptorOffset+=Utils.getCurrency().length();
				}
			}
		}
		
		//inserisco descrizione
		for(int i=0; i<posBillItemList.size(); i++) {
			final POSBillItem item = posBillItemList.get(i);
			final POSBillItemVariantList vlist = item.variantList;
			String desc;
			String quantity;
			String ivaStr;
			String linea;
			double iva;
			
			// Item types not listed print no main line, though a secondary name still follows.
			switch(item.itemType) {
			// Right column: total price, a space, then the VAT rate left-padded to 5 characters,
			// so a 4-character rate gains one space. A positive customer VAT index replaces the
			// item rate unless the item is VAT-free.
			case POSBillItemList.ITEM_VENDITA_REPARTO:
			case POSBillItemList.ITEM_COPERTO:
				//quantita x descrizione
				desc = ""+item.itemQuantity;
				desc+=" x ";
				desc+=item.itemName;
				//prezzo
				quantity = ""+Utils.formatPrice(item.getItemPrice()*item.itemQuantity);
				quantity+=(" ");
				//iva
				iva = item.itemVATValue;
				if(customer.getVat()!=null && customer.getVat()>0 && !item.itemVATFree)
					iva = vatTable.getVatValueByIndex(customer.getVat());
				ivaStr = Utils.formatPriceNoCurrency(iva);
				while(ivaStr.length()<5){
					ivaStr = " "+ivaStr;	
				}
				quantity+=ivaStr;
				// This descriptor block does not check vatInclusive. When the offset is 0 no
				// padding happens, and the descriptor is still put in front.
				if(!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva) {
				    String vatDesc = vatTable.getVatDescriptorByIndex(item.itemVATIndex);
				    while(quantity.length()<vatDescriptorOffset)
						quantity = " "+quantity;
				    quantity = vatDesc+" "+quantity;
				}
				
				linea = PrintUtils.getTwoInOneLinePrintable(desc, quantity);
				corpoFattura.addLine(linea);
				break;
			// Standard articles add the descriptor only on inclusive invoices, then append the
			// weight and variant lines.
			case POSBillItemList.ITEM_ARTICOLO_STANDARD:
				//quantita x descrizione
				desc = ""+item.itemQuantity;
				desc+=" x ";
				desc+=item.itemName;
				//prezzo
				quantity = ""+Utils.formatPrice(item.getItemPrice()*item.itemQuantity);
				quantity+=(" ");
				//iva
				iva = item.itemVATValue;
				if(customer.getVat()!=null && customer.getVat()>0 && !item.itemVATFree)
					iva = vatTable.getVatValueByIndex(customer.getVat());
				ivaStr = Utils.formatPriceNoCurrency(iva);
				while(ivaStr.length()<5){
					ivaStr = " "+ivaStr;	
				}
				quantity+=ivaStr;
				if(vatInclusive){
					if(!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva) {
					    String vatDesc = vatTable.getVatDescriptorByIndex(item.itemVATIndex);
					    while(quantity.length()<vatDescriptorOffset)
							quantity = " "+quantity;
					    quantity = vatDesc+" "+quantity;
					}
				}
				
				linea = PrintUtils.getTwoInOneLinePrintable(desc, quantity);
				corpoFattura.addLine(linea);
				
				addSaleMeasureToInvoiceBody(corpoFattura, item, vlist);
				addVariantsToInvoiceBody(corpoFattura, item, vatTable);
				
				break;
				
			// Returns print an indented upper-cased reso banner, then the same layout as a
			// standard article, with no minus sign on the price.
			case POSBillItemList.ITEM_RESO: 
				corpoFattura.addLine("  "+context.getString(R.string.reso).toUpperCase());
				//quantita x descrizione
				desc = ""+item.itemQuantity;
				desc+=" x ";
				desc+=item.itemName;
				//prezzo
				quantity = ""+Utils.formatPrice(item.getItemPrice()*item.itemQuantity);
				quantity+=(" ");
				//iva
				iva = item.itemVATValue;
				if(customer.getVat()!=null && customer.getVat()>0 && !item.itemVATFree)
					iva = vatTable.getVatValueByIndex(customer.getVat());
				ivaStr = Utils.formatPriceNoCurrency(iva);
				while(ivaStr.length()<5){
					ivaStr = " "+ivaStr;	
				}
				quantity+=ivaStr;
				if(!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva) {
				    String vatDesc = vatTable.getVatDescriptorByIndex(item.itemVATIndex);
				    while(quantity.length()<vatDescriptorOffset)
						quantity = " "+quantity;
				    quantity = vatDesc+" "+quantity;
				}
				
				linea = PrintUtils.getTwoInOneLinePrintable(desc, quantity);
				corpoFattura.addLine(linea);
				
				addSaleMeasureToInvoiceBody(corpoFattura, item, vlist);
				addVariantsToInvoiceBody(corpoFattura, item, vatTable);
				break;
				
			// The discount gets a minus sign. The VAT column here is always five spaces, because
			// the type test below matches both case labels.
			case POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE:
			case POSBillItemList.ITEM_SCONTO_SUBTOTALE: 
				//descrizione
				desc = "";
				desc+=item.itemName;
								
				quantity=(""+(item.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE || item.itemType == POSBillItemList.ITEM_ABBUONO ? "-" : "")+ Utils.formatPrice(item.getItemPrice()));
				quantity+=(" ");
				if(item.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE || item.itemType == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE || item.itemCategory == 17){
					ivaStr = "";
				}
				else{		
					float ivaSconto = item.itemVATValue;
					if(customer.getVat()!=null && customer.getVat()>0)
						ivaSconto = vatTable.getVatValueByIndex(customer.getVat());
					
					if(ivaSconto > 0)
						ivaStr = Utils.formatPrice(ivaSconto);
					else
						ivaStr = "";
				}
				
				while(ivaStr.length()<5){
					ivaStr = " "+ivaStr;	
				}
				quantity+=ivaStr;				
				linea = PrintUtils.getTwoInOneLinePrintable(desc, quantity);
				corpoFattura.addLine(linea);
				break;
							
			// A rate shows only when service charges are taxable; otherwise the column is five
			// spaces so amounts stay aligned.
			case POSBillItemList.ITEM_SERVICE_CHARGE:
				//descrizione
				desc = "";
				desc+=item.itemName;
				
				quantity=""+Utils.formatPrice(item.getItemPrice());
				quantity+=(" ");
				iva = item.itemVATValue;
				ivaStr = "";
				if (Configs.service_charge_taxable){
					if(customer.getVat()!=null && customer.getVat()>0 && !item.itemVATFree)
						iva = vatTable.getVatValueByIndex(customer.getVat());
					           
					ivaStr = Utils.formatPriceNoCurrency(iva);
					while(ivaStr.length()<5){
						ivaStr = " "+ivaStr;	
					}
					quantity+=ivaStr;
					if(!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva) {
					    String vatDesc = vatTable.getVatDescriptorByIndex(item.itemVATIndex);
					    while(quantity.length()<vatDescriptorOffset)
							quantity = " "+quantity;
					    quantity = vatDesc+" "+quantity;
					}
				}
				else{
					while(ivaStr.length()<5){
						ivaStr = " "+ivaStr;	
					}
					quantity+=ivaStr;
				}				
				
				linea = PrintUtils.getTwoInOneLinePrintable(desc, quantity);					
				corpoFattura.addLine(linea);	
				break;
			// Only ABBUONO gets a minus sign. A rate is shown when it is above zero and the
			// category is not 17. The customer override applies here without the VAT-free check.
			case POSBillItemList.ITEM_ABBUONO:			
			case POSBillItemList.ITEM_MAGGIORAZIONE:
			case POSBillItemList.ITEM_BILANCIO_TICKET: 
				//descrizione
				desc = "";
				desc+=item.itemName;
				String prezzoStr = (item.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE || item.itemType == POSBillItemList.ITEM_ABBUONO ? "-" : "");
				//prezzo			
				prezzoStr +=Utils.formatPrice(item.getItemPrice());
				quantity=""+prezzoStr;
				quantity+=(" ");

				if(item.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE || item.itemType == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE || item.itemCategory == 17){
					ivaStr = "";
				}
				else{	
					float ivaSconto = item.itemVATValue;
					if(customer.getVat()!=null && customer.getVat()>0)
						ivaSconto = vatTable.getVatValueByIndex(customer.getVat());
					
					if(ivaSconto > 0)
						ivaStr = Utils.formatPrice(ivaSconto);
					else
						ivaStr = "";
				}
				
				while(ivaStr.length()<5){
					ivaStr = " "+ivaStr;	
				}
				quantity+=ivaStr;
				
				linea = PrintUtils.getTwoInOneLinePrintable(desc, quantity);					
				corpoFattura.addLine(linea);	
				break;
				
			// Subtotal rows show the localized label and price, with five blank VAT characters.
			case POSBillItemList.ITEM_SUBTOTALE:
				//descrizione
				desc = ""+context.getString(R.string.subtotale);
				//prezzo
				quantity = ""+Utils.formatPrice(item.getItemPrice());
				quantity+=" ";
				ivaStr = "";
				while(ivaStr.length()<5){
					ivaStr = " "+ivaStr;	
				}
				quantity+=ivaStr;
				linea = PrintUtils.getTwoInOneLinePrintable(desc, quantity);			
				corpoFattura.addLine(linea);
				break;
			}
			
			if(Configs.print_second_desc && posBillItemList.getSecondaryName(i) != null){//print secondary desc
				corpoFattura.addLine(posBillItemList.getSecondaryName(i));
			}
		}		
		corpoFattura.addSeparator('-');


		// totali
		if(vatInclusive && Customization.applyRounding(docType) && arrotondamento != 0){
			corpoFattura.addLines(TaxUtils.getRoundingLines(context, totale - arrotondamento, arrotondamento, 6));
		}

		String descrizioneTotale;
		String totalevalore;
		// Fiscal builds label totale as euro total, and inclusive ones as total. Exclusive ones
		// show the net total minus rounding as a subtotal.
		if(Platform.isFiscalVersion()) {
			descrizioneTotale = context.getString(R.string.totale_euro);
			totalevalore = Utils.formatPrice(totale);					
		}
		else if(vatInclusive){
			descrizioneTotale = context.getString(R.string.total);
			totalevalore = Utils.formatPrice(totale);
		}
		else{
			descrizioneTotale = context.getString(R.string.subtotale);
			totalevalore = ""+Utils.formatPrice(posBillItemList.getTotaleNetto()-posBillItemList.arrotondamento);
		}
		
		// The six spaces match the space plus five-character VAT column that ends every item row,
		// so the total lines up under the prices.
		totalevalore+="      ";

		corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(descrizioneTotale,totalevalore ));
		corpoFattura.addSeparator('-');
		
		// aggiungo righe dell'IVA
		POSBillItemList.VATSummaryItem[] ivaTable = posBillItemList.getVATSummaryItems();
		double totale_iva = 0;
		
    	// Unlike the pre-bill, position 0 is included and only positive net values print. Each
    	// position prints a rate line with an optional descriptor, then a line with net and tax.
    	for(int i=0 ; i<vatTable.getMaxVatPosition(); i++){	
    		POSBillItemList.VATSummaryItem ivaItem = ivaTable[i];	              		
    		String dettaglioIvaStr = TaxUtils.getVATDescription()+" "+
    				Utils.formatPrice(ivaItem.taxValue);    		
    		
    		if(ivaItem.netValue > 0){
    			//aggiungo riga degli imponibili
    			String vatDescriptor = getVatDescriptorByPosition(vatTable, i);
    			corpoFattura.addLine(TaxUtils.getVATDescription()+" "+
    									Utils.formatPercent(ivaItem.vatPercent)+
    									(vatDescriptor!=null ? " "+vatDescriptor : ""));
    			//aggiungo iva associata
    			corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.imponibile_abbr)+
    								 Utils.formatPrice(ivaItem.netValue), dettaglioIvaStr));
    			// Tax is summed only for exclusive invoices, where it still has to be added to the
    			// total.
    			if(!vatInclusive){
    				totale_iva += ivaItem.taxValue;
    			}
    		}
    	}
    	
    	corpoFattura.addSeparator('-');
    	if(!vatInclusive){
    		if(Customization.applyRounding(docType) && arrotondamento != 0){
    			corpoFattura.addLines(TaxUtils.getRoundingLines(context, totale - arrotondamento, arrotondamento, 6));
    		}

    		// For example, a net of 100 and tax of 22 make 122. This updated totale is also used
    		// for change and for the returned result.
    		totale += totale_iva;
	    	// ricalcolo il totale
	    	totalevalore = Utils.formatPrice(totale);
	    	// print totale
	    	corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.total),totalevalore));  
	    	corpoFattura.addSeparator('-'); 
    	}
		

		//pagamenti			
		for(int i=0; i<posBillItemList.pagamenti.size() ; i++){
			corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(posBillItemList.pagamenti.get(i).description,Utils.formatPrice(posBillItemList.pagamenti.get(i).amount)));
			
			Object infoObj = posBillItemList.pagamenti.get(i).info;
			if(infoObj instanceof HashMap){
				HashMap<String, String> tenderInfo = (HashMap<String, String>) infoObj;
				String value = tenderInfo.get("paymentDate");
				if(value!=null){
					corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.payment_date),value));
				}	
				value = tenderInfo.get("iban");
				if(value!=null){
					corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.iban),value));
				}
			}
		}	
				
		//AGGIUNGO IL RESTO SE NE HANNO CALCOLATO
		double resto = posBillItemList.parzialePagato-totale;
		if(resto > 0){			
			corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.resto).toUpperCase(),Utils.formatPrice(resto)));
		}
		
		corpoFattura.addSeparator('-');	
		
		corpoFattura.addBlankLines(1);
		
		// The hook lets an override add lines after the change section and before the document is
		// stored.
		getCorpoFatturaHook(corpoFattura);
		
		// The list is rearranged after these assignments, so any code that depends on the original
		// item order must run before this method.
		datiFattura.doc = corpoFattura;
		datiFattura.totale_fattura = totale;
		datiFattura.totale_esenti = totale_esenti;
		
		//ordina VENDUTO
		posBillItemList.rearrange();
		
		return datiFattura;
	}
	
	/**
	 * Fattura con IVA compresa
	 */
	public DatiFattura getCorpoFatturaVatInclusive(double totale, double arrotondamento, double totale_esenti, int printerWidth) {
		// Inclusive variant: rates are shown per row and the total already includes VAT.
		return getCorpoFattura(totale, arrotondamento, totale_esenti, printerWidth, true);
	}
	
	/**
	 * Exclusive variant: the VAT sum is added after the VAT summary to give the grand total.
	 */
	public DatiFattura getCorpoFatturaVatExclusive(double totale, double arrotondamento, double totale_esenti, int printerWidth) {
		return getCorpoFattura(totale, arrotondamento, totale_esenti, printerWidth, false);
	}

	/**
	 * Same weight pattern as the pre-bill. The blank line is added only when no priced variant
	 * follows.
	 */
	protected void addSaleMeasureToInvoiceBody(PrintableDocument corpoFattura,
			POSBillItem item, POSBillItemVariantList vlist) {
		if(item.itemSaleMeasure > 0){		    		
    		String strWeight = String.format("%.3f %s x %."+Configs.numero_decimali+"f %s/%s",
    				item.itemQuantitySold,
    				measures[item.itemSaleMeasure],
    				item.getAbsoluteItemPrice(),
    				Utils.getCurrency(), 
    				measures[item.itemSaleMeasure]);
    		corpoFattura.addLine(strWeight);				    		
    		if(vlist == null || vlist.size() == 0 || vlist.allFree()) //se non ci sono varianti a pagamento
    			corpoFattura.addBlankLines(1);			    			
    	}
	}

	/**
	 * Prints variants whose cost times item quantity is non-zero, with a plain indent and no +/-
	 * marker or quantity. The VAT column follows the same customer override and 5-character
	 * padding as item rows.
	 */
	protected void addVariantsToInvoiceBody(PrintableDocument corpoFattura,
			final POSBillItem item, VatTable vatTable) {
		// aggiungo riga variante
		POSBillItemVariantList vlist = item.variantList;
        if(vlist != null && vlist.size() > 0){
        	for(int v=0; v<vlist.size(); ++v){
    	    		float costo =  vlist.getCost(v)*item.itemQuantity;	
    	    		
    	    		if(costo != 0){
    	    			String stringa = "   "+vlist.getDescription(v);
            	    		
    	    		    String totloc = ""+Utils.formatPrice(costo);
    	    		    totloc+=(" ");
    	    		    double iva = item.itemVATValue;
    	    		    if(customer.getVat()!=null && customer.getVat()>0 && !item.itemVATFree)
    	    		    	iva =  vatTable.getVatValueByIndex(customer.getVat());
    	    		    String ivaStr = Utils.formatPriceNoCurrency(iva);
    	    			while(ivaStr.length()<5){
    	    				ivaStr = " "+ivaStr;	
    	    			}
    	    			totloc+=ivaStr;
            	    				               	    		
            	        corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(stringa, totloc));
    	    		}
        	}
        }
	}

	/**
	 * Uses the list passed in, not the field, for items and totals. Subtotal rows are skipped. A
	 * date/time header goes in whenever an item's timestamp differs from the previous printed one:
	 * timestamps t1, t1, t2 give two headers.
	 */
	public PrintableDocument getRiepilogoNonFiscale(
			POSBillItemList posBillItemList, String headerCustom) {
		float total = posBillItemList.getTotale();
		// With exclusive VAT the total already includes the tax here, so the subtotal line printed
		// later takes the tax back out to show the net amount.
		if(Configs.vat_exclusive)
			total+=posBillItemList.getTotaleTax();

		PrintableDocument preconto= new PrintableDocument();
		
		// Fiscal summaries of type DOC_RIEPILOGATIVO_BENI start with two fixed header lines.
		if(Platform.isFiscalVersion()  && posBillItemList.documentType==DOC_RIEPILOGATIVO_BENI) {
			preconto.addLine("QUIETANZA PAGAMENTO",new int[]{4,10});
			preconto.addLine("NON RISCOSSO BENI",new int[]{4,10});
			preconto.addBlankLines(1);
		}
		
		if(currentConto!=null){
			if((currentConto.isRealTable()==true || currentConto.isVirtualTable()==true)){
				if(currentConto.getTableDescription()!=null){
					String s = context.getString(R.string.table).toUpperCase()+": "+currentConto.getTableDescription();
					// With more than one room, the table line also names the room.
					if(roomsNumber>1)	{
						s +=" - "+currentConto.getRoomDescription();							
					}
					preconto.addLine(s,new int[]{4,9});
				}				
			}
			else{
				if(currentConto.isCustomer() && currentConto.getTableDescription()!=null){
					preconto.addLine(context.getString(R.string.customer).toUpperCase()+": "+currentConto.getTableDescription(),new int[]{4,9});
				}			
			}
			// The custom header prints only when there is a current account.
			if(headerCustom!=null && headerCustom.length()>0){
				preconto.addLine(headerCustom,new int[]{4,9});
			}
		}
		
		if(operator!=null){	
			preconto.addLine(context.getString(R.string.operator).toUpperCase()+": "+operator.getName(),new int[]{0,9});
			preconto.addBlankLines(1);
		}

		// Starting from 0 makes the first item print a header unless its timestamp is 0.
		long lastTs = 0;
		for(int i=0; i<posBillItemList.size(); i++){	
			
			if(posBillItemList.getType(i) == POSBillItemList.ITEM_SUBTOTALE)
				continue;
			
			if(lastTs != posBillItemList.getTimestamp(i)){
				String dateTimeCaption = Utils.getDateTimeString(posBillItemList.getTimestamp(i));
				preconto.addLine(dateTimeCaption,0);		
				lastTs = posBillItemList.getTimestamp(i);
			}		
			
			int item_type = posBillItemList.getType(i);
			int item_quantity = posBillItemList.getQuantity(i);
			if(item_type == 10)
				preconto.addLine("-- "+context.getString(R.string.reso)+" --",0);
			String formatStr="";
			// Only types 0, 3 and 10 get a quantity prefix here; type 14 does not.
			if(item_type == 0 || item_type == 3 ||item_type == 10)
				formatStr = item_quantity + " X ";
			formatStr+=posBillItemList.getName(i);
			
			float itemprice = posBillItemList.getQuantity(i)*posBillItemList.getPrice(i);
			String price_str="";
			if(posBillItemList.getType(i)==POSBillItemList.ITEM_ABBUONO || posBillItemList.getType(i)==POSBillItemList.ITEM_SCONTO_SUBTOTALE || posBillItemList.getType(i)==POSBillItemList.ITEM_RESO){
				price_str="-";
			}			
			price_str+=Utils.formatPrice(itemprice);
			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(formatStr,price_str),0);
						
			
			// aggiungo riga variante
			POSBillItemVariantList varlist = posBillItemList.getVariantList(i);
			
			//aggiungo riga di peso
			if(posBillItemList.getSaleMeasure(i) > 0){		    		
	    		String strWeight = String.format("%.3f %s x %."+Configs.numero_decimali+"f %s/%s",
	    				posBillItemList.getItemQuantitySold(i),
	    				measures[posBillItemList.getSaleMeasure(i)],
	    				posBillItemList.getAbsolutePrice(i),
	    				Utils.getCurrency(), 
	    				measures[posBillItemList.getSaleMeasure(i)]);
	    		preconto.addLine(strWeight);				    		
	    		if(varlist == null || varlist.size() == 0 || varlist.allFree()) //se non ci sono varianti a pagamento
	    			preconto.addBlankLines(1);			    			
	    	}
			
			if(varlist != null && varlist.size() > 0){
				for(int v=0; v<varlist.size(); v++){		    			    		
		    		// Zero-cost variants are always skipped here, whatever the zero-variant
		    		// setting.
		    		if(varlist.getCost(v) != 0){//salta i free
		    			String adQtz = "";
		    			if(varlist.getType(v) == 0)
		    				adQtz = "    - ";
		    			else if(varlist.getType(v) == 1)
		    				adQtz = "    + ";
		    			else 
		    				adQtz = "    ";
		    			String stringaVariantePerScontrino = adQtz+
		    					(varlist.getQuantity(v) == 1 ? "" : varlist.getQuantity(v)+" ")+
		    					varlist.getDescription(v);
		    			float costo_item_variante = varlist.getCost(v)* posBillItemList.getQuantity(i);						    			
		    			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(stringaVariantePerScontrino, Utils.formatPrice(costo_item_variante)));
		    		}		    		
		    	}
			}
		}		
		
		preconto.addSeparator('-');
		String descTotale = context.getString(R.string.total)+" "+Utils.getCurrency();
		if(Platform.isFiscalVersion())
			descTotale=context.getString(R.string.totale_euro);
		if(!Platform.isFiscalVersion()){			
			// Exclusive mode shows a subtotal of total minus the list's tax. Inclusive mode shows
			// the total and then applies format 0 to what follows.
			if(Configs.vat_exclusive){
				preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.subtotale), Utils.formatPrice(total - posBillItemList.getTotaleTax())));	
			}				
			else{
				preconto.addLine(PrintUtils.getTwoInOneLinePrintable(descTotale, Utils.formatPrice(total)),4);
				preconto.appendFormat(0);
			}
		}
		else preconto.addLine(PrintUtils.getTwoInOneLinePrintable(descTotale, Utils.formatPrice(total)));			
		
		if(!Platform.isFiscalVersion() && Utils.secondCurrencyEnabled()){
			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.total).toUpperCase()+" "+DBUtils.getConfigsParameterAsString("config", "config_second_currency"), Utils.formatPrice(Utils.getExchangeValue(total))));
		}	
		
		if(Configs.vat_exclusive){						
			// The VAT labels use the configured commercial tax name with the raw rate and "%".
			// Then the total line follows.
			ArrayList<RipartizioneReparti.CollectedVat> cols = posBillItemList.ripartizioneReparti.getCollectedVats();
			float totalVat = 0;
			for(int i=0;i<cols.size();i++){
				String vatDescription = Configs.commercial_tax_name;
				vatDescription+=(" "+cols.get(i).vat+"%");
				
				float valoreIva = cols.get(i).sum;
				String importoStr = Utils.formatPrice(valoreIva);
				totalVat+=valoreIva;
				preconto.addLine(PrintUtils.getTwoInOneLinePrintable(vatDescription,importoStr));
			}
			// The total line prints the total, which already includes the tax.
			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(descTotale, Utils.formatPrice(total)),4);
			preconto.appendFormat(0);
		}		
		preconto.addBlankLines(1);
		return preconto;
	}
	
	/**
	 * Builds the pre-bill with payments, which may fill in a single zero payment, then adds
	 * change, an optional German or Austrian form, tips, extra lines and the hook. In exclusive
	 * mode total gains the list's tax before change is worked out.
	 */
	public PrintableDocument getScontrinoNonFiscale(TABooking takeAway){
		float total = posBillItemList.getTotale();		
		
		PrintableDocument preconto= new PrintableDocument();
		
		preconto.addDoc(getPreconto(total,true,false));		
		
		if(Configs.vat_exclusive){
			total+=posBillItemList.getTotaleTax();
		}
		// Change is worked out in whole cents to avoid float leftovers. For example, 20.00 paid on
		// 12.35 gives 2000-1235 = 765, so 7.65. A refund of -12.35 compares against 12.35 and
		// gives the same 765.
		if((total>=0 && posBillItemList.parzialePagato>total) || (total<0 && posBillItemList.parzialePagato>-total)){	
			long resto = total >= 0 ? Math.round(posBillItemList.parzialePagato*100)-Math.round(total*100) : Math.round(posBillItemList.parzialePagato*100)+Math.round(total*100);			
			
			if(resto>0){
				float restof = resto/(float)100;
				preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.resto).toUpperCase(),Utils.formatPrice(restof)),0);	
				// When any payment used the second currency, the change is also shown converted.
				if(posBillItemList.secondCurrencyPayment()>0){
					double secondCurrencyRestof = Utils.getExchangeValue(restof);
					preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.resto).toUpperCase()+" "+Utils.getSecondCurrency(), Utils.formatPrice(secondCurrencyRestof)),0);
				}
			}
		}
		
		// Adds a fixed German block: starred header lines, captioned dotted lines to fill in by
		// hand, a place and date line, and a signature caption.
		if (Customization.isGermaniaOrAustria() && Configs.scontrino_finanza) {
			PrintableDocument bewirtungText = new PrintableDocument();
			bewirtungText.addCustomLines(1, '*', true, false);
			bewirtungText.addLine(PrintUtils.getMiddlePrintable("Bewirtungsaufwand-Angaben"),0);
			bewirtungText.addLine(PrintUtils.getMiddlePrintable("(Par. 4 Abs. 5 Ziff. 2EStG)"),0);
			bewirtungText.addCustomLines(1, '*', false, true);
			
			bewirtungText.addBlankLines(1);
			bewirtungText.addLine("Bewirtete Personen:", 0);
			bewirtungText.addCustomLines(3, '.', true, true);
			bewirtungText.addLine("Anlass der Bewirtung:", 0);
			bewirtungText.addCustomLines(3, '.', true, true);
			bewirtungText.addLine("Höhe der Aufwendungen:", 0);
			bewirtungText.addCustomLines(1, '.', true, true);
			bewirtungText.addLine("in anderen Fällen:", 0);
			bewirtungText.addCustomLines(1, '.', true, true);
			bewirtungText.addCustomLines(1, '.', true, false);
			bewirtungText.addLine(PrintUtils.getTwoInOneLinePrintableSpacesFormatted("Ort", "Datum", 30));
			bewirtungText.addBlankLines(1);
			bewirtungText.addCustomLines(1, '.', true, false);
			bewirtungText.addLine("Unterschrift", 0);
			
			preconto.addDoc(bewirtungText);
			
		}
				
		// Tips use getTotale(), not the tax-adjusted total worked out above.
		if(Configs.stampa_calcolo_mancia){
			preconto.addSeparator('*');
			float manciaPercent1 = posBillItemList.getTotale()*10/100;
			float manciaPercent2 = posBillItemList.getTotale()*15/100;
			float manciaPercent3 = posBillItemList.getTotale()*20/100;
			
			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.mancia_suggerita)+" 10%:", Utils.formatPrice(manciaPercent1)),0);
			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.mancia_suggerita)+" 15%:", Utils.formatPrice(manciaPercent2)),0);
			preconto.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.mancia_suggerita)+" 20%:", Utils.formatPrice(manciaPercent3)),0);
			preconto.addSeparator('*');
		}
		if(extraLines!=null)
			preconto.addLines(extraLines);
		
		// The hook runs last, so an override can add content after extra lines.
		nonFiscalBillAddExtraContentHook(preconto);
		
		return preconto;
	}
	
	/**
	 * Pre-bill without payments, for remote printing.
	 */
	public PrintableDocument getPrecontoRemote(){

		PrintableDocument doc= new PrintableDocument();		
		doc.addDoc(getPreconto(posBillItemList.getTotale(), false,false));
		return doc;
	
	}
	
	/**
	 * Pre-bill with payments only when asked, which may fill in a single zero payment.
	 */
	public PrintableDocument getCorpoDocumentoRemote(boolean stampa_pagamenti){
		PrintableDocument doc= new PrintableDocument();		
		doc.addDoc(getPreconto(posBillItemList.getTotale(), stampa_pagamenti,false));		
		return doc;
	}
	
	/**
	 * Room id 0 uses the park label and any other room the table label. The room name is added
	 * when there is more than one room. The operator line follows.
	 */
	public ArrayList<String> getTableAndOperatorLines_(){
		ArrayList<String> topLine = new ArrayList<String>();
		if(currentConto!=null && (currentConto.isRealTable()==true || currentConto.isVirtualTable()==true || currentConto.isCustomer())){
			if(currentConto.getTableDescription()!=null){
				String desc = context.getString(currentConto.getRoomId()==0 ? R.string.park : R.string.table).toUpperCase()+					
						": "+currentConto.getTableDescription();
				if(roomsNumber>1){
					desc+=" - "+currentConto.getRoomDescription();
				}
				topLine.add(desc);
			}
		}
		if(operator!=null){
			topLine.add(context.getString(R.string.operator).toUpperCase()+": "+operator.getName());
		}		
		return topLine;
	}
	
	/**
	 * Pads the lines with a blank line above and below only when the printer firmware code is
	 * under 50000 and there is at least one line.
	 */
	ArrayList<String> getTableAndOperatorLines(){
		ArrayList<String> topLine = getTableAndOperatorLines_();
		if(Static.fiscalPrinter.getFirmwareCode()<50000 && topLine.size()>0){
			topLine.add(" ");
			topLine.add(0," ");
		}
		return topLine;
	}
	
	protected void getCorpoFatturaHook(PrintableDocument corpoFattura) {
	}
	
	/**
	 * Builds the printed body and, in parallel, a plain-text copy that starts with companyInfo.
	 * Both take the selected documents, totals, VAT lines, optional grouped items and tender
	 * payments. The text copy goes to getCorpoFatturaHook2 and the VAT summary is read from
	 * documents.
	 */
	public PrintableDocument getCorpoFatturaRiepilogativa(boolean preview, DocumentList documents, String companyInfo,
			HashMap<TenderItem, Float> tenderPayments) {
		
		String intestazioneItemsFattura = PrintUtils.getIntestazioneRiferimentiFattura(context);
		PrintableDocument corpoFattura = new PrintableDocument();
		
		if(preview)
			corpoFattura.addLine(PrintUtils.getMiddlePrintable(context.getString(R.string.header_riepilogativa_1_prova)));
		else 
			corpoFattura.addLine(PrintUtils.getMiddlePrintable(context.getString(R.string.header_riepilogativa_1)));

		corpoFattura.addLine(PrintUtils.getMiddlePrintable(context.getString(R.string.header_riepilogativa_2)));
		corpoFattura.addLine(PrintUtils.getMiddlePrintable(context.getString(R.string.header_riepilogativa_3)));
		corpoFattura.addLine(PrintUtils.getSeparatorLine('-'));

		//cliente
		corpoFattura.addLines(getDatiCliente());		

		corpoFattura.addSeparator('-');
		corpoFattura.addLine(intestazioneItemsFattura);
		corpoFattura.addSeparator('-');
		
		StringBuilder corpo_doc = new StringBuilder("");
		
		corpo_doc.append(companyInfo);

		float tot_aggregato = 0;
		// Only selected documents count. Annulment and credit-note types are negated, so documents
		// of 50 and a credit note of 20 add up to 30.
		for(int i=0; i<documents.size(); i++){
			DocumentList.Document doc = documents.getDoc(i);
			if(doc.selected){			
				String s = "#"+doc.progressivo+" ";
				s+=Utils.getDateString(doc.timestamp);
				double value = doc.totale;
				
				if(doc.type == DOC_ANNULLO_RESO || doc.type == DOC_NOTA_CREDITO_PER_FATTURA)
					value = -value;
				
				String valstring = ""+Utils.formatPrice(value);					
				corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(s, valstring));
				corpo_doc.append(s+" "+valstring+"\n");
				tot_aggregato+=value;
			}			
		}
		
		// A non-null hook result replaces the total (element 0 must be a Float) and the text copy
		// (element 1 must be a String).
		Object[] result = getCorpoFatturaHook2(corpoFattura,tot_aggregato,corpo_doc.toString(),tenderPayments);
		if(result!=null){
			tot_aggregato = (float) result[0];
			corpo_doc = new StringBuilder((String) result[1]);
		}	

		corpoFattura.addSeparator('-');
		
		String descrizioneTotale;		
		String totalevalore;
		
		// The label depends on the mode; the value is always the aggregate total.
		if(Platform.isFiscalVersion()) {
			descrizioneTotale = context.getString(R.string.totale_euro);
			totalevalore = ""+Utils.formatPrice(tot_aggregato);		
		}
		else if(Configs.vat_exclusive){
			descrizioneTotale = context.getString(R.string.subtotale);
			totalevalore = ""+Utils.formatPrice(tot_aggregato);
		}
		else{
			descrizioneTotale = context.getString(R.string.total);
			totalevalore = ""+Utils.formatPrice(tot_aggregato);
		}		

		corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(descrizioneTotale,totalevalore ));
		corpoFattura.addSeparator('-');	
		corpo_doc.append(descrizioneTotale+" "+totalevalore+"\n");					
		
		// righe IVA per ogni posizione della tabella
		VatTable vatTable = VatTable.create();
		String vatvalstring ="0.000";
		if (Configs.numero_decimali==3) vatvalstring="0.000";
		else vatvalstring="0.00";
		DecimalFormat df = new DecimalFormat(vatvalstring);

		// Unlike getCorpoFattura, non-zero net values print here, so negative totals from credit
		// notes still show.
		for(int i=0 ; i<vatTable.getMaxVatPosition(); i++){	
			DocumentList.DocVATSummaryItem ivaItem = documents.getVATSummaryItemForDoc(vatTable.getVatIndexByPosition(i));
		
			String dettaglioIvaStr = TaxUtils.getVATDescription()+" "+
    				Utils.formatPrice(ivaItem.taxValue);   
			
			if(ivaItem.netValue != 0){
				//aggiungo riga degli imponibili
				String vatDescriptor = getVatDescriptorByPosition(vatTable, i);
    			corpoFattura.addLine(TaxUtils.getVATDescription()+" "+
    									Utils.formatPercent(ivaItem.vatPercent)+
    									(vatDescriptor!=null ? " "+vatDescriptor : ""));
				
				String ivaImponibile = context.getString(R.string.imponibile_abbr)+Utils.formatPrice(ivaItem.netValue);
    			corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(ivaImponibile, dettaglioIvaStr));
    			corpo_doc.append(ivaImponibile+" "+dettaglioIvaStr+"\n");
			}
		}
		
		corpoFattura.addSeparator('-');	
		
		// Exclusive mode adds the documents' exclusive taxes to the aggregate and prints a grand
		// total.
		if(Configs.vat_exclusive){
			tot_aggregato += documents.getTotalExclusiveTaxesAmount();
			descrizioneTotale = context.getString(R.string.total);
			totalevalore = Utils.formatPrice(tot_aggregato);					
			String totale = descrizioneTotale + " " + totalevalore;
			corpoFattura.addLine(
					PrintUtils.getTwoInOneLinePrintable(descrizioneTotale,totalevalore ));
			corpoFattura.addSeparator('-');
			corpo_doc.append(totale+"\n");
		}
		if(Configs.fattura_differita_estesa) {	
	    	String[] measures = context.getResources().getStringArray(R.array.sale_measures);
	    	DocumentList.VendutoList venduto = documents.getGroupedItems();
		    for(int v=0; v<venduto.size(); v++){ 			    	
		    	// Grouped items show quantity and description, plus fractional quantity and unit
		    	// label when a sale measure is set.
		    	String item_name = venduto.getQuantity(v)+" x "+venduto.getDesc(v); 
		    	if (venduto.getSaleMeasure(v) > 0) 
		    		item_name+=" "+venduto.getFractionalQuantity(v)+" "+measures[venduto.getSaleMeasure(v)];
		    	
		    	corpoFattura.addLine(item_name);
	            corpo_doc.append(item_name+" "+totalevalore+"\n");
		    }	
		    corpoFattura.addSeparator('-');	
	    }	    
		
		// The tender map's entry order sets the printed order. A null tender key prints "---" as
		// its description.
		for (Map.Entry<TenderItem, Float> entry : tenderPayments.entrySet()) {
			TenderItem currentTender = entry.getKey();
			String paymentDescr = "---";
			float pay_amount = entry.getValue();
			if (currentTender != null)
				paymentDescr = currentTender.paymentDescription;
			String pay_amount_string = Utils.formatPrice(pay_amount);
			
			corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(paymentDescr, pay_amount_string));
			corpo_doc.append(paymentDescr+" "+pay_amount_string+"\n");
			
			// Extra payment date and IBAN lines come from the inherited info field when it is a
			// HashMap.
			if(info!=null && info instanceof HashMap){
				HashMap<String, String> tenderInfo = (HashMap<String, String>) info;
				String value = tenderInfo.get("paymentDate");
				if(value!=null){
					corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.payment_date),value));
				}	
				value = tenderInfo.get("iban");
				if(value!=null){
					corpoFattura.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.iban),value));
				}
			}
		}
		corpoFattura.addSeparator('-');	
			
		return corpoFattura;

	}
	
	/***
	 * 
	 * @param corpoFattura Fattura
	 * @param tot_aggregato totale fattura
	 * @param corpo_doc stringa corpo 
	 * @return {totale,corpo}
	 */
	protected Object[] getCorpoFatturaHook2(PrintableDocument corpoFattura, float tot_aggregato,	String corpo_doc,
			HashMap<TenderItem, Float> tenderPayments) {
		// Returning null tells getCorpoFatturaRiepilogativa to keep its own total and text.
		return null;
	}

	/**
	 * Empty hook called at the end of getScontrinoNonFiscale.
	 */
	protected void nonFiscalBillAddExtraContentHook(PrintableDocument doc){}
	
	/**
	 * Returning null means VAT summary lines get no descriptor suffix.
	 */
	protected String getVatDescriptorByPosition(VatTable vatTable, int vatPosition){
		return null; 	
	}

	@Override
	public POSBillItemList getPosBillItemList() {
		// Returns the shared list, not a copy, so callers see later changes such as the filled-in
		// payment amount.
		return posBillItemList;
	}
	
	/**
	 * Cuts text only on fiscal builds, to printer width minus one. For example, a width of 42
	 * keeps the first 41 characters.
	 */
	String lineCut(String text){
		if(Platform.isFiscalVersion()){
			int rowlen = RCHFiscalPrinter.getInstance().printerWidth-1;
			if(text.length()>rowlen){
				text = text.substring(0, rowlen);
			}
		}		
		return text;
	}

	public void addExtraLines(ArrayList<String> lines) {
		// extraLines must already be non-null here; the added lines come out at the end of the
		// pre-bill and non-fiscal receipt.
		extraLines.addAll(lines);
		
	}
}
