/*
 * Holds the flags that choose which annex report sections print and whether the annex prints on Z
 * and X reports, mirrored from the config_report table. The constructor loads the first row into
 * the public fields, and saveParameters writes every field back in one update. The static enable
 * and isEnabled methods read or write only the on_z or on_x column, with no instance needed. Flags
 * are stored as 1 or 0, and only 1 reads back as true.
 */
package com.ixvibex.pos.admin.fiscal;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.verticals.VerticalsManager;

public class AnnexReportParameters {

    /**
     * The true defaults stay in place when config_report has no row.
     */
    public boolean enabled_z = true;
    public boolean enabled_x = true;
   
    public boolean finanziari = true;
    public boolean iva = true;
    public boolean categorie = true;
    public boolean prodotti = true;
    public boolean operatori = true;
    public boolean cassetto = true;
    public boolean corrispettivi = true;
    public boolean conti_aperti = true;
    public boolean cancellazioni = true;
    public boolean buoni_pasto = true;
    public boolean service_charge = true;
    public boolean account = true;
    public boolean omaggi = true;
    public boolean buoni_monouso = true;
    
    public AnnexReportParameters() {
    	loadParameters();
    }

    void loadParameters() {
        // An empty projection array selects all columns.
        Cursor c = Static.dataBase.query("config_report", new String[0], null, null, null, null, null);
        // Only the first row is read; a stored 2 or 0 both read as false.
        if (c.moveToFirst()) {
            enabled_z = c.getInt(c.getColumnIndex("config_report_on_z")) == 1;
            enabled_x = c.getInt(c.getColumnIndex("config_report_on_x")) == 1;
            
            finanziari = c.getInt(c.getColumnIndex("config_report_finanziari")) == 1;
            iva = c.getInt(c.getColumnIndex("config_report_iva")) == 1;
            categorie = c.getInt(c.getColumnIndex("config_report_categorie")) == 1;
            prodotti = c.getInt(c.getColumnIndex("config_report_prodotti")) == 1;
            operatori = c.getInt(c.getColumnIndex("config_report_operatori")) == 1;
            cassetto = c.getInt(c.getColumnIndex("config_report_cassa")) == 1;
            corrispettivi = c.getInt(c.getColumnIndex("config_report_corrispettivi")) == 1;
            cancellazioni = c.getInt(c.getColumnIndex("config_report_cancellazioni")) == 1;
            conti_aperti = c.getInt(c.getColumnIndex("config_report_conti_aperti")) == 1;
            buoni_pasto = c.getInt(c.getColumnIndex("config_report_buoni_pasto")) == 1;
            service_charge = c.getInt(c.getColumnIndex("config_report_service_charge")) == 1;
            // The field named account is backed by the config_report_acconti column in both load
            // and save.
            account = c.getInt(c.getColumnIndex("config_report_acconti")) == 1;
            omaggi = c.getInt(c.getColumnIndex("config_report_omaggi")) == 1;
            buoni_monouso = c.getInt(c.getColumnIndex("config_report_buoni_monouso")) == 1;
            
            // these sections are turned off unless vertical 1 is active
            if(!VerticalsManager.getInstance().isActive(1)) {
            	buoni_pasto = false;
                service_charge = false;
                conti_aperti = false;
                cancellazioni = false;
            }
        }
        // Closed on both paths, including when the table is empty.
        c.close();
    }

    void saveParameters() {
        ContentValues config = new ContentValues();
        config.put("config_report_on_z", enabled_z ? 1 : 0);
        config.put("config_report_on_x", enabled_x ? 1 : 0);
        
        config.put("config_report_finanziari", finanziari ? 1 : 0);
        config.put("config_report_iva", iva ? 1 : 0);
        config.put("config_report_cancellazioni", cancellazioni ? 1 : 0);
        config.put("config_report_categorie", categorie ? 1 : 0);
        config.put("config_report_operatori", operatori ? 1 : 0);
        config.put("config_report_prodotti", prodotti ? 1 : 0);
        config.put("config_report_cassa", cassetto ? 1 : 0);
        config.put("config_report_corrispettivi", corrispettivi ? 1 : 0);
        config.put("config_report_conti_aperti", conti_aperti ? 1 : 0);
        config.put("config_report_buoni_pasto", buoni_pasto ? 1 : 0);
        config.put("config_report_service_charge", service_charge ? 1 : 0);
        config.put("config_report_acconti", account ? 1 : 0);
        config.put("config_report_omaggi", omaggi ? 1 : 0);
        config.put("config_report_buoni_monouso", buoni_monouso ? 1 : 0);

        // One update carries every flag with no where clause, so it targets the config_report row
        // without selecting it by key.
        Static.updateDB("config_report", config, null);
    }

    /**
     * The Boolean put is bound by SQLite as 1 or 0, which matches the == 1 test used when reading.
     */
    public static void enableZ(boolean enabled) {
        ContentValues config = new ContentValues();
        config.put("config_report_on_z", enabled);
        Static.updateDB("config_report", config, null);
    }

    public static void enableX(boolean enabled) {
        ContentValues config = new ContentValues();
        config.put("config_report_on_x", enabled);
        Static.updateDB("config_report", config, null);
    }

    /**
     * Returns false when no row exists, unlike the instance field enabled_z, which defaults to
     * true.
     */
    public static boolean isEnabledZ() {
        Cursor c = Static.dataBase.query("config_report", new String[]{"config_report_on_z"}, null, null, null, null, null);
        boolean enabled = false;
        if (c.moveToFirst())
            enabled = (c.getInt(0) == 1);
        c.close();
        return enabled;
    }

    public static boolean isEnabledX() {
        Cursor c = Static.dataBase.query("config_report", new String[]{"config_report_on_x"}, null, null, null, null, null);
        boolean enabled = false;
        if (c.moveToFirst())
            enabled = (c.getInt(0) == 1);
        c.close();
        return enabled;
    }
}
