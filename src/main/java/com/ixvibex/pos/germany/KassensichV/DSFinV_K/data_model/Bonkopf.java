/*
 * Models one receipt header row of the Bonkopf table, exported as the transactions CSV.
 * BonkopfChild and BonkopfChildWithSignature copy their keys from it through initialize. Exported
 * fields carry FieldPosition values from 4 to 23 and every value is held as a String, including
 * the gross total, whose numeric setters format a BigDecimal or double before storing it.
 * BonkopfList selects header rows by Z_NR, Z_KASSE_ID and BON_TYP and loads each BON_ID into a
 * Bon.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.ExtraDSFinV_K;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

import java.math.BigDecimal;

public class Bonkopf extends ZchildWithSignature {
    /**
     * BON_ID is the key each child row takes over in initialize and the key under which
     * BonkopfList stores each Bon, so it has to be set before any child is initialized from this
     * header.
     */
    @FieldPosition( pos = 4 )
    private String BON_ID;
    @FieldPosition( pos = 5 )
    private String BON_NR;
    /**
     * BonkopfList only picks headers whose BON_TYP is Beleg or AVSachbezug. Bonpos.initialize
     * calls equals on this value, so it must be non-null before positions are initialized from
     * this header, and only Beleg gives a position's P_STORNO the default "0".
     */
    @FieldPosition( pos = 6 )
    private String BON_TYP;
    @FieldPosition( pos = 7 )
    private String BON_NAME;
    @FieldPosition( pos = 8 )
    private String TERMINAL_ID;
    @FieldPosition( pos = 9 )
    private String BON_STORNO;
    @FieldPosition( pos = 10 )
    private String BON_START;
    @FieldPosition( pos = 11 )
    private String BON_ENDE;
    @FieldPosition( pos = 12 )
    private String BEDIENER_ID;
    @FieldPosition( pos = 13 )
    private String BEDIENER_NAME;
    /**
     * Kept as text even though it is an amount. Both setters below pass the field name as a
     * literal, so renaming the field means updating those strings too.
     */
    @FieldDigitsPrecision( precision = 2 )
    @FieldPosition( pos = 14 )
    private String UMS_BRUTTO;
    @FieldPosition( pos = 15 )
    private String KUNDE_NAME;
    @FieldPosition( pos = 16 )
    private String KUNDE_ID;
    @FieldPosition( pos = 17 )
    private String KUNDE_TYP;
    @FieldPosition( pos = 18 )
    private String KUNDE_STRASSE;
    @FieldPosition( pos = 19 )
    private String KUNDE_PLZ;
    @FieldPosition( pos = 20 )
    private String KUNDE_ORT;
    @FieldPosition( pos = 21 )
    private String KUNDE_LAND;
    @FieldPosition( pos = 22 )
    private String KUNDE_USTID;
    @FieldPosition( pos = 23 )
    private String BON_NOTIZ;

    /**
     * INHAUS has no FieldPosition and is flagged ExtraDSFinV_K. BonkopfChildList.readFromDB skips
     * fields whose cache entry reports that flag, and Bonpos keeps its own INHAUS at position 11
     * instead.
     */
    @ExtraDSFinV_K
    private String INHAUS;

    public Bonkopf() {
        tableName = "Bonkopf";
        csvFileName = "transactions";
    }

    public String getBON_ID() {
        return BON_ID;
    }

    public void setBON_ID(String BON_ID) {
        this.BON_ID = BON_ID;
    }

    public String getBON_NR() {
        return BON_NR;
    }

    public void setBON_NR(String BON_NR) {
        this.BON_NR = BON_NR;
    }

    public String getBON_TYP() {
        return BON_TYP;
    }

    public void setBON_TYP(String BON_TYP) {
        this.BON_TYP = BON_TYP;
    }

    public String getBON_NAME() {
        return BON_NAME;
    }

    public void setBON_NAME(String BON_NAME) {
        this.BON_NAME = BON_NAME;
    }

    public String getTERMINAL_ID() {
        return TERMINAL_ID;
    }

    public void setTERMINAL_ID(String TERMINAL_ID) {
        this.TERMINAL_ID = TERMINAL_ID;
    }

    public String getBON_STORNO() {
        return BON_STORNO;
    }

    public void setBON_STORNO(String BON_STORNO) {
        this.BON_STORNO = BON_STORNO;
    }

    public String getBON_START() {
        return BON_START;
    }

    public void setBON_START(String BON_START) {
        this.BON_START = BON_START;
    }

    public String getBON_ENDE() {
        return BON_ENDE;
    }

    public void setBON_ENDE(String BON_ENDE) {
        this.BON_ENDE = BON_ENDE;
    }

    public String getBEDIENER_ID() {
        return BEDIENER_ID;
    }

    public void setBEDIENER_ID(String BEDIENER_ID) {
        this.BEDIENER_ID = BEDIENER_ID;
    }

    public String getBEDIENER_NAME() {
        return BEDIENER_NAME;
    }

    public void setBEDIENER_NAME(String BEDIENER_NAME) {
        this.BEDIENER_NAME = BEDIENER_NAME;
    }

    public String getUMS_BRUTTO() {
        return UMS_BRUTTO;
    }

    /**
     * Runs the BigDecimal through the inherited setDecimalPrecision for this field, then stores
     * the toString of the result, so the stored text has whatever scale that call returns.
     */
    public void setUMS_BRUTTO(BigDecimal UMS_BRUTTO) {
        this.UMS_BRUTTO = setDecimalPrecision(UMS_BRUTTO, "UMS_BRUTTO").toString();
    }

    /**
     * Hands the raw double to Utils.formatNumericField together with this class and the field
     * name, leaving the formatting to that helper. Java picks this overload for int or double
     * arguments and the other one for BigDecimal.
     */
    public void setUMS_BRUTTO(double UMS_BRUTTO) {
        this.UMS_BRUTTO = Utils.formatNumericField(getClass(), "UMS_BRUTTO", UMS_BRUTTO);
    }

    public String getKUNDE_NAME() {
        return KUNDE_NAME;
    }

    public void setKUNDE_NAME(String KUNDE_NAME) {
        this.KUNDE_NAME = KUNDE_NAME;
    }

    public String getKUNDE_ID() {
        return KUNDE_ID;
    }

    public void setKUNDE_ID(String KUNDE_ID) {
        this.KUNDE_ID = KUNDE_ID;
    }

    public String getKUNDE_TYP() {
        return KUNDE_TYP;
    }

    public void setKUNDE_TYP(String KUNDE_TYP) {
        this.KUNDE_TYP = KUNDE_TYP;
    }

    public String getKUNDE_STRASSE() {
        return KUNDE_STRASSE;
    }

    public void setKUNDE_STRASSE(String KUNDE_STRASSE) {
        this.KUNDE_STRASSE = KUNDE_STRASSE;
    }

    public String getKUNDE_PLZ() {
        return KUNDE_PLZ;
    }

    public void setKUNDE_PLZ(String KUNDE_PLZ) {
        this.KUNDE_PLZ = KUNDE_PLZ;
    }

    public String getKUNDE_ORT() {
        return KUNDE_ORT;
    }

    public void setKUNDE_ORT(String KUNDE_ORT) {
        this.KUNDE_ORT = KUNDE_ORT;
    }

    public String getKUNDE_LAND() {
        return KUNDE_LAND;
    }

    public void setKUNDE_LAND(String KUNDE_LAND) {
        this.KUNDE_LAND = KUNDE_LAND;
    }

    public String getKUNDE_USTID() {
        return KUNDE_USTID;
    }

    public void setKUNDE_USTID(String KUNDE_USTID) {
        this.KUNDE_USTID = KUNDE_USTID;
    }

    public String getBON_NOTIZ() {
        return BON_NOTIZ;
    }

    public void setBON_NOTIZ(String BON_NOTIZ) {
        this.BON_NOTIZ = BON_NOTIZ;
    }

    public String getINHAUS() {
        return INHAUS;
    }

    public void setINHAUS(String INHAUS) {
        this.INHAUS = INHAUS;
    }
}
