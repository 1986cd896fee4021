/*
 * Holds an ordered list of one detail-record type and can refill it from that type's SQLite table.
 * The instance passed to the constructor only supplies the table name. readFromDB builds fresh
 * objects from the given class and sets each annotated field from the column with the same name.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.ModuleCache;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BonposList<T extends BonkopfChild> {
    /**
     * This is a sample instance, read only for getTableName; it is never added to the list.
     */
    T bonListType;
    ArrayList<T> list;

    public BonposList(T child) {
        bonListType = child;
        list = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so later add or clear calls also change the
     * caller's list.
     */
    public BonposList(T child, ArrayList<T> list) {
        this.bonListType = child;
        this.list = list;
    }

    public ArrayList<T> getList() {
        return list;
    }

    /**
     * Replaces the contents with every row that matches whereClause, ordered by _id. A null
     * whereClause matches all rows.
     */
    public void readFromDB(SQLiteDatabase db, String whereClause, Class<T> cls) {
        list.clear();
        final String orderBy = "_id";
        Cursor bonPosCursor = db.query(bonListType.getTableName(), null, whereClause, null, null, null, orderBy);
        while (bonPosCursor.moveToNext()) {
            try {
                // Needs an accessible no-argument constructor. If construction fails, the stack
                // trace is printed, that row is skipped and the loop goes on.
                T bonListItem = cls.newInstance();
                Iterable<ModuleCache.FieldWithCustomAnnotation> fields = ModuleCache.getInstance().getFields(bonListItem.getClass());
                for (ModuleCache.FieldWithCustomAnnotation fieldWithCustomAnnotation : fields) {
                    Field f = fieldWithCustomAnnotation.getField();

                    f.getDeclaredAnnotations();
                    // Fields flagged as extra DSFinV_K are skipped and stay unset.
                    if (!fieldWithCustomAnnotation.isExtraDSFinV_K()) {
                        f.setAccessible(true);

                        try {
                            // Each column is read as text, which matches the String fields in the
                            // model classes.
                            f.set(bonListItem, bonPosCursor.getString(bonPosCursor.getColumnIndex(f.getName())));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                list.add(bonListItem);
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            }
        }
        bonPosCursor.close();
    }

    public void add(T bonListType) {
        list.add(bonListType);
    }

    public void clear() {
        list.clear();
    }

    public T get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }
}
