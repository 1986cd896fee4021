/*
 * Keeps the ticket (tallon) print settings from the config_ticketing row in memory. The
 * constructor and reload load them from the database, and save writes them back. Callers set the
 * public fields, then call save to store them all in one update. setEnabled and setComandaEnabled
 * instead write one flag straight to the table without changing the fields, so reload is needed to
 * see that change here. isEnabled is static and decides whether the feature is available at all,
 * apart from the loaded settings.
 */
package com.ixvibex.pos.print;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.verticals.VerticalsManager;

public class TicketingParams
{
	public boolean ticketingOn = false;
	public boolean stampaComandaFrontend = false;
	public boolean configTicketingPrintHeader = false;
	public int configTicketingTallonMode = 0;
	public boolean includePagerInfo = false;
	public boolean progressivoLocale = false;
	public boolean configTicketingPrintAreaRitiro = false;
	
	
	
	/**
	 * Long codes for the tallon grouping mode. Their values 0 to 4 match the int constants
	 * GROUP_BY_DEPT through WHOLE_ORDER_DISTINCT below, which is the form kept in
	 * configTicketingTallonMode.
	 */
	public static class ModalitaStampaTallon
	{
		public static final Long REPARTO = 0L;		//Stampa un tallon per ogni reparto
		public static final Long PRODOTTI = 1L;		//Stampa un tallon per ogni prodotto
		public static final Long CIASCUN_PRODOTTO = 2L;		//Stampa un tallon per ciascun singolo prodotto
		public static final Long ORDINE_COMPLETO = 3L;		//Stampa un unico tallon con tutto l'ordine
		public static final Long ORDINE_SEPARATO = 4L;		//Stampa un unico tallon con raggruppamento DIVERSO con tutto l'ordine
	}
    public static final int GROUP_BY_DEPT = 0;
    public static final int GROUP_BY_PLUS = 1;
    public static final int GROUP_BY_SINGLE_PLU = 2;
    public static final int WHOLE_ORDER   = 3;
    public static final int WHOLE_ORDER_DISTINCT   = 4;
    /**
     * Starts with three English labels; getTallonModes replaces it with five localized ones, so
     * indices 3 and 4 have a label only after that call.
     */
    public String[] modes = { "by dept", "by PLU", "by single PLU" };
	
    /**
     * Rebuilds modes from string resources in mode order, so a label's index equals the mode
     * value; for example, index 3 is the whole-order mode. The same array is stored in the field
     * and returned.
     */
    public String[] getTallonModes(Context c){
    	modes = new String[]{
    		c.getString(R.string.by_dept),
    		c.getString(R.string.by_plu),
    		c.getString(R.string.by_single_plu),
    		c.getString(R.string.whole_order),
    		c.getString(R.string.whole_order_distinct)
    	};
    	return modes;
    }
    
    /** abilita/disabilita stampa tallonari */
    public void setEnabled(boolean enabled)
    {
        // Only this one column goes into the values, so the other settings in the row are not
        // rewritten, and ticketingOn keeps its old value until reload.
        ContentValues values = new ContentValues();
        values.put("config_ticketing_on", enabled ? 1 : 0);
        Static.updateDB("config_ticketing", values, null);
    }

    /** abilita/disabilita stampa comande su frontend */
    public void setComandaEnabled(boolean enabled)
    {
    	// Same single-column write as setEnabled, for the frontend comanda flag;
    	// stampaComandaFrontend is not updated.
    	ContentValues values = new ContentValues();
    	values.put("config_comanda_frontend", enabled ? 1 : 0);
    	Static.updateDB("config_ticketing", values, null);
    }

    // GUI fields BEGIN
	public int numeroSpaziHeader = 0;
	/**
	 * These defaults last only until loadParams finds a row, which replaces all of them but
	 * dimensioneHeader and dimensioneDataOra.
	 */
	public int numeroSpaziFooter = 0;
	public int dimensioneHeader = 4;
	public boolean stampaOperatore = true;
	public int tallonPrinter = TALLON_PRINTER_ON_PRECONTI;
	public int separatoreHeader = ITEM_SEPARATOR_DASH;
	public int separatoreFooter = ITEM_SEPARATOR_DASH;
	public int dimensioneDescrizione = 4;
	public int allineamentoDescrizione = ALIGNMENT_LEFT;    
    public boolean stampaPrezzi  = false;
    public int dimensioneDataOra = 0;
	public boolean stampaDataOra = true;
    
    public static final int ITEM_SEPARATOR_NONE = 0;
    public static final int ITEM_SEPARATOR_DASH = 1;
    public static final int ITEM_SEPARATOR_SPACE = 2;
    
    public static final int TALLON_PRINTER_ON_PRECONTI = 0;
    public static final int TALLON_PRINTER_ON_DOCUMENTI = 1;
    
    public static final int ALIGNMENT_LEFT = 0;
    public static final int ALIGNMENT_CENTER = 1;
    public static final int ALIGNMENT_RIGHT = 2;
	// GUI fields END
    
    public TicketingParams()
    {
    	// Loading runs after every instance initializer, including righe_addizionali and
    	// additionalColumns at the end of the class, because Java runs those before the
    	// constructor body.
    	loadParams();
	}

    private void loadParams()
    {
		// An empty column array makes SQLiteDatabase.query select every column. Only the first row
		// is read, and if the table is empty every field keeps its default.
		Cursor cursor = Static.dataBase.query(
		        "config_ticketing", new String[] {},
		        null, null, null, null, null);
		
		if(cursor.moveToFirst())
		{
			// Flags are stored as integers and only 1 reads as true; any other stored value, such
			// as 2, reads as false.
			ticketingOn = cursor.getInt(cursor.getColumnIndex("config_ticketing_on")) == 1 ? true : false;
            stampaComandaFrontend = cursor.getInt(cursor.getColumnIndex("config_comanda_frontend")) == 1 ? true : false;

			configTicketingPrintHeader = cursor.getInt(cursor.getColumnIndex("config_ticketing_print_header")) == 1 ? true : false;
			configTicketingTallonMode 	= cursor.getInt(cursor.getColumnIndex("config_ticketing_tallon_mode"));
			includePagerInfo = cursor.getInt(cursor.getColumnIndex("config_ticketing_pager")) == 1 ? true : false;
			progressivoLocale = cursor.getInt(cursor.getColumnIndex("config_ticketing_local")) == 1 ? true : false;

            numeroSpaziHeader = cursor.getInt(cursor.getColumnIndex("config_ticketing_header_spaces"));
            numeroSpaziFooter = cursor.getInt(cursor.getColumnIndex("config_ticketing_footer_spaces"));
            stampaDataOra = cursor.getInt(cursor.getColumnIndex("config_ticketing_print_datetime")) == 1 ? true : false;
			stampaPrezzi = cursor.getInt(cursor.getColumnIndex("config_ticketing_print_prices")) == 1 ? true : false;
            stampaOperatore = cursor.getInt(cursor.getColumnIndex("config_ticketing_print_operator")) == 1 ? true : false;
            tallonPrinter = cursor.getInt(cursor.getColumnIndex("config_ticketing_printer"));
            allineamentoDescrizione = cursor.getInt(cursor.getColumnIndex("config_ticketing_description_alignment"));
            dimensioneDescrizione = cursor.getInt(cursor.getColumnIndex("config_ticketing_description_size"));
            separatoreHeader = cursor.getInt(cursor.getColumnIndex("config_ticketing_header_separator"));
            separatoreFooter = cursor.getInt(cursor.getColumnIndex("config_ticketing_footer_separator"));
            configTicketingPrintAreaRitiro = cursor.getInt(cursor.getColumnIndex("config_ticketing_print_dept_on_footer")) == 1 ? true : false;
    		
    		// A null or empty column leaves the slot as it was: null after construction, or its
    		// earlier value when called through reload.
    		for(int i=0; i<ADDITIONAL_LINES_NUM; ++i) {
    			String str = cursor.getString(cursor.getColumnIndex(additionalColumns[i]));
    			if(str != null && str.length() > 0)
    				righe_addizionali[i] = str;
    		}
		}
		cursor.close();
    }
    
    /**
     * Re-reads the row into this object's fields, for example after setEnabled or
     * setComandaEnabled has changed the table directly.
     */
    public void reload()
    {
    	loadParams();
    }
    
    /**
     * Returns true when the customization forces ticketing on or the _TIK vertical is active; it
     * does not look at ticketingOn or any other loaded field.
     */
    public static boolean isEnabled() {
    	//Personalizzazione con tallonari sempre abilitati
    	
    	if(Customization.ticketingEnabled)
    		return true;
    	
    	//verticale _TIK per abilitare i tallonari
    	if(VerticalsManager.getInstance().isActive("_TIK"))
    		return true;
    	
    	return false;
    }
    
    /**
     * Writes every loaded setting back in a single update and returns true only when
     * Static.updateDB returns a positive value.
     */
    public boolean save() {
    	ContentValues values = new ContentValues();
        values.put("config_ticketing_on", ticketingOn ? 1 : 0);

        values.put("config_comanda_frontend", stampaComandaFrontend ? 1 : 0);
        
        values.put("config_ticketing_tallon_mode", configTicketingTallonMode);
    	values.put("config_ticketing_local", progressivoLocale ? 1 : 0);
    	values.put("config_ticketing_local", progressivoLocale ? 1 : 0);
    	values.put("config_ticketing_pager", includePagerInfo ? 1 : 0);

        values.put("config_ticketing_header_spaces", numeroSpaziHeader);
        values.put("config_ticketing_print_header", configTicketingPrintHeader ? 1 : 0);
        values.put("config_ticketing_print_datetime", stampaDataOra ? 1 : 0);
        values.put("config_ticketing_print_prices", stampaPrezzi ? 1 : 0);
        values.put("config_ticketing_print_operator", stampaOperatore ? 1 : 0);
        
        values.put("config_ticketing_description_alignment", allineamentoDescrizione);
        values.put("config_ticketing_description_size", dimensioneDescrizione);
        values.put("config_ticketing_header_separator", separatoreHeader);
        values.put("config_ticketing_footer_separator", separatoreFooter);
        values.put("config_ticketing_footer_spaces", numeroSpaziFooter);
        
        values.put("config_ticketing_printer", tallonPrinter);
        
        values.put("config_ticketing_print_dept_on_footer", configTicketingPrintAreaRitiro ? 1 : 0);

		// A null line is written as an empty string, which loadParams skips, so a slot cleared by
		// resetAdditionalLines and saved reads back as null.
		for(int i=0; i<ADDITIONAL_LINES_NUM; ++i) {
			if(righe_addizionali[i] != null)
				values.put(additionalColumns[i], righe_addizionali[i]);
			else
				values.put(additionalColumns[i], "");
		}
        return (Static.updateDB("config_ticketing", values, null) > 0) ? true : false;
    }
    
	/**
	 * Sizes righe_addizionali and sets the loop bound for additionalColumns. The two arrays are
	 * matched by index, so additionalColumns needs at least this many names.
	 */
	public final int ADDITIONAL_LINES_NUM = 5;
    public String[] righe_addizionali = new String[ADDITIONAL_LINES_NUM];
    String[] additionalColumns = {
		"config_ticketing_additional_line_1", "config_ticketing_additional_line_2", "config_ticketing_additional_line_3",
		"config_ticketing_additional_line_4", "config_ticketing_additional_line_5"
	};
	/**
	 * Clears the lines in memory only; save then stores each as an empty string.
	 */
	public void resetAdditionalLines() {
		for(int i=0; i<ADDITIONAL_LINES_NUM; ++i) {
			righe_addizionali[i] = null;
		}
	}
}
