/*
 * Maps one row of the Stamm_Terminals table, exported as the slaves CSV, to fields describing an
 * operating device and the cash-register software it runs, with column order set by FieldPosition
 * numbers 4 to 9. Objects are filled either through the setters after the no-argument constructor
 * or all at once through the second constructor.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class StammTerminals extends ZchildWithSignature implements SignatureHandler {

    @FieldPosition(pos = 4)
    private String TERMINAL_ID; // ID der Bediengeräte/Terminals internalId
    @FieldPosition(pos = 5)
    private String TERMINAL_BRAND; // Hersteller/Marke des Devices
    @FieldPosition(pos = 6)
    private String TERMINAL_MODELL; // z.B. Modell des Devices
    @FieldPosition(pos = 7)
    private String TERMINAL_SERIENNR; // Seriennummer des Devices
    @FieldPosition(pos = 8)
    private String TERMINAL_SW_BRAND; // Marke der Kassensoftware
    @FieldPosition(pos = 9)
    private String TERMINAL_SW_VERSION; // aktuelle Version der Kassensoftware, Format frei

    /**
     * Both constructors set the same inherited table name, CSV name and signature handler, so a
     * change to one must be mirrored in the other.
     */
    public StammTerminals() {
        tableName = "Stamm_Terminals";
        csvFileName = "slaves";
        setSignatureHandler(this);
    }


    /**
     * The parameters follow a different order than the fields: serial number, software brand and
     * software version come before device brand and model. Callers passing positional strings must
     * follow this signature, not the column order. Z_KASSE_ID is an inherited field assigned
     * directly.
     */
    public StammTerminals(String Z_KASSE_ID, String TERMINAL_ID, String TERMINAL_SERIENNR,
                          String TERMINAL_SW_BRAND, String TERMINAL_SW_VERSION,
                          String TERMINAL_BRAND, String TERMINAL_MODELL) {
        tableName = "Stamm_Terminals";
        csvFileName = "slaves";
        setSignatureHandler(this);
        this.Z_KASSE_ID = Z_KASSE_ID;
        this.TERMINAL_ID = TERMINAL_ID;
        this.TERMINAL_SERIENNR = TERMINAL_SERIENNR;
        this.TERMINAL_SW_BRAND = TERMINAL_SW_BRAND;
        this.TERMINAL_SW_VERSION = TERMINAL_SW_VERSION;
        this.TERMINAL_BRAND = TERMINAL_BRAND;
        this.TERMINAL_MODELL = TERMINAL_MODELL;
    }

    public String getTERMINAL_ID() {
        return TERMINAL_ID;
    }

    public void setTERMINAL_ID(String TERMINAL_ID) {
        this.TERMINAL_ID = TERMINAL_ID;
    }

    public String getTERMINAL_BRAND() {
        return TERMINAL_BRAND;
    }

    public void setTERMINAL_BRAND(String TERMINAL_BRAND) {
        this.TERMINAL_BRAND = TERMINAL_BRAND;
    }

    public String getTERMINAL_MODELL() {
        return TERMINAL_MODELL;
    }

    public void setTERMINAL_MODELL(String TERMINAL_MODELL) {
        this.TERMINAL_MODELL = TERMINAL_MODELL;
    }

    public String getTERMINAL_SERIENNR() {
        return TERMINAL_SERIENNR;
    }

    public void setTERMINAL_SERIENNR(String TERMINAL_SERIENNR) {
        this.TERMINAL_SERIENNR = TERMINAL_SERIENNR;
    }

    public String getTERMINAL_SW_BRAND() {
        return TERMINAL_SW_BRAND;
    }

    public void setTERMINAL_SW_BRAND(String TERMINAL_SW_BRAND) {
        this.TERMINAL_SW_BRAND = TERMINAL_SW_BRAND;
    }

    public String getTERMINAL_SW_VERSION() {
        return TERMINAL_SW_VERSION;
    }

    public void setTERMINAL_SW_VERSION(String TERMINAL_SW_VERSION) {
        this.TERMINAL_SW_VERSION = TERMINAL_SW_VERSION;
    }
}
