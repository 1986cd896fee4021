package com.ixvibex.pos.bills;
import android.database.Cursor;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.documents.Venduto;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.vouchers.Voucher;
import java.math.BigDecimal;
import java.util.ArrayList;

public class POSBillItemList {
	
	private VatTable vatTable;

	public ArrayList<POSBillItem> slist = new ArrayList<POSBillItem>();

    public int documentType = 0;

	public int recreatedDocumentId = 0;
	
	public RipartizioneReparti ripartizioneReparti = new RipartizioneReparti();
	
	private float totale_netto;
	private float totale_tax;
	
	public ArrayList<Pagamento> pagamenti;
	
	public float parzialePagato = 0;

	public double arrotondamento = 0.0;



    /////////////////////////////////////////////////////////
    // public methods
    
    
    public int recreateFromDocumento( Documento doc, long userId, boolean addPayments) {
		int items_count=0;

		// pulisce lista articoli
		clear();
		
    	if(doc==null) 
    		return 0;
    	
		for(Venduto v : doc.vendutoList) {
			// if not storno...
			if(v.storno_reason <= 0) {
				// aggiunta riga articoliList
				
				POSBillItem bi = new POSBillItem(v.product_id, 
						v.descrizione, 
						v.type, 
						v.reparto,
						v.quantita, 
						v.cost, 
						1, 
						null,
						vatTable.findVATIndexByValue(v.aliquota_iva), v.aliquota_iva,
						(v.iva_esente == 1), 1.0f, 0, v.timestamp,
						null,
						v.size_id);

				// Type 15 lines carry a voucher, which is rebuilt from the sale row.
				if(v.type == 15) {
					bi.voucher = new Voucher(v.voucher);
				}

				// add variants
				bi.variantList = new POSBillItemVariantList();
				for(Venduto vv : v.variantiList)
					bi.variantList.addItem(vv.product_id, vv.descrizione, vv.cost, 2, vv.quantita);
	    		
				addOrIncrement(bi);
				
				items_count++; 
			}
		}

		recreatedDocumentId = doc.id;
		
		rearrange();
		

		pagamenti = new ArrayList<Pagamento>();
    	
    	if(addPayments) {
    		for(Pagamento p : doc.getPagamenti()) {
    			if(p.amount != 0)
    				addPayment(1, p.description, p.amount, 0, null);
    		}

			// The payment loop only fills pagamenti; getTotale sums the items, not the payments,
			// so the rounding is doc.totale minus the item total. Example: items 10.02, doc.totale
			// 10.00 gives arrotondamento -0.02.
			float sum_payments = getTotale();
			// totale_netto is set to the document total before the comparison, but the next
			// getTotale call overwrites it with the item total plus rounding.
			totale_netto = doc.totale;
			if(Customization.applyRounding(documentType)) {
				if(sum_payments != totale_netto)
					arrotondamento = totale_netto - sum_payments;
			}
    	}
		
		return items_count;
	}

	public int populateFromHistory(long doc_id) {

		clear ();

		SwitchableDB m_db = SwitchableDB.getInstance();
		if (m_db.isRemote() && m_db.connect() == false) {
			return 0;
		}

		Cursor c = m_db.query("venduto", new String[]{}, "venduto_doc_id = " + doc_id, null, null, null, "_id");

		if(c == null)
		{
			if (m_db.isRemote()) {
				m_db.disconnect();
			}
			return 0;
		}

		boolean is_in_storno_history = false;

		for(int i = 0; i < c.getCount(); i++) {
			c.moveToNext();

			String article_descrizione = c.getString( c.getColumnIndex("venduto_descrizione"));
			long article_product_id = c.getLong( c.getColumnIndex("venduto_product_id"));
			int article_reparto = c.getInt( c.getColumnIndex("venduto_reparto"));
			int article_type = c.getInt( c.getColumnIndex("venduto_type"));
			int article_qta = c.getInt( c.getColumnIndex("venduto_quantita"));
			float article_cost = c.getFloat( c.getColumnIndex("venduto_cost"));
			String article_note = c.getString( c.getColumnIndex("venduto_note"));
			long venduto_timestamp = c.getLong( c.getColumnIndex("venduto_timestamp"));
			int storno_type = c.getInt( c.getColumnIndex("venduto_storno_type"));
			int storno_reason = c.getInt( c.getColumnIndex("venduto_storno_reason"));
			String storno_note = c.getString( c.getColumnIndex("venduto_storno_note"));
			int venduto_size_id = c.getInt( c.getColumnIndex("venduto_size_id"));
			

			// dettagli

			Cursor d = m_db.query("vat_ven", new String[]{}, "vat_ven_row_id = " + c.getInt( c.getColumnIndex("_id")), null, null, null, "_id");

			// When this cursor is null, the outer cursor c is returned without being closed.
			if (d == null) {
				if (m_db.isRemote()) {
					m_db.disconnect();
				}
				return 0;
			}


			float vatValue = 0;
			int vatIndex = 0;
			String sottonatura = null;
			int ateco = -1;
			int product_type = 0;

			if(d.moveToFirst()) {
				vatValue = d.getFloat(d.getColumnIndex("vat_ven_rate"));
				int natura = d.getInt(d.getColumnIndex("vat_ven_natura"));
				sottonatura = d.getString(d.getColumnIndex("vat_ven_sottonatura"));
				// This reads the sottonatura column as an int, and the value is never used.
				int icr_fiscal_dep = d.getInt(d.getColumnIndex("vat_ven_sottonatura"));
				ateco = d.getInt(d.getColumnIndex("vat_ven_ateco"));
				product_type = d.getInt(d.getColumnIndex("vat_ven_product_type"));

				// Natura codes 1..7 are mapped to table slots after the 0% VAT entries. Example:
				// natura 3 with getMax0PercVats() = 4 gives vatIndex 7.
				if(natura < 1 || natura > 7) // natura 0 and > 7 are aliquote normali
					vatIndex = vatTable.findVATIndexByValue(vatValue);
				else
					vatIndex = natura + vatTable.getMax0PercVats();
			}

			d.close();

			POSBillItem it;
			
			// A type 1 row is a variant, so it joins the item created just before it. When that
			// item was a storno, it has already moved to the storno history, so the variant is
			// added there instead. Rows arrive ordered by _id, which keeps each variant after its
			// parent. A variant with no preceding item gets a null from the lookup.
			if(article_type == 1) {
				if(!is_in_storno_history)
					it = getLastItem();
				else
					it = getLastItemInStornoHistory();

				if(it.variantList == null)
					it.variantList = new POSBillItemVariantList();

				int signum = 1;
				// A negative cost is stored with signum 0, and the cost passed in stays negative.
				if(article_cost < 0) signum = 0;

				it.variantList.addItem( (int)article_product_id, article_descrizione, article_cost,
						signum, article_qta ); 
			}
			else
			{
				it = new POSBillItem(article_product_id,
						article_descrizione,
						article_type,
						article_reparto,
						article_qta,
						article_cost,
						1,
						null,
						vatIndex,
						vatValue,
						c.getInt(c.getColumnIndex("venduto_iva_esente")) == 1 ? true : false,
						1.0f,
						0,
						venduto_timestamp,
						null,
						venduto_size_id,
						storno_reason
				);

				it.setNote(article_note);


				it.itemAtecoId = ateco;

				it.itemSottonatura = sottonatura;
				it.itemProductType = product_type;

				// moveToStornoHistory needs the index that addOrIncrement returns, so this call
				// comes first.
				int index = addOrIncrement(it);
				
				// check if it was storno
				if(storno_reason > 0) {
					moveToStornoHistory(index, storno_type, storno_reason, storno_note);
					is_in_storno_history = true;
				}
				else is_in_storno_history = false;
			}

		}

		int items_count = c.getCount();

		c.close();

		rearrange();

		pagamenti = new ArrayList<Pagamento>();

		// pagamenti
		TenderTable tender_table = new TenderTable();

		c = m_db.rawQuery("SELECT payments_doc.*,doc_type FROM payments_doc INNER JOIN documenti ON payments_doc.payments_doc_row_id = documenti._id WHERE payments_doc_row_id = " + doc_id, null);

		if(c == null)
		{
			if (m_db.isRemote()) {
				m_db.disconnect();
			}
			return 0;
		}

		while(c.moveToNext()) {
			// The document type is read only from the first payment row. A document with no
			// payments keeps its earlier documentType.
			if(c.getPosition() == 0)
				documentType = c.getInt(c.getColumnIndex("doc_type"));

			float payment_value = c.getFloat( c.getColumnIndex("payments_doc_value"));
			String payment_desc = c.getString( c.getColumnIndex("payments_doc_desc"));

			for(TenderItem t : tender_table.getArray()) {

				if(t.paymentDescription.equals(payment_desc)) {
					addPayment(t.paymentIndex, payment_desc, payment_value, 0, null);
					break;
				}
			}
			// Every payment row counts toward totale_netto, even when no tender matches its
			// description and addPayment is skipped. Because totale_netto is not reset first, it
			// builds on the value left by clear() and by earlier totals.
			totale_netto += c.getFloat( c.getColumnIndex("payments_doc_value"));
		}

		// recreate arrotondamento
		float sum_payments = getTotale();
		if(Customization.applyRounding(documentType)) {
			if(sum_payments != totale_netto)
				arrotondamento = totale_netto - sum_payments;
		}

		c.close();

		if (m_db.isRemote()) {
			m_db.disconnect();
		}

		return items_count;
	}

    // getters

    public POSBillItem createItem()
    {    	
    	return new POSBillItem();    	
    }

    public float findPrice(int product_id)
    {
    	for(int i = 0; i < size(); i++)
    		if(getId(i) == product_id)
    			return getPrice(i);
    	
    	return 0;
    }
    
	public float getTotaleTaxIfNeeded() {
        if(Configs.vat_exclusive) return getTotaleTax();
        else return 0;
    }
		
    // getter rimborso iva
    public float getTotaleTax()
    {
    	// The variation is spread over the items only so the tax can be split by department.
    	// rearrange() must run afterwards, or the items keep the spread amounts.
    	spreadVariation();
    
    	float out = ripartizioneReparti.getTotalTax();
    	
    	// ripristina variante
    	rearrange();

		// Going through Float.toString rounds the printed decimal value rather than the binary
		// float. Example: 1.005f becomes 1.01.
		BigDecimal totaleScaled = new BigDecimal(Float.toString(out));
		totaleScaled = totaleScaled.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		out = totaleScaled.floatValue();
		
		// For these document types the tax sign is flipped.
		if(documentType == 6 || documentType == 11 || documentType == 20)
			out = -out;

		// save for further usage
		totale_tax = out;
    	
    	return out;
    }
    
    // getter rimborso iva (just saved, no recalculation)
    public float getTotaleTaxValue()
    {    	
    	return totale_tax;
    }
    
    // get tax repartition
    public RipartizioneIva getRepartedTax() {
    	RipartizioneIva ripartizione = new RipartizioneIva();
    	
    	double repartedValue = 0;
    	for(int i = 0;i < size(); i++)
    	{
    		switch(getType(i)) {
    		
    		case 0:
				repartedValue = getItemAmount(i);
				ripartizione.addOrIncrement(this.getItemTaxAndVatValue(i, repartedValue));
				break;

    		case 5:
    		case 11:
    		case 17:
    				repartedValue = getPrice(i);
    				ripartizione.addOrIncrement(this.getItemTaxAndVatValue(i, repartedValue));
    				break;
    		
            case 12:
                // On a fiscal version a service charge (type 12) is always taxed. Otherwise it is
                // taxed only when configured.
                if (!Platform.isFiscalVersion() && !Configs.service_charge_taxable) break;
				repartedValue = getPrice(i);
				ripartizione.addOrIncrement(this.getItemTaxAndVatValue(i, repartedValue));
				break;

    		// Types 7, 8 and 10 subtract tax using repartedValue left from the previous line in
    		// the loop, not their own price. This relies on each such line following the line it
    		// modifies, and on the loop running in list order.
    		case 7:
     		case 8:
      		case 10:
				// reuses the value computed for the previous line
				ripartizione.addOrDecrease(this.getItemTaxAndVatValue(i, repartedValue));
				break;
    			
    		case 3:
    		case 14:
    		case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
				repartedValue = getQuantity(i)*getPrice(i);
				ripartizione.addOrIncrement(this.getItemTaxAndVatValue(i, repartedValue));
				break;
    		}
    	}
		
		return ripartizione;
    }
    
	public float getTotaleNetto() {

		return totale_netto;
	}
	
	public float getTotale() {
        return getTotale(false, Customization.applyRounding(documentType));
    }
    
    public float getTotaleSelectableOnly() {
        return getTotale(true, Customization.applyRounding(documentType));
    }

	public float getNonRiscossoBeniServiziIndexAmount(boolean selected_only, int product_type, int index) {
		long out = 0;
		// The selected_only test is the reverse of its name: it skips selected lines, the same way
		// getTotale does.
		if((!selected_only || !isSelected(index)) && getProductType(index) == product_type) {
			switch(getType(index)) {

				case 0:
					out += getCentItemAmount(index);
					break;
				case 3:
				case 14:
				case 15:
				case 16:
				case 18:
				case 19:
				case 20:
				case 21:
				case 23:
				case 24:
					out += getCentPrice(index)*getQuantity(index);
					break;
				case 11:
				case 12:
                case 17:
					out += getCentPrice(index);
					break;
                case 8:
					out -= getCentPrice(index);
					break;
				case 10:
					if(documentType == 20) {
						out += getCentItemAmount(index);
					}
					else if(documentType == 6) {
						out += getCentPrice(index)*getQuantity(index);
					}
					else {
						out -= (getCentPrice(index)*getQuantity(index));
					}

					break;

			}

			// Rounding is added to every single line's amount, so summing these results over
			// several lines counts the rounding more than once.
			if(Customization.applyRounding(documentType))
				out += Math.round(arrotondamento * 100);

			return ((float) out) / 100;
		}
		else return 0;
	}

	/**
	 * Work is done in integer cents, which avoids float drift while summing. The result is also
	 * stored in totale_netto as a side effect, so each call replaces what populateFromHistory or
	 * recreateFromDocumento stored there.
	 */
	public float getTotale(boolean selected_only, boolean use_rounding) {
        long out = 0;
    	
    	for(int i = 0; i < size(); i++) {
    		// When selected_only is true, selected lines are excluded.
    		if(selected_only && isSelected(i))
    			continue;

    		switch(getType(i)) {
    		case 0:
    			// quantity >= 100: round the item amount directly
    			if(getQuantity(i) < 100)
    				out += getCentItemAmount(i);
    			else
    				out += Math.round(getItemAmount(i) * 100.0);
    			break;
            case 3:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            	out += getCentPrice(i)*getQuantity(i);
            	break;
            case 5:
            case 11:
            case 12:
            case 17:
                out += getCentPrice(i);
                break;
            case 7:
			case 8:
                out -= getCentPrice(i);
                break;
            // Type 10 adds for document types 20 and 6 and subtracts for all others. The same rule
            // appears in every total in this class.
            case 10:
                if(documentType == 20) {
                    out += getCentItemAmount(i);
                }
                else if(documentType == 6) {
                    out += getCentPrice(i)*getQuantity(i);
                }
                else {
                    out -= (getCentPrice(i)*getQuantity(i));
                }
                break;
      	}
      }
    	
        // add rounding
        if(use_rounding && documentType != 1 && documentType != 7) {
        	out += Math.round(arrotondamento * 100);
        }
                
		return totale_netto = (((float) out) / 100);
	}

	public float getTotaleStorni() {
    	float out = 0;
    	for(int i = 0; i < slist.size(); i++) {
    		float item_out;
    		switch(slist.get(i).itemType) {
    		case 0:
    			item_out = slist.get(i).getCentItemAmount();
    			break;

      		case 3:
    		case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            	item_out = slist.get(i).getCentItemPrice()*slist.get(i).itemQuantity;
            	break;
            	
            case 5:
            case 11:
            case 12:
            case 17:
                item_out = slist.get(i).getCentItemPrice();
                break;
                
            case 7:
            case 8:
                item_out = -slist.get(i).getCentItemPrice();
                break;
            case 10:
                if(documentType == 20) {
                    item_out = slist.get(i).getCentItemAmount();
                }
                else if(documentType == 6) {
                    item_out = slist.get(i).getCentItemPrice()*slist.get(i).itemQuantity;
                }
                else {
                    item_out = -(slist.get(i).getCentItemPrice()*slist.get(i).itemQuantity);
                }
                break;
            default:
                item_out = 0;
                break;
        	}

			// aggiungi IVA
			if (Configs.vat_exclusive) {

				float tax_value;
				// item_out is in cents, so multiplying by 100 and dividing by 10000 gives cents
				// times rate/100. Example: 1000 cents at 22 adds 220 cents.
				tax_value = Math.round(item_out * 100) * slist.get(i).itemVATValue / 10000.0f;

				item_out += tax_value;
			}

			out += item_out;
    	}

        return ((float)out)/100;
    }
    

    
    public float getTotaleIncassato() {
        float out = 0;
        float voucherOut = 0;

        for(int i = 0; i < pagamenti.size(); i++)
        {
        	Pagamento p = pagamenti.get(i);
			if (Customization.isGermaniaOrAustria()) {
				TenderTable tT = new TenderTable();
				if (!TenderTable.isVoucher(p.index) && !TenderTable.isSAFidelity(p.index) && !tT.getTenderByIndex(p.index).isFidelity() ) {
					out += p.amount;
				} else {
					voucherOut += p.amount;
				}
			} else {
				if (!TenderTable.isVoucher(p.index)) {
					out += p.amount;
				} else {
					voucherOut += p.amount;
				}
			}
        }

		float totale = totale_netto + getTotaleTaxIfNeeded();

		float resto = 0;
		// Change is worked out only when the last payment is cash, as the cash handed over minus
		// the total due.
		if(pagamenti.size() > 0 && TenderTable.isCash(pagamenti.get(pagamenti.size() - 1).index))
		{
			// last is cash, probably we get the change
			resto = parzialePagato - totale;
		}
        
        // Change is taken off only when the payments cover the total. Vouchers count toward that
        // coverage but are left out of the returned cash amount.
        if(out + voucherOut >= totale)
        {
        	out -= resto;
        }

        return out;
    }
        
    public float getParziale(int items_to_use)
    {
    	int out = 0;

        // Passing 0, or a count above size(), means all lines.
        if (items_to_use > size() || items_to_use == 0)
        	items_to_use = size();
    	
    	for(int i = 0; i < items_to_use; i++) {
    		
    		switch(getType(i)) {
    		case 0:
    			out += getCentItemAmount(i);
    			break;

            case 3:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            	out += getCentPrice(i)*getQuantity(i);
            	break;
            
            case 5:
            case 11:
            case 12:
            case 17:
                out += getCentPrice(i);
                break;
            
            // Unlike getTotale, this method treats types 7 and 8 like type 10. That makes them
            // document-type dependent, and for types 20 and 6 it adds them instead of subtracting.
            case 7:
            case 8:
            case 10:
                if(documentType == 20) {
                    out += getCentItemAmount(i);
                }
                else if(documentType == 6) {
                    out += getCentPrice(i)*getQuantity(i);
                }
                else {
                    out -= (getCentPrice(i)*getQuantity(i));
                }
                break;
      	}
      }
    	
    	return ((float) out)/100;

    }

	public float getParziale(int items_to_use, int doc_type)
	{
		int out = 0;

		if (items_to_use > size() || items_to_use == 0)
			items_to_use = size();

    	for(int i = 0; i < items_to_use; i++) {

    		switch(getType(i)) {
    		case 0:
    			out += getCentItemAmount(i);
    			break;

            case 3:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            	out += getCentPrice(i)*getQuantity(i);
            	break;

            case 5:
            case 11:
            case 12:
            case 17:
                out += getCentPrice(i);
                break;

            case 7:
            case 8:
            case 10:
                if(doc_type == 20) {
                    out += getCentItemAmount(i);
                }
                else if(doc_type == 6) {
                    out += getCentPrice(i)*getQuantity(i);
                }
                else {
                    out -= (getCentPrice(i)*getQuantity(i));
                }
                break;
      	}
      }

		return ((float) out)/100;

	}
    
    
    
    public float getTotalePerPagamento(int pagamento) {
    	float out = 0;
    	
    	// The argument is a position in pagamenti. The result sums every payment with the same
    	// tender index as that position, and an out-of-range position throws.
    	int payment_index = pagamenti.get(pagamento).index;
    	
    	for(int i = 0; i < pagamenti.size(); i++) {
    		Pagamento p = pagamenti.get(i);
    		if(p != null && p.index == payment_index)
    			out += p.amount;
    	}
    	
    	return out;
    }
    
    public float getTotaleNonRiscossi() {
    	float out = 0;
    	
    	for(int i = 0; i < pagamenti.size(); i++) {
    		Pagamento p = pagamenti.get(i);

    		if(TenderTable.isNonRiscosso(p.index))
    			out += p.amount;
    	}
    	
    	return out;
    }
}
