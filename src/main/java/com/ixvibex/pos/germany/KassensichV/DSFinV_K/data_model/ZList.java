/*
 * Keeps an in-memory list of one kind of Zchild row and moves it to and from that row's SQLite
 * table. The template instance given to the constructor supplies the table name for reading and
 * deleting. readFromDB builds each row by reflection: it creates an empty instance of the given
 * class, then copies each cached field from its column as a string. saveToDB delegates to each
 * element's own save. The snapshot and signature methods cast elements to ZchildWithSignature, so
 * they expect the list to hold that subtype.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.ModuleCache;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ZList<T extends Zchild> {
    /**
     * Template instance used only for its table name; it is never added to the list.
     */
    T zChildType;
    ArrayList<T> list;

    public ZList(T zChildtype) {
        this.zChildType = zChildtype;
        list = new ArrayList<>();
    }


    /**
     * Uses the shared readable database from KassensichData, then delegates to the overload below.
     */
    public ZList<T> readFromDB(String selection, Class<T> zChildClass) {
        SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
        return readFromDB(db, selection, zChildClass);
    }


    public ZList<T> readFromDB(SQLiteDatabase db, String selection, Class<T> zChildClass){
        // Clearing first makes each read replace the previous contents rather than append to them;
        // the method returns this so calls can be chained.
        list.clear();

        // A null column array selects every column, and selection is a raw WHERE clause with no
        // bind arguments, so a null selection reads all rows.
        Cursor cursor = db.query(zChildType.getTableName(), null, selection, null, null, null, null);


        while (cursor.moveToNext()) {
            T elem = null;

            try {
                elem = zChildClass.newInstance();

                for (ModuleCache.FieldWithCustomAnnotation fieldWithCustomAnnotation : ModuleCache.getInstance().getFields(elem.getClass())) {
                    Field field = fieldWithCustomAnnotation.getField();

                    boolean isExtra = fieldWithCustomAnnotation.isExtraDSFinV_K();

                    // ExtraDSFinV_K fields are not read from their own column, except for signature
                    if (!isExtra || field.getName().equals("signature")) {
                        field.setAccessible(true);
                        try {
                            // Each copied field is filled from the column with the same name as
                            // the field, as a string, so column names must match field names.
                            field.set(elem,cursor.getString(cursor.getColumnIndex(field.getName())));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // If instantiation fails, elem is still null and is added anyway, so the list keeps
            // one entry per cursor row.
            list.add(elem);
        }

        cursor.close();

        return this;
    }

    public void deleteFromDB(SQLiteDatabase db, String where) {
        db.delete(zChildType.getTableName(), where, null);
    }

    public void saveToDB(SQLiteDatabase db){
        for (T zChild : list) {
            zChild.saveToDB(db);
        }
    }

    public void saveClosureSnapshot(String zNr, String creationDate, ArrayList<String> kasseIdIncluded) {
        // Only the first element is asked, because one snapshot statement copies every open row of
        // the table; an empty list saves nothing.
        if (list.size() > 0) {
            ((ZchildWithSignature)list.get(0)).saveClosureSnapshot(zNr,creationDate,kasseIdIncluded);
        }
    }

    public void saveClosureSnapshot(String zNr, String creationDate, String kasseID) {
        if (list.size() > 0) {
            ((ZchildWithSignature)list.get(0)).saveClosureSnapshot(zNr,creationDate,kasseID);
        }
    }

    public T get(int i){
        return list.get(i);
    }

    public T remove(int i){
        return list.remove(i);
    }

    public long size(){
        return list.size();
    }

    public void add(T e){
        list.add(e);
    }

    /**
     * The parameter named list hides the field, so this searches only the given strings, comparing
     * with equals.
     */
    boolean contain(ArrayList<String> list, String element){
        for (String string : list) {
            if (string.equals(element))
                return true;
        }
        return false;
    }


    public void clear() {
        list.clear();
    }

    /**
     * Collects one ModuleIndex for each element whose stored signature fails to verify; an empty
     * result means every element passed.
     */
    public List<ModuleIndex> checkSignature() {
        List<ModuleIndex> ret = new ArrayList<>();

        for (T elem : this.list) {

            ModuleIndex moduleIndex = ((ZchildWithSignature)elem).checkSignature();
            if(moduleIndex != null) {
                ret.add(moduleIndex);
            }
        }
        return ret;
    }

    /**
     * Returns the backing list itself, so changes made through it change this ZList.
     */
    public ArrayList<T> getList() {
        return list;
    }

}
