/*
 * Builds the electronic invoice XML for one row of the invoice table and returns it as a string.
 * It reads that row and its documenti row, then builds a XOM tree in a fixed order: a header with
 * transmission, seller, buyer and optional third-party data, then a body with general document
 * data, line details, references and VAT summaries. Line details come either from venduto rows,
 * merged by Line, or from the Riepilogativa callback of buildSummaryInvoice. Line and the callback
 * share the inherited riepiloghi, which is read for the summaries at the end. Building also writes
 * the send counter and, when missing, the invoice number back to the invoice row.
 */
package com.ixvibex.electronic_invoice;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.admin.natureIVA.NatureIVA;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.ProgressivoInvio;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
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
 * Relies on members of SummaryInvoice: riepiloghi, buildSummaryInvoice, calcImponibile,
 * getRiepilogativaLineDescr and the Iva, Riepilogo, NonRiscosso and RiepilogativaHandler types.
 * Besides the string-type map it keeps no state of its own between calls.
 */
public class ElectronicInvoiceXML extends SummaryInvoice {

    /**
     * TipoDocumento codes. buldXML writes the credit-note code when the documenti row has doc_type
     * 20 and the plain invoice code otherwise.
     */
    final String TIPO_DI_DOCUMENTO_FATTURA = "TD01";
    final String TIPO_DI_DOCUMENTO_FATTURA_DIFFERITA = "TD24";
    final String TIPO_DI_DOCUMENTO_NOTA_CREDITO_FATTURA = "TD04";
    /**
     * Written as Divisa in every document. Amounts read from the database are used as they are,
     * with no currency conversion.
     */
    final String DIVISA = "EUR";
    /**
     * Keys into stringTypes, used by xsdCheck and xsdAdapt. An unregistered key makes HashMap.get
     * return null, and that null is passed straight on to Xsd.
     */
    static final String STRING1000LATINTYPE = "String1000LatinType";
    static final String STRING200LATINTYPE = "String200LatinType";
    static final String STRING100LATINTYPE = "String100LatinType";
    static final String STRING60LATINTYPE = "String60LatinType";
    static final String STRING80LATINTYPE = "String80LatinType";
    static final String STRING20TYPE = "String20Type";

    /**
     * Filled by the constructor, one entry for each key constant above.
     */
    HashMap<String, Xsd.StringType> stringTypes = new HashMap<>();
    Xsd xsd = new Xsd();

    /**
     * Registers the six string types. The five Latin types accept both BASIC_LATIN and
     * LATIN_1_SUPPLEMENT. STRING20TYPE accepts only BASIC_LATIN. Each type is paired with the
     * number that appears in its key.
     */
    public ElectronicInvoiceXML() {
        stringTypes.put(STRING1000LATINTYPE, new Xsd.StringType(
                new Character.UnicodeBlock[] { Character.UnicodeBlock.BASIC_LATIN, Character.UnicodeBlock.LATIN_1_SUPPLEMENT }, 1000));
        stringTypes.put(STRING200LATINTYPE, new Xsd.StringType(
                new Character.UnicodeBlock[] { Character.UnicodeBlock.BASIC_LATIN, Character.UnicodeBlock.LATIN_1_SUPPLEMENT }, 200));
        stringTypes.put(STRING100LATINTYPE, new Xsd.StringType(
                new Character.UnicodeBlock[] { Character.UnicodeBlock.BASIC_LATIN, Character.UnicodeBlock.LATIN_1_SUPPLEMENT }, 100));
        stringTypes.put(STRING60LATINTYPE, new Xsd.StringType(
                new Character.UnicodeBlock[] { Character.UnicodeBlock.BASIC_LATIN, Character.UnicodeBlock.LATIN_1_SUPPLEMENT }, 60));
        stringTypes.put(STRING80LATINTYPE, new Xsd.StringType(
                new Character.UnicodeBlock[] { Character.UnicodeBlock.BASIC_LATIN, Character.UnicodeBlock.LATIN_1_SUPPLEMENT }, 80));
        stringTypes.put(STRING20TYPE, new Xsd.StringType(
                new Character.UnicodeBlock[] { Character.UnicodeBlock.BASIC_LATIN }, 20));
    }

    /**
     * Delegates to Xsd.check with the registered type. Returns false only if xsd or stringTypes
     * has been set to null after construction.
     */
    public boolean xsdCheck(String strToCheck, String stringType) {
        if (xsd != null && stringTypes != null)
            return xsd.check(strToCheck, stringTypes.get(stringType));
        return false;
    }

    /**
     * Every free-text value goes through this before it becomes element text. If either field is
     * null the input comes back unchanged, so text is never dropped here.
     */
    private String xsdAdapt(String strToCheck, String stringType) {
        if (xsd != null && stringTypes != null)
            return xsd.adapt(strToCheck, stringTypes.get(stringType));
        return strToCheck;
    }

    /**
     * Leaf elements are created with no namespace, so they serialize without the p: prefix that
     * the root uses. XOM keeps children in the order of appendChild calls, so the order of calls
     * in buldXML is the element order in the output.
     */
    static Element createElementWithValue(String name, String value) {
        Element e = new Element(name);
        e.appendChild(value);
        return e;
    }

    /**
     * Returns null when the invoice row or its documenti row is missing, or when
     * buildSummaryInvoice reports failure. Otherwise it returns the serialized document. The row
     * id is concatenated into every selection, so it must be the numeric _id of the invoice table.
     */
    public String buldXML(Vendor vendor, long invoiceRowId) {
        Cursor cInvoices = PosApplication.getInstance().getDBata().getReadableDatabase()
                .query("invoice", null, "_id="+invoiceRowId, null, null, null, null);
        // Returning here happens before any write, so a missing invoice row leaves the database
        // untouched.
        if (!cInvoices.moveToFirst())
            return null;

        // fattura
        long nDocId = cInvoices.getLong(cInvoices.getColumnIndex("invoice_doc_id"));
        // The documenti row holds the document type, date, progressive number and total used
        // further down.
        Cursor cDocumenti = PosApplication.getInstance().getDBata().getReadableDatabase()
                .query("documenti", null, "_id="+nDocId, null, null, null, null);

        // A missing document also returns before any database write.
        if (!cDocumenti.moveToFirst())
            return null;
        // Selects the line source below: venduto rows for most types, the summary-invoice builder
        // for DOC_FATTURA_RIEPILOGATIVA_CLIENTE.
        int docType = cDocumenti.getInt(cDocumenti.getColumnIndex("doc_type"));

        // format
        String CustomerDestinationCode = toUpperCase(cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_destination_code")));
        // Versione doubles as FormatoTrasmissione. A non-empty code of exactly six characters
        // selects FPA12, and any other length selects FPR12; "ABCDEFG" (7) gives FPR12. A null or
        // empty code keeps FPR12 and is replaced by the PRIVATE default, so CodiceDestinatario
        // always gets a value. The six-character test comes back later for EsigibilitaIVA.
        String Versione = "FPR12"; // B2C
        if (CustomerDestinationCode != null && CustomerDestinationCode.length() > 0)
            Versione = ((CustomerDestinationCode.length() == 6) ? "FPA12" : "FPR12");
        else
            CustomerDestinationCode = CustomerTypeEnum.PRIVATE.getDefaultDestinationCode(); // private customer

        // <p:FatturaElettronica versione="Versione">
        Document doc = new Document(new Element
                ("p:FatturaElettronica", "http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2"));
        Element root = doc.getRootElement();
        // The versione attribute has no namespace, while the root element name carries the p
        // prefix bound to the namespace URI given above.
        root.addAttribute(new Attribute("versione", Versione));

        // <FatturaElettronicaHeader>
        Element FatturaElettronicaHeader = new Element("FatturaElettronicaHeader");
        // The header is appended to the root before the body, and each block inside it is appended
        // in the order it is built below. Moving a block changes the element order in the output.
        root.appendChild(FatturaElettronicaHeader);

        // <DatiTrasmissione>
        Element DatiTrasmissione = new Element("DatiTrasmissione");
        FatturaElettronicaHeader.appendChild(DatiTrasmissione);

        // <DatiTrasmissione> - <IdTrasmittente>
        Element IdTrasmittente = new Element("IdTrasmittente");
        DatiTrasmissione.appendChild(IdTrasmittente);
        // Without tr_enabled, the transmitter is the vendor itself. IdCodice is the upper-cased
        // tax code when one is set, and the VAT number as stored otherwise. With tr_enabled, the
        // separate tr_ country and tax code are used.
        if (!vendor.tr_enabled) {
            IdTrasmittente.appendChild(createElementWithValue("IdPaese", toUpperCase(vendor.country)));
            IdTrasmittente.appendChild(createElementWithValue("IdCodice",
                    ((vendor.taxCode != null && vendor.taxCode.length() > 0) ? toUpperCase(vendor.taxCode) : vendor.vatNumber)));
        } else {
            IdTrasmittente.appendChild(createElementWithValue("IdPaese", toUpperCase(vendor.tr_country)));
            IdTrasmittente.appendChild(createElementWithValue("IdCodice", toUpperCase(vendor.tr_taxCode)));
        }

        // <DatiTrasmissione> - <ProgressivoInvio>
        ProgressivoInvio progressivoInvio = new ProgressivoInvio();
        DatiTrasmissione.appendChild(createElementWithValue("ProgressivoInvio", progressivoInvio.get()));
        ContentValues cv = new ContentValues();
        cv.put("invoice_progressivo_invio", progressivoInvio.get());
        PosApplication.getInstance().getDBata().getWritableDatabase()
                .update("invoice", cv, "_id="+invoiceRowId, null);
        cv.clear();
        progressivoInvio.increment();

        // <DatiTrasmissione> - <FormatoTrasmissione>
        DatiTrasmissione.appendChild(createElementWithValue("FormatoTrasmissione", Versione));

        // <DatiTrasmissione> - <CodiceDestinatario>
        DatiTrasmissione.appendChild(createElementWithValue("CodiceDestinatario", CustomerDestinationCode));

        // <DatiTrasmissione> - <PECDestinatario> : optional
        String Pec = cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_pec"));
        // PECDestinatario is written only for a non-empty value and sits after CodiceDestinatario.
        if (Pec != null && Pec.length() > 0)
            DatiTrasmissione.appendChild(createElementWithValue("PECDestinatario", Pec));

        // <CedentePrestatore>
        Element CedentePrestatore = new Element("CedentePrestatore");
        FatturaElettronicaHeader.appendChild(CedentePrestatore);

        // <CedentePrestatore> - <DatiAnagrafici>
        Element CP_DatiAnagrafici = new Element("DatiAnagrafici");
        CedentePrestatore.appendChild(CP_DatiAnagrafici);

        // <CedentePrestatore> - <DatiAnagrafici> - <IdFiscaleIVA>
        if (vendor.vatNumber != null && vendor.vatNumber.length() > 0) {
            Element CP_IdFiscaleIVA = new Element("IdFiscaleIVA");
            CP_DatiAnagrafici.appendChild(CP_IdFiscaleIVA);
            CP_IdFiscaleIVA.appendChild(createElementWithValue("IdPaese", toUpperCase(vendor.country)));
            CP_IdFiscaleIVA.appendChild(createElementWithValue("IdCodice", vendor.vatNumber));
        }

        // <CedentePrestatore> - <DatiAnagrafici> - <CodiceFiscale>
        if (vendor.taxCode != null && vendor.taxCode.length() > 0)
            CP_DatiAnagrafici.appendChild(createElementWithValue("CodiceFiscale",
                    toUpperCase(vendor.taxCode)));

        // <CedentePrestatore> - <DatiAnagrafici> - <Anagrafica>
        Element CP_Anagrafica = new Element("Anagrafica");
        // Denominazione is always written, adapted to the 80 type. Nome, Cognome and Titolo are
        // never emitted for the seller. RegimeFiscale follows, with vendor.taxSystem as stored.
        CP_DatiAnagrafici.appendChild(CP_Anagrafica);

        // <CedentePrestatore> - <DatiAnagrafici> - <Anagrafica> - <Denominazione>
        CP_Anagrafica.appendChild(createElementWithValue("Denominazione",
                xsdAdapt(vendor.denomination, STRING80LATINTYPE)));

        // TODO <CedentePrestatore> - <DatiAnagrafici> - <Anagrafica> - <Nome>
        // TODO <CedentePrestatore> - <DatiAnagrafici> - <Anagrafica> - <Cognome>
        // TODO <CedentePrestatore> - <DatiAnagrafici> - <Anagrafica> - <Titolo>
        // TODO <CedentePrestatore> - <DatiAnagrafici> - <Anagrafica> - <CodEORI> : optional

        // <CedentePrestatore> - <DatiAnagrafici> - <RegimeFiscale>
        CP_DatiAnagrafici.appendChild(createElementWithValue("RegimeFiscale", vendor.taxSystem));

        // <CedentePrestatore> - <Sede>
        Element Sede = new Element("Sede");
        // Indirizzo and Comune go through the 60 type. CAP is written as stored, and Nazione is
        // written upper-cased.
        CedentePrestatore.appendChild(Sede);

        // <CedentePrestatore> - <Sede> - <Indirizzo>
        Sede.appendChild(createElementWithValue("Indirizzo",
                xsdAdapt(vendor.address, STRING60LATINTYPE)));
        // TODO <CedentePrestatore> - <Sede> - <NumeroCivico> : optional

        // <CedentePrestatore> - <Sede> - <CAP>
        Sede.appendChild(createElementWithValue("CAP", vendor.zipCode));

        // <CedentePrestatore> - <Sede> - <Comune>
        Sede.appendChild(createElementWithValue("Comune",
                xsdAdapt(vendor.city, STRING60LATINTYPE)));

        // <CedentePrestatore> - <Sede> - <Provincia> : optional
        final String Provincia = vendor.province;
        // Provincia appears only when set, upper-cased, and sits between Comune and Nazione.
        if (Provincia != null && Provincia.length() > 0)
            Sede.appendChild(createElementWithValue("Provincia", toUpperCase(Provincia)));

        // <CedentePrestatore> - <Sede> - <Nazione>
        Sede.appendChild(createElementWithValue("Nazione", toUpperCase(vendor.country)));

        // <CedentePrestatore> - <IscrizioneREA> : optional
        final String ReaUfficio = vendor.reaUfficio;
        final String ReaNumero = vendor.reaNumero;
        // The whole IscrizioneREA block needs both office and number. With only one of them the
        // block is left out entirely.
        if ((ReaUfficio != null && ReaUfficio.length() > 0)
                && (ReaNumero != null && ReaNumero.length() > 0)) {
            Element IscrizioneREA = new Element("IscrizioneREA");
            CedentePrestatore.appendChild(IscrizioneREA);
            IscrizioneREA.appendChild(createElementWithValue("Ufficio", toUpperCase(ReaUfficio)));
            IscrizioneREA.appendChild(createElementWithValue("NumeroREA",
                    xsdAdapt(ReaNumero, STRING20TYPE)));
            final String CapitaleSociale = vendor.capitaleSociale;
            // The share capital is parsed with BigDecimal and scaled to 2 places HALF_UP: "10000"
            // gives 10000.00 and "1234.565" gives 1234.57. A non-numeric string throws inside the
            // try, so only CapitaleSociale is left out and the two flags below are still written.
            if (CapitaleSociale != null && CapitaleSociale.length() > 0) {
                try {
                    IscrizioneREA.appendChild(createElementWithValue("CapitaleSociale",
                            new BigDecimal(CapitaleSociale).setScale(2, RoundingMode.HALF_UP).toString()));
                } catch (Exception e) {
                }
            }
            // Each boolean maps to a fixed pair of codes: socioUnico true gives SU and false gives
            // SM; societaInLiquidazione true gives LS and false gives LN.
            IscrizioneREA.appendChild(createElementWithValue("SocioUnico", vendor.socioUnico ? "SU" : "SM"));
            IscrizioneREA.appendChild(createElementWithValue("StatoLiquidazione", vendor.societaInLiquidazione ? "LS" : "LN"));
        }

        // <CessionarioCommittente>
        Element CessionarioCommittente = new Element("CessionarioCommittente");
        FatturaElettronicaHeader.appendChild(CessionarioCommittente);

        // <CessionarioCommittente> - <DatiAnagrafici>
        Element CC_DatiAnagrafici = new Element("DatiAnagrafici");
        CessionarioCommittente.appendChild(CC_DatiAnagrafici);

        // The buyer's identifiers come from columns copied onto the invoice row, not from a
        // customer table.
        final String CustomerVatNumber = cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_vat_number"));

        // <CessionarioCommittente> - <DatiAnagrafici> - <IdFiscaleIVA>
        if (CustomerVatNumber != null && CustomerVatNumber.length() > 0) {
            Element CC_IdFiscaleIVA = new Element("IdFiscaleIVA");
            CC_DatiAnagrafici.appendChild(CC_IdFiscaleIVA);
            CC_IdFiscaleIVA.appendChild(createElementWithValue("IdPaese",
                    toUpperCase(cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_country")))));
            CC_IdFiscaleIVA.appendChild(createElementWithValue("IdCodice", CustomerVatNumber));
        }

        // <CessionarioCommittente> - <DatiAnagrafici> - <CodiceFiscale>
        final String CustomerTaxCode = cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_tax_code"));
        // CodiceFiscale is written upper-cased and independently of the VAT number.
        if (CustomerTaxCode != null && CustomerTaxCode.length() > 0)
            CC_DatiAnagrafici.appendChild(createElementWithValue("CodiceFiscale",
                    toUpperCase(CustomerTaxCode)));

        // <CessionarioCommittente> - <DatiAnagrafici> - <Anagrafica>
        Element CC_Anagrafica = new Element("Anagrafica");
        CC_DatiAnagrafici.appendChild(CC_Anagrafica);

        final String CustomerFirstName = cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_first_name"));
        final String CustomerFamilyName = cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_family_name"));
        final String CustomerDenomination = cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_denomination"));

        // Nome and Cognome are written only when both are non-empty. A first name with an empty
        // family name falls through to Denominazione, which is written even when
        // invoice_customer_denomination is empty.
        if (CustomerFirstName != null && CustomerFirstName.length() > 0
                && CustomerFamilyName != null && CustomerFamilyName.length() > 0) {

            CC_Anagrafica.appendChild(createElementWithValue("Nome",
                    xsdAdapt(CustomerFirstName, STRING60LATINTYPE)));

            CC_Anagrafica.appendChild(createElementWithValue("Cognome",
                    xsdAdapt(CustomerFamilyName, STRING60LATINTYPE)));
        } else {

            CC_Anagrafica.appendChild(createElementWithValue("Denominazione",
                    xsdAdapt(CustomerDenomination, STRING80LATINTYPE)));
        }

        // <CessionarioCommittente> - <Sede>
        Element CC_Sede = new Element("Sede");
        // The buyer's Sede mirrors the seller's: the address and city are adapted to the 60 type,
        // and the zip code is written as stored.
        CessionarioCommittente.appendChild(CC_Sede);

        // <CessionarioCommittente> - <Sede> - <Indirizzo>
        CC_Sede.appendChild(createElementWithValue("Indirizzo",
                xsdAdapt(cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_address")), STRING60LATINTYPE)));

        // <CessionarioCommittente> - <Sede> - <CAP>
        CC_Sede.appendChild(createElementWithValue("CAP",
                cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_zip_code"))));

        // <CessionarioCommittente> - <Sede> - <Comune>
        CC_Sede.appendChild(createElementWithValue("Comune",
                xsdAdapt(cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_city")), STRING60LATINTYPE)));

        // <CessionarioCommittente> - <Sede> - <Provincia> : optional
        String CustomerProvince = cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_province"));
        // Provincia is optional and upper-cased, and is placed before Nazione.
        if (CustomerProvince != null && CustomerProvince.length() > 0)
            CC_Sede.appendChild(createElementWithValue("Provincia", toUpperCase(CustomerProvince)));

        // <CessionarioCommittente> - <Sede> - <Nazione>
        CC_Sede.appendChild(createElementWithValue("Nazione",
                toUpperCase(cInvoices.getString(cInvoices.getColumnIndex("invoice_customer_country")))));

        // TODO <StabileOrganizzazione> : optional
        // TODO <RappresentanteFiscale> : optional

        // <TerzoIntermediarioOSoggettoEmittente> : optional
        // <SoggettoEmittente> : Optional
        if (vendor.ti_enabled) {
            // The third-party block is appended after CessionarioCommittente. SoggettoEmittente TZ
            // is appended to the header only inside this branch, so both are present or neither
            // is.
            Element TerzoIntermediarioOSoggettoEmittente = new Element("TerzoIntermediarioOSoggettoEmittente");
            FatturaElettronicaHeader.appendChild(TerzoIntermediarioOSoggettoEmittente);

            // <TerzoIntermediarioOSoggettoEmittente> - <DatiAnagrafici>
            Element TIOSE_DatiAnagrafici = new Element("DatiAnagrafici");
            TerzoIntermediarioOSoggettoEmittente.appendChild(TIOSE_DatiAnagrafici);

            // <TerzoIntermediarioOSoggettoEmittente> - <DatiAnagrafici> - <IdFiscaleIVA>
            if (vendor.ti_vatNumber != null && vendor.ti_vatNumber.length() > 0) {
                Element TIOSE_IdFiscaleIVA = new Element("IdFiscaleIVA");
                TIOSE_DatiAnagrafici.appendChild(TIOSE_IdFiscaleIVA);
                TIOSE_IdFiscaleIVA.appendChild(createElementWithValue("IdPaese", toUpperCase(vendor.ti_country)));
                TIOSE_IdFiscaleIVA.appendChild(createElementWithValue("IdCodice", vendor.ti_vatNumber));
            }

            // <TerzoIntermediarioOSoggettoEmittente> - <DatiAnagrafici> - <CodiceFiscale>
            if (vendor.ti_taxCode != null && vendor.ti_taxCode.length() > 0)
                TIOSE_DatiAnagrafici.appendChild(createElementWithValue("CodiceFiscale",
                        toUpperCase(vendor.ti_taxCode)));

            // <TerzoIntermediarioOSoggettoEmittente> - <DatiAnagrafici> - <Anagrafica>
            Element TIOSE_Anagrafica = new Element("Anagrafica");
            TIOSE_DatiAnagrafici.appendChild(TIOSE_Anagrafica);
            TIOSE_Anagrafica.appendChild(createElementWithValue("Denominazione",
                    xsdAdapt(vendor.ti_denomination, STRING80LATINTYPE)));
            // TODO <TerzoIntermediarioOSoggettoEmittente> - <DatiAnagrafici> - <Anagrafica> - <Nome>
            // TODO <TerzoIntermediarioOSoggettoEmittente> - <DatiAnagrafici> - <Anagrafica> - <Cognome>
            if (vendor.ti_title != null && vendor.ti_title.length() > 0)
                TIOSE_Anagrafica.appendChild(createElementWithValue("Titolo",
                        xsdAdapt(vendor.ti_title, STRING20TYPE)));
            // CodEORI is written as stored, without adaptation.
            if (vendor.ti_eoriCode != null && vendor.ti_eoriCode.length() > 0)
                TIOSE_Anagrafica.appendChild(createElementWithValue("CodEORI", vendor.ti_eoriCode));

            // assumption: if we have data, then always emitted from third party
            FatturaElettronicaHeader.appendChild(createElementWithValue("SoggettoEmittente", "TZ"));
        }

        // <FatturaElettronicaBody>
        Element FatturaElettronicaBody = new Element("FatturaElettronicaBody");
        // The body holds DatiGenerali first and DatiBeniServizi second, matching the order of
        // appends.
        root.appendChild(FatturaElettronicaBody);

        // <FatturaElettronicaBody> - <DatiGenerali>
        Element DatiGenerali = new Element("DatiGenerali");
        FatturaElettronicaBody.appendChild(DatiGenerali);

        // <FatturaElettronicaBody> - <DatiGenerali> - <DatiGeneraliDocumento>
        Element DatiGeneraliDocumento = new Element("DatiGeneraliDocumento");
        // TipoDocumento is the credit-note code for doc_type 20 and the invoice code for any other
        // type. Divisa follows it.
        DatiGenerali.appendChild(DatiGeneraliDocumento);

        // <FatturaElettronicaBody> - <DatiGenerali> - <DatiGeneraliDocumento> - <TipoDocumento>
        // doc_type 20: credit note
        if (cDocumenti.getInt(cDocumenti.getColumnIndex("doc_type")) == 20)
            DatiGeneraliDocumento.appendChild(createElementWithValue("TipoDocumento",
                    TIPO_DI_DOCUMENTO_NOTA_CREDITO_FATTURA));
        else
            DatiGeneraliDocumento.appendChild(createElementWithValue("TipoDocumento",
                    TIPO_DI_DOCUMENTO_FATTURA));

        // <FatturaElettronicaBody> - <DatiGenerali> - <DatiGeneraliDocumento> - <Divisa>
        DatiGeneraliDocumento.appendChild(createElementWithValue("Divisa", DIVISA));

        // <FatturaElettronicaBody> - <DatiGenerali> - <DatiGeneraliDocumento> - <Data>
        SimpleDateFormat fT = new SimpleDateFormat("yyyy-MM-dd");
        // Timestamps are stored in seconds and multiplied by 1000 for Date. A non-zero
        // invoice_timestamp replaces doc_timestamp. Formatting uses the device's default time
        // zone, and dT also supplies the year of a generated invoice number.
        Date dT = new Date(cDocumenti.getLong(cDocumenti.getColumnIndex("doc_timestamp")) * 1000);
        // preferisco la data della fattura alla data del documento
        if(cInvoices.getLong(cInvoices.getColumnIndex("invoice_timestamp")) != 0)
            dT = new Date(cInvoices.getLong(cInvoices.getColumnIndex("invoice_timestamp")) * 1000);
        DatiGeneraliDocumento.appendChild(createElementWithValue("Data", fT.format(dT)));

        // <FatturaElettronicaBody> - <DatiGenerali> - <DatiGeneraliDocumento> - <Numero>
        String invoiceNumber = cInvoices.getString(cInvoices.getColumnIndex("invoice_number"));
        // The number is generated only when invoice_number is empty, and it is saved back to the
        // row. Later builds of the same invoice therefore reuse it, even if the printer index or
        // the year would now give a different value.
        if (invoiceNumber == null || invoiceNumber.length() == 0) {
            // <id cassa><anno 2 caratteri><progressivo>
            String progressivo =  cDocumenti.getString(cDocumenti.getColumnIndex("doc_progressivo"));
            // For example, printer index 2 and doc_progressivo "57" give "002" followed by the
            // two-digit year of dT and "000057".
            invoiceNumber = getCompleteDocNumber(progressivo, dT);
            ContentValues vls = new ContentValues();
            vls.put("invoice_number", invoiceNumber);
            PosApplication.getInstance().getDBata().getWritableDatabase()
                    .update("invoice", vls, "_id="+invoiceRowId, null);
            vls.clear();
        }
        // ImportoTotaleDocumento comes from the doc_totale text, rounded to 2 places HALF_UP, so
        // "12.345" becomes 12.35. Causale is written only when non-empty and is adapted to the 200
        // type.
        DatiGeneraliDocumento.appendChild(createElementWithValue("Numero", invoiceNumber));

        // <FatturaElettronicaBody> - <DatiGenerali> - <DatiGeneraliDocumento> - <ImportoTotaleDocumento> : do opzionale se c'è solo una linea
        DatiGeneraliDocumento.appendChild(createElementWithValue("ImportoTotaleDocumento",
                new BigDecimal(cDocumenti.getString(cDocumenti.getColumnIndex("doc_totale"))).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));

        // TODO <FatturaElettronicaBody> - <DatiGenerali> - <DatiGeneraliDocumento> - <Art73> : optional

        // <FatturaElettronicaBody> - <DatiGenerali> - <DatiGeneraliDocumento> - <Causale> : causale fattura
        final String Causale = cInvoices.getString(cInvoices.getColumnIndex("invoice_causale"));
        if (Causale != null && Causale.length() > 0)
            DatiGeneraliDocumento.appendChild(createElementWithValue("Causale",
                    xsdAdapt(Causale, STRING200LATINTYPE)));

        // <FatturaElettronicaBody> - <DatiBeniServizi>
        Element DatiBeniServizi = new Element("DatiBeniServizi");
        // DettaglioLinee from either builder and then every DatiRiepilogo are appended here, so
        // the lines always precede the summaries.
        FatturaElettronicaBody.appendChild(DatiBeniServizi);

        // One entry per summary-invoice line. It keeps the NumeroLinea it belongs to, the
        // progressive number of the uncollected entry and its date formatted as yyyy-MM-dd. It is
        // filled inside the handler and turned into DatiDDT after the branch.
        class DDTItem {
            public DDTItem(int nLinea, String progressivo, String date) {
                this.nLinea = nLinea;
                this.progressivo = progressivo;
                this.date = date;
            }
            public int nLinea;
            public String progressivo;
            public String date;
        }
        // Only the summary-invoice handler adds to this list, so the venduto branch never produces
        // DatiDDT.
        ArrayList<DDTItem> ddt = new ArrayList<>();

        // <adatper> - Start Loading data
        if(docType != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE) {
            // read next row
            String query = "SELECT * FROM venduto,vat_ven WHERE vat_ven_row_id=venduto._id AND venduto_doc_id=" + nDocId
                    + " AND venduto_storno_type=0 ORDER BY _id";
            // Only rows with venduto_storno_type 0 are read. The ORDER BY _id matters because Line
            // treats the row right after an item as its discount or majoration.
            Cursor cCurs = PosApplication.getInstance().getDBata().getReadableDatabase().rawQuery(query, null);
            // All rows are first copied as raw strings, because building a Line needs random
            // access to the following row.
            ArrayList<RawLine> rawLines = new ArrayList<>();
            while (cCurs.moveToNext()) {
                RawLine rawLine = new RawLine(cCurs.getInt(cCurs.getColumnIndex("venduto_type")),
                        cCurs.getString(cCurs.getColumnIndex("venduto_descrizione")),
                        cCurs.getString(cCurs.getColumnIndex("venduto_quantita")),
                        cCurs.getString(cCurs.getColumnIndex("venduto_frazionario")),
                        cCurs.getString(cCurs.getColumnIndex("venduto_cost")),
                        cCurs.getString(cCurs.getColumnIndex("vat_ven_rate")),
                        cCurs.getString(cCurs.getColumnIndex("vat_ven_sottonatura")));
                // Each row keeps its text values; parsing into BigDecimal happens in Line.
                rawLines.add(rawLine);
            }
            // line types 8 (discount) and 11 (majoration) are merged into the preceding line
            ArrayList<Line> lines = new ArrayList<>();
            // A Line is built only for rows that are not ITEM_ABBUONO or ITEM_MAGGIORAZIONE. Its
            // index lets it absorb row i+1. Rows [item, ABBUONO, item] give two Lines, and the
            // first one carries the discount. Each Line constructor adds its amounts to
            // riepiloghi.
            for (int i = 0; i < rawLines.size(); ++i)
                if (rawLines.get(i).type != POSBillItemList.ITEM_ABBUONO && rawLines.get(i).type != POSBillItemList.ITEM_MAGGIORAZIONE)
                    lines.add(new Line(riepiloghi, i, rawLines));
            // Called once, after every Line has added to riepiloghi and before the DatiRiepilogo
            // loop reads riepiloghi.items.
            riepiloghi.calculate();

            // Builder 1 - <DatiBeniServizi> - <DettaglioLinee>
            int nLineNumber = 1;
            for (Line line : lines) {
                // lines already excludes both types, so this test passes for every Line and every
                // Line is emitted.
                if (line.type != POSBillItemList.ITEM_ABBUONO && line.type != POSBillItemList.ITEM_MAGGIORAZIONE) {
                    // <DettaglioLinee>
                    Element DettaglioLinee = new Element("DettaglioLinee");
                    // TipoCessionePrestazione is AB for ITEM_SCONTO_SUBTOTALE and AC for
                    // ITEM_MAGGIORAZIONE_SUBTOTALE. Other types leave it out. Descrizione is
                    // adapted to the 1000 type.
                    DatiBeniServizi.appendChild(DettaglioLinee);

                    // <DettaglioLinee> - <NumeroLinea>
                    DettaglioLinee.appendChild(createElementWithValue("NumeroLinea", "" + nLineNumber));
                    // <DettaglioLinee> - <TipoCessionePrestazione> : optional
                    if (line.type == POSBillItemList.ITEM_SCONTO_SUBTOTALE)
                        DettaglioLinee.appendChild(createElementWithValue("TipoCessionePrestazione", "AB"));
                    else if (line.type == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE)
                        DettaglioLinee.appendChild(createElementWithValue("TipoCessionePrestazione", "AC"));
                    // TODO <DettaglioLinee> - <CodiceArticolo> - <CodiceTipo> : optional
                    // TODO <DettaglioLinee> - <CodiceArticolo> - <CodiceValore> : optional

                    // <DettaglioLinee> - <Descrizione>
                    DettaglioLinee.appendChild(createElementWithValue("Descrizione",
                            xsdAdapt(line.description, STRING1000LATINTYPE)));

                    // <DettaglioLinee> - <Quantita>
                    DettaglioLinee.appendChild(createElementWithValue("Quantita", line.totalQuantity.toString()));

                    // TODO <DettaglioLinee> - <UnitaMisura> : optional

                    // <DettaglioLinee> - <PrezzoUnitario>
                    DettaglioLinee.appendChild(createElementWithValue("PrezzoUnitario", line.imponibileUnitario.toString()));

                    // The sign of the merged per-unit amount picks the element. Positive writes MG
                    // with the value, negative writes SC with the absolute value (-0.41 gives SC
                    // 0.41), and zero or null writes nothing.
                    if (line.scontoMaggiorazioneImponibileUnitario != null && line.scontoMaggiorazioneImponibileUnitario.signum() > 0) {
                        // <DettaglioLinee> - <ScontoMaggiorazione>
                        Element ScontoMaggiorazione = new Element("ScontoMaggiorazione");
                        DettaglioLinee.appendChild(ScontoMaggiorazione);

                        // <DettaglioLinee> - <ScontoMaggiorazione> - <Tipo>
                        ScontoMaggiorazione.appendChild(createElementWithValue("Tipo", "MG"));
                        // <DettaglioLinee> - <ScontoMaggiorazione> - <Importo>
                        ScontoMaggiorazione.appendChild(createElementWithValue("Importo", line.scontoMaggiorazioneImponibileUnitario.toString()));
                    } else if (line.scontoMaggiorazioneImponibileUnitario != null && line.scontoMaggiorazioneImponibileUnitario.signum() < 0) {
                        // <DettaglioLinee> - <ScontoMaggiorazione>
                        Element ScontoMaggiorazione = new Element("ScontoMaggiorazione");
                        // Importo below takes abs(), so the element never carries a minus sign.
                        DettaglioLinee.appendChild(ScontoMaggiorazione);

                        // <DettaglioLinee> - <ScontoMaggiorazione> - <Tipo>
                        ScontoMaggiorazione.appendChild(createElementWithValue("Tipo", "SC"));

                        // <DettaglioLinee> - <ScontoMaggiorazione> - <Importo>
                        ScontoMaggiorazione.appendChild(createElementWithValue("Importo", line.scontoMaggiorazioneImponibileUnitario.abs().toString()));
                    }

                    // TODO <DettaglioLinee> - <Importo> : optional

                    // <DettaglioLinee> - <PrezzoTotale>
                    DettaglioLinee.appendChild(createElementWithValue("PrezzoTotale", line.imponibileTotale.toString()));
                    // <DettaglioLinee> - <AliquotaIVA>
                    DettaglioLinee.appendChild(createElementWithValue("AliquotaIVA", line.aliquotaIVA.toString()));

                    // compareTo treats 0, 0.0 and 0.00 alike, where equals would not. Only
                    // zero-rate lines get Natura, taken from the row's sub-nature.
                    if (line.aliquotaIVA.compareTo(new BigDecimal("0")) == 0) {
                        // <DettaglioLinee> - <Natura>
                        DettaglioLinee.appendChild(createElementWithValue("Natura", line.natura));
                    }

                    // TODO <DettaglioLinee> - <Ritenuta> : optional
                    // TODO <DettaglioLinee> - <AltriDatiGestionali> : optional
                    ++nLineNumber;
                }
            }
            // The venduto cursor is closed once all rows have been read into rawLines.
            cCurs.close();
        } else {
            // Builder 2 - for non riscossi
            if (!buildSummaryInvoice(nDocId, new RiepilogativaHandler() {
                // When buildSummaryInvoice returns false, the two cursors are closed and buldXML
                // returns null with no XML. Each Riepilogativa handed to the handler adds lines
                // straight into DatiBeniServizi and the outer ddt list.
                @Override
                public void handle(Riepilogativa riepilogativa) {
                    SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
                    // This local formatter shadows the outer fT and is used only for DDT dates.
                    SimpleDateFormat fT = new SimpleDateFormat("yyyy-MM-dd");
                    // A single counter runs across all uncollected entries and all their VAT
                    // amounts, so line numbers stay unique in the document.
                    int nLineNumber = 1;
                    for (NonRiscosso n : riepilogativa.nonRiscossi) {
                        // ddt_nlinea restarts at 1 for each uncollected entry, while NumeroLinea
                        // keeps counting across all of them and goes into the DDT references.
                        int ddt_nlinea = 1;
                        // Each VAT rate with a positive amount becomes one line. A zero or
                        // negative amount is skipped without using up a line number: vats {22:
                        // 10.00, 10: 0} produce a single line.
                        for (Map.Entry<Iva, BigDecimal> iter : n.vats.entrySet()) {
                            BigDecimal aliquotaIVA = iter.getKey().aliquota;
                            BigDecimal amount = iter.getValue();
                            if (amount.compareTo(new BigDecimal(0)) > 0) {
                                // <DettaglioLinee>
                                Element DettaglioLinea = new Element("DettaglioLinee");
                                // Descrizione is "#" followed by getRiepilogativaLineDescr.
                                // Quantita is never written, and PrezzoUnitario and PrezzoTotale
                                // both carry the same calcImponibile result for the amount and
                                // rate.
                                DatiBeniServizi.appendChild(DettaglioLinea);

                                // <DettaglioLinee> - <NumeroLinea>
                                DettaglioLinea.appendChild(createElementWithValue("NumeroLinea", "" + nLineNumber));
                                // TODO <DettaglioLinee> - <TipoCessionePrestazione> : optional
                                // TODO <DettaglioLinee> - <CodiceArticolo> - <CodiceTipo> : optional
                                // TODO <DettaglioLinee> - <CodiceArticolo> - <CodiceValore> : optional

                                // <DettaglioLinee> - <Descrizione> describe a incasso
                                DettaglioLinea.appendChild(createElementWithValue("Descrizione",
                                        "#" + getRiepilogativaLineDescr(n, iter)));

                                // TODO <DettaglioLinee> - <Quantita> : optional
                                // TODO <DettaglioLinee> - <UnitaMisura> : optional

                                BigDecimal imponibile = calcImponibile(amount, aliquotaIVA);
                                // <DettaglioLinee> - <PrezzoUnitario>
                                DettaglioLinea.appendChild(createElementWithValue("PrezzoUnitario", imponibile.toString()));

                                // TODO <DettaglioLinee> - <ScontoMaggiorazione> - <Tipo> : optional
                                // TODO <DettaglioLinee> - <ScontoMaggiorazione> - <Importo> : optional
                                // TODO (SI) <DettaglioLinee> - <Importo> : optional

                                // <DettaglioLinee> - <PrezzoTotale>
                                DettaglioLinea.appendChild(createElementWithValue("PrezzoTotale", imponibile.toString()));

                                // <DettaglioLinee> - <AliquotaIVA>
                                DettaglioLinea.appendChild(createElementWithValue("AliquotaIVA", aliquotaIVA.toString()));

                                // For zero-rate amounts, Natura comes from the Iva key of the
                                // entry.
                                if (aliquotaIVA.compareTo(new BigDecimal("0")) == 0) {
                                    // <DettaglioLinee> - <Natura>
                                    DettaglioLinea.appendChild(createElementWithValue("Natura", iter.getKey().natura));
                                }

                                // The line number is recorded before the increment below, so
                                // RiferimentoNumeroLinea in DatiDDT matches this line's
                                // NumeroLinea. n.time is in seconds and is multiplied by 1000L.
                                ddt.add(new DDTItem(nLineNumber, n.progressivo, fT.format(new Date(n.time * 1000L))));

                                ++nLineNumber;
                                ++ddt_nlinea;
                            }
                        }
                    }
                }
            })) {
                // On failure both cursors are closed before the null return.
                cDocumenti.close();
                cInvoices.close();
                return null;
            }
        }

        // A value of zero or less means the invoice refers to no external document and nothing is
        // emitted.
        final int docTypeRiferimento = cInvoices.getInt(cInvoices.getColumnIndex("invoice_doc_type"));
        if(docTypeRiferimento > 0) {
            // <DatiOrdineAcquisto>
            String docTypeTag = null;
            // The reference kind 1 to 5 picks the element name: 1 gives DatiOrdineAcquisto, 2
            // DatiContratto, 3 DatiConvenzione, 4 DatiRicezione and 5 DatiFattureCollegate.
            switch (docTypeRiferimento) {
                case 1:
                    docTypeTag = "DatiOrdineAcquisto";
                    break;
                case 2:
                    docTypeTag = "DatiContratto";
                    break;
                case 3:
                    docTypeTag = "DatiConvenzione";
                    break;
                case 4:
                    docTypeTag = "DatiRicezione";
                    break;
                case 5:
                    docTypeTag = "DatiFattureCollegate";
                    break;
            }
            // The block is appended to DatiGenerali after DatiGeneraliDocumento, ahead of any
            // credit-note reference and the DatiDDT entries.
            Element DatiOrdineAcquisto = new Element(docTypeTag);
            // IdDocumento is always written. Data, CodiceCommessaConvenzione, CodiceCUP and
            // CodiceCIG follow only when non-empty, in that order.
            DatiOrdineAcquisto.appendChild(createElementWithValue("IdDocumento",
                    cInvoices.getString(cInvoices.getColumnIndex("invoice_doc_id_documento"))));
            String dataD = cInvoices.getString(cInvoices.getColumnIndex("invoice_doc_date"));
            if(dataD != null && dataD.length() > 0)
                DatiOrdineAcquisto.appendChild(createElementWithValue("Data", dataD));
            String codiceCommessa = cInvoices.getString(cInvoices.getColumnIndex("invoice_doc_codice_commessa_convenzione"));
            if(codiceCommessa != null && codiceCommessa.length() > 0)
                DatiOrdineAcquisto.appendChild(createElementWithValue("CodiceCommessaConvenzione", codiceCommessa));
            String cup = cInvoices.getString(cInvoices.getColumnIndex("invoice_doc_codice_cup"));
            if(cup != null && cup.length() > 0)
                DatiOrdineAcquisto.appendChild(createElementWithValue("CodiceCUP", cup));
            String cig = cInvoices.getString(cInvoices.getColumnIndex("invoice_doc_codice_cig"));
            if(cig != null && cig.length() > 0)
                DatiOrdineAcquisto.appendChild(createElementWithValue("CodiceCIG", cig));
            DatiGenerali.appendChild(DatiOrdineAcquisto);
        }

        // For a credit note, doc_reso_doc names the returned document. The invoice recorded for
        // that document supplies the number and codes for DatiFattureCollegate.
        if(cDocumenti.getInt(cDocumenti.getColumnIndex("doc_type")) == 20) {
            // ckeck if is RS
            Cursor cInvoicesReso = PosApplication.getInstance().getDBata().getReadableDatabase()
                    .rawQuery("SELECT invoice_doc_id,invoice_number,invoice_doc_codice_commessa_convenzione,invoice_doc_codice_cup,invoice_doc_codice_cig FROM invoice WHERE invoice_doc_id = " + cDocumenti.getInt(cDocumenti.getColumnIndex("doc_reso_doc")), null);
            // With no matching invoice row, no DatiFattureCollegate is written for the credit
            // note.
            if (cInvoicesReso.moveToFirst()) {
                Element DatiFattureCollegate = new Element("DatiFattureCollegate");
                DatiFattureCollegate.appendChild(createElementWithValue("IdDocumento",
                        cInvoicesReso.getString(cInvoicesReso.getColumnIndex("invoice_number"))));

                // The referenced date is that invoice's doc_timestamp, in seconds like the others
                // and formatted with the same yyyy-MM-dd formatter as Data.
                Cursor cDocs = PosApplication.getInstance().getDBata().getReadableDatabase()
                        .rawQuery("SELECT doc_timestamp FROM documenti WHERE _id = "+cInvoicesReso.getInt(cInvoicesReso.getColumnIndex("invoice_doc_id")), null);
                if(cDocs.moveToFirst()) {
                    // Without a documenti row the reference keeps its IdDocumento but has no Data.
                    Date dReso = new Date(cDocs.getLong(cDocs.getColumnIndex("doc_timestamp")) * 1000);
                    DatiFattureCollegate.appendChild(createElementWithValue("Data", fT.format(dReso)));
                }
                cDocs.close();
                // The optional codes come from the referenced invoice, not from the credit note
                // itself.
                String codiceCommessa = cInvoicesReso.getString(cInvoicesReso.getColumnIndex("invoice_doc_codice_commessa_convenzione"));
                if (codiceCommessa != null && codiceCommessa.length() > 0)
                    DatiFattureCollegate.appendChild(createElementWithValue("CodiceCommessaConvenzione", codiceCommessa));
                String cup = cInvoicesReso.getString(cInvoicesReso.getColumnIndex("invoice_doc_codice_cup"));
                if (cup != null && cup.length() > 0)
                    DatiFattureCollegate.appendChild(createElementWithValue("CodiceCUP", cup));
                String cig = cInvoicesReso.getString(cInvoicesReso.getColumnIndex("invoice_doc_codice_cig"));
                if (cig != null && cig.length() > 0)
                    DatiFattureCollegate.appendChild(createElementWithValue("CodiceCIG", cig));
                DatiGenerali.appendChild(DatiFattureCollegate);
            }
            // Closed whether or not a referenced invoice was found.
            cInvoicesReso.close();
        }

        // One DatiDDT per recorded line, in the order the handler added them, each pointing back
        // to its line number.
        if(ddt.size() > 0) {
            // <DatiDDT>
            for(DDTItem item : ddt) {
                // <DatiDDT> : optional
                Element DatiDDT = new Element("DatiDDT");
                DatiDDT.appendChild(createElementWithValue("NumeroDDT", item.progressivo));
                DatiDDT.appendChild(createElementWithValue("DataDDT", item.date));
                DatiDDT.appendChild(createElementWithValue("RiferimentoNumeroLinea","" + item.nLinea));
                DatiGenerali.appendChild(DatiDDT);
            }
        }

        // caricamento riepiloghi
        for(Map.Entry<Iva, Riepilogo> riepilogo : riepiloghi.items.entrySet()) {
            // <DatiRiepilogo>
            Element DatiRiepilogo = new Element("DatiRiepilogo");
            // One DatiRiepilogo per Iva key in riepiloghi.items, appended after every
            // DettaglioLinee.
            DatiBeniServizi.appendChild(DatiRiepilogo);
            BigDecimal aliquotaIVA = riepilogo.getKey().aliquota;
            // Arrotondamento is written only when the amount is non-zero, and it keeps its sign.
            Riepilogo value = riepilogo.getValue();

            // <DatiRiepilogo> - <AliquotaIVA>
            DatiRiepilogo.appendChild(createElementWithValue("AliquotaIVA", aliquotaIVA.toString()));

            // Natura again only for a rate comparing equal to zero, taken from the summary entry.
            if (aliquotaIVA.compareTo(new BigDecimal("0")) == 0) {
                // <DatiRiepilogo> - <Natura>
                DatiRiepilogo.appendChild(createElementWithValue("Natura", value.getNatura()));
            }

            // TODO <DatiRiepilogo> - <SpeseAccessorie> : optional

            if (value.arrotondamento.abs().compareTo(new BigDecimal(0)) > 0) {
                // <DatiRiepilogo> - <Arrotondamento>
                DatiRiepilogo.appendChild(createElementWithValue("Arrotondamento", value.arrotondamento.toString()));
            }

            // <DatiRiepilogo> - <ImponibileImporto>
            DatiRiepilogo.appendChild(createElementWithValue("ImponibileImporto", value.imponibile.toString()));

            // <DatiRiepilogo> - <Imposta>
            DatiRiepilogo.appendChild(createElementWithValue("Imposta", value.imposta.toString()));

            // EsigibilitaIVA is written only for non-zero rates.
            if (aliquotaIVA.compareTo(new BigDecimal("0")) != 0) {
                // <DatiRiepilogo> - <EsigibilitaIVA>
                final boolean ScissionePagamentiVersamentoIVA = cInvoices.getInt(cInvoices.getColumnIndex("invoice_split_payment")) != 0;
                // S is chosen when invoice_split_payment is non-zero or the destination code has
                // six characters, the same test that selected FPA12. Otherwise the stored POS
                // preference is used as it is.
                if (ScissionePagamentiVersamentoIVA || CustomerDestinationCode.length() == 6) {
                    // PA
                    DatiRiepilogo.appendChild(createElementWithValue("EsigibilitaIVA", "S"));
                } else {
                    DatiRiepilogo.appendChild(createElementWithValue("EsigibilitaIVA",
                            PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
                                    PosPreferences.PREFERENCE_ESIGIBILITA_IVA)));
                }
            }

            // For zero-rate summaries, RiferimentoNormativo is added when non-empty, adapted to
            // the 100 type.
            if (aliquotaIVA.compareTo(new BigDecimal("0")) == 0) {
                // <DatiRiepilogo> - <RiferimentoNormativo>
                if (value.getRiferimentoNormativo() != null && value.getRiferimentoNormativo().length() > 0)
                    DatiRiepilogo.appendChild(createElementWithValue("RiferimentoNormativo",
                            xsdAdapt(value.getRiferimentoNormativo(), STRING100LATINTYPE)));
            }
        }

        // The cursors are closed only here because the summary loop above still reads
        // invoice_split_payment from cInvoices.
        cDocumenti.close();
        cInvoices.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The document is written as UTF-8 with four-space indentation. An IOException is
            // printed and whatever bytes were already written are returned.
            Serializer serializer = new Serializer(out, "UTF-8");
            serializer.setIndent(4);
            serializer.write(doc);
        } catch (IOException ex) {
            System.err.println(ex);
        }

        // new String without a charset uses the platform default, which on Android is UTF-8 and so
        // matches the serializer's encoding.
        return new String(out.toByteArray());
    }

    /**
     * One venduto row joined with its vat_ven row, kept as text until Line parses it.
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
         * This constructor leaves sottoNatura null. buldXML uses the seven-argument form.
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
     * One DettaglioLinee worth of amounts, built from a raw row and, when present, the discount or
     * majoration row right after it. The imponibilePiuImposta fields come from venduto_cost, and
     * the imponibile fields come out of calcImponibile.
     */
    private class Line {
        int type;
        String description;
        BigDecimal aliquotaIVA; // precision = 2
        String natura;
        String riferimentoNormativo;

        BigDecimal totalQuantity; // precision = 3
        /**
         * After construction this total already includes the merged discount or majoration.
         */
        BigDecimal imponibilePiuImpostaTotale; // precision = 2
        BigDecimal imponibilePiuImpostaUnitario; // precision = 2 after half round up
        BigDecimal scontoMaggiorazioneImponibilePiuImpostaTotale; // precision = 2 after half round up
        BigDecimal scontoMaggiorazioneImponibilePiuImpostaUnitario; // precision = 2 after half round up
        BigDecimal scontoMaggiorazioneImponibileUnitario; // precision = 2 after half round up
        // from imponibilePiuImpostaUnitario
        BigDecimal imponibileUnitario;
        // calculated
        BigDecimal imponibileTotale; // precision = 2 after half round up

        /**
         * The constructor computes every amount and then adds this line to the given Riepiloghi.
         * Building a Line therefore changes shared state, and riepiloghi.calculate must come after
         * all Lines are built.
         */
        Line(Riepiloghi r, int i, ArrayList<RawLine> rawLines) {
            RawLine raw = rawLines.get(i);
            RawLine majoration = null;
            // The last row has no successor, so it can never absorb a discount.
            if(i < rawLines.size() - 1)
                majoration = rawLines.get(i+1);
            this.type = raw.type;
            this.description = raw.description;
            // The rate is scaled to 2 places, so "22" becomes 22.00 and the zero-rate compareTo
            // tests hold.
            this.aliquotaIVA = new BigDecimal(raw.aliquotaIVA).setScale(2, BigDecimal.ROUND_HALF_UP);
            // Natura and the legal reference are both looked up from the row's sub-nature through
            // NatureIVA.
            this.natura = NatureIVA.getInstance().getNaturaPerFattura(raw.sottoNatura);
            this.riferimentoNormativo = NatureIVA.getInstance().getRiferimentoNormativoPerFattura(raw.sottoNatura);

            // The quantity is used unscaled, while frazionario is rounded to 3 places.
            final BigDecimal mQ = new BigDecimal(raw.quantita);
            final BigDecimal mF = new BigDecimal(raw.frazionario).setScale(3, BigDecimal.ROUND_HALF_UP);

            // For example, frazionario "0.5" and quantita "3" give 1.500.
            this.totalQuantity = mF.multiply(mQ).setScale(3, BigDecimal.ROUND_HALF_UP);
            // The total multiplies cost by quantita only, not by frazionario: cost "4.00" and
            // quantita 3 give 12.00.
            this.imponibilePiuImpostaTotale = new BigDecimal(raw.cost).multiply(mQ).setScale(2, BigDecimal.ROUND_HALF_UP);
            // The unit price divides cost by frazionario: 4.00 / 0.500 gives 8.00. A frazionario
            // of zero makes divide throw ArithmeticException.
            this.imponibilePiuImpostaUnitario = new BigDecimal(raw.cost).divide(mF, 2, BigDecimal.ROUND_HALF_UP);

            // Optional: the negation of initial imponibilePiuImpostaTotale - imponibilePiuImpostaUnitario
            if(this.type == POSBillItemList.ITEM_SCONTO_SUBTOTALE) {
                imponibilePiuImpostaUnitario = imponibilePiuImpostaUnitario.negate();
                imponibilePiuImpostaTotale = imponibilePiuImpostaTotale.negate();
            }

            // next line is a discount (8) or a majoration (11) applied to this one
            if(majoration != null && (majoration.type == POSBillItemList.ITEM_ABBUONO || majoration.type == POSBillItemList.ITEM_MAGGIORAZIONE)) {
                // The total is the next row's cost and the per-unit share is that cost divided by
                // totalQuantity. Cost "1.50" over 2.000 gives 0.75, and ITEM_ABBUONO turns these
                // into -1.50 and -0.75.
                scontoMaggiorazioneImponibilePiuImpostaTotale = new BigDecimal(majoration.cost).setScale(2, BigDecimal.ROUND_HALF_UP);
                scontoMaggiorazioneImponibilePiuImpostaUnitario = new BigDecimal(majoration.cost).divide(this.totalQuantity, 2, BigDecimal.ROUND_HALF_UP);

                if(majoration.type == POSBillItemList.ITEM_ABBUONO)
                    this.scontoMaggiorazioneImponibilePiuImpostaTotale = scontoMaggiorazioneImponibilePiuImpostaTotale.negate();
                if(majoration.type == POSBillItemList.ITEM_ABBUONO)
                    this.scontoMaggiorazioneImponibilePiuImpostaUnitario = scontoMaggiorazioneImponibilePiuImpostaUnitario.negate();

                // The per-unit net change uses the rate of the discount row, not this line's rate.
                scontoMaggiorazioneImponibileUnitario = calcImponibile(
                        scontoMaggiorazioneImponibilePiuImpostaUnitario, new BigDecimal(majoration.aliquotaIVA)).setScale(2, BigDecimal.ROUND_HALF_UP);
            } else {
                // Nulls here make buldXML skip ScontoMaggiorazione and skip the adjustments below.
                scontoMaggiorazioneImponibileUnitario = null;
                scontoMaggiorazioneImponibilePiuImpostaUnitario = null;
                scontoMaggiorazioneImponibilePiuImpostaTotale = null;
            }

            // The net unit price plus the net discount per unit, times totalQuantity, gives
            // imponibileTotale. For example, 10.00 + (-0.61) over 2.000 gives 18.78.
            BigDecimal it = calcImponibile(imponibilePiuImpostaUnitario.setScale(2, BigDecimal.ROUND_HALF_UP), aliquotaIVA);
            this.imponibileUnitario = it;
            BigDecimal ri = scontoMaggiorazioneImponibileUnitario;
            if(ri != null) it = it.add(ri);
            this.imponibileTotale = it.multiply(totalQuantity).setScale(2, BigDecimal.ROUND_HALF_UP);

            // For example, a gross total of 24.40 with a -1.50 discount becomes 22.90.
            final BigDecimal sc = scontoMaggiorazioneImponibilePiuImpostaTotale;
            if(sc != null)
                imponibilePiuImpostaTotale = imponibilePiuImpostaTotale.add(sc).setScale(2, BigDecimal.ROUND_HALF_UP);

            // Called last so that Riepiloghi receives the adjusted gross total and the discounted
            // net total.
            r.add(aliquotaIVA, natura, imponibilePiuImpostaTotale, imponibileTotale, riferimentoNormativo, raw.sottoNatura);
        }
    }

    /**
     * The comparison ignores case. A null code returns false.
     */
    boolean isCustomerEstero(String CustomerDestinationCode) {
        return CustomerDestinationCode != null && CustomerDestinationCode.equalsIgnoreCase(CustomerTypeEnum.FOREIGN.getDefaultDestinationCode());
    }

    /**
     * parseLong throws NumberFormatException for a null or non-numeric progressivo. The result is
     * the three-digit printer index, the two-digit year and the six-digit number: index 1 and
     * "123" give "001" + year + "000123". Wider values widen their fields, and the substring caps
     * the result at 20 characters.
     */
    public static String getCompleteDocNumber(String progressivo, Date d) {
        Long l = Long.parseLong(progressivo);

        String anno = new SimpleDateFormat("yy").format(d);
        String s = String.format("%03d%s%06d", RCHFiscalPrinterRepository.getFiscalPrinterIndex(), anno, l);

        return s.substring(0,Math.min(s.length(), 20));
    }

    /**
     * Null passes through unchanged. Conversion uses String.toUpperCase with the default locale.
     */
    String toUpperCase(String s) {
        if(s == null) return s;
        return s.toUpperCase();
    }
}
