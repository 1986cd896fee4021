/*
 * Builds the XML text of an Italian electronic invoice from one row of the invoice table, its
 * linked documenti row and the vendor settings, plus the venduto rows joined with vat_ven for
 * ordinary documents. buldXML fills the header (transmitter, seller, buyer, optional third-party
 * issuer), then the body (general data, detail lines, per-rate summaries), and serializes the tree
 * with XOM. Line objects turn raw sold rows into amounts and feed the inherited riepiloghi totals
 * that the DatiRiepilogo blocks are read from. Summary documents get their detail lines from
 * buildSummaryInvoice through a handler instead. As side effects, the transmission counter and any
 * generated invoice number are written back to the invoice row.
 */
package com.ixvibex.pos.italy.electronic_invoice;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.ProgressivoInvio;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.italy.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.italy.natureIVA.NatureIVA;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.SummaryInvoice;
import com.ixvibex.pos.ui.xsd.Xsd;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Serializer;

/**
 * Extends SummaryInvoice to reuse its riepiloghi totals, calcImponibile and buildSummaryInvoice,
 * which buldXML and Line call directly.
 */
public class ElectronicInvoiceXML extends SummaryInvoice {
	
	/**
	 * Maps a schema type name to its allowed Unicode blocks and maximum length. xsdCheck and
	 * xsdAdapt look types up here by the STRING*TYPE constants.
	 */
	HashMap<String, Xsd.StringType> stringTypes = new HashMap<String, Xsd.StringType>();
	Xsd xsd = new Xsd();
	
	/**
	 * The names below are the keys into stringTypes, and each is passed as the second argument of
	 * xsdAdapt to choose the length limit for a field.
	 */
	static final String STRING1000LATINTYPE = "String1000LatinType";
	
	static final String STRING200LATINTYPE = "String200LatinType";
	
	static final String STRING100LATINTYPE = "String100LatinType";
	static final String STRING60LATINTYPE = "String60LatinType";
	static final String STRING80LATINTYPE = "String80LatinType";	
	static final String STRING20TYPE = "String20Type";
	
	/**
	 * TipoDocumento is written from TIPO_DI_DOCUMENTO_FATTURA in both the detail-line and the
	 * summary branch; DIVISA is the fixed currency code.
	 */
	final String TIPO_DI_DOCUMENTO_FATTURA = "TD01";
	final String TIPO_DI_DOCUMENTO_FATTURA_DIFFERITA = "TD24";
	final String DIVISA = "EUR";

	/**
	 * Registers the string types: the Latin types allow the Basic Latin and Latin-1 Supplement
	 * blocks with limits of 1000, 200, 100, 60 and 80 characters. String20Type allows only Basic
	 * Latin, up to 20 characters.
	 */
	public ElectronicInvoiceXML() {
				
		stringTypes.put(STRING1000LATINTYPE, new Xsd.StringType(new Character.UnicodeBlock[]{ Character.UnicodeBlock.BASIC_LATIN, Character.UnicodeBlock.LATIN_1_SUPPLEMENT }, 1000));
		
		stringTypes.put(STRING200LATINTYPE, new Xsd.StringType(new Character.UnicodeBlock[]{ Character.UnicodeBlock.BASIC_LATIN, Character.UnicodeBlock.LATIN_1_SUPPLEMENT }, 200));		
				
		stringTypes.put(STRING100LATINTYPE, new Xsd.StringType(new Character.UnicodeBlock[]{ Character.UnicodeBlock.BASIC_LATIN, Character.UnicodeBlock.LATIN_1_SUPPLEMENT }, 100));
		stringTypes.put(STRING60LATINTYPE, new Xsd.StringType(new Character.UnicodeBlock[]{ Character.UnicodeBlock.BASIC_LATIN, Character.UnicodeBlock.LATIN_1_SUPPLEMENT }, 60));
		stringTypes.put(STRING80LATINTYPE, new Xsd.StringType(new Character.UnicodeBlock[]{ Character.UnicodeBlock.BASIC_LATIN, Character.UnicodeBlock.LATIN_1_SUPPLEMENT }, 80));
		stringTypes.put(STRING20TYPE, new Xsd.StringType(new Character.UnicodeBlock[]{ Character.UnicodeBlock.BASIC_LATIN }, 20));
		
				
	}
	
	/**
	 * Passes the value and the named StringType to Xsd.check. An unknown name gives a null type
	 * from the map.
	 */
	public boolean xsdCheck(String s, String xsdElement) {

		if(xsd != null && stringTypes != null)
			return xsd.check(s, stringTypes.get(xsdElement));
		else
			return false;
		
	}
	
	/**
	 * Passes the value and the named StringType to Xsd.adapt, which returns the value used in the
	 * element. If either helper field is null, the input is returned unchanged.
	 */
	private String xsdAdapt(String s, String xsdElement) {
		
		if(xsd != null && stringTypes != null)
			return xsd.adapt(s, stringTypes.get(xsdElement));
		else
			return s;
		
	}
	
	/**
	 * Child elements are made without a namespace, so only the root element carries the p prefix
	 * and namespace. The value becomes the element's only text child.
	 */
	static Element createElementWithValue(String name, String value) {
		
		Element e = new Element(name);
		e.appendChild(value);
		
		return e;
		
	}
	
	/**
	 * Returns the serialized XML for invoice row invoiceRow. It returns null when the invoice row
	 * or its documenti row is missing, or when buildSummaryInvoice reports failure. Before the
	 * body is built, it writes invoice_progressivo_invio and possibly invoice_number to the row.
	 */
	public String buldXML(Vendor vendor, long invoiceRow) {
		
		String res = null;
		Cursor c = PosApplication.getInstance().getDBata().getReadableDatabase().query("invoice", null, 
	   			"_id=" + invoiceRow, null, null, null, null);
    				
		if(c.moveToFirst()) {
		
			// invoice_doc_id links the invoice to the documenti row that supplies type, date,
			// progressive number and total.
			long doc_id = c.getLong(c.getColumnIndex("invoice_doc_id"));
			
			Cursor document = PosApplication.getInstance().getDBata().getReadableDatabase().query("documenti", null, 
		   			"_id=" + doc_id, null, null, null, null);	
			
			if(document.moveToFirst()) {
			
				int doc_type = document.getInt(document.getColumnIndex("doc_type"));
				
				// Uppercased here, so the length tests below and the CodiceDestinatario value use
				// the same form.
				String customerDestinationCode = toUpperCase(c.getString(c.getColumnIndex("invoice_customer_destination_code")));
				
				final String ELECTRONIC_INVOICE_p_FORMAT = "FPR12";
				final String SDI_FORMAT = "FPA12";
				
				// Choose the transmission format from the recipient code. A 6-character code such
				// as "ABC123" selects FPA12. Any other non-empty length keeps FPR12. An empty or
				// null code is replaced by the private-customer default and keeps FPR12. The same
				// length-6 test reappears for EsigibilitaIVA further down.
				String formatoTrasmissione = ELECTRONIC_INVOICE_p_FORMAT;
				if(customerDestinationCode != null && customerDestinationCode.length() > 0) {
					
					 if(customerDestinationCode.length() == 6) {
						 
						 formatoTrasmissione = SDI_FORMAT;
						 
					 }					 
					
				} else {
					
					customerDestinationCode = CustomerTypeEnum.PRIVATE.getDefaultDestinationCode(); 
					
				}
				
				// The root element is in the namespace with prefix p, and its versione attribute
				// repeats the chosen transmission format.
				Document document1 = new Document(new Element("p:FatturaElettronica", "http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2"));				
				document1.getRootElement().addAttribute(new Attribute("versione", formatoTrasmissione));								
				
				Element datiElettronicoHeader = new Element("FatturaElettronicaHeader");
				document1.getRootElement().appendChild(datiElettronicoHeader);
				
				Element datiTrasmissione = new Element("DatiTrasmissione");
				datiElettronicoHeader.appendChild(datiTrasmissione);
					
				Element idTrasmittente = new Element("IdTrasmittente");
				datiTrasmissione.appendChild(idTrasmittente);
					
				// Without a separate transmitter, the vendor identifies itself: IdCodice is the
				// uppercased tax code when present, otherwise the VAT number as stored.
				if(!vendor.tr_enabled) {
					
					idTrasmittente.appendChild(createElementWithValue("IdPaese", toUpperCase(vendor.country)));
					idTrasmittente.appendChild(createElementWithValue("IdCodice", (vendor.taxCode != null && vendor.taxCode.length() > 0) ? toUpperCase(vendor.taxCode) : vendor.vatNumber));
					
				} else {
					
					idTrasmittente.appendChild(createElementWithValue("IdPaese", toUpperCase(vendor.tr_country)));
					idTrasmittente.appendChild(createElementWithValue("IdCodice", toUpperCase(vendor.tr_taxCode)));
					
				}
				
				// The current counter value is written to the invoice row and emitted before
				// increment is called. Each call therefore consumes one value, including calls
				// that later return null, and the row records which value its XML carried.
				ProgressivoInvio progressivoInvio = new ProgressivoInvio();
				datiTrasmissione.appendChild(createElementWithValue("ProgressivoInvio", progressivoInvio.get()));
				
				ContentValues cv = new ContentValues();
				cv.put("invoice_progressivo_invio", progressivoInvio.get());
				PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", cv, "_id=" + invoiceRow, null);				
				cv.clear();
				
				progressivoInvio.increment();
				
				datiTrasmissione.appendChild(createElementWithValue("FormatoTrasmissione", formatoTrasmissione));
				datiTrasmissione.appendChild(createElementWithValue("CodiceDestinatario", customerDestinationCode));
				
				// PECDestinatario is added only for a non-empty address and always comes after
				// CodiceDestinatario.
				String customerPec = c.getString(c.getColumnIndex("invoice_customer_pec"));
				if(customerPec != null && customerPec.length() > 0)
					datiTrasmissione.appendChild(createElementWithValue("PECDestinatario", customerPec));
	
				Element cedentePrestatore = new Element("CedentePrestatore");
				datiElettronicoHeader.appendChild(cedentePrestatore);
				
				Element cedentePrestatoreDatiAnagrafici = new Element("DatiAnagrafici");
				cedentePrestatore.appendChild(cedentePrestatoreDatiAnagrafici);
				
				// IdFiscaleIVA for the seller is emitted only when a VAT number exists;
				// CodiceFiscale can appear alongside it or alone.
				if(vendor.vatNumber != null && vendor.vatNumber.length() > 0) {
				
					Element idFiscaleIVA = new Element("IdFiscaleIVA");
					cedentePrestatoreDatiAnagrafici.appendChild(idFiscaleIVA);
					
					idFiscaleIVA.appendChild(createElementWithValue("IdPaese", toUpperCase(vendor.country)));
					idFiscaleIVA.appendChild(createElementWithValue("IdCodice", vendor.vatNumber));
					
				}	
				
				if(vendor.taxCode != null && vendor.taxCode.length() > 0)
					cedentePrestatoreDatiAnagrafici.appendChild(createElementWithValue("CodiceFiscale", toUpperCase(vendor.taxCode)));
				
				Element cedentePrestatoreAnagrafica = new Element("Anagrafica");
				cedentePrestatoreDatiAnagrafici.appendChild(cedentePrestatoreAnagrafica);
				
				cedentePrestatoreAnagrafica.appendChild(createElementWithValue("Denominazione", xsdAdapt(vendor.denomination, STRING80LATINTYPE)));
	
				cedentePrestatoreDatiAnagrafici.appendChild(createElementWithValue("RegimeFiscale", vendor.taxSystem));	
				
				Element cedentePrestatoreSede = new Element("Sede");
				cedentePrestatore.appendChild(cedentePrestatoreSede);
				
				cedentePrestatoreSede.appendChild(createElementWithValue("Indirizzo", xsdAdapt(vendor.address, STRING60LATINTYPE)));					
				cedentePrestatoreSede.appendChild(createElementWithValue("CAP", vendor.zipCode));
				cedentePrestatoreSede.appendChild(createElementWithValue("Comune", xsdAdapt(vendor.city, STRING60LATINTYPE)));
	
				if(vendor.province != null && vendor.province.length() > 0)
					cedentePrestatoreSede.appendChild(createElementWithValue("Provincia", toUpperCase(vendor.province)));
				
				cedentePrestatoreSede.appendChild(createElementWithValue("Nazione", toUpperCase(vendor.country)));
				
				// The REA block is written only when both office and number are non-empty.
				// SocioUnico and StatoLiquidazione are then always included as two-letter codes
				// taken from the vendor booleans.
				if(vendor.reaUfficio != null && vendor.reaUfficio.length() > 0 &&
						vendor.reaNumero != null && vendor.reaNumero.length() > 0) {
				
					Element cedentePrestatoreIscrizioneREA = new Element("IscrizioneREA");
					cedentePrestatore.appendChild(cedentePrestatoreIscrizioneREA);
					
					cedentePrestatoreIscrizioneREA.appendChild(createElementWithValue("Ufficio", toUpperCase(vendor.reaUfficio)));
					cedentePrestatoreIscrizioneREA.appendChild(createElementWithValue("NumeroREA", xsdAdapt(vendor.reaNumero, STRING20TYPE)));
					
					if(vendor.capitaleSociale != null && vendor.capitaleSociale.length() > 0) {
					
						// Capital is rounded half-up to two decimals, for example "10000" becomes
						// "10000.00" and "1234.565" becomes "1234.57". An unparsable value throws,
						// and the exception is caught, so the element is left out and the rest of
						// REA is kept.
						try {
	
							cedentePrestatoreIscrizioneREA.appendChild(createElementWithValue("CapitaleSociale", new BigDecimal(vendor.capitaleSociale).setScale(2,RoundingMode.HALF_UP).toString()));
						
						} catch (Exception e) {
							
						}
							
					}
					
					cedentePrestatoreIscrizioneREA.appendChild(createElementWithValue("SocioUnico", vendor.socioUnico ? "SU" : "SM"));
					cedentePrestatoreIscrizioneREA.appendChild(createElementWithValue("StatoLiquidazione", vendor.societaInLiquidazione ? "LS" : "LN"));
					
				}	
				
				
				
				Element cessionarioCommittente = new Element("CessionarioCommittente");
				datiElettronicoHeader.appendChild(cessionarioCommittente);
				
				Element cessionarioCommittenteDatiAnagrafici = new Element("DatiAnagrafici");
				cessionarioCommittente.appendChild(cessionarioCommittenteDatiAnagrafici);
				
				// The buyer's VAT block uses invoice_customer_country for IdPaese, the same column
				// later used for Nazione.
				String customerVat = c.getString(c.getColumnIndex("invoice_customer_vat_number"));
				if(customerVat != null && customerVat.length() > 0) {
					
					Element cessionarioCommittenteDatiAnagraficiIdFiscale = new Element("IdFiscaleIVA");
					cessionarioCommittenteDatiAnagrafici.appendChild(cessionarioCommittenteDatiAnagraficiIdFiscale);
					
					cessionarioCommittenteDatiAnagraficiIdFiscale.appendChild(createElementWithValue("IdPaese", toUpperCase(c.getString(c.getColumnIndex("invoice_customer_country")))));
					cessionarioCommittenteDatiAnagraficiIdFiscale.appendChild(createElementWithValue("IdCodice", customerVat));
					
				}
				
				String customerTaxCode = c.getString(c.getColumnIndex("invoice_customer_tax_code"));
				if(customerTaxCode != null && customerTaxCode.length() > 0) {
					
					cessionarioCommittenteDatiAnagrafici.appendChild(createElementWithValue("CodiceFiscale", toUpperCase(customerTaxCode)));
					
				}
				
				Element cessionarioCommittenteAnagrafica = new Element("Anagrafica");
				cessionarioCommittenteDatiAnagrafici.appendChild(cessionarioCommittenteAnagrafica);
				
				String firstName = c.getString(c.getColumnIndex("invoice_customer_first_name"));
				String familyName = c.getString(c.getColumnIndex("invoice_customer_family_name"));
				String denomination = c.getString(c.getColumnIndex("invoice_customer_denomination"));
				
				// A personal name is used only when both first and family names are non-empty.
				// Otherwise Denominazione is written, even when just one of the two names is
				// filled.
				if(firstName != null && firstName.length() > 0 && familyName != null && familyName.length() > 0) {
					
					cessionarioCommittenteAnagrafica.appendChild(createElementWithValue("Nome", xsdAdapt(firstName, STRING60LATINTYPE)));
					cessionarioCommittenteAnagrafica.appendChild(createElementWithValue("Cognome", xsdAdapt(familyName, STRING60LATINTYPE)));
					
				} else {
					
					cessionarioCommittenteAnagrafica.appendChild(createElementWithValue("Denominazione", xsdAdapt(denomination, STRING80LATINTYPE)));
					
				}
				
				Element cessionarioCommittenteSede = new Element("Sede");
				cessionarioCommittente.appendChild(cessionarioCommittenteSede);
				
				cessionarioCommittenteSede.appendChild(createElementWithValue("Indirizzo", xsdAdapt(c.getString(c.getColumnIndex("invoice_customer_address")), STRING60LATINTYPE)));					
				cessionarioCommittenteSede.appendChild(createElementWithValue("CAP", c.getString(c.getColumnIndex("invoice_customer_zip_code"))));
				cessionarioCommittenteSede.appendChild(createElementWithValue("Comune", xsdAdapt(c.getString(c.getColumnIndex("invoice_customer_city")), STRING60LATINTYPE)));						
				
				String customerProvince = c.getString(c.getColumnIndex("invoice_customer_province"));
				if(customerProvince != null && customerProvince.length() > 0) {
					
					cessionarioCommittenteSede.appendChild(createElementWithValue("Provincia", toUpperCase(customerProvince)));
					
				}
				
				cessionarioCommittenteSede.appendChild(createElementWithValue("Nazione", toUpperCase(c.getString(c.getColumnIndex("invoice_customer_country")))));
				
				// With a third-party issuer enabled, its identity block is added and
				// SoggettoEmittente is set to "TZ"; otherwise neither element appears.
				if(vendor.ti_enabled) {
					
					Element terzoIntermediarioOSoggettoEmittente = new Element("TerzoIntermediarioOSoggettoEmittente");
					datiElettronicoHeader.appendChild(terzoIntermediarioOSoggettoEmittente);
					
					Element terzoIntermediarioOSoggettoEmittenteDatiAnagrafici = new Element("DatiAnagrafici");
					terzoIntermediarioOSoggettoEmittente.appendChild(terzoIntermediarioOSoggettoEmittenteDatiAnagrafici);
					
					
					if(vendor.ti_vatNumber != null && vendor.ti_vatNumber.length() > 0) {
						
						Element terzoIntermediarioOSoggettoEmittenteDatiIVA = new Element("IdFiscaleIVA");
						terzoIntermediarioOSoggettoEmittenteDatiAnagrafici.appendChild(terzoIntermediarioOSoggettoEmittenteDatiIVA);
						
						terzoIntermediarioOSoggettoEmittenteDatiIVA.appendChild(createElementWithValue("IdPaese", toUpperCase(vendor.ti_country)));
						terzoIntermediarioOSoggettoEmittenteDatiIVA.appendChild(createElementWithValue("IdCodice", vendor.ti_vatNumber));
						
					}
					
					if(vendor.ti_taxCode != null && vendor.ti_taxCode.length() > 0) {
						
						terzoIntermediarioOSoggettoEmittenteDatiAnagrafici.appendChild(createElementWithValue("CodiceFiscale", toUpperCase(vendor.ti_taxCode)));
						
					}
					
					Element terzoIntermediarioOSoggettoEmittenteDatiAnagraficheAnagrafica = new Element("Anagrafica");
					terzoIntermediarioOSoggettoEmittenteDatiAnagrafici.appendChild(terzoIntermediarioOSoggettoEmittenteDatiAnagraficheAnagrafica);
					
					terzoIntermediarioOSoggettoEmittenteDatiAnagraficheAnagrafica.appendChild(createElementWithValue("Denominazione", xsdAdapt(vendor.ti_denomination, STRING80LATINTYPE)));
														
					if(vendor.ti_title != null && vendor.ti_title.length() > 0) {
						
						terzoIntermediarioOSoggettoEmittenteDatiAnagraficheAnagrafica.appendChild(createElementWithValue("Titolo", xsdAdapt(vendor.ti_title, STRING20TYPE)));
						
					}
					
					if(vendor.ti_eoriCode != null && vendor.ti_eoriCode.length() > 0) {
						
						terzoIntermediarioOSoggettoEmittenteDatiAnagraficheAnagrafica.appendChild(createElementWithValue("CodEORI", vendor.ti_eoriCode));
						
					}
					
					datiElettronicoHeader.appendChild(createElementWithValue("SoggettoEmittente", "TZ"));
					
				} 
						
				Element body = new Element("FatturaElettronicaBody");
				document1.getRootElement().appendChild(body);				
				
				Element datiGenerali = new Element("DatiGenerali");
				body.appendChild(datiGenerali);
				
				Element datiGeneraliDocumento = new Element("DatiGeneraliDocumento");
				datiGenerali.appendChild(datiGeneraliDocumento);
				
				datiGeneraliDocumento.appendChild(createElementWithValue("TipoDocumento", TIPO_DI_DOCUMENTO_FATTURA));					
				datiGeneraliDocumento.appendChild(createElementWithValue("Divisa", DIVISA));
				
				// Timestamps in both tables are in seconds and are multiplied by 1000 for Date.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");				
				Date d = new Date(document.getLong(document.getColumnIndex("doc_timestamp"))*1000L);   				
				
				// the invoice's own timestamp, when set, overrides the document's
				if(c.getLong(c.getColumnIndex("invoice_timestamp")) != 0) 						
					d = new Date(c.getLong(c.getColumnIndex("invoice_timestamp"))*1000L);   								

				datiGeneraliDocumento.appendChild(createElementWithValue("Data", sdf.format(d)));
				
				// An empty invoice number is generated from doc_progressivo and the chosen date,
				// then saved to the row. Later builds of the same invoice reuse the stored number.
				String numero = c.getString(c.getColumnIndex("invoice_number"));
				if(numero == null || numero.length() == 0) {
				
					numero = getCompleteDocNumber(document.getString(document.getColumnIndex("doc_progressivo")), d);
					ContentValues numberValues = new ContentValues();			
					numberValues.put("invoice_number", numero);						
				   	PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", numberValues, 
			    			"_id=" + invoiceRow, null);
					numberValues.clear();
					
				}
				
				datiGeneraliDocumento.appendChild(createElementWithValue("Numero", numero));
				
				
				// doc_totale is a decimal string rounded half-up to two places, for example
				// "12.345" becomes "12.35". A null or non-numeric value throws here.
				datiGeneraliDocumento.appendChild(createElementWithValue("ImportoTotaleDocumento", new BigDecimal(document.getString(document.getColumnIndex("doc_totale"))).setScale(2,RoundingMode.HALF_UP).toString()));
				
				String causale = c.getString(c.getColumnIndex("invoice_causale"));
				if(causale != null && causale.length() > 0)
					datiGeneraliDocumento.appendChild(createElementWithValue("Causale", xsdAdapt(causale, STRING200LATINTYPE)));
				
				Element datiBeniServizi = new Element("DatiBeniServizi");
				body.appendChild(datiBeniServizi);
				
				// Local record of one DatiDDT reference: the body line number it points to, the
				// source progressivo and the date as yyyy-MM-dd. Only the summary branch adds
				// entries.
				class DDTItem {
					
					public int nLinea;
					public String progressivo;
					public String date;
					
					public DDTItem(int nLinea, String progressivo, String date) {
						
						this.nLinea = nLinea;
						this.progressivo = progressivo;
						this.date = date;
						
					}
					
				}
				
				// The list reference does not change, so the anonymous handler below can add to
				// it. The DatiDDT elements are written from it after the body lines exist.
				ArrayList<DDTItem> ddts = new ArrayList<DDTItem>();
	    	
				// document type 7 is built as a summary invoice
				if(doc_type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE) {
				    // Rows are ordered by _id because the Line constructor pairs a discount or
				    // surcharge row with the row just before it by list position. Only rows with
				    // venduto_storno_type 0 are read.
				    Cursor vendutoCursor = PosApplication.getInstance().getDBata().getReadableDatabase().rawQuery("SELECT * FROM venduto,vat_ven WHERE vat_ven_row_id=venduto._id AND venduto_doc_id=" + doc_id + " AND venduto_storno_type=0 ORDER BY _id", null);
		
				   	ArrayList<Line> lines = new ArrayList<Line>();
				   	
				   	ArrayList<RawLine> rawLines = new ArrayList<RawLine>();

				   	while (vendutoCursor.moveToNext()) {

					    rawLines.add(new RawLine(
					    		vendutoCursor.getInt(vendutoCursor.getColumnIndex("venduto_type")),
					    		vendutoCursor.getString(vendutoCursor.getColumnIndex("venduto_descrizione")),
					    		vendutoCursor.getString(vendutoCursor.getColumnIndex("venduto_quantita")),
					    		vendutoCursor.getString(vendutoCursor.getColumnIndex("venduto_frazionario")),
					    		vendutoCursor.getString(vendutoCursor.getColumnIndex("venduto_cost")),
				                vendutoCursor.getString(vendutoCursor.getColumnIndex("vat_ven_rate")),				                
						        vendutoCursor.getString(vendutoCursor.getColumnIndex("vat_ven_sottonatura"))
					    ));
				    	
				    }
				    
				    // rows of type 8 and 11 only adjust the line before them
				    for(int i = 0; i < rawLines.size(); i++) { 
				    	   	
				    	if(rawLines.get(i).type != POSBillItemList.ITEM_MAGGIORAZIONE && rawLines.get(i).type != POSBillItemList.ITEM_ABBUONO)
				    		lines.add(new Line(riepiloghi, i, rawLines));
				    	
				    }
				    
				    // Called after every Line has added its amounts and before the DatiRiepilogo
				    // loop reads riepiloghi.items.
				    riepiloghi.calculate();
				    
				    // NumeroLinea counts only emitted lines, starting at 1, so skipped adjustment
				    // rows leave no gaps.
				    int nLine = 1;
				    
		    	    for(Line line : lines) {
		    	    	
		    	    	if(line.type != POSBillItemList.ITEM_MAGGIORAZIONE && line.type != POSBillItemList.ITEM_ABBUONO) {
		    	    		
			    	    	Element dettaglioLinee = new Element("DettaglioLinee");
			    	    	datiBeniServizi.appendChild(dettaglioLinee);
			    	    	
			    	    	dettaglioLinee.appendChild(createElementWithValue("NumeroLinea", nLine + ""));
			    	    	
			    	    	// Subtotal discounts are marked AB and subtotal surcharges AC; other
			    	    	// line types get no TipoCessionePrestazione.
			    	    	if(line.type == POSBillItemList.ITEM_SCONTO_SUBTOTALE)
			    	    		dettaglioLinee.appendChild(createElementWithValue("TipoCessionePrestazione", "AB"));
			    	    	else if(line.type == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE)
			    	    		dettaglioLinee.appendChild(createElementWithValue("TipoCessionePrestazione", "AC"));
			    	    	
			    	    	dettaglioLinee.appendChild(createElementWithValue("Descrizione", xsdAdapt(line.description, STRING1000LATINTYPE)));
			    	    	
			    	    	dettaglioLinee.appendChild(createElementWithValue("Quantita", line.totalQuantity.toString()));
			    	    	dettaglioLinee.appendChild(createElementWithValue("PrezzoUnitario", line.imponibileUnitario.toString()));
			    	    			    	    			    	    			
			    	    	// A positive per-unit adjustment is written as a surcharge (MG) and a
			    	    	// negative one as a discount (SC) with its absolute value. For
			    	    	// example, -0.82 becomes SC with Importo 0.82. A null or zero
			    	    	// adjustment writes nothing.
			    	    	if(line.scontoMaggiorazioneImponibileUnitario != null && line.scontoMaggiorazioneImponibileUnitario.signum() > 0) {
			    	    		
			    	    		Element scontoMaggiorazione = new Element("ScontoMaggiorazione");
			    	    		dettaglioLinee.appendChild(scontoMaggiorazione);
			    	    		
			    	    		scontoMaggiorazione.appendChild(createElementWithValue("Tipo", "MG"));
			    	    		scontoMaggiorazione.appendChild(createElementWithValue("Importo", line.scontoMaggiorazioneImponibileUnitario.toString()));			    	    			
			    	    	
			    	    	} else if(line.scontoMaggiorazioneImponibileUnitario != null && line.scontoMaggiorazioneImponibileUnitario.signum() < 0) {
			    	    		
			    	    		Element scontoMaggiorazione = new Element("ScontoMaggiorazione");
			    	    		dettaglioLinee.appendChild(scontoMaggiorazione);
			    	    		
			    	    		scontoMaggiorazione.appendChild(createElementWithValue("Tipo", "SC"));
			    	    		scontoMaggiorazione.appendChild(createElementWithValue("Importo", line.scontoMaggiorazioneImponibileUnitario.abs().toString()));			    	    			
			    	    	
			    	    	} 
			    	    	
			    	    	dettaglioLinee.appendChild(createElementWithValue("PrezzoTotale", line.imponibileTotale.toString()));
			    	    	dettaglioLinee.appendChild(createElementWithValue("AliquotaIVA", line.aliquotaIVA.toString()));
			    	    	// compareTo ignores scale, so a rate stored as 0.00 still matches zero
			    	    	// and gets a Natura element.
			    	    	if(line.aliquotaIVA.compareTo(new BigDecimal("0")) == 0) {
			    	    		
			    	    		dettaglioLinee.appendChild(createElementWithValue("Natura", line.natura));
			    	    		
			    	    	}
			    	    	
			    	    	nLine++;
		    	    	
		    	    	}	    	    	
		    	    
		    	    }
		   	    
	    	   vendutoCursor.close();
	    	   
				} else {
			
		    		// Summary documents take their detail lines from buildSummaryInvoice. The
		    		// handler receives the Riepilogativa and appends one line per positive VAT
		    		// group of each uncollected document.
		    		if(!buildSummaryInvoice(doc_id, new RiepilogativaHandler() {

						@Override
						public void handle(Riepilogativa riepilogativa) {
						    
							// sdfDay is not used below; sdf formats the DDT dates.
							SimpleDateFormat sdfDay = new SimpleDateFormat("dd-MM-yyyy");
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							
							int nLine = 1;
							
							for(NonRiscosso non_riscosso : riepilogativa.nonRiscossi) {
								
								// This counter starts again at 1 for each uncollected document,
								// while nLine runs across the whole body and goes into the DDT
								// references.
								int localNLinea = 1;
								
								for (Map.Entry<Iva, BigDecimal> e : non_riscosso.vats.entrySet()) {							    	
							    	
							    	
							    	BigDecimal aliquota = e.getKey().aliquota;
							    	BigDecimal importoLordoVat = e.getValue();
							    	
							    	// Groups with a zero or negative gross amount are skipped and
							    	// do not advance nLine.
							    	if(importoLordoVat.compareTo(new BigDecimal(0)) > 0) {
								    	
								    	Element dettaglioLinee = new Element("DettaglioLinee");
						    	    	datiBeniServizi.appendChild(dettaglioLinee);
						    	    	
						    	    	dettaglioLinee.appendChild(createElementWithValue("NumeroLinea", nLine + ""));
						    	    	
						    	    	// The description is prefixed with "#". No Quantita is
						    	    	// written, and PrezzoUnitario equals PrezzoTotale, both
						    	    	// being the amount returned by calcImponibile for the
						    	    	// gross group amount.
						    	    	dettaglioLinee.appendChild(createElementWithValue("Descrizione", "#" + getRiepilogativaLineDescr(non_riscosso, e)));
							    	  	  
					    	    		BigDecimal imponibile = calcImponibile(importoLordoVat, aliquota);
						    	  	   	
						    	    	dettaglioLinee.appendChild(createElementWithValue("PrezzoUnitario", imponibile.toString()));
						    	    	dettaglioLinee.appendChild(createElementWithValue("PrezzoTotale", imponibile.toString()));
						    	    	dettaglioLinee.appendChild(createElementWithValue("AliquotaIVA", aliquota.toString()));
						    	    	if(aliquota.compareTo(new BigDecimal("0")) == 0) {
						    	    			    	    		
						    	    		dettaglioLinee.appendChild(createElementWithValue("Natura", e.getKey().natura));
						    	    		
						    	    	}
						    	  	   	
						    	  	   	// Records the line just written, so its DatiDDT entry
						    	  	   	// points to this NumeroLinea.
						    	  	   	ddts.add(new DDTItem(nLine, non_riscosso.progressivo, sdf.format(new Date(non_riscosso.time * 1000L))));	
						    	  	   	
						    	  	 	nLine++;
						    	  	 	localNLinea++;
						    	  	 
							    	}
								    
								}								
									
							}
				
						}				   						
						
					})) {
					
			    		// On failure, both cursors are closed and null is returned, but the
			    		// counter and invoice number updates made above are kept.
			    		document.close();
						c.close();
						return null;
						
					}
					
				}
				
				// invoice_doc_type selects which reference block goes into DatiGenerali: 1
				// purchase order, 2 contract, 3 convention, 4 receipt, 5 linked invoices. Zero or
				// less adds none.
				int hasOrder = c.getInt(c.getColumnIndex("invoice_doc_type"));
		    	
		    	if(hasOrder > 0) {
		    		
		    		String itemName = null;
		    		
		    		switch(hasOrder) {
		    		
		    			case 1:
			    			
			    			itemName = "DatiOrdineAcquisto";
			    			break;
			    		
			    		case 2:
			    			
			    			itemName = "DatiContratto";
			    			break;
			    			
			    		case 3:
			    			
			    			itemName = "DatiConvenzione";
			    			break;
			    		
			    		case 4:
			    			
			    			itemName = "DatiRicezione";
			    			break;
			    			
			    		case 5:
				    			
			    			itemName = "DatiFattureCollegate";
			    			break;
			    			
			    		
		    		}
		    		
		    		Element datiOrdineDiAcquisto = new Element(itemName);
		    		
		    		datiOrdineDiAcquisto.appendChild(createElementWithValue("IdDocumento", c.getString(c.getColumnIndex("invoice_doc_id_documento"))));

		    		String docDate = c.getString(c.getColumnIndex("invoice_doc_date"));
		    		
		    		if(docDate != null && docDate.length() > 0) 			    		
		    			datiOrdineDiAcquisto.appendChild(createElementWithValue("Data", docDate));
		    		
		    		String codiceCommessaConvenzione = c.getString(c.getColumnIndex("invoice_doc_codice_commessa_convenzione"));
		    		if(codiceCommessaConvenzione != null && codiceCommessaConvenzione.length() > 0) 
			    		datiOrdineDiAcquisto.appendChild(createElementWithValue("CodiceCommessaConvenzione", codiceCommessaConvenzione));
		    		
		    		String codiceCUP = c.getString(c.getColumnIndex("invoice_doc_codice_cup"));
		    		if(codiceCUP != null && codiceCUP.length() > 0)
		    			datiOrdineDiAcquisto.appendChild(createElementWithValue("CodiceCUP", codiceCUP));
		    		
		    		String codiceCIG = c.getString(c.getColumnIndex("invoice_doc_codice_cig"));
		    		if(codiceCIG != null && codiceCIG.length() > 0)
			    		datiOrdineDiAcquisto.appendChild(createElementWithValue("CodiceCIG", codiceCIG));    		
		    		
		    		// Appended after DatiGeneraliDocumento and before any DatiDDT, and this append
		    		// order is the order they appear in the output.
		    		datiGenerali.appendChild(datiOrdineDiAcquisto);
		    		
		    	}
		    	
		    	
				if(ddts.size() > 0) {
				
		    		for(DDTItem i : ddts) {
		    			
		    			Element datiDDT = new Element("DatiDDT");
		    		
		    			datiDDT.appendChild(createElementWithValue("NumeroDDT", i.progressivo));    		
		    			datiDDT.appendChild(createElementWithValue("DataDDT", i.date));
		    						    			
		    			datiDDT.appendChild(createElementWithValue("RiferimentoNumeroLinea", i.nLinea + ""));
		    		
		    			datiGenerali.appendChild(datiDDT);    		
		    		
		    		}
					
				}
				
				
	    		// One DatiRiepilogo per VAT key in riepiloghi.items. Inside the loop the local
	    		// name riepiloghi shadows the field and refers to the single Riepilogo of that
	    		// key.
	    		for (Map.Entry<Iva, Riepilogo> e : riepiloghi.items.entrySet()) {
	    			
	    			Element datiRiepilogo = new Element("DatiRiepilogo");
	    			datiBeniServizi.appendChild(datiRiepilogo);
	    	    	
	    			BigDecimal aliquota = e.getKey().aliquota;
	    	    	Riepilogo riepiloghi = e.getValue();
	    	    	
	    	    	datiRiepilogo.appendChild(createElementWithValue("AliquotaIVA", aliquota.toString()));
		    	    if(aliquota.compareTo(new BigDecimal("0")) == 0) {
		    	    					    	    		
		    	    		datiRiepilogo.appendChild(createElementWithValue("Natura", riepiloghi.getNatura()));
		    	    		
		    	    }
					    	
		    	    // Arrotondamento is written only when the rounding amount is non-zero, in
		    	    // either direction.
		    	    if(riepiloghi.arrotondamento.abs().compareTo(new BigDecimal(0)) > 0) { 
					    	
		    	    	datiRiepilogo.appendChild(createElementWithValue("Arrotondamento", riepiloghi.arrotondamento.toString()));
		    	    
		    	    }
	    	    	
	    	    	datiRiepilogo.appendChild(createElementWithValue("ImponibileImporto", riepiloghi.imponibile.toString()));
	    	    	datiRiepilogo.appendChild(createElementWithValue("Imposta", riepiloghi.imposta.toString()));		    	    		    	    			
	
	    	    	// EsigibilitaIVA is written only for non-zero rates. It is "S" with split
	    	    	// payment or a 6-character recipient code, and otherwise takes the value from
	    	    	// the POS preference.
	    	    	if(aliquota.compareTo(new BigDecimal("0")) != 0) {
	    	    	
		    	    	boolean hasSplitPayment = c.getInt(c.getColumnIndex("invoice_split_payment")) != 0;
	    	    		
		    	    	if(!hasSplitPayment && customerDestinationCode.length() != 6)			    	    			
		    	    		datiRiepilogo.appendChild(createElementWithValue("EsigibilitaIVA", PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_ESIGIBILITA_IVA)));
		    	    	else
		    	    		datiRiepilogo.appendChild(createElementWithValue("EsigibilitaIVA", "S"));	    	    		
	    	    	
	    	    	}
	    	    	
	    	    	// A legal reference is added only for zero-rate groups that have one, fitted
	    	    	// to the 100-character Latin type.
	    	    	if(aliquota.compareTo(new BigDecimal("0")) == 0 && riepiloghi.getRiferimentoNormativo() != null && riepiloghi.getRiferimentoNormativo().length() > 0)
			    	  	datiRiepilogo.appendChild(createElementWithValue("RiferimentoNormativo", xsdAdapt(riepiloghi.getRiferimentoNormativo(), STRING100LATINTYPE)));
	    	    	
	    	    	
	    	    }		    	
	    	    
	    	    
	    	   document.close();
	    	   c.close();
			
			
		
			// The document is written as UTF-8 with four-space indent. On IOException the error is
			// printed and the result is built from whatever bytes were already written.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
	
	        Serializer serializer;
			try {
				serializer = new Serializer(bout, "UTF-8");
				serializer.setIndent(4);		
		        serializer.write(document1);
			
			} catch (IOException e) {
				
				System.err.println(e);
				
			}
		
			res = new String(bout.toByteArray());
			
		}
			
		}
		
		
		return res;
		
	}
	
	/**
	 * Converts one sold row, plus an adjustment row that follows it, into net line amounts and
	 * adds its totals to riepiloghi. The constructor does all the work, so creation order decides
	 * the order of additions.
	 */
	private class Line {
			
	    int type;
	    String description;
	    BigDecimal aliquotaIVA;
	    String natura;
	    String riferimentoNormativo;
	    BigDecimal totalQuantity;
	
	    BigDecimal imponibilePiuImpostaTotale;
	    BigDecimal imponibilePiuImpostaUnitario;
	    
	    /**
	     * Amounts of the following discount or surcharge row, gross and per unit, with the sign
	     * already applied. All three are null when no such row follows.
	     */
	    BigDecimal scontoMaggiorazioneImponibilePiuImpostaTotale;
	    BigDecimal scontoMaggiorazioneImponibilePiuImpostaUnitario;
	    BigDecimal scontoMaggiorazioneImponibileUnitario;
	    
	    BigDecimal imponibileUnitario; //scorporo totale l'iva
	    BigDecimal imponibileTotale; //scorporo totale l'iva
	   
	
		/**
		 * Worked case: quantita "2", frazionario "0.5", cost "3.00" gives totalQuantity 1.000, a
		 * gross total of 6.00 and a gross unit price of 3.00/0.500 = 6.00. frazionario and, when
		 * an adjustment follows, totalQuantity are divisors and must be non-zero.
		 */
		Line(Riepiloghi riepiloghi, int i, ArrayList<RawLine> rawLines) {
			
			RawLine line = rawLines.get(i);
			RawLine nextLine = null;
			
			if(i < (rawLines.size() - 1))
				nextLine = rawLines.get(i+1);
			
			type = line.type;
			description = line.description;
			aliquotaIVA = new BigDecimal(line.aliquotaIVA).setScale(2, RoundingMode.HALF_UP);
			
			// Natura and the legal reference both come from the row's sub-nature through
			// NatureIVA.
			natura = NatureIVA.getInstance().getNaturaPerFattura(line.sottoNatura);
			riferimentoNormativo = NatureIVA.getInstance().getRiferimentoNormativoPerFattura(line.sottoNatura);
			
			BigDecimal quantity = new BigDecimal(line.quantita);
			BigDecimal frazionario = new BigDecimal(line.frazionario).setScale(3, RoundingMode.HALF_UP);
			totalQuantity = frazionario.multiply(quantity).setScale(3, RoundingMode.HALF_UP);
			
			imponibilePiuImpostaTotale = new BigDecimal(line.cost).multiply(quantity).setScale(2, RoundingMode.HALF_UP); 
			imponibilePiuImpostaUnitario = new BigDecimal(line.cost).divide(frazionario, 2, RoundingMode.HALF_UP);
			
			// line types 7 and 10 count negatively
			if(type == POSBillItemList.ITEM_SCONTO_SUBTOTALE || type == POSBillItemList.ITEM_RESO) {
				
				imponibilePiuImpostaUnitario = imponibilePiuImpostaUnitario.negate();
				imponibilePiuImpostaTotale = imponibilePiuImpostaTotale.negate();
				
			}
			
			// a following row of type 8 or 11 is a discount or surcharge on this line
			if(nextLine != null && (nextLine.type == POSBillItemList.ITEM_ABBUONO
					|| nextLine.type == POSBillItemList.ITEM_MAGGIORAZIONE)) {
				
				// The adjustment cost is taken as a whole-line amount and spread over
				// totalQuantity for the unit value. For example, cost "1.00" over 1.000 gives
				// 1.00, or -1.00 for an ABBUONO row.
				scontoMaggiorazioneImponibilePiuImpostaTotale = new BigDecimal(nextLine.cost).setScale(2, RoundingMode.HALF_UP);
			    scontoMaggiorazioneImponibilePiuImpostaUnitario = new BigDecimal(nextLine.cost).divide(totalQuantity, 2, RoundingMode.HALF_UP);
			
			    // A following row on a return is negated whatever its type, matching the return's
			    // own negative sign.
			    if(nextLine.type == POSBillItemList.ITEM_ABBUONO || type == POSBillItemList.ITEM_RESO) {
			    	
			    	scontoMaggiorazioneImponibilePiuImpostaTotale = scontoMaggiorazioneImponibilePiuImpostaTotale.negate();
			    	scontoMaggiorazioneImponibilePiuImpostaUnitario = scontoMaggiorazioneImponibilePiuImpostaUnitario.negate();
			    	
			    }
			    
			    // The per-unit adjustment is converted with the adjustment row's own rate, not
			    // this line's rate.
			    scontoMaggiorazioneImponibileUnitario = calcImponibile(scontoMaggiorazioneImponibilePiuImpostaUnitario, new BigDecimal(nextLine.aliquotaIVA)).setScale(2, RoundingMode.HALF_UP);
			    
			} else {
				
				scontoMaggiorazioneImponibileUnitario = null;
				scontoMaggiorazioneImponibilePiuImpostaUnitario = null;
			    scontoMaggiorazioneImponibilePiuImpostaTotale = null;
			    
			}			
			
			// The gross unit price is rounded to two places before calcImponibile, so
			// PrezzoUnitario is derived from the rounded value.
			imponibileUnitario = calcImponibile(imponibilePiuImpostaUnitario.setScale(2, RoundingMode.HALF_UP), aliquotaIVA);
			
			if(scontoMaggiorazioneImponibileUnitario != null) {
				
				imponibileTotale = imponibileUnitario.add(scontoMaggiorazioneImponibileUnitario);
				
			} else {
				
				imponibileTotale = imponibileUnitario;
				
					
			}
			
			// PrezzoTotale is (net unit price + net unit adjustment) × totalQuantity, rounded
			// half-up to two places. It is computed after the adjustment is added, so the
			// adjustment is reflected in the total.
			imponibileTotale = imponibileTotale.multiply(totalQuantity).setScale(2, RoundingMode.HALF_UP);
			
			// The gross total passed to riepiloghi includes the adjustment, so summary totals
			// match the adjusted line.
			if(scontoMaggiorazioneImponibilePiuImpostaTotale != null)
				imponibilePiuImpostaTotale = imponibilePiuImpostaTotale.add(scontoMaggiorazioneImponibilePiuImpostaTotale).setScale(2, RoundingMode.HALF_UP);
			
			riepiloghi.add(aliquotaIVA, natura, imponibilePiuImpostaTotale, imponibileTotale, riferimentoNormativo, line.sottoNatura);
			
		}
		
	}
	
	/**
	 * One venduto/vat_ven row kept as raw strings. Line parses the numeric fields as BigDecimal.
	 */
	private class RawLine {
		
		int type;
		String description;
		String quantita;
		String frazionario;
		String cost;
		String aliquotaIVA;
		String sottoNatura;
	
		/**
		 * This constructor leaves sottoNatura null; the sold-rows query uses the seven-argument
		 * form.
		 */
		public RawLine(int type, String description, String quantita, String frazionario, String cost, String aliquotaIVA) {
			
			this.type = type;
			this.description = description;
			this.quantita = quantita;
			this.frazionario = frazionario;
			this.cost = cost;
			this.aliquotaIVA = aliquotaIVA;
			this.sottoNatura = null;
			
		}
		
		public RawLine(int type, String description, String quantita, String frazionario, String cost, String aliquotaIVA, String sottoNatura) {
			
			this.type = type;
			this.description = description;
			this.quantita = quantita;
			this.frazionario = frazionario;
			this.cost = cost;
			this.aliquotaIVA = aliquotaIVA;
			this.sottoNatura = sottoNatura;
			
		}
		
	}
	
	/**
	 * True only when the code equals the foreign-customer default code, ignoring case; null gives
	 * false.
	 */
	boolean isCustomerEstero(String destinationCode) {
		
		return destinationCode != null && destinationCode.equalsIgnoreCase(CustomerTypeEnum.FOREIGN.getDefaultDestinationCode());
		
	}
		
	/**
	 * The number is the fiscal printer index as at least 3 digits, then the two-digit year of d,
	 * then the progressive as at least 6 digits. For example, index 1 and progressive 42 give
	 * "001" + year + "000042", 11 characters. Widths are minimums, so the result is cut to at most
	 * 20 characters. A non-numeric doc_progressivo throws NumberFormatException.
	 */
	public static String getCompleteDocNumber(String doc_progressivo, Date d) {
		
		Long n = Long.parseLong(doc_progressivo);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yy");		
		String toReturn = String.format("%03d%s%06d", RCHFiscalPrinterRepository.getFiscalPrinterIndex(), sdf.format(d), n);
		toReturn = toReturn.substring(0, Math.min(toReturn.length(), 20));
		
		return toReturn;
		
	}
	
	/**
	 * Passes null through unchanged; other values are uppercased with the default locale.
	 */
	String toUpperCase(String s) {
		
		if(s == null)
			return s;
		else
			return s.toUpperCase();
		
	}

}
