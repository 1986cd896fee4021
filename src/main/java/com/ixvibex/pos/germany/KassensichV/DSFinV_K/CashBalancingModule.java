/*
 * Builds a Z closing report from the receipts and payments in the local database that have no Z_NR
 * yet. calculateZdata sums gross position amounts per VAT key, business type and register, and
 * records the lowest and highest BON_ID per register. It then sums payment amounts per payment
 * type and register, and cash amounts per currency and register. Each map entry becomes a child
 * row of the Z object, and every child row is initialized from one shared Zchild. doX only returns
 * the report, while doZ also saves it before returning it.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonkopf;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfZahlarten;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonpos;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_GV_Typ;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_Waehrungen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_Zahlart;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Zchild;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_AnswerZ;
import com.ixvibex.pos.utils.db.DBUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CashBalancingModule {
    
    /**
     * Gross turnover keyed by VAT key, business type and register; filled from the receipt query
     * and read back within the same calculateZdata call.
     */
    HashMap<GV_Index, BigDecimal> itemsGV = new HashMap<GV_Index, BigDecimal>();
    /**
     * Base-currency payment totals keyed by payment type and register.
     */
    HashMap<Zahlart_Index, BigDecimal> itemsZahlart = new HashMap<Zahlart_Index, BigDecimal>();
    /**
     * Cash totals in payment currency keyed by currency and register; rows that are not cash add
     * zero, so their currency still gets an entry.
     */
    HashMap<Waeh_Index, BigDecimal> itemsWaeh = new HashMap<Waeh_Index, BigDecimal>();
    /**
     * Source of the VAT rate for each position number, used when netto is derived from brutto.
     */
    VatTable vatTable = new VatTable();
    
    /**
     * The first value for a key is stored as given, and later values are added to it; 10.00 then
     * 5.50 for the same key gives 15.50. addZahlart and addWaeh below merge the same way.
     */
    void addGV(GV_Index gvIndex, BigDecimal value){
        if(itemsGV.containsKey(gvIndex)) {
            itemsGV.put(gvIndex, itemsGV.get(gvIndex).add(value));
        } else {
            itemsGV.put(gvIndex, value);
        }
    }
    
    void addZahlart(Zahlart_Index index, BigDecimal value){
        if(itemsZahlart.containsKey(index)) {
            itemsZahlart.put(index, itemsZahlart.get(index).add(value));
        } else {
            itemsZahlart.put(index, value);
        }
    }
    
    void addWaeh(Waeh_Index index, BigDecimal value){
        if(itemsWaeh.containsKey(index)) {
            itemsWaeh.put(index, itemsWaeh.get(index).add(value));
        } else {
            itemsWaeh.put(index, value);
        }
    }

    /**
     * Computes the report without saving it; the answer always carries result code 0.
     */
    public KaV_S_AnswerZ doX(String nowDate, String Z_KASSE_ID_LIST) {
        Z z = calculateZdata(nowDate, Z_KASSE_ID_LIST);
        return new KaV_S_AnswerZ(0, z);
    }
    
    /**
     * The same calculation as doX, except that the Z is saved through saveToDB before the answer
     * is built.
     */
    public KaV_S_AnswerZ doZ(String nowDate, String Z_KASSE_ID_LIST) {
        Z z = calculateZdata(nowDate, Z_KASSE_ID_LIST);
        z.saveToDB();
        return new KaV_S_AnswerZ(0, z);
    }

    /**
     * Runs two queries and fills the three maps, then converts each map into Z child rows; the ID
     * list and date are passed into the Zchild that every row shares.
     */
    public Z calculateZdata(String nowDate, String Z_KASSE_ID_LIST) {

        // Joins receipt head, positions and position VAT rows on BON_ID and POS_ZEILE, keeping
        // only 'Beleg' receipts whose head has no Z_NR. The loop below reads the columns by index
        // in this select order.
        String select_bon_data =
                "SELECT " +
                        "GV_TYP," +
                        "UST_SCHLUESSEL," +
                        "POS_BRUTTO," +
                        new Bonkopf().getTableName() + ".Z_KASSE_ID," +
                        new Bonkopf().getTableName() + ".BON_ID " +

                "FROM " + new Bonkopf().getTableName() + ","
                        + new Bonpos().getTableName() + "," +
                        new BonposUSt().getTableName() +
                " WHERE "+
                        new Bonpos().getTableName() + ".BON_ID=" + new Bonkopf().getTableName() + ".BON_ID AND " +
                        new BonposUSt().getTableName() + ".BON_ID=" + new Bonkopf().getTableName() + ".BON_ID AND " +
                        new BonposUSt().getTableName() + ".POS_ZEILE=" + new Bonpos().getTableName() + ".POS_ZEILE"+
                         " AND BON_TYP='Beleg' AND " +
                        new Bonkopf().getTableName() + ".Z_NR IS NULL";

        SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
        Cursor c = db.rawQuery(select_bon_data, null);

        ClosureRangeFinder crrFinder = new ClosureRangeFinder();

        while (c.moveToNext()) {
            // The key is built from columns 1, 0 and 3 because the GV_Index constructor takes the
            // VAT key first. The gross value is rounded half-even to the POS_BRUTTO precision: at
            // precision 2, 1.005 gives 1.00 and 1.015 gives 1.02.
            addGV(new GV_Index(c.getString(1), c.getString(0), c.getString(3)),
                    new BigDecimal(c.getString(2)).setScale(Utils.getDigitsPrecision(BonposUSt.class, "POS_BRUTTO").intValue(), BigDecimal.ROUND_HALF_EVEN));
            // Column 4 is the BON_ID that widens the min/max range for the register in column 3.
            crrFinder.check(c.getString(3), c.getLong(4));
        }
        c.close();

        Z z = new Z();

        // The Z receives a map from register id to a two-element array holding the lowest and
        // highest BON_ID.
        z.setBonIdRangePerKassen(crrFinder.getMap());

        Zchild zch = new Zchild();
        zch.initialize(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"),
                Z_KASSE_ID_LIST,
                nowDate);

        // Iterate through all itemsGV, getting their key and value
        // List in Z_GV_TYP
        Iterator<Entry<GV_Index, BigDecimal>> iterator = itemsGV.entrySet().iterator();
        while (iterator.hasNext()) {
            Z_GV_Typ item = new Z_GV_Typ();
            item.initialize(zch);
            Entry<GV_Index, BigDecimal> entry = iterator.next();
            GV_Index key = entry.getKey();
            BigDecimal value = entry.getValue();
            item.setGV_TYP(key.GV_TYP);
            item.setUST_SCHLUESSEL(key.UST_SCHLUSSEL);
            item.setZ_KASSE_ID(key.Z_KASSE_ID);
            item.setZ_UMS_BRUTTO(value.toString());
            // UST_SCHLUESSEL is parsed as the position number in the VAT table, so it must be
            // numeric or parseInt throws NumberFormatException.
            BigDecimal netto = Utils.nettoFromBrutto(value, vatTable.getVatValueByPosition(Integer.parseInt
                    (key.UST_SCHLUSSEL)));
            item.setZ_UMS_NETTO(netto.toString());
            // Tax is taken as brutto minus netto, so the three amounts always agree; brutto 119.00
            // with netto 100.00 gives 19.00.
            item.setZ_UST(value.subtract(netto).toString());
            z.get_z_gv_typ().add(item);
        }

        // Iterate through all itemsZahlart, getting their key and value
        // List in Z_ZAHLART

        String select_payment_int_data =
                "SELECT " +
                        "ZAHLART_TYP," +
                        "ZAHLWAEH_CODE," +
                        "ZAHLWAEH_BETRAG," +
                        "BASISWAEH_BETRAG," +
                        "Z_KASSE_ID " +
                        "FROM " + new BonkopfZahlarten().getTableName() +
                        " WHERE " +
                        "Z_NR IS NULL";

        Cursor paymentCursor = KassensichData.getInstance().getReadableDatabase().rawQuery(select_payment_int_data, null);
        while (paymentCursor.moveToNext()) {

            // The same payment row feeds two totals: the base-currency amount per payment type and
            // register, and the cash ('Bar') amount in payment currency per currency and register.
            addZahlart(new Zahlart_Index(paymentCursor.getString(0),paymentCursor.getString(4)),
                    new BigDecimal(paymentCursor.getString(3)).setScale(Utils.getDigitsPrecision(BonkopfZahlarten.class, "BASISWAEH_BETRAG").intValue(), BigDecimal.ROUND_HALF_EVEN));

            // Only 'Bar' rows contribute their ZAHLWAEH_BETRAG; a card payment in a currency with
            // no cash adds "0", so that currency is listed with 0.00 at precision 2.
            addWaeh(new Waeh_Index(paymentCursor.getString(1), paymentCursor.getString(4)),
                    new BigDecimal("Bar".equals(paymentCursor.getString(0)) ? paymentCursor.getString(2) : "0").setScale(Utils.getDigitsPrecision(BonkopfZahlarten.class, "ZAHLWAEH_BETRAG").intValue(), BigDecimal.ROUND_HALF_EVEN));

        }
        paymentCursor.close();

        Iterator<Entry<Zahlart_Index, BigDecimal>> zahlartIterator = itemsZahlart.entrySet().iterator();
        // Emits one Z_Zahlart per payment type and register pair, carrying the summed
        // base-currency amount.
        while (zahlartIterator.hasNext()) {

            Z_Zahlart item = new Z_Zahlart();
            item.initialize(zch);
            Entry<Zahlart_Index, BigDecimal> entry = zahlartIterator.next();
            String keyZahlart = entry.getKey().ZAHLART_TYP;
            String keyKasse= entry.getKey().Z_KASSE_ID;
            BigDecimal val = entry.getValue();
            item.setZAHLART_TYP(keyZahlart);
            item.setZ_KASSE_ID(keyKasse);
            item.setZ_ZAHLART_BETRAG(val.toString());
            z.get_z_zahlart().add(item);
        }

        // Iterate through all itemsWaeh, getting their key and value
        // List in Z_WAEHRUNGEN
        String valueCashPayment = getTotalCash();

        Iterator<Entry<Waeh_Index, BigDecimal>> waehIterator = itemsWaeh.entrySet().iterator();
        // Emits one Z_Waehrungen per currency and register pair.
        while (waehIterator.hasNext()) {

            Z_Waehrungen item = new Z_Waehrungen();
            item.initialize(zch);
            Entry<Waeh_Index, BigDecimal> entry = waehIterator.next();
            String keyWaeh = entry.getKey().WAEH_TYP;
            String keyKasse = entry.getKey().Z_KASSE_ID;

            item.setZAHLART_WAEH(keyWaeh);
            item.setZ_KASSE_ID(keyKasse);
            // Every currency entry receives the cash sum collected in itemsWaeh for its key.
            item.setZAHLART_BETRAG_WAEH(entry.getValue().toString());
            z.get_z_waehrungen().add(item);
        }

        return z;

    }

    /**
     * Sums ZAHLWAEH_BETRAG over cash rows that have no Z_NR. SQL SUM returns NULL when no row
     * matches, getString then yields null, and the isEmpty check turns that into "0", so at
     * precision 2 the result is "0.00".
     */
    private String getTotalCash() {
        SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
        String query_cash = "SELECT " +
                "SUM(ZAHLWAEH_BETRAG)" +
                " FROM Bonkopf_Zahlarten" +
                " WHERE ZAHLART_TYP = 'Bar' AND Z_NR IS NULL";

        Cursor cursor = db.rawQuery(query_cash, null);
        String valueCashPayment = "";
        if (cursor != null) {
            cursor.moveToFirst();
            valueCashPayment = cursor.getString(0);
            cursor.close();
        }

        if(TextUtils.isEmpty(valueCashPayment)) valueCashPayment = "0";
        valueCashPayment = new BigDecimal(valueCashPayment).setScale(Utils.getDigitsPrecision(BonkopfZahlarten.class, "ZAHLWAEH_BETRAG").intValue(), BigDecimal.ROUND_HALF_EVEN).toString();
        return valueCashPayment;
    }

    /**
     * Tracks the smallest and largest BON_ID per register as {min, max}. The ids 7, 3 and 9 give
     * {7,7}, then {3,7}, then {3,9}; each change stores a new array instead of changing the old
     * one.
     */
    private class ClosureRangeFinder {

        HashMap<String, Long[]> map = new HashMap<>();

        public HashMap<String, Long[]> getMap() {
            return map;
        }

        void check(String kasseId, Long bonId) {
            Long[] range = map.get(kasseId);
            if (range != null) {
                if (bonId < range[0])
                    map.put(kasseId, new Long[]{bonId, range[1]});
                else if (bonId > range[1])
                    map.put(kasseId, new Long[]{range[0], bonId});
            } else {
                map.put(kasseId, new Long[]{bonId, bonId});
            }
        }
    }

    /**
     * Map key for gross totals, where equal triples merge into one entry. equals and hashCode
     * cover the same three fields, so HashMap lookups stay consistent, and two null fields compare
     * equal.
     */
    private class GV_Index {

        String UST_SCHLUSSEL;
        String GV_TYP;
        String Z_KASSE_ID;

        GV_Index(String UST_SCHLUSSEL, String GV_TYP, String Z_KASSE_ID) {
            this.UST_SCHLUSSEL = UST_SCHLUSSEL;
            this.GV_TYP = GV_TYP;
            this.Z_KASSE_ID = Z_KASSE_ID;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            GV_Index gv_index = (GV_Index) obj;
            return new EqualsBuilder()
                    .append(UST_SCHLUSSEL, gv_index.UST_SCHLUSSEL)
                    .append(GV_TYP, gv_index.GV_TYP)
                    .append(Z_KASSE_ID, gv_index.Z_KASSE_ID)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37).append(UST_SCHLUSSEL).append(GV_TYP).append
                    (Z_KASSE_ID).toHashCode();
        }
    }

    /**
     * Map key for payment totals that compares the payment type and register id in both equals and
     * hashCode.
     */
    private class Zahlart_Index {

        String ZAHLART_TYP;
        String Z_KASSE_ID;

        Zahlart_Index(String ZAHLART_TYP, String Z_KASSE_ID) {
            this.ZAHLART_TYP = ZAHLART_TYP;
            this.Z_KASSE_ID = Z_KASSE_ID;
        }

        @Override
        public boolean equals(Object obj) {

            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            Zahlart_Index zahlart_index = (Zahlart_Index) obj;
            return new EqualsBuilder()
                    .append(ZAHLART_TYP, zahlart_index.ZAHLART_TYP)
                    .append(Z_KASSE_ID, zahlart_index.Z_KASSE_ID)
                    .isEquals();

        }

        @Override
        public int hashCode() {

            return new HashCodeBuilder(17, 37)
                    .append(ZAHLART_TYP)
                    .append(Z_KASSE_ID).toHashCode();

        }

    }

    /**
     * Map key for cash totals that compares the currency code and register id in both equals and
     * hashCode.
     */
    private class Waeh_Index {

        String WAEH_TYP;
        String Z_KASSE_ID;

        Waeh_Index(String WAEH_TYP, String Z_KASSE_ID) {
            this.WAEH_TYP = WAEH_TYP;
            this.Z_KASSE_ID = Z_KASSE_ID;
        }

        @Override
        public boolean equals(Object obj) {

            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            Waeh_Index waeh_index = (Waeh_Index) obj;
            return new EqualsBuilder()
                    .append(WAEH_TYP, waeh_index.WAEH_TYP)
                    .append(Z_KASSE_ID, waeh_index.Z_KASSE_ID)
                    .isEquals();

        }

        @Override
        public int hashCode() {

            return new HashCodeBuilder(17, 37)
                    .append(WAEH_TYP)
                    .append(Z_KASSE_ID).toHashCode();

        }
    }

}
