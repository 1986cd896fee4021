/*
 * Bundles one receipt line: its Bonpos row plus lists of VAT, price-determination and reference
 * rows. It moves this bundle between SQLite, a concatenated signature text and a zip export.
 * saveToDB, getSignatureString and updateDB each walk the parts in the same order: position, VAT,
 * price determination, references. The static createDB, deleteDB and cleanDB act on the Bonpos,
 * Bonpos_USt, Bonpos_Preisfindung and Bonpos_Zusatzinfo tables. setZClosed and getCount use the
 * BonReferenzen table in place of Bonpos_Zusatzinfo.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.utils.ExportListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipOutputStream;

public class Bonrow extends ZClosable {

    /**
     * Handed to every exporter that saveToFile creates. It stays null unless setExportListener is
     * called.
     */
    private ExportListener exportListener;

    Bonpos bonpos = new Bonpos();
    /**
     * Each list is built around a sample instance that supplies only the table name.
     */
    BonposList<BonposUSt> bonposUSt = new BonposList<>(new BonposUSt());
    BonposList<BonposPreisfindung> bonposPreisfindung = new BonposList<>(new BonposPreisfindung());
    BonposList<BonReferenzen> bonReferenzen = new BonposList<>(new BonReferenzen());
    /**
     * Not read by saveToDB or getSignatureString directly; its values reach them only after
     * addMapToBonposUStList.
     */
    Map<String, BonposUSt> bonposUStMap;

    /**
     * Returns this, so it can be chained before saveToFile.
     */
    public Bonrow setExportListener(ExportListener exportListener) {
        this.exportListener = exportListener;
        return this;
    }
    public Bonpos getBonpos() {
        return bonpos;
    }

    public void setBonpos(Bonpos bonpos) {
        this.bonpos = bonpos;
    }

    public BonposList<BonposUSt> getBonposUSt() {
        return bonposUSt;
    }

    public void setBonposUSt(BonposList<BonposUSt> bonposUSt) {
        this.bonposUSt = bonposUSt;
    }

    public BonposList<BonposPreisfindung> getBonposPreisfindung() {
        return bonposPreisfindung;
    }

    public void setBonposPreisfindung(BonposList<BonposPreisfindung> bonposPreisfindung) {
        this.bonposPreisfindung = bonposPreisfindung;
    }

    public BonposList<BonReferenzen> getBonReferenzen() {
        return bonReferenzen;
    }

    public void setBonReferenzen(BonposList<BonReferenzen> bonReferenzen) {
        this.bonReferenzen = bonReferenzen;
    }

    public Map<String, BonposUSt> getBonposUStMap() {
        return bonposUStMap;
    }

    public void setBonposUStMap(Map<String, BonposUSt> bonposUStMap) {
        this.bonposUStMap = bonposUStMap;
    }

    /**
     * Copies the map's values into a new ArrayList in the map's iteration order and replaces
     * bonposUSt with it. Later changes to the map do not reach the list. Does nothing while the
     * map is null.
     */
    public void addMapToBonposUStList() {
        if (bonposUStMap != null) {
            setBonposUSt(new BonposList<>(new BonposUSt(), new ArrayList<>(bonposUStMap.values())));
        }
    }

    /**
     * Saves the position row first and then each detail row on its own. There is no transaction
     * here, so a failure partway leaves the earlier rows written.
     */
    public void saveToDB(SQLiteDatabase db) {
        bonpos.saveToDB(db);
        for (BonposUSt bonposUStItem : bonposUSt.getList()) {
            bonposUStItem.saveToDB(db);
        }
        for (BonposPreisfindung bonposPreisfindungItem : bonposPreisfindung.getList()) {
            bonposPreisfindungItem.saveToDB(db);
        }
        for (BonReferenzen bonReferenzenItem : bonReferenzen.getList()) {
            bonReferenzenItem.saveToDB(db);
        }
    }

    public int getPosNumber(String bonId) {
        SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
        final String[] columns = {"max(cast(POS_ZEILE as integer))"};
        final String whereClause = "BON_ID='" + bonId + "'";
        final String groupBy = null;
        final String having = null;
        final String orderBy = null;
        Cursor cursor = db.query(bonpos.getTableName(), columns, whereClause, null, groupBy, having, orderBy);
        int posNumber = 0;
        if (cursor.moveToNext()) {
            posNumber = cursor.getInt(0);
        }
        cursor.close();
        return posNumber;
    }

    public void readFromDB(String bonId, String posNumber) { // the key of each record is a combination of bon_id and position_index
        String whereClause = "BON_ID='" + bonId + "' AND POS_ZEILE='" + posNumber + "'";
        SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();

        // Each readFromDB clears its target before loading. A second call therefore replaces
        // earlier results rather than appending to them.
        bonpos.readFromDB(db, whereClause);
        bonposUSt.readFromDB(db, whereClause, BonposUSt.class);
        bonposPreisfindung.readFromDB(db, whereClause, BonposPreisfindung.class);
        bonReferenzen.readFromDB(db, whereClause, BonReferenzen.class);
    }

    /**
     * Joins the signature text of the position and of every detail row with no separator. Changing
     * the loop order or the row order changes the resulting string.
     */
    public String getSignatureString() {
        StringBuilder s = new StringBuilder();
        s.append(bonpos.getSignatureString());
        for (BonposUSt bonposUStItem : bonposUSt.getList()) {
            s.append(bonposUStItem.getSignatureString());
        }
        for (BonposPreisfindung bonposPreisfindungItem : bonposPreisfindung.getList()) {
            s.append(bonposPreisfindungItem.getSignatureString());
        }
        for (BonReferenzen bonReferenzenItem : bonReferenzen.getList()) {
            s.append(bonReferenzenItem.getSignatureString());
        }
        return s.toString();
    }

    /**
     * Every part is updated with the condition BON_ID=<bonId>. Rows are matched by receipt only,
     * not by POS_ZEILE.
     */
    public void updateDB(SQLiteDatabase kassenSichData, String bonId) {
        bonpos.updateDB(kassenSichData, "BON_ID=" + bonId);
        for (BonposUSt bonposUStItem : bonposUSt.getList()) {
            bonposUStItem.updateDB(kassenSichData, "BON_ID=" + bonId);
        }
        for (BonposPreisfindung bonposPreisfindungItem : bonposPreisfindung.getList()) {
            bonposPreisfindungItem.updateDB(kassenSichData, "BON_ID=" + bonId);
        }
        for (BonReferenzen bonReferenzenItem : bonReferenzen.getList()) {
            bonReferenzenItem.updateDB(kassenSichData, "BON_ID=" + bonId);
        }
    }

    /**
     * Creates the four tables from sample instances and always returns true.
     */
    public static boolean createDB(SQLiteDatabase db) {
        com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTable(db, new Bonpos());
        com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTable(db, new BonposUSt());
        com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTable(db, new BonposPreisfindung());
        com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTable(db, new BonposZusatzinfo());
        return true;
    }

    /**
     * Deletes every row from the four tables but keeps the tables; always returns true.
     */
    public static boolean deleteDB(SQLiteDatabase db) {
        db.delete(new Bonpos().tableName, null, null);
        db.delete(new BonposUSt().tableName, null, null);
        db.delete(new BonposPreisfindung().tableName, null, null);
        db.delete(new BonposZusatzinfo().tableName, null, null);
        return true;
    }

    /**
     * Deletes the same rows as deleteDB but returns nothing.
     */
    public static void cleanDB(SQLiteDatabase db) {
        db.delete(new Bonpos().tableName, null, null);
        db.delete(new BonposUSt().tableName, null, null);
        db.delete(new BonposPreisfindung().tableName, null, null);
        db.delete(new BonposZusatzinfo().tableName, null, null);
    }

    /**
     * Passes the position, VAT, price-determination and reference table names to the inherited
     * setZClosed together with the register id and creation value.
     */
    public void setZClosed(String zKasseId, String zCreation) {
        String[] tables = {
                new Bonpos().getTableName(),
                new BonposUSt().getTableName(),
                new BonposPreisfindung().getTableName(),
                new BonReferenzen().getTableName()
        };
        setZClosed(tables, zKasseId, zCreation);
    }

    /**
     * Exports the four tables one after another into the same zip stream. Each uses a fresh
     * instance carrying the listener, and the same keys and values.
     */
    public void saveToFile(ZipOutputStream zipout, String[] keys, String[] values) {
        new Bonpos().setExportListener(exportListener).saveToFile( zipout, keys, values);

        new BonposUSt().setExportListener(exportListener).saveToFile( zipout, keys, values);

        new BonposPreisfindung().setExportListener(exportListener).saveToFile( zipout, keys, values);

        new BonposZusatzinfo().setExportListener(exportListener).saveToFile( zipout, keys, values);
    }

    /**
     * Sums the matching row counts of four tables. For example, 1 position, 2 VAT rows, 1 price
     * row and no references give 4.
     */
    public int getCount(String[] keys, String[] values) {
        int result = 0;

        result += new Bonpos().getCount( keys, values);
        result += new BonposUSt().getCount( keys, values);
        result += new BonposPreisfindung().getCount( keys, values);
        result += new BonReferenzen().getCount( keys, values);
        return result;
    }

}
