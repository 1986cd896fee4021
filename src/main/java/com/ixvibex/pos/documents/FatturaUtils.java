/*
 * Builds printable text layouts for invoice documents. getPrintableDocument fills two static label
 * arrays from resources, then dispatches on doc.type to the regular or summary builder, returning
 * null for other types. Both builders print the same opening (the caller's message or a reprint
 * stamp, the document type name, the customer block from getCustomerLines), then a body, the
 * total, the per-rate VAT breakdown from doc.getIveDocumento and the payments. The regular builder
 * lists sold items; the summary builder lists referenced documents and adds them up. The builders
 * read the static arrays, so they depend on getPrintableDocument running first.
 */
package com.ixvibex.pos.documents;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DocumentList;
import com.lorlarix.ats.persistence.models.Customer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class FatturaUtils {

	/**
	 * Unit-of-measure labels indexed by venduto.misura; shared static state overwritten on every
	 * getPrintableDocument call.
	 */
	private static String[] measures;
	/**
	 * Document type names indexed directly by doc.type to print the title line.
	 */
	private static String[] docTypes;
	
	//type 1 -> regular; type 7 -> summary
	public static PrintableDocument getPrintableDocument(Context ctx, Documento doc, String msg){
		measures = ctx.getResources().getStringArray(R.array.sale_measures);		
		docTypes = ctx.getResources().getStringArray(R.array.docs_types);
		
		if (doc.type == PaymentDocCore.DOC_FATTURA) //regular
			return getRegularInvoice(ctx, doc, msg);
		else if (doc.type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE) 
			return getSummaryInvoice(ctx, doc, msg);
		
		// Any type other than the two invoice kinds yields null, so callers must check before
		// printing.
		return null;
	}
	
	/**
	 * Expects docTypes and measures to be loaded already; a type value past the end of docTypes
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static PrintableDocument getRegularInvoice(Context ctx, Documento doc, String msg){
		PrintableDocument pd = new PrintableDocument();
		String fattura_rif = PrintUtils.getIntestazioneItemsFattura(ctx);
		// A null message marks a reprint: the header becomes the reprint label plus the current
		// date.
		if (msg == null)
			pd.addLine( ctx.getString(R.string.reprint).toUpperCase()+" "+Utils.getDateString(), 10);
		else 
			pd.addLine(msg, 10);
		pd.addLine( docTypes[doc.type].toUpperCase(), 10 );
		pd.addLine("", 9);
		pd.addLines( getCustomerLines(ctx, doc) );
		pd.addSeparator('-');
		pd.addLine(fattura_rif);
		pd.addSeparator('-');
		
		// Stays 0 unless the pre-pass below runs, and with 0 the left-padding loop later adds
		// nothing.
		int longestLineLength = 0;
		// The table is created here as well as inside the pre-pass branch below, so vt is set
		// even when that branch does not run.
		VatTable vt = VatTable.create();
		
		// Column widths matter only when prices include VAT, the build is not fiscal and VAT
		// descriptors are printed, the same condition that later prefixes each price with its
		// descriptor.
		if (!Configs.vat_exclusive && !Platform.isFiscalVersion()) {
			vt = VatTable.create();
			if (Configs.stampa_descrittore_iva) {
				//preliminars iteration to find the longest euro and vat value
				for (int i = 0; i < doc.vendutoList.size(); i++) {
					Venduto venduto = doc.vendutoList.get(i);
					// Rows with a positive storno_reason are skipped here and in the main loop, so
					// they never affect the width.
					if (venduto.storno_reason <= 0) {
						// If formatPrice gives "12.50" and "22.00", the measured string "12.50
						// 22.00" is 11 long; the padding below makes it 13, or 13 plus the
						// currency symbol length when currency is printed per item.
						String lineString = Utils.formatPrice(venduto.getTotalAmount()) + " " + Utils.formatPrice(venduto.aliquota_iva);
						if (lineString.length() > longestLineLength)
							longestLineLength = lineString.length();
					}
				}
				// aggiungi un certo padding
				if (Configs.print_currency_per_item)
					longestLineLength += 2 + Utils.getCurrency().length();
				else
					longestLineLength += 2;
			}
		}
		
		// Items are printed in the order DocumentUtils.rearrange returns, not the raw vendutoList
		// order.
		final ArrayList<Venduto> vendutos = DocumentUtils.rearrange(doc);
		for (int i = 0; i < vendutos.size(); i++) {
			Venduto venduto = vendutos.get(i);
			if (venduto.storno_reason <= 0) {
				// A return heading precedes each returned item, except in annulment and
				// credit-note documents, where the whole document is already a return.
				if (venduto.type == POSBillItemList.ITEM_RESO && 
						doc.type != PaymentDocCore.DOC_ANNULLO_RESO &&
						doc.type != PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA &&
						doc.type != PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA )
					pd.addLine("-- "+ctx.getString(R.string.reso)+" --", 9);
				String itemLine = "";
				// Only these goods-like types get a quantity; subtotals, discounts and similar
				// rows show just their description.
				if (venduto.type == POSBillItemList.ITEM_ARTICOLO_STANDARD || 
					venduto.type == POSBillItemList.ITEM_VENDITA_REPARTO || 						
					venduto.type == POSBillItemList.ITEM_COPERTO ||							
					venduto.type == POSBillItemList.ITEM_RESO ||
					venduto.type == POSBillItemList.ITEM_DEPOSIT_SU ||
					venduto.type == POSBillItemList.ITEM_DEPOSIT_PAYOFF_SU ||
					venduto.type == POSBillItemList.ITEM_DEPOSIT_MU ||
					venduto.type == POSBillItemList.ITEM_DEPOSIT_PAYOFF_MU ||
					venduto.type == POSBillItemList.ITEM_OMAGGIO ||
					venduto.type == POSBillItemList.ITEM_GOOD_DISPOSABLE ||
					venduto.type == POSBillItemList.ITEM_GOOD_DISPOSABLE_PAYOFF)
				{					
					// With unit prices off, the quantity goes inline before the description; with
					// them on, a separate "qty X unit cost" line is printed above the item line
					// instead.
					if (!Configs.stampa_prezzo_unitario) {
						itemLine+=venduto.quantita+" X ";
					}
					else {
						pd.addLine( venduto.quantita+" X "+Utils.formatPrice(venduto.cost));
					}
				}					
				itemLine+= venduto.descrizione;
				// The right column is the line total, a space, then a 5-wide rate field: "4.00"
				// becomes " 4.00" so rates line up.
				String price = Utils.formatPrice(venduto.getTotalAmount()) + " ";
				// Rows without a rate get blanks of the same width so their totals stay aligned
				// with the others.
				if (venduto.type == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE || 
					venduto.type == POSBillItemList.ITEM_SCONTO_SUBTOTALE ||
					venduto.type == POSBillItemList.ITEM_BILANCIO_TICKET ||
					venduto.type == POSBillItemList.ITEM_SUBTOTALE)
					price +=	" "+"     ";//no aliquota IVA
				else {
					String aliquota = Utils.formatPrice(venduto.aliquota_iva);
					while (aliquota.length() < 5)
						aliquota = " "+aliquota;
					price += " "+aliquota;
				}
				// This branch runs under the same condition as the pre-pass above, so
				// longestLineLength holds the measured width here.
				if (!Configs.vat_exclusive && !Platform.isFiscalVersion()) {
					if (Configs.stampa_descrittore_iva) {
						// The descriptor is looked up by rate value; the price is left-padded to
						// the pre-pass width first so descriptors start in one column.
						String vat = vt.getVatDescriptorByIndex(vt.findVATIndexByValue(venduto.aliquota_iva));
						while (price.length() < longestLineLength)
							price = " "+price;
						price = vat + " " + price;
					}
				}
				
				// Returned items print their amount with a leading minus.
				if( venduto.type==POSBillItemList.ITEM_RESO )
					price = "-" + price; //valore reso in negativo.

					// itemLine goes on the left and the price string on the right of a single
					// printed line.
					pd.addLine(PrintUtils.getTwoInOneLinePrintable(itemLine, price));
				
					if (!Configs.stampa_prezzo_unitario)					
					{
						// The fractional quantity and its unit label are shown only when unit
						// prices are off, e.g. frazionario 1.25 prints as "#1.250" followed by
						// measures[misura].
						if( venduto.misura>0 ){
							if( venduto.misura>0 )
								pd.addLine(String.format("#%.3f %s", venduto.frazionario, measures[venduto.misura]), 9);
						}
					}

				// Variants are indented under their item, signed by whether their cost is
				// negative, and get a padded rate but no VAT descriptor.
				if (venduto.variantiList != null && venduto.variantiList.size() > 0) {
					for (int j=0;j<venduto.variantiList.size();j++){
						Venduto variantVenduto = venduto.variantiList.get(j);
						String variantLine = "    "+(variantVenduto.cost < 0.0f? "- " : "+ ")+ variantVenduto.descrizione;					
						String priceVariant = Utils.formatPrice(variantVenduto.getTotalAmount());
						String aliquotaVariant = Utils.formatPrice(variantVenduto.aliquota_iva);
						while (aliquotaVariant.length() < 5)
							aliquotaVariant = " "+aliquotaVariant;
						priceVariant += " "+aliquotaVariant;
						pd.addLine( PrintUtils.getTwoInOneLinePrintable(variantLine, priceVariant) ); 
					}
				} 
			}
		}
		pd.addSeparator('-');
		
		// Totale
		String totale = "", totale_euro = "";
		// Only the label depends on the mode; the amount is doc.totale in every branch. The six
		// trailing spaces move the amount left, roughly under the item prices.
		if (Platform.isFiscalVersion()) {
			totale_euro = ctx.getString(R.string.totale_euro);
			totale += Utils.formatPrice(doc.totale);
		} else {
			if (Configs.vat_exclusive) {
				totale_euro = ctx.getString(R.string.subtotale);
				totale += Utils.formatPrice(doc.totale);
			} else {
				totale_euro = ctx.getString(R.string.total);
				totale += Utils.formatPrice(doc.totale);
			}
		}
		pd.addLine(PrintUtils.getTwoInOneLinePrintable(totale_euro, totale+"      "));

		pd.addSeparator('-');
	
		ArrayList<IvaDocumento> ive = doc.getIveDocumento();
	
		//imponibile non fiscale zero fiscale				
		if( 	doc.iva_esente>0 ){
			String imponibilestring = ctx.getString(R.string.imponibile_abbr).trim() + " " + doc.iva_esente;
			String ivastring = Configs.commercial_tax_name + " " + Utils.formatPrice(0f);
				
			pd.addLine( ctx.getString(R.string.non_fiscale).toUpperCase(), 9 );
			pd.addLine( 
					PrintUtils.getTwoInOneLinePrintable(
							imponibilestring, 
							ivastring				
					));				
		}			
				
		// Each rate gets two lines: its description, then taxable amount on the left and tax on
		// the right.
		for (int i = 0; i < ive.size(); i++) {
			IvaDocumento ivadoc = ive.get(i);
			String ivadesc = ivadoc.description;
			String imponibilestring = ctx.getString(R.string.imponibile_abbr).trim() + " " + Utils.formatPrice(ivadoc.taxable);
			float vatvalue = ivadoc.tax;
			String ivastring = Configs.commercial_tax_name + " " + Utils.formatPrice(vatvalue);
			pd.addLine( ivadesc, 9 );
			pd.addLine( 
						PrintUtils.getTwoInOneLinePrintable(
								imponibilestring, 
								ivastring				
				));
		}
					
		pd.addSeparator('-');
		// One line per payment, padded like the total.
		ArrayList<Pagamento> pagamenti = doc.getPagamenti();
		for (int i = 0; i < pagamenti.size(); i++) {
			pd.addLine(PrintUtils.getTwoInOneLinePrintable(pagamenti.get(i).description,
					Utils.formatPrice(pagamenti.get(i).amount)+"      "));
		}
		
		pd.addSeparator('-');
		pd.addBlankLines(1);
		return pd;
	
	}

	/**
	 * Prints one row per referenced document instead of item lines; also expects the static arrays
	 * to be loaded.
	 */
	static PrintableDocument getSummaryInvoice(Context ctx, Documento doc, String msg){
		PrintableDocument pd = new PrintableDocument();
		String fattura_rif = PrintUtils.getIntestazioneRiferimentiFattura(ctx);		
		if (msg == null)
			pd.addLine( ctx.getString(R.string.reprint).toUpperCase()+" "+Utils.getDateString(), 10);
		else 
			pd.addLine(msg, 10);
		pd.addLine( docTypes[doc.type].toUpperCase(), 10 );
		pd.addLine("", 9);
		pd.addLine(PrintUtils.getMiddlePrintable(ctx.getString(R.string.header_riepilogativa_1)));
		pd.addLine(PrintUtils.getMiddlePrintable(ctx.getString(R.string.header_riepilogativa_2)));
		pd.addLine(PrintUtils.getMiddlePrintable(ctx.getString(R.string.header_riepilogativa_3)));
		pd.addLine(PrintUtils.getSeparatorLine('-'));
		pd.addLines( getCustomerLines(ctx, doc) );
		pd.addSeparator('-');
		pd.addLine(fattura_rif);
		pd.addSeparator('-');
		// Loads the documents that reference this one by id; only rows flagged selected are
		// printed and summed.
		DocumentList riferimenti = new DocumentList(ctx);
		riferimenti.loadReferencedDocs(doc.id);
		// Summed as a float, and each double row total is narrowed on the compound addition.
		float total = 0;
		for (int i = 0; i < riferimenti.size(); i++) {
			DocumentList.Document d = riferimenti.getDoc(i);
			if (d.selected) {
				String line1 = "#"+d.progressivo+" ";
				line1 += Utils.getDateString(d.timestamp);
				
				// Annulment and credit-note documents count negatively: an invoice of 100 and a
				// credit note of 30 print as 100 and -30, for a total of 70.
				double rowTotal = d.totale;
				// per i documenti di tipo 6 e 20 l'importo viene sottratto
				if ((d.type == PaymentDocCore.DOC_ANNULLO_RESO || d.type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA))
					rowTotal = -rowTotal;
				
				pd.addLine( PrintUtils.getTwoInOneLinePrintable(line1, ""+Utils.formatPrice(rowTotal)) );				
				total += rowTotal;
			}
		}
		pd.addSeparator('-');
		// Totale
		String totale = "", totale_euro = "";
		if (Platform.isFiscalVersion()) {
			totale_euro = ctx.getString(R.string.totale_euro);
			totale += Utils.formatPrice(total);
		} else {
			if (Configs.vat_exclusive) {
				totale_euro = ctx.getString(R.string.subtotale);
				totale += Utils.formatPrice(total);
			} else {
				totale_euro = ctx.getString(R.string.total);
				totale += Utils.formatPrice(total);
			}
		}
		// Unlike the regular invoice, no trailing spaces are added to the total here.
		pd.addLine(PrintUtils.getTwoInOneLinePrintable(totale_euro, totale));
		pd.addSeparator('-');
		
		// The VAT breakdown and payments come from the summary document itself, not from the
		// referenced documents.
		ArrayList<IvaDocumento> ive = doc.getIveDocumento();
	
		//imponibile non fiscale zero fiscale				
		if( 	doc.iva_esente>0 ){
		String imponibilestring = ctx.getString(R.string.imponibile_abbr).trim() + " " + doc.iva_esente;
		String ivastring = Configs.commercial_tax_name + " " + Utils.formatPrice(0f);
					
		pd.addLine( ctx.getString(R.string.non_fiscale).toUpperCase(), 9 );
		pd.addLine( 		PrintUtils.getTwoInOneLinePrintable(imponibilestring, ivastring));
			}			
					
		for (int i = 0; i < ive.size(); i++) {
			IvaDocumento ivadoc = ive.get(i);
			String ivadesc = ivadoc.description;
			String imponibilestring = ctx.getString(R.string.imponibile_abbr).trim() + " " + Utils.formatPrice(ivadoc.taxable);
			float vatvalue = ivadoc.tax;
			String ivastring = Configs.commercial_tax_name + " " + Utils.formatPrice(vatvalue);
			pd.addLine( ivadesc, 9 );
			pd.addLine( PrintUtils.getTwoInOneLinePrintable(imponibilestring, ivastring));
			}

		pd.addSeparator('-');
		ArrayList<Pagamento>pagamenti = doc.getPagamenti();
		for (int i = 0; i < pagamenti.size(); i++) {
			pd.addLine(PrintUtils.getTwoInOneLinePrintable(pagamenti.get(i).description,	Utils.formatPrice(pagamenti.get(i).amount)+"      "));
		}
		
		pd.addSeparator('-');
		pd.addBlankLines(1);	

	    // Looks up the hook on whichever class the Injector returns for FatturaUtils and calls it
	    // statically with a null receiver. getDeclaredMethod only finds a method declared on that
	    // exact class, and any lookup or call failure is just printed, leaving pd as built.
	    try {
			Injector.I().getActualClass(FatturaUtils.class)
					.getDeclaredMethod("fatturaReprintAddExtraLinesHook", com.ixvibex.pos.documents.Documento.class, com.ixvibex.pos.print.PrintableDocument.class)
					.invoke(null, doc, pd);
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
			
	  
		return pd;
	}		

	/**
	 * Runs after the layout is complete, so anything an override adds comes after the final blank
	 * line; this default adds nothing.
	 */
	protected static void fatturaReprintAddExtraLinesHook (Documento doc, PrintableDocument pd){
		//here your pd.addLine or other modifications on the pd
	}

	/**
	 * Returns an empty list when there is no customer. Zip, city and province share one line with
	 * empty parts skipped, so a city alone prints with a leading space. Additional lines equal to
	 * the literal text "null" are dropped like empty ones.
	 */
	private static ArrayList<String> getCustomerLines(Context ctx, Documento doc) {
		ArrayList<String> ret = new ArrayList<String>();
		if (doc.customer != null) {
			Customer cust = doc.customer;
			ret.add( ctx.getString(R.string.customer).toUpperCase());
			ret.add( cust.getName() );
			if( cust.getAddressStreet()!=null && cust.getAddressStreet().length()>0 )
				ret.add( cust.getAddressStreet() );
			String addressline="";
			if( cust.getAddressZip()!=null && cust.getAddressZip().length()>0 )
				addressline += cust.getAddressZip();
			if( cust.getAddressCity()!=null && cust.getAddressCity().length()>0 )
				addressline += " "+cust.getAddressCity();
			if( cust.getAddressProv()!=null && cust.getAddressProv().length()>0 )
				addressline += " "+cust.getAddressProv();
			if( addressline.length()>0 )
				ret.add( addressline );

			if( cust.getPIva()!=null && cust.getPIva().length()>0 ) ret.add( ctx.getString(R.string.p_iva)+" "+cust.getPIva() );
			if( cust.getCodFisc()!=null && cust.getCodFisc().length()>0 ) ret.add( ctx.getString(R.string.c_f)+" "+cust.getCodFisc() );
			
			if( cust.getAdditionalLine1()!=null && cust.getAdditionalLine1().length()>0 && !cust.getAdditionalLine1().equals("null") ) 
				ret.add( cust.getAdditionalLine1());
			if( cust.getAdditionalLine2()!=null && cust.getAdditionalLine2().length()>0 && !cust.getAdditionalLine2().equals("null")) 
				ret.add( cust.getAdditionalLine2());
			if( cust.getAdditionalLine3()!=null && cust.getAdditionalLine3().length()>0 && !cust.getAdditionalLine3().equals("null")) 
				ret.add( cust.getAdditionalLine3());
			if( cust.getAdditionalLine4()!=null && cust.getAdditionalLine4().length()>0 && !cust.getAdditionalLine4().equals("null")) 
				ret.add( cust.getAdditionalLine4());
			if( cust.getAdditionalLine5()!=null && cust.getAdditionalLine5().length()>0 && !cust.getAdditionalLine5().equals("null")) 
				ret.add( cust.getAdditionalLine5());
		}
		return ret;
	}
}
