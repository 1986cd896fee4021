/*
 * Loads the order-ticket print-layout settings from the first row of the config_comanda table,
 * holds them in public fields that callers read and change, and writes them back with toDB.
 * Boolean settings are stored as integer columns, where 1 means true. The five additional lines
 * map onto five text columns through additionalColumns. The database is touched only by the
 * constructor and by toDB.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;

public class SerialComandaConfigs implements Serializable {
	private static final long serialVersionUID = 1L;

	//InviaComandaCompleta
	public boolean invia_comanda_completa;
	//Stampa dati intestazione
	public boolean stampa_dati_intestazione;
	//Allineamento header
	public int allineamento_header;
	//Dimensioni presenti nell'header della comanda
	public int dimensione_data_ora, dimensione_operatore, dimensione_tavolo, dimensione_coperti, dimensione_stampante_destinazione, dimensione_numero_pezzi;
	// Header format
	public int separatore_header_1, separatore_header_2;
	// header fields spaces
	public int numero_spazi_header;
	//Dimensioni presenti nel corpo della comanda
	public int dimensione_descrizione, dimensione_descrizione_secondaria, dimensione_nota, dimensione_progressivo;
	//Separatore Item
	public int separatore_item;
	//Numero spazi footer
	public int numero_spazi_footer;
	//Separa Item
	public boolean separa_item;
	public boolean separate_variant;
	//Stampa prezzi
	public boolean stampa_prezzi;
	//Stampa vendite per reparto
	public boolean stampa_vendite_reparto = false;
	//Stampa numero pezzi
	public boolean stampa_numero_pezzi;
	
	/**
	 * Instance constant that sizes righe_addizionali and bounds both loops. It must equal the
	 * length of additionalColumns, also 5, or the index into additionalColumns would go out of
	 * bounds.
	 */
	public final int ADDITIONAL_LINES_NUM = 5;
	public String[] righe_addizionali = new String[ADDITIONAL_LINES_NUM];
	
	String[] additionalColumns;
	
	
	
	public SerialComandaConfigs() {
		additionalColumns = new String[] {
			"config_comanda_additional_line_1",
			"config_comanda_additional_line_2",
			"config_comanda_additional_line_3",
			"config_comanda_additional_line_4",
			"config_comanda_additional_line_5",
		};
		
		// Only the first row is read. If the table is empty, moveToFirst returns false and every
		// field keeps its Java default or initializer, such as false for stampa_vendite_reparto
		// and null for each additional line.
		Cursor cursore = Static.dataBase.rawQuery("select * from config_comanda", null);
		if(cursore.moveToFirst()) {
			// Only a stored value of exactly 1 gives true; 0, 2 or any other integer gives false.
			invia_comanda_completa = (cursore.getInt(cursore.getColumnIndex("config_comanda_print_whole")) == 1) ? true : false ;
			stampa_dati_intestazione = (cursore.getInt(cursore.getColumnIndex("config_comanda_print_header")) == 1) ? true : false;
			allineamento_header = cursore.getInt(cursore.getColumnIndex("config_comanda_header_alignment"));
			dimensione_data_ora = cursore.getInt(cursore.getColumnIndex("config_comanda_date_time_size"));
			// The operator size is fixed at 4 here rather than read from a column.
			dimensione_operatore = 4;
			dimensione_tavolo = cursore.getInt(cursore.getColumnIndex("config_font_table_size"));
			dimensione_descrizione = cursore.getInt(cursore.getColumnIndex("config_comanda_description_size"));
			dimensione_descrizione_secondaria = cursore.getInt(cursore.getColumnIndex("config_comanda_secondary_description_size"));
			dimensione_nota = cursore.getInt(cursore.getColumnIndex("config_comanda_note_size"));
			dimensione_progressivo = cursore.getInt(cursore.getColumnIndex("config_progressive_number_size"));
			separatore_item = cursore.getInt(cursore.getColumnIndex("config_comanda_item_separator"));
			numero_spazi_footer = cursore.getInt(cursore.getColumnIndex("config_comanda_footer_spaces"));
			numero_spazi_header = cursore.getInt(cursore.getColumnIndex("config_comanda_header_spaces"));
			separa_item = (cursore.getInt(cursore.getColumnIndex("config_comanda_item_separati")) == 1) ? true : false;
			separate_variant = (cursore.getInt(cursore.getColumnIndex("config_comanda_variant_separate")) == 1);
			stampa_prezzi = (cursore.getInt(cursore.getColumnIndex("config_comanda_print_prices")) == 1) ? true : false;
			stampa_vendite_reparto = (cursore.getInt(cursore.getColumnIndex("config_comanda_print_dept_sales")) == 1) ? true : false;
			stampa_numero_pezzi = (cursore.getInt(cursore.getColumnIndex("config_comanda_print_num_items")) == 1) ? true : false;
			
			// A null or empty column leaves its slot null. toDB turns a null slot back into an
			// empty string, so an empty line is still an empty string after a load and a save.
			for(int i=0; i<ADDITIONAL_LINES_NUM; ++i) {
				String str = cursore.getString(cursore.getColumnIndex(additionalColumns[i]));
				if(str != null && str.length() > 0)
					righe_addizionali[i] = str;
			}
		}
		cursore.close();
	}
	
	public void toDB() {
		ContentValues row = new ContentValues();
		// Booleans are written as 1 or 0, which matches the == 1 test the constructor uses to read
		// them back.
		row.put("config_comanda_print_whole", (invia_comanda_completa) ? 1 : 0);
		row.put("config_comanda_header_spaces", numero_spazi_header);
		row.put("config_comanda_print_header", (stampa_dati_intestazione) ? 1 : 0);
		row.put("config_comanda_header_alignment", allineamento_header);
		row.put("config_comanda_description_size", dimensione_descrizione);
		row.put("config_comanda_secondary_description_size", dimensione_descrizione_secondaria);
		row.put("config_comanda_note_size", dimensione_nota);
		row.put("config_progressive_number_size", dimensione_progressivo);
		row.put("config_comanda_item_separator", separatore_item);
		row.put("config_comanda_print_prices", (stampa_prezzi) ? 1 : 0);
		row.put("config_comanda_print_dept_sales", (stampa_vendite_reparto) ? 1 : 0);
		row.put("config_comanda_print_num_items", (stampa_numero_pezzi) ? 1 : 0);
		row.put("config_comanda_footer_spaces", numero_spazi_footer);
		row.put("config_comanda_item_separati", (separa_item) ? 1 : 0);
		row.put("config_comanda_variant_separate", (separate_variant) ? 1 : 0);
		
		for(int i=0; i<ADDITIONAL_LINES_NUM; ++i) {
			if(righe_addizionali[i] != null)
				row.put(additionalColumns[i], righe_addizionali[i]);
			else row.put(additionalColumns[i], "");
		}
		// The row carries no key and Static.updateDB receives a null where argument, so this call
		// does not narrow the write to a particular row.
		Static.updateDB("config_comanda", row, null);
	}
}
