/*
 * Reads the application layout, the sub-layout and the country or vendor flags from Android
 * resources, and holds static feature switches that other code reads. The public flags start at
 * the defaults written here. setCustomParameters rewrites them, along with several Configs fields,
 * for the first variant whose resource flag is true, so at most one variant branch runs. The
 * fiscal-version block and then the WallE block run after the variant branch, so their values win,
 * and WallE runs last. Rounding is held privately and read through applyRounding, which also
 * filters by document type.
 */
package com.ixvibex.pos.platform.custom;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;

public class Customization extends com.ixvibex.core.platform.Customization {

	/**
	 * Sub-layout and layout constants share values (e.g. 1 is both RCH_DEFAULT and IXVIBEX), so
	 * compare each constant only against the getter it belongs to.
	 */
	public static final int APPL_LAYOUT_RCH_DEFAULT = 1;
	public static final int APPL_LAYOUT_RCH_MCT = 2;
	public static final int APPL_LAYOUT_RCH_RAL = 3;
	public static final int APPL_LAYOUT_IXVIBEX_DEFAULT = 1;
	public static final int APPL_LAYOUT_IXVIBEX_HS = 2;
	public static final int APPL_LAYOUT_RCH = 0;
	public static final int APPL_LAYOUT_IXVIBEX = 1;
	/**
	 * Although it is named as a layout, Platform.getSDPath compares this value against
	 * getApplSubLayout, not against getApplLayout.
	 */
	public static final int APPL_LAYOUT_SOPEG = 4;

	/**
	 * Reads the integer resource on every call, with no caching; Platform.getSDPath switches on it
	 * to choose the storage folder.
	 */
	public static int getApplLayout() {
		return PosApplication.getInstance().getResources().getInteger(R.integer.application_platform_layout);
	}
	
	/**
	 * Platform.getSDPath reads this only when the layout is APPL_LAYOUT_RCH, comparing it with
	 * MCT, RAL and APPL_LAYOUT_SOPEG; any other value, including RCH_DEFAULT, falls through to the
	 * default folder.
	 */
	public static int getApplSubLayout() {
		return PosApplication.getInstance().getResources().getInteger(R.integer.application_platform_sub_layout);
	}
	
	// customization
	public static boolean showServerWarning  = true;
	public static boolean ticketingEnabled = false;
	public static boolean voucherEnabled = false;
	public static boolean logPreferences = false;
	public static boolean logDB = false;
	public static boolean logWaiterServer = false;
	public static boolean tadSupport = true;
	public static boolean canDeleteLog = false;
	public static boolean multiuser = true;
	public static boolean separateCategories = true;
	public static boolean uelcom = false;
	public static boolean evronix = false;
	public static boolean editArchives = true;
	public static boolean menu = false;
	public static boolean whatsapp = true;

	public static boolean tipEnabled = false;
	public static boolean ustCodeReceiptEnable = false; // tax code line on the receipt
	public static boolean vatIndexZeroEnabled = false; // VAT index 0 accepted on import
	public static boolean needDisableImportAnExcelSheet = false;

	public static boolean checkTablesOnZ = false;
	public static boolean column_bill_layout = false; // colonnina

	// disable features
	public static boolean reprintDocumentBeforeDeleting = false; // make a reprint before delete
	public static boolean doNotResetProgressive = false; // do not reset counter
	public static boolean manageStorni = true; 
	public static boolean manageCentralClosure = true;
	public static boolean negativeAmountAllowed = true; // disabilita sconto/aumento assoluto (sconto maggiorazione con importo negativo)
	public static boolean notpaid_do_not_increment_grand_total = false; // do not increment grand_total with non-paid quantities
	public static boolean allowVatChange = true;
	public static boolean customVATCalculation = false;

	public static boolean manageSalesCampaign = true;
	public static boolean manageCustomerWallet = false;
	
	public static boolean refund_decrease = false;
	public static boolean electronicJournal = true;
	
	public static boolean ecrLike = false;
	
	// Alternative description
	public static boolean allowAlternativeDescription = true;
	
	/**
	 * Kept private, so it changes only through setAApplyRounding; every branch of
	 * setCustomParameters that calls the setter passes true.
	 */
	private static boolean applyRounding = false;
    public static boolean backofficeSupport = true;

	public static boolean isAdytech() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.adytech);
	}

	public static boolean isRigoni() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.rigoni);
	}

	public static boolean isCinese() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.cinese);
	}

	public static boolean isBirmania() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.birmania);
	}

	public static boolean isMalaysia() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.malaysia);
	}

	public static boolean isInforeg() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.inforeg);
	}

	public static boolean isRepubblicaCeca() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.repubblica_ceca);
	}

	/**
	 * True when either country flag is set, so setCustomParameters can treat both countries in one
	 * branch.
	 */
	public static boolean isGermaniaOrAustria() {
		return isGermania() || isAustria();
	}

	public static boolean isGermania() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.germania);
	}

	public static boolean isAustria() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.austria);
	}

	public static boolean isIxvibex() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.ixvibex);
	}
	
	public static boolean isKassatiimi() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.kassatiimi);
	}
	
	public static boolean isMht() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.mht);
	}
	
	public static boolean isEet() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.eet);
	}
	
	public static boolean isSwitzerland() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.svizzera);
	}
	
	public static boolean isSkidata() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.skidata);
	}

	public static boolean isSodexo() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.sodexo);
	}

	public static boolean isFrance() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.francia);
	}

	public static boolean isIndonesia() {
		return PosApplication.getInstance().getResources().getBoolean(R.bool.indonesia);
	}
	
    public static void setAApplyRounding(boolean value) {
    	applyRounding = value;
    }

    /**
     * Returns true only when rounding is enabled and the document type is none of the three
     * excluded types; with rounding on, DOC_FATTURA gives false while any other type gives true.
     */
    public static boolean applyRounding(int sellDocType) {
        return applyRounding
		    && (sellDocType != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE)
		    && (sellDocType != PaymentDocCore.DOC_FATTURA)
            && (sellDocType != PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA);
    }

	/**
	 * The branches form one else-if chain, so when several resource flags are true only the first
	 * in this order applies, starting with Adytech. A variant with no branch, such as Kassatiimi
	 * or Sodexo, keeps the defaults except for what the fiscal and WallE blocks change.
	 */
	public static void setCustomParameters() {
		if(isAdytech()) {
			Customization.write_right_to_left = true;
			Customization.refund_decrease = true;
			Customization.notpaid_do_not_increment_grand_total = false;
			Configs.printBillAsBitmap = true;
			Configs.printVoucherAsBitmap = true;
			Configs.apertura_cassetto_funzioni_cassa = true;
			Configs.stampa_prezzo_unitario = true;
			Customization.setAApplyRounding(true);
			Customization.ticketingEnabled = true;
			Customization.manageStorni = false;
			Customization.manageSalesCampaign = true;
			Customization.manageCustomerWallet = true;
			Customization.electronicJournal = true;
		} else if(isCinese()) {
			Configs.printBillAsBitmap = true;
			Configs.printVoucherAsBitmap = true;
			// Configs.currency is replaced with a literal symbol here and in the Malaysia branch;
			// the other branches leave it untouched.
			Configs.currency = "¥";
		} else if (isGermaniaOrAustria()) {
			Configs.stampa_scorporo_preconto = true;
			Configs.stampa_warning_non_fiscale = true;
			Customization.voucherEnabled = true;
			Customization.manageSalesCampaign = true;
			Customization.checkTablesOnZ = true;
			Customization.doNotResetProgressive = true;
			Customization.allowAlternativeDescription = false;
			Configs.print_alternative_descriptions = false;
			Configs.print_alternative_descriptions_proforma = false;
			// With no braces, only the next statement depends on Germany; the lines after it apply
			// to Austria as well.
			if(Customization.isGermania())
			Customization.reprintDocumentBeforeDeleting = true;
			Customization.multiuser = true;
			Customization.evronix = true;
			Customization.logDB = true;
			Customization.logPreferences = true;
		} else if(isBirmania()) {
			Configs.printBillAsBitmap = true;
			Configs.printVoucherAsBitmap = true;
		} else if(isMalaysia()) {
			Configs.print_currency_per_item = true;
			Configs.currency = "RM";
			Configs.commercial_tax_name = "SST";
			Customization.electronicJournal = true;
			Customization.setAApplyRounding(true);
			Customization.separateCategories = true;
			Customization.allowVatChange = false;
			Customization.showServerWarning = false;
		} else if(isIxvibex()) {
			Configs.iButton = false;
			Configs.menuSupport = true;
		} else if(isRepubblicaCeca()) {
			Customization.customVATCalculation = true;
		} else if(isInforeg()) {
			// Inforeg changes only rounding; every other flag keeps its default unless the fiscal
			// or WallE block changes it.
			Customization.setAApplyRounding(true);
		} else if(isMht()) {
			Configs.clientserver = true;
			Configs.magazzinoSupport = false; // do not manage stock levels
			Configs.businessAnalyticsSupport = false; // business analytics support
			Configs.statsSupport = false; // disable grafici statistiche
			// Both Mht and WallE force the retail application type.
			Configs.applicationType = Configs.APPLICATION_TYPE_RETAIL;
			editArchives = false;
		} else if(isEet()) {
			Configs.data_ora_estesa = true;
			Customization.customVATCalculation = true;
			Customization.setAApplyRounding(true);
		} else if(isSwitzerland()) {
			Customization.checkTablesOnZ = true;
			Customization.setAApplyRounding(true);
			Customization.voucherEnabled = true;
		}
        // Runs whichever variant branch matched, so it overrides any variant setting it touches;
        // for example, voucherEnabled set true for Germany, Austria or Switzerland becomes false
        // on a fiscal build.
        if(com.ixvibex.pos.platform.Platform.isFiscalVersion()) {
			electronicJournal = false;
			Customization.allowVatChange = false;
        	Customization.voucherEnabled = false;
        	Customization.manageStorni = false;
			Customization.negativeAmountAllowed = false;
			canDeleteLog = true;	
			Customization.menu = true;
			Customization.manageCentralClosure = false;
			Customization.manageSalesCampaign = false;
			// Fiscal builds force rounding on whatever the variant chose, but applyRounding still
			// returns false for the three excluded document types.
			Customization.setAApplyRounding(true);
			Customization.logWaiterServer = false;
			Customization.logPreferences = true;
        }

        // Applied last, so on a WallE build menu ends false even when the fiscal block set it
        // true, and the retail type and disabled stock support hold whatever the variant chose.
        if(com.ixvibex.pos.platform.Platform.isWallE()) {
			Configs.applicationType = Configs.APPLICATION_TYPE_RETAIL;
        	Customization.ecrLike = true;
        	Customization.menu = false;
			Configs.iButton = false;
			Configs.operatorNFCCard = false;
			Configs.magazzinoSupport = false;
        }
	}
}
