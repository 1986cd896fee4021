/*
 * Keeps a per-category area name list as one JSON string in the config_ticketing table. Loading
 * reads that column from the first row, parses it with Gson, then rebuilds the list in
 * CategoryList order so each current category gets one entry: stored entries are kept, missing
 * ones get a default named after the category, and entries for categories no longer listed are
 * dropped. Saving serializes the list back into the same column. The edit popup changes an entry
 * only in the adapter's in-memory list.
 */
package com.ixvibex.pos.admin.configs.ticketing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.CategoryList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;

public class TicketingAreaRitiroHelper {
    /**
     * Returns false when serialization throws; otherwise succeeds only if updateDB reports a count
     * above zero.
     */
    public static boolean saveAreaRitiroInfo(ArrayList<AreaRitiroObj> list) {
        Gson gson = new GsonBuilder()
                .create();
        String sJson;
        try {
            sJson = gson.toJson(list.toArray(new AreaRitiroObj[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("config_ticketing_area_ritiro_info", sJson);
        return Static.updateDB("config_ticketing", cv, null) > 0;
    }

    public static ArrayList<AreaRitiroObj> loadAreaRitiroInfo() {
        String sJson = null;
        Cursor cursor = Static.dataBase.query("config_ticketing",
                new String[]{"config_ticketing_area_ritiro_info"}, null, null, null, null, null);
        // Only the first row is read; with no row sJson stays null and parsing yields an empty
        // list.
        if(cursor.moveToFirst()) {
            sJson = cursor.getString(0);
        }
        cursor.close();
        ArrayList<AreaRitiroObj> listFromDb = parseAreaRitiroInfo(sJson);

        // - - - Hotfix: creiamo gli oggetti di default in memoria per conservare l'elenco categorie aggiornato
        return addOrRemoveMissingCategories(listFromDb);
    }

    /**
     * Example: stored entries for categories 1 and 7 with CategoryList holding 1 and 2 give the
     * stored entry for 1, a new default for 2 named after that category, and nothing for 7.
     */
    public static ArrayList<AreaRitiroObj> addOrRemoveMissingCategories(ArrayList<AreaRitiroObj> downloadedList) {
        ArrayList<AreaRitiroObj> out = new ArrayList<>();
        CategoryList cl = new CategoryList();
        for (int i = 0; i < cl.size(); i++) {
            AreaRitiroObj currentList = getAreaRitiroObj(downloadedList, cl.get(i).getId());
            if(currentList == null) {
                currentList = new AreaRitiroObj();
                currentList.idCategory = cl.get(i).getId();
                currentList.areaName = cl.get(i).getName();
            }
            out.add(currentList);
        }
        return out;
    }

    /**
     * Linear search returning the first entry with that id, or null.
     */
    private static AreaRitiroObj getAreaRitiroObj(ArrayList<AreaRitiroObj> list, long idCategory) {
       for(AreaRitiroObj obj : list) {
           if (obj.idCategory == idCategory) {
               return obj;
           }
       }
       return null;
    }

    /**
     * Null or empty input, and JSON that Gson cannot parse, give an empty list.
     */
    public static ArrayList<AreaRitiroObj> parseAreaRitiroInfo(String jsonList) {
        if (TextUtils.isEmpty(jsonList))
            return new ArrayList<>();

        Gson gson = new GsonBuilder()
                .create();
        AreaRitiroObj[] list;
        try {
            list = gson.fromJson(jsonList, AreaRitiroObj[].class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(list));
    }

    /**
     * Sets up a dialog titled with the category name and prefilled with the current area name;
     * Save writes the typed text into the adapter's list and redraws that row, but does not write
     * to the database.
     */
    public static void modifyAreaPopup(Context context, RVAreaRitiroAdapter adapter, int position) {
        AreaRitiroObj obj = adapter.getListAreaRitiro().get(position);
        String categoryName = CategoryList.getName(obj.idCategory);
        CustomAlertDialog cad = new CustomAlertDialog(context);
        cad.setTitle(categoryName);
        cad.setText(obj.areaName);
        cad.setPositiveButton(context.getString(R.string.save), () -> {
            adapter.getListAreaRitiro().get(position).areaName = cad.getText();
            adapter.notifyItemChanged(position);
        });
        cad.setNegativeButton(context.getString(R.string.cancel), null);
    }

    /**
     * Runs the database query and rebuilds the category list on every call; ids not in
     * CategoryList give an empty string.
     */
    public static String getAreaRitiroName(long idCategory) {
        ArrayList<AreaRitiroObj> list = loadAreaRitiroInfo();
        AreaRitiroObj obj = getAreaRitiroObj(list, idCategory);
        return obj != null ? obj.areaName : "";
    }
}
