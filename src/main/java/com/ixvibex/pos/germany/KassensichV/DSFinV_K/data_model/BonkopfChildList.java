/*
 * Holds child rows of one type and can refill them from SQLite. readFromDB queries the table named
 * by the prototype instance, builds one object per row by reflection and copies each column into
 * the field of the same name. The prototype supplies only the table name and the Class argument
 * supplies the instances, so both should describe the same type.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.ModuleCache;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BonkopfChildList<T extends BonkopfChild> {
    T bonListType;
    ArrayList<T> list;

    public BonkopfChildList(T bonListType) {
        this.bonListType = bonListType;
        list = new ArrayList<T>();
    }

    /**
     * Keeps the passed list itself, so later add or clear calls change the caller's list too.
     */
    public BonkopfChildList(T bonListType, ArrayList<T> list) {
        this.bonListType = bonListType;
        this.list = list;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void readFromDB(String whereClause, Class<T> clazz) {
        readFromDB( KassensichData.getInstance().getReadableDatabase(), whereClause, clazz );
    }

    public void readFromDB(SQLiteDatabase db, String whereClause, Class<T> clazz) {
        // Clearing first makes each call replace the earlier contents instead of appending to
        // them; rows come back ordered by _id.
        list.clear();
        Cursor cursorBonParent = db.query(
                bonListType.getTableName(),
                null, // not using projection, we'll fetch all columns
                whereClause,
                null,
                null,  // don't group the rows
                null,  // don't filter by row groups
                "_id"
        );
        while(cursorBonParent.moveToNext()) {
            T entry = null;
            try {
                // newInstance needs a public no-argument constructor. If it throws, entry stays
                // null and that null is still added below.
                entry = clazz.newInstance();
                for (ModuleCache.FieldWithCustomAnnotation fieldWithAnnotation : ModuleCache.getInstance().getFields(entry.getClass())) {
                    Field field = fieldWithAnnotation.getField();
                    // Fields flagged ExtraDSFinV_K are not read from the row and keep their
                    // initial value.
                    if (!fieldWithAnnotation.isExtraDSFinV_K()) {
                        field.setAccessible(true);
                        try {
                            // Each column is read with getString, matching the String type of
                            // these fields. For a field name with no matching column,
                            // getColumnIndex returns -1.
                            field.set(entry, cursorBonParent.getString(cursorBonParent.getColumnIndex(field.getName())));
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
            list.add(entry);
        }
        cursorBonParent.close();
    }

    public void add(T entry) {
        list.add(entry);
    }

    public void clear() { list.clear(); }

    public T get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }
}
