/*
 * Mirrors general POS settings held in three tables: config, parametri_printf and config_taxes.
 * The constructor copies the first row of each table into private fields. toDB writes the fields
 * back to the same tables in that order and then calls Static.loadConfigs with the given context.
 * Two values are derived rather than copied: bitmap printing can be forced on, and the
 * excluded-tax label can come from a string resource. toDB stores those derived values too.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Static;

import java.io.Serializable;

public class SerialConfigs implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Initial values on this and other fields matter only when the matching table has no row,
	 * since otherwise the constructor overwrites them.
	 */
	private String currency = "EUR";
	private String second_currency = "";
	private float exchange_rate;
	private int mostra_colori_prodotti;
	private int ordinamento_reparti;
	private int ordinamento_prodotti;
	private int ordinamento_varianti;
	private int ordinamento_buoni_pasto;
	private int stampa_ritiro_scontrino;

	private float flat_price;
	private int stampa_intestazione_scontrino = 1;
	private int  stampa_grafica;
	private int modo_tastierini;
	private int restrict_tables;
	private int stampa_descrittore_iva;
	private int stampa_scorporo;
	private int stampa_prezzo_unitario;
	private int stampa_note_scontrino;
	private int ripristina_listino_tavolo = 1;
	private int stampa_divisione_per_coperto;
	// AllowOrderFastCLick
	private int allowOrderSingleCLick = 0 ;
	
	//Printf params
	private int printfPreconti;
	private int printfDocumenti;
	private String printfIpAddress;
	private int printfIpPort;
	private String printfIntestazioneRiga1;
	private String printfIntestazioneRiga2;
	private String printfIntestazioneRiga3;
	private String printfIntestazioneRiga4;
	private String printfIntestazioneRiga5;
	private String printfIntestazioneRiga6;
	private float parametriPrintfLimit;

	// TAXES CONFIG
	private boolean applyTaxInvoiceNumber = false;
	/**
	 * Tax settings loaded from config_taxes. The flags are stored as integers there and read back
	 * as true only when equal to 1.
	 */
	private boolean vatExclusive = false;
	private String commercialTaxName = "";
	private boolean serviceChargeAutomatic = false;
	private boolean serviceChargeIncludeVatFree = false;
	private boolean serviceChargeTaxable = false;
	private float serviceChargeRate = 0;
	private String serviceChargeName = "";

	public SerialConfigs() {		
		//Leggo i parametri dal db
		Cursor cursore = Static.dataBase.rawQuery("select * from config", null);
		// Each of the three queries reads only the first row of its table and ignores any later
		// rows.
		if(cursore.moveToFirst()) {
			currency = cursore.getString(cursore.getColumnIndex("config_currency"));
			second_currency = cursore.getString(cursore.getColumnIndex("config_second_currency"));
			// exchange_rate and later flat_price are read with getFloat, so the stored values are
			// held at float precision.
			exchange_rate = cursore.getFloat(cursore.getColumnIndex("config_exchange_rate"));
			ordinamento_reparti = cursore.getInt(cursore.getColumnIndex("config_ordine_categorie"));
			mostra_colori_prodotti = cursore.getInt(cursore.getColumnIndex("config_mostra_colori_prodotti"));
			ordinamento_prodotti = cursore.getInt(cursore.getColumnIndex("config_ordine_prodotti"));
			ordinamento_varianti = cursore.getInt(cursore.getColumnIndex("config_ordine_varianti"));
			stampa_ritiro_scontrino = cursore.getInt(cursore.getColumnIndex("config_stampa_ritiro_scontrino"));
			flat_price = cursore.getFloat(cursore.getColumnIndex("config_flat_pricelist"));
			stampa_intestazione_scontrino = cursore.getInt(cursore.getColumnIndex("config_stampa_intest_preconto"));
			modo_tastierini = cursore.getInt(cursore.getColumnIndex("config_modo_tastiera"));
			restrict_tables = cursore.getInt(cursore.getColumnIndex("config_restrict_tables"));
			stampa_grafica = cursore.getInt(cursore.getColumnIndex("config_bitmap_print"));
			// When Customization.isAdytech() returns true, graphic printing is set to 1 whatever
			// the column holds. toDB then writes that 1 back to config_bitmap_print.
			if(Customization.isAdytech()){
				stampa_grafica = 1;
			}
			allowOrderSingleCLick = cursore.getInt(cursore.getColumnIndex("config_order_single_click"));
			stampa_descrittore_iva = cursore.getInt(cursore.getColumnIndex("config_stampa_descrittore_iva"));
			stampa_scorporo = cursore.getInt(cursore.getColumnIndex("config_stampa_scorporo"));
			stampa_prezzo_unitario = cursore.getInt(cursore.getColumnIndex("config_stampa_prezzo_unitario"));
			stampa_note_scontrino = cursore.getInt(cursore.getColumnIndex("config_stampa_note_scontrino"));
			ripristina_listino_tavolo = cursore.getInt(cursore.getColumnIndex("config_ripristina_listino_tavolo"));
			stampa_divisione_per_coperto = cursore.getInt(cursore.getColumnIndex("config_stampa_divisione_per_coperto"));
			ordinamento_buoni_pasto = cursore.getInt(cursore.getColumnIndex("config_ordine_buoni_pasto"));
		}
		cursore.close();
		
		// The cursor variable is reused. Each earlier cursor is closed before the variable is
		// reassigned, so every query's cursor is released.
		cursore = Static.dataBase.rawQuery("select * from parametri_printf", null);
		if(cursore.moveToFirst()) {
			// If parametri_printf has no row, the address and the six header lines stay null and
			// the numeric fields stay 0. toDB puts those values into its row unchanged.
			printfIpAddress = cursore.getString(cursore.getColumnIndex("printf_ip_address"));
			printfIpPort = cursore.getInt(cursore.getColumnIndex("printf_ip_port"));
			printfPreconti = cursore.getInt(cursore.getColumnIndex("printf_preconti"));
			printfDocumenti = cursore.getInt(cursore.getColumnIndex("printf_documenti"));
			printfIntestazioneRiga1 = cursore.getString(cursore.getColumnIndex("printf_intestazione_riga_1"));
			printfIntestazioneRiga2 = cursore.getString(cursore.getColumnIndex("printf_intestazione_riga_2"));
			printfIntestazioneRiga3 = cursore.getString(cursore.getColumnIndex("printf_intestazione_riga_3"));
			printfIntestazioneRiga4 = cursore.getString(cursore.getColumnIndex("printf_intestazione_riga_4"));
			printfIntestazioneRiga5 = cursore.getString(cursore.getColumnIndex("printf_intestazione_riga_5"));
			printfIntestazioneRiga6 = cursore.getString(cursore.getColumnIndex("printf_intestazione_riga_6"));
			parametriPrintfLimit = cursore.getFloat(cursore.getColumnIndex("printf_limit"));
		}
		cursore.close();

		cursore = Static.dataBase.rawQuery("select * from config_taxes", null);
		if(cursore.moveToFirst()) {
			serviceChargeName = cursore.getString(cursore.getColumnIndex("config_taxes_service_charge_label"));
			serviceChargeRate = cursore.getFloat(cursore.getColumnIndex("config_taxes_service_charge_rate"));
			serviceChargeTaxable = (cursore.getInt(cursore.getColumnIndex("config_taxes_service_charge_taxable")) == 1);
			serviceChargeAutomatic = (cursore.getInt(cursore.getColumnIndex("config_taxes_service_charge_automatic")) == 1);
			serviceChargeIncludeVatFree = (cursore.getInt(cursore.getColumnIndex("config_taxes_service_charge_include_vat_free")) == 1);

			// On the fiscal version the label comes from the vat string resource instead of
			// config_taxes_excluded_tax_label. Because toDB writes commercialTaxName to that
			// column, saving replaces the stored label with the resource text.
			if(Platform.isFiscalVersion())
				commercialTaxName = PosApplication.getInstance().getString(R.string.vat);
			else commercialTaxName = cursore.getString(cursore.getColumnIndex("config_taxes_excluded_tax_label"));

			vatExclusive = (cursore.getInt(cursore.getColumnIndex("config_taxes_vat_exclusive")) == 1);
		}
		cursore.close();
	}
	
	public void toDB(Context ctx) {
		//Salvo nel db e carico
		ContentValues row = new ContentValues();	
		// Every row is built from the current field values. Fields a caller never changed are
		// still rewritten with whatever the constructor read.
		row.put("config_currency", currency);
		row.put("config_second_currency", second_currency);
		row.put("config_exchange_rate", exchange_rate);
		row.put("config_mostra_colori_prodotti", mostra_colori_prodotti);
		row.put("config_ordine_categorie", ordinamento_reparti);
		row.put("config_ordine_prodotti", ordinamento_prodotti);
		row.put("config_ordine_varianti", ordinamento_varianti);
		row.put("config_stampa_ritiro_scontrino", stampa_ritiro_scontrino);
		row.put("config_flat_pricelist", flat_price);
		row.put("config_stampa_intest_preconto", stampa_intestazione_scontrino);
		row.put("config_modo_tastiera", modo_tastierini);
		row.put("config_restrict_tables", restrict_tables);
		row.put("config_bitmap_print", stampa_grafica);
		row.put("config_order_single_click", allowOrderSingleCLick);
		row.put("config_stampa_descrittore_iva", (stampa_descrittore_iva));
		row.put("config_stampa_scorporo", (stampa_scorporo));
		row.put("config_stampa_prezzo_unitario", (stampa_prezzo_unitario));
		row.put("config_stampa_note_scontrino", (stampa_note_scontrino));
		row.put("config_ripristina_listino_tavolo", (ripristina_listino_tavolo));
		row.put("config_stampa_divisione_per_coperto", (stampa_divisione_per_coperto));
		row.put("config_ordine_buoni_pasto", (ordinamento_buoni_pasto));
		Static.updateDB("config", row, null);
		
		// Cleared so that keys for the previous table are not carried into the next update.
		row.clear();
		row.put("printf_ip_address", printfIpAddress);
		row.put("printf_ip_port", printfIpPort);
		row.put("printf_preconti", printfPreconti);
		row.put("printf_documenti", printfDocumenti);
		row.put("printf_intestazione_riga_1", printfIntestazioneRiga1);
		row.put("printf_intestazione_riga_2", printfIntestazioneRiga2);
		row.put("printf_intestazione_riga_3", printfIntestazioneRiga3);
		row.put("printf_intestazione_riga_4", printfIntestazioneRiga4);
		row.put("printf_intestazione_riga_5", printfIntestazioneRiga5);
		row.put("printf_intestazione_riga_6", printfIntestazioneRiga6);
		row.put("printf_limit", parametriPrintfLimit);
		// Unlike the config and config_taxes writes, this update passes a where clause that limits
		// it to the row whose printf_id is 1.
		Static.updateDB("parametri_printf", row, "printf_id=1");

		row.clear();
		// TAXES
		row.put("config_taxes_service_charge_automatic", (serviceChargeAutomatic));
		row.put("config_taxes_service_charge_include_vat_free", (serviceChargeIncludeVatFree));
		row.put("config_taxes_service_charge_label", (serviceChargeName));
		row.put("config_taxes_service_charge_rate", serviceChargeRate);
		row.put("config_taxes_service_charge_taxable", (serviceChargeTaxable));
		row.put("config_taxes_vat_exclusive", (vatExclusive));
		row.put("config_taxes_excluded_tax_label", (commercialTaxName));
		Static.updateDB("config_taxes", row, null);

		// Called only after all three tables are written, so it runs against the updated rows.
		Static.loadConfigs(ctx);
	}
}
