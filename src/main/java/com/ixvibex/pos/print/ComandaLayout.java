/*
 * Holds the print layout settings for orders: field initializers supply defaults, the constructor
 * overwrites most of them from the first row of the config_comanda table, and save writes those
 * same fields back. Booleans are stored as integer columns holding 1 or 0, and the additional
 * lines map by index onto the column names in additionalColumns. Callers build an instance, change
 * its public fields, then call save; changes reach the database only through save.
 */
package com.ixvibex.pos.print;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

public class ComandaLayout {
	
	// allineamenti
	public static final int ALIGNMENT_LEFT = 0;
	public static final int ALIGNMENT_CENTER = 1;
	public static final int ALIGNMENT_RIGHT = 2;
	// separatori item
	public static final int ITEM_SEPARATOR_NONE = 0;
	public static final int ITEM_SEPARATOR_DASH = 1;
	public static final int ITEM_SEPARATOR_SPACE = 2;

	// intestazione
	public boolean invia_comanda_completa = false;
	public int numero_spazi_header = 4;
	public boolean stampa_dati_intestazione = true;
	/**
	 * The constructor does not read this field and save does not write it, so it always keeps this
	 * default.
	 */
	public int dimensione_stampante_destinazione = 4;
	public int dimensione_progressivo = 4;
	public int dimensione_cassa = 4;
	public int dimensione_data_ora = 4;
	public int dimensione_tavolo = 2;
	public int allineamento_header = 0;
	/**
	 * separatore_header_1, dimensione_operatore, separatore_header_2, dimensione_coperti and
	 * dimensione_numero_pezzi are also neither loaded nor saved, so they keep their initial
	 * values.
	 */
	public int separatore_header_1 = 2;

	public int dimensione_operatore = 4;
	public int separatore_header_2 = 1;
	public int dimensione_coperti = 0;
	
	public int dimensione_descrizione = 4;
	public int dimensione_descrizione_secondaria = 0;
	public int dimensione_nota = 0;
	public int separatore_item = 0;
	public boolean stampa_prezzi = true;
	public boolean separa_item = false;
	public boolean separate_variants = false;
	public boolean stampa_vendite_reparto = false;
	public String nominativo_cassa = "";
	
	/**
	 * righe_addizionali and additionalColumns must both have this length, because the load and
	 * save loops index both arrays from 0 up to this count.
	 */
	public final int ADDITIONAL_LINES_NUM = 5;
	public String righe_addizionali[] = new String[ADDITIONAL_LINES_NUM];
	String additionalColumns[] = {"config_comanda_additional_line_1", "config_comanda_additional_line_2", "config_comanda_additional_line_3", "config_comanda_additional_line_4", "config_comanda_additional_line_5"};
	
	public int numero_spazi_footer = 3;
	public boolean stampa_numero_pezzi = true;
	public int dimensione_numero_pezzi = 3;
	
	public ComandaLayout() {
		// Leggo la configurazione comande clienti dal database.
    	Cursor c = Static.dataBase.query("config_comanda", new String[0], null, null, null, null,null);
		// If the table has no row, every field keeps its initializer default.
		if (c.moveToFirst()) {
			invia_comanda_completa = (c.getInt(c.getColumnIndex("config_comanda_print_whole")) == 1);
			// Intestazione
			stampa_dati_intestazione = (c.getInt(c.getColumnIndex("config_comanda_print_header")) == 1);
			nominativo_cassa = c.getString(c.getColumnIndex("config_comanda_drawer_name"));
			
			stampa_prezzi = (c.getInt(c.getColumnIndex("config_comanda_print_prices")) == 1);
			stampa_numero_pezzi = (c.getInt(c.getColumnIndex("config_comanda_print_num_items")) == 1); // numero_pezzi
			numero_spazi_header = c.getInt(c.getColumnIndex("config_comanda_header_spaces"));
			allineamento_header = c.getInt(c.getColumnIndex("config_comanda_header_alignment"));
			dimensione_descrizione = c.getInt(c.getColumnIndex("config_comanda_description_size"));
			dimensione_progressivo = c.getInt(c.getColumnIndex("config_progressive_number_size"));
			dimensione_cassa = c.getInt(c.getColumnIndex("config_font_drawer_size"));
			dimensione_tavolo = c.getInt(c.getColumnIndex("config_font_table_size"));
			dimensione_data_ora = c.getInt(c.getColumnIndex("config_comanda_date_time_size")); // dimensione data ora
			dimensione_descrizione_secondaria = c.getInt(c.getColumnIndex("config_comanda_secondary_description_size")); // dimensione descrizione secondaria
			dimensione_nota = c.getInt(c.getColumnIndex("config_comanda_note_size")); // dimensione nota
			separatore_item = c.getInt(c.getColumnIndex("config_comanda_item_separator"));
			numero_spazi_footer = c.getInt(c.getColumnIndex("config_comanda_footer_spaces"));
			separa_item = c.getInt(c.getColumnIndex("config_comanda_item_separati")) == 1;
			
			separate_variants = c.getInt(c.getColumnIndex("config_comanda_variant_separate")) == 1;

			// vendita a reparto
			stampa_vendite_reparto = c.getInt(c.getColumnIndex("config_comanda_print_dept_sales")) == 1;
			
			// righe addizionali
			for(int i = 0; i<ADDITIONAL_LINES_NUM; ++i) {
				// A null or empty column leaves the slot null, so an unused line is held as null
				// rather than as an empty string.
				String line = c.getString(c.getColumnIndex(additionalColumns[i]));
				if(null != line && line.length() > 0)
					righe_addizionali[i] = line;
			}
		}
		c.close();
	}
	
	/**
	 * memorizza le impostazioni della comanda
	 * @return true se memorizzazione OK altrimenti false
	 */
	public boolean save() {
		// Every column read by the constructor is written here, so a load followed by save leaves
		// those columns unchanged, apart from the empty-to-null rule for additional lines.
		ContentValues cv = new ContentValues();
        
		cv.put("config_comanda_print_whole", invia_comanda_completa ? 1 : 0);
		
        cv.put("config_comanda_header_spaces", numero_spazi_header);
        cv.put("config_comanda_print_header", stampa_dati_intestazione ? 1 : 0);
        cv.put("config_comanda_header_alignment", allineamento_header);
        cv.put("config_comanda_description_size", dimensione_descrizione);
        cv.put("config_comanda_secondary_description_size", dimensione_descrizione_secondaria);
        cv.put("config_comanda_note_size", dimensione_nota);
        cv.put("config_progressive_number_size", dimensione_progressivo);
        cv.put("config_font_drawer_size", dimensione_cassa);
        cv.put("config_font_table_size", dimensione_tavolo);
        cv.put("config_comanda_date_time_size", dimensione_data_ora);
        cv.put("config_comanda_item_separator", separatore_item);
        cv.put("config_comanda_drawer_name", nominativo_cassa);
        
        cv.put("config_comanda_print_prices", stampa_prezzi ? 1 : 0);
        cv.put("config_comanda_print_dept_sales", stampa_vendite_reparto ? 1 : 0);
        cv.put("config_comanda_print_num_items", stampa_numero_pezzi ? 1 : 0);
        cv.put("config_comanda_footer_spaces", numero_spazi_footer);
        
        cv.put("config_comanda_item_separati", separa_item ? 1 : 0);
        cv.put("config_comanda_variant_separate", separate_variants ? 1 : 0);
       
        // righe addizionali
        for(int i = 0; i<ADDITIONAL_LINES_NUM; ++i) {
        	// A null slot is stored as an empty string, which the constructor then reads back as
        	// null. This lets a line the user removed be cleared in the database instead of
        	// keeping its old text.
        	if(null != righe_addizionali[i])
        		cv.put(additionalColumns[i], righe_addizionali[i]);
        	else // deve annullare il valore nel DB
        		cv.put(additionalColumns[i], "");
        }
        
        // Returns true only when updateDB reports a count above zero; a result of zero or less
        // yields false.
        if(Static.updateDB("config_comanda", cv, null)>0)
        	return true;
        
        return false;
	}
}
