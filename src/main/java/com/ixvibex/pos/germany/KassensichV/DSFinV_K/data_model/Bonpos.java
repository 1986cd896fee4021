/*
 * Represents one receipt line in the Bonpos table, exported as lines, linked to its header through
 * the keys BonkopfChild.initialize copies. Text fields are stored as given. MENGE, FAKTOR and
 * STK_BR are amounts held as text, set from a double or a BigDecimal, and STK_BR can also be set
 * from a raw String. setEINHEIT(int) maps a unit id to a unit word, and setCategory looks up a
 * category to fill WARENGR_ID and WARENGR.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;
import com.ixvibex.pos.utils.data.CategoryList;
import com.lorlarix.ats.persistence.models.Category;

import java.math.BigDecimal;

public class Bonpos extends BonkopfChild {
    @FieldPosition( pos = 5 )
    private String POS_ZEILE;
    @FieldPosition( pos = 6 )
    private String GUTSCHEIN_NR;
    @FieldPosition( pos = 7 )
    private String ARTIKELTEXT;
    @FieldPosition( pos = 8 )
    private String POS_TERMINAL_ID;
    @FieldPosition( pos = 9 )
    private String GV_TYP;
    @FieldPosition( pos = 10 )
    private String GV_NAME;
    /**
     * Unlike in Bonkopf, where INHAUS is an ExtraDSFinV_K field without a position, here it is an
     * exported column at position 11.
     */
    @FieldPosition( pos = 11 )
    private String INHAUS;
    /**
     * Only initialize gives P_STORNO a default. For other header types it stays as the caller set
     * it, or null on a new instance.
     */
    @FieldPosition( pos = 12 )
    private String P_STORNO;
    @FieldPosition( pos = 13 )
    private String AGENTUR_ID;
    @FieldPosition( pos = 14 )
    private String ART_NR;
    @FieldPosition( pos = 15 )
    private String GTIN;
    @FieldPosition( pos = 16 )
    private String WARENGR_ID;
    @FieldPosition( pos = 17 )
    private String WARENGR;
    /**
     * MENGE and FAKTOR are annotated with precision 3 and STK_BR with 5. The numeric setters name
     * their field in string literals, so a renamed field needs those literals changed too.
     */
    @FieldDigitsPrecision( precision = 3 )
    @FieldPosition( pos = 18 )
    private String MENGE;
    @FieldDigitsPrecision( precision = 3 )
    @FieldPosition( pos = 19 )
    private String FAKTOR;
    @FieldPosition( pos = 20 )
    private String EINHEIT;
    @FieldDigitsPrecision( precision = 5 )
    @FieldPosition( pos = 21 )
    private String STK_BR; // Einzelpreis, Stückpreis

    public Bonpos() {
        tableName = "Bonpos";
        csvFileName = "lines";
    }

    /**
     * Copies the base keys first, then sets P_STORNO to "0" only when the header's BON_TYP equals
     * "Beleg"; an AVSachbezug header or any other type leaves P_STORNO untouched. A null BON_TYP
     * makes the equals call throw, so the header type must be set first.
     */
    @Override
    public void initialize(Bonkopf bonkopf) {
        super.initialize(bonkopf);
        if( bonkopf.getBON_TYP().equals("Beleg") ) {
            setP_STORNO("0");
        }
    }

    public String getPOS_ZEILE() {
        return POS_ZEILE;
    }

    public void setPOS_ZEILE(String POS_ZEILE) {
        this.POS_ZEILE = POS_ZEILE;
    }

    public String getGUTSCHEIN_NR() {
        return GUTSCHEIN_NR;
    }

    public void setGUTSCHEIN_NR(String GUTSCHEIN_NR) {
        this.GUTSCHEIN_NR = GUTSCHEIN_NR;
    }

    public String getARTIKELTEXT() {
        return ARTIKELTEXT;
    }

    public void setARTIKELTEXT(String ARTIKELTEXT) {
        this.ARTIKELTEXT = ARTIKELTEXT;
    }

    public String getPOS_TERMINAL_ID() {
        return POS_TERMINAL_ID;
    }

    public void setPOS_TERMINAL_ID(String POS_TERMINAL_ID) {
        this.POS_TERMINAL_ID = POS_TERMINAL_ID;
    }

    public String getGV_TYP() {
        return GV_TYP;
    }

    public void setGV_TYP(String GV_TYP) {
        this.GV_TYP = GV_TYP;
    }

    public String getGV_NAME() {
        return GV_NAME;
    }

    public void setGV_NAME(String GV_NAME) {
        this.GV_NAME = GV_NAME;
    }

    public String getINHAUS() {
        return INHAUS;
    }

    public void setINHAUS(String INHAUS) {
        this.INHAUS = INHAUS;
    }

    public String getP_STORNO() {
        return P_STORNO;
    }

    public void setP_STORNO(String P_STORNO) {
        this.P_STORNO = P_STORNO;
    }

    public String getAGENTUR_ID() {
        return AGENTUR_ID;
    }

    public void setAGENTUR_ID(String AGENTUR_ID) {
        this.AGENTUR_ID = AGENTUR_ID;
    }

    public String getART_NR() {
        return ART_NR;
    }

    public void setART_NR(String ART_NR) {
        this.ART_NR = ART_NR;
    }

    public String getGTIN() {
        return GTIN;
    }

    public void setGTIN(String GTIN) {
        this.GTIN = GTIN;
    }

    public String getWARENGR_ID() {
        return WARENGR_ID;
    }

    public void setWARENGR_ID(String WARENGR_ID) {
        this.WARENGR_ID = WARENGR_ID;
    }

    public String getWARENGR() {
        return WARENGR;
    }

    public void setWARENGR(String WARENGR) {
        this.WARENGR = WARENGR;
    }

    public String getMENGE() {
        return MENGE;
    }

    public void setMENGE(double MENGE) {
        this.MENGE = Utils.formatNumericField(getClass(), "MENGE", MENGE);
    }
    public void setMENGE(BigDecimal MENGE) {
        this.MENGE = setDecimalPrecision(MENGE, "MENGE").toString();
    }

    public String getFAKTOR() {
        return FAKTOR;
    }

    public void setFAKTOR(BigDecimal FAKTOR) {
        this.FAKTOR= setDecimalPrecision(FAKTOR, "FAKTOR").toString();
    }

    public void setFAKTOR(double FAKTOR) {
        this.FAKTOR= Utils.formatNumericField(getClass(), "FAKTOR", FAKTOR);
    }

    public String getEINHEIT() {
        return EINHEIT;
    }

    public void setEINHEIT(String EINHEIT) {
        this.EINHEIT = EINHEIT;
    }

    // maps the article unit id to its unit name; unknown ids leave EINHEIT unchanged
    public void setEINHEIT(int unitId) {
        // For example, setEINHEIT(1) stores "Kg." and setEINHEIT(3) stores "Meter"; the String
        // overload above can set any other text.
        switch( unitId ) {
            case 0:
                EINHEIT = "Stück";
                break;
            case 1:
                EINHEIT = "Kg.";
                break;
            case 2:
                EINHEIT = "Liter";
                break;
            case 3:
                EINHEIT = "Meter";
                break;
        }
    }

    public String getSTK_BR() {
        return STK_BR;
    }

    /**
     * Stores the text as given, with no precision step, unlike the BigDecimal and double overloads
     * below.
     */
    public void setSTK_BR(String STK_BR) {
        this.STK_BR = STK_BR;
    }
    public void setSTK_BR(BigDecimal STK_BR) {
        this.STK_BR = setDecimalPrecision(STK_BR, "STK_BR").toString();
    }
    public void setSTK_BR(double STK_BR) {
        this.STK_BR = Utils.formatNumericField(getClass(), "STK_BR", STK_BR);
    }

    /**
     * An index of 0 skips the lookup and changes nothing, and a nonzero index that CategoryList
     * cannot resolve also leaves both fields as they were. On a match, WARENGR_ID gets the
     * category's own getIndex value as text and WARENGR gets its name, so the two fields always
     * change together.
     */
    public void setCategory(long index) {
        if(index != 0) {
            Category category = CategoryList.getCategoryById(index);
            if (category == null)
                return;
            setWARENGR_ID(String.valueOf(category.getIndex()));
            setWARENGR(category.getName());
        }
    }
}
