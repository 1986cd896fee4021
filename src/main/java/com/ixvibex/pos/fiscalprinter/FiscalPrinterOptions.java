/*
 * Reads and writes the fiscal printer settings kept in the parametri_printf table. Header and
 * courtesy lines come from fixed text under a demo license; otherwise they come from the table's
 * first row, and non-fiscal builds read extra lines. The on/off flags are stored as 0 or 1. Their
 * getters return false on non-fiscal builds, true on the WallE platform, and false when the stored
 * value is not a number. The generic setters pass no where clause, so they write every row.
 */
package com.ixvibex.pos.fiscalprinter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.util.ArrayList;

public class FiscalPrinterOptions {	
	
	/**
	 * Writes six fixed header lines and two courtesy lines into the row with printf_id 1.
	 */
	public static void setIntestazioneDefault() {
		ContentValues cv;
		
		cv = new ContentValues();
		cv.put("printf_intestazione_riga_1", "*         ACME Retail          *");
		cv.put("printf_intestazione_riga_2", "*         Via Esempio 1        *");
		cv.put("printf_intestazione_riga_3", "*    00000  Paese - Esempio    *");
		cv.put("printf_intestazione_riga_4", "*             Italy            *");
		cv.put("printf_intestazione_riga_5", "*       www.acme.example       *");
		cv.put("printf_intestazione_riga_6", "*------- evaluation demo ------*");
		cv.put("printf_riga_cortesia_1", "VERSIONE DIMOSTRATIVA");
		cv.put("printf_riga_cortesia_2", "ACME");
		Static.updateDB("parametri_printf", cv, "printf_id=1");
	}
	
	/**
	 * Writes the same columns of the same row as setIntestazioneDefault, so whichever runs last
	 * wins.
	 */
	public static void setIntestazioneDemo() {
		ContentValues cv;
		
		cv = new ContentValues();
		cv.put("printf_intestazione_riga_1", "*        UKAZKOVA FIRMA        *");
		cv.put("printf_intestazione_riga_2", "*              Mesto           *");
		cv.put("printf_intestazione_riga_3", "*           HLAVNI 100         *");
		cv.put("printf_intestazione_riga_4", "*             Česko            *");
		cv.put("printf_intestazione_riga_5", "*    www.demo-shop.example     *");
		cv.put("printf_intestazione_riga_6", "*------   Ukázková verze  -----*");
		cv.put("printf_riga_cortesia_1", "Nashledanou");
		cv.put("printf_riga_cortesia_2", "Nenastaveno");
		Static.updateDB("parametri_printf", cv, "printf_id=1");
	}
	
	/**
	 * Under a demo license six fixed lines are returned and the table is not read. Otherwise only
	 * the first row is used, and an empty table gives an empty list.
	 */
	public static ArrayList<String> getIntestazioneCassa() {
		ArrayList<String> intestazione = new ArrayList<>();
		if(VerticalsManager.getInstance().hasDemoLicense()) {
			intestazione.add("*         ACME Retail          *");
			intestazione.add("*        Via Esempio 1         *");
			intestazione.add("*    00000  Paese - Esempio    *");
			intestazione.add("*       www.acme.example       *");
			intestazione.add("*    Versione Dimostrativa     *");
			intestazione.add("*      VIETATA LA VENDITA      *");
		}			
		else {
			Cursor printf = Static.dataBase.query("parametri_printf", new String[]{}, null, null, null, null, null);
			if (printf.moveToFirst()) {
				intestazione.add(printf.getString(printf.getColumnIndex("printf_intestazione_riga_1")));
				intestazione.add(printf.getString(printf.getColumnIndex("printf_intestazione_riga_2")));
				intestazione.add(printf.getString(printf.getColumnIndex("printf_intestazione_riga_3")));
				intestazione.add(printf.getString(printf.getColumnIndex("printf_intestazione_riga_4")));
				intestazione.add(printf.getString(printf.getColumnIndex("printf_intestazione_riga_5")));
				intestazione.add(printf.getString(printf.getColumnIndex("printf_intestazione_riga_6")));
				if(!Platform.isFiscalVersion()) {
					String riga = printf.getString(printf.getColumnIndex("printf_intestazione_riga_7"));
					if(riga != null && riga.length() > 0 && !riga.equalsIgnoreCase("null")) {
						intestazione.add(riga);
					}
					riga = printf.getString(printf.getColumnIndex("printf_intestazione_riga_8"));
					if(riga != null && riga.length() > 0 && !riga.equalsIgnoreCase("null")) {
						intestazione.add(riga);
					}
					riga = printf.getString(printf.getColumnIndex("printf_intestazione_riga_9"));
					if(riga != null && riga.length() > 0 && !riga.equalsIgnoreCase("null")) {
						intestazione.add(riga);
					}
				}
			}
			printf.close();
		}
		return intestazione;
	}
	
	public static ArrayList<String> getMessaggioCortesia() {
		ArrayList<String> messaggioCortesia = new ArrayList<>();
		if(VerticalsManager.getInstance().hasDemoLicense()) {
			String mess = PosApplication.getInstance().getString(R.string.righe_di_cortesia);
			messaggioCortesia.add(mess);
			messaggioCortesia.add("       VIETATA LA VENDITA       ");
		}
		else {
			Cursor printf = Static.dataBase.query("parametri_printf", new String[]{}, null, null, null, null, null);
			if (printf.moveToFirst()) {
				messaggioCortesia.add(printf.getString(printf.getColumnIndex("printf_riga_cortesia_1")));
				messaggioCortesia.add(printf.getString(printf.getColumnIndex("printf_riga_cortesia_2")));
				if(!Platform.isFiscalVersion()) {
					messaggioCortesia.add(printf.getString(printf.getColumnIndex("printf_riga_cortesia_3")));
					messaggioCortesia.add(printf.getString(printf.getColumnIndex("printf_riga_cortesia_4")));
					messaggioCortesia.add(printf.getString(printf.getColumnIndex("printf_riga_cortesia_5")));
					messaggioCortesia.add(printf.getString(printf.getColumnIndex("printf_riga_cortesia_6")));
					messaggioCortesia.add(printf.getString(printf.getColumnIndex("printf_riga_cortesia_7")));
					messaggioCortesia.add(printf.getString(printf.getColumnIndex("printf_riga_cortesia_8")));
					messaggioCortesia.add(printf.getString(printf.getColumnIndex("printf_riga_cortesia_9")));
					messaggioCortesia.add(printf.getString(printf.getColumnIndex("printf_riga_cortesia_10")));
				}
			}
			printf.close();
		}
		return messaggioCortesia;
	}
	
	// preconti stampati dalla fiscale
	public static boolean precontiOnPrintF() {
		// True only when the first row holds exactly 1. An empty table gives false, and no
		// platform checks apply here.
		boolean status = false;
		Cursor cPrintf_Preconti = Static.dataBase.query("parametri_printf", new String[]{"printf_preconti"},
				null, null, null, null, null);
		if (cPrintf_Preconti.moveToFirst()) {
			status = (1 == cPrintf_Preconti.getInt(0));
		}
		cPrintf_Preconti.close();
		return status;
	}
	
	/**
	 * The parameter is used as the column name. Returns the first row's value as text, or null for
	 * an empty table or a null value.
	 */
	public static String getPrintfParameter(String parameter) {
		String status = null;
		Cursor cPrintf_Preconti = Static.dataBase.query("parametri_printf", new String[]{parameter},
				null, null, null, null, null);
		if (cPrintf_Preconti.moveToFirst()) {
			status = cPrintf_Preconti.getString(0);
		}
		cPrintf_Preconti.close();	
		return status;
	}

	/**
	 * With a null where clause every row is updated. Returns the count from updateDB.
	 */
	public static int setPrintFParameter(String parameter,String value) {
		ContentValues cv = new ContentValues();
		cv.put(parameter, value);
		return Static.updateDB("parametri_printf", cv, null);
	}
	
	public static int setPrintFParameter(String parameter,int value) {
		ContentValues cv = new ContentValues();
		cv.put(parameter, value);
		return Static.updateDB("parametri_printf", cv, null);
	}	
	
	/**
	 * Any nonzero number counts as on. A null value makes parseInt throw NumberFormatException, so
	 * the result is false.
	 */
	public static boolean precontiOnPrintf() {
		if(!Platform.isFiscalVersion())
            return false;
		if(Platform.isWallE())
            return true;
		try {
			int is_preconto_attivo = Integer.parseInt(getPrintfParameter("printf_preconti"));
			return is_preconto_attivo == 0 ? false : true;			
		} catch (NumberFormatException e) {
			return false;
		}			
	}
	
	/**
	 * Does nothing on non-fiscal builds, where the getter returns false anyway.
	 */
	public static void setPrecontiOnPrintf(boolean isPrecontiOnPrintf) {
        if(!Platform.isFiscalVersion())
            return;
        ContentValues cv;
        cv = new ContentValues();
        cv.put("printf_preconti", isPrecontiOnPrintf?1:0);
        Static.updateDB("parametri_printf", cv, null);
    }

	
	/**
	 * Same rules as precontiOnPrintf, applied to the documents flag.
	 */
	public static boolean documentsOnPrintf() {
		if(!Platform.isFiscalVersion())
            return false;
		if(Platform.isWallE())
            return true;
		try {
			int is_documenti_attivo = Integer.parseInt(getPrintfParameter("printf_documenti"));
			return is_documenti_attivo == 0 ? false : true;			
		} catch (NumberFormatException e) {
			return false;
		}			
	}
	
	public static void setDocumentiOnPrintf(boolean isDocumentiOnPrintf) {
        if(!Platform.isFiscalVersion())
            return;
        ContentValues cv;
        cv = new ContentValues();
        cv.put("printf_documenti", isDocumentiOnPrintf?1:0);
        Static.updateDB("parametri_printf", cv, null);
    }

	/**
	 * Returns 0 unless there is a demo license and RT printing. parseInt has no catch here, so a
	 * null or non-numeric value throws to the caller.
	 */
	public static int isFiscalPrinterDemoOn() {
		if ((VerticalsManager.getInstance().hasDemoLicense()) && (Static.fiscalPrinter.isPrintRT)){
			return Integer.parseInt(getPrintfParameter("printf_demo"));
		}
		return 0;
	}
	
}
