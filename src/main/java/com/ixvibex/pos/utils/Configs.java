/*
 * Holds the point-of-sale settings as public static fields that any class reads and assigns
 * directly, with the defaults given here until something overwrites them. It extends the core
 * Configs class, which supplies numero_decimali as used by BigDecimalUtils. Only three settings go
 * through methods: stampa_logo has a getter and a setter, stampa_non_fiscali has a getter, and
 * dataSignature is computed on each call instead of being stored.
 */
package com.ixvibex.pos.utils;

import com.ixvibex.pos.platform.custom.Customization;

public class Configs extends com.ixvibex.core.Configs {
	public static int clientIndex = 1;
	/**
	 * Client/server mode is off and clientIndex is 1 by default; serverIP copies
	 * Static.defaultServerIPAddress when this class is first initialised.
	 */
	public static boolean clientserver = false;
	public static String serverIP = Static.defaultServerIPAddress;
	/**
	 * Like serverIP, this holds the value Static had at class initialisation, so a later
	 * reassignment of Static.displayAddress does not change it.
	 */
	public static String remoteDisplayAddress = Static.displayAddress;
	public static boolean useRemoteDisplay = false;
	
	public static String androidID;
	public static String deviceID;
	
	/**
	 * These are boxed Integer constants, so compare applicationType with equals, because ==
	 * compares references and only happens to work for small cached values.
	 */
	public static final Integer APPLICATION_TYPE_FOOD_BEVERAGE = 0;
	public static final Integer APPLICATION_TYPE_RETAIL = 1;
	public static Integer applicationType = APPLICATION_TYPE_FOOD_BEVERAGE;

	/**
	 * Possible values for applicationMode; 0 stands for no mode chosen. A French installation
	 * is in demo mode until its fiscal data are entered, then standard.
	 */
	public static final Integer APPLICATION_MODE_STANDARD = 1;
	public static final Integer APPLICATION_MODE_DEMO = 2;
	public static final Integer APPLICATION_MODE_TRAINING = 3;
	/**
	 * Starts in standard mode; demo and training are the other defined modes.
	 */
	public static Integer applicationMode = APPLICATION_MODE_STANDARD;

	/** Set while an installation is being upgraded to the KassenSichV (German) rules. */
	public static boolean isUpgradingToKassensichV = false;

	// global configurations variable
	public static String LCDrow1Message = null, LCDrow2Message = null;
	public static boolean menuSupport = true;
	public static boolean twoOrder = false;

	public static boolean whatsapp = false;

	/**
	 * demo is a separate flag from applicationMode, and nothing here keeps the two in step.
	 */
	public static boolean demo = false;
	public static float demoLimit = 100000;
	public static boolean magazzinoSupport = true, lotterySupport = false, businessAnalyticsSupport = true;
	
	public static boolean statsSupport = true; 
	
	public static String commercial_taxable_name;
	public static String commercial_tax_name;

	public static boolean printBillAsBitmap = false, printVoucherAsBitmap = false;
	public static boolean allowTotalSingleCLick = true;
	public static boolean allowOrderSingleCLick = false;
	public static boolean apply_tax_invoice_number = false;

	public static boolean closeTabWithoutConfirm = false, svuotaCassaDopoChiusura = false;	
	public static boolean scontrino_finanza = false;	
	public static boolean varianti_cumulative = false;
	
	public static String currency = "EUR"; 
	/**
	 * There is no second currency by default, and exchange_rate stays 0 until one is configured.
	 */
	public static String second_currency = null;
	public static float exchange_rate = 0f;

	public static boolean vat_exclusive = false;
	public static boolean vat_discount_management = false;
	/**
	 * Service charge defaults are a rate of 0, taxable, not applied automatically, and not
	 * including VAT-free items.
	 */
	public static double service_charge_rate = 0;
	public static String service_charge_name;
	public static boolean service_charge_taxable = true;
	public static boolean service_charge_automatic = false;
	public static boolean service_charge_include_vat_free = false;

	public static boolean iButton = true;
	public static boolean operatorNFCCard = true;
	
	public static boolean mostra_menu_del_giorno = true;
	public static boolean mostra_preferiti_default = true;

	public static boolean mostra_immagini_preferiti = true;
	public static boolean mostra_immagini_categorie = false;
	public static boolean mostra_immagini_prodotti = true;

	public static boolean mostra_prezzo_prodotti = false;
	
	public static boolean mostra_icone_menu = true;
	public static boolean mostra_descrizioni_secondarie = false;
	public static boolean mostra_colori_prodotti = true;
	/**
	 * Unlike its neighbours this field is package-private, so only classes in
	 * com.ixvibex.pos.utils can read or set it.
	 */
	static int ordinamento_preferiti = 0;

	public static boolean mostra_tastierino_cassa = true;
	

	public static float IVABilancioBuoniPasto = 10.0f;

	public static boolean start_at_boot = true;
	public static boolean stampa_non_fiscali = false;
	public static boolean stampa_divisione_per_coperto = false;
	public static boolean stampa_warning_non_fiscale = false;
	public static boolean fattura_differita_estesa = true;
	public static boolean stampa_calcolo_mancia = false;
	public static boolean stampa_scorporo_preconto = false;
	public static boolean stampa_intestazione_preconto = true;
	public static boolean stampa_logo = true;
	public static boolean stampa_prezzo_unitario = true;
	public static boolean stampa_note_scontrino = false;
	public static boolean stampa_varianti_zero = false;
	public static boolean stampa_descrittore_iva = true;	
	public static boolean print_alternative_descriptions = false;	
	public static boolean print_alternative_descriptions_proforma = false;	
	public static boolean print_currency_per_item = false;	
	public static boolean print_grand_total = true;
	public static boolean print_grand_z_total = false;
	
	public static boolean print_secondary_description_on_bill = false;
	public static boolean print_second_desc = false;
	
	public static int num_reprint_last_print = 1;
	public static String email_address = "";

	public static boolean mostra_pagamenti_comanda = false;
	public static boolean ristampa_automatica = false;
	public static boolean stampa_provenienza_scontrino = false;
	public static boolean abilita_invio_mail = true;
	public static boolean enable_cf_check = true;
	public static boolean enable_pi_check = true;

	public static boolean do_not_print_bill = false;	

	public static int modo_tastierini_numerici = 0;
	public static boolean mostra_carrello_al_totale = true;
	public static boolean abilita_apertura_cassetto = true;
	public static boolean ripristina_listino_frontend = true;
	public static boolean ripristina_listino_tavolo = true;

	public static boolean logout_chiusura_conto = false;
	public static boolean apertura_cassetto_funzioni_cassa = true;

	public static boolean abilita_sonoro = true;
	public static boolean capacitive = true;

	public static int tastierino_prezzo_quantita = 1; // 0 - prezzo
													  // 1 - quantita'
	public static boolean restrict_table = false;
	
	public static boolean abilita_stampa_abox = false;
	
	public static boolean data_ora_estesa = false;
	/**
	 * The default, table and takeaway bills all start with the same VAT setting of 1.
	 */
	public static int defaultBillVAT = 1;
	public static int tableBillVAT = 1;
	public static int takeawayBillVAT = 1;

	public static boolean showVATInfo = true;

	public static boolean lastPrintWithWarning = true;
	public static boolean electronicPaymentCode = false;
	public static boolean digitalReceipt = false;

	public static boolean odoo = false, booking = false;

	public static boolean leaseMode = false;

    /**
     * The field is public as well, so this getter and setStampaLogo read and write the same value
     * as direct field access.
     */
    public static boolean stampaLogo() {
        return stampa_logo;
    }

    public static void setStampaLogo(boolean aBoolean) {
        stampa_logo = aBoolean;
    }

	/**
	 * This is not a stored flag: it is true only while Customization.isGermaniaOrAustria() returns
	 * true, and it is evaluated again on every call.
	 */
	public static boolean dataSignature() { return Customization.isGermaniaOrAustria();}


	/**
	 * Returns the public field stampa_non_fiscali, so assigning the field directly changes what
	 * this returns.
	 */
	public static boolean stampaNonFiscali(){
		return stampa_non_fiscali;
	}
}
