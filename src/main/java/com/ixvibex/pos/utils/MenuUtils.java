/*
 * Reads menu definitions and their tag groups from the SQLite tables through Static's database,
 * and uses them to turn bill or order lines that carry a menu id into menu-level data. A menu is a
 * set of positional product groups, each a list of tag ids, some of them optional.
 * isMenuCompletedProcess decides whether a set of product ids fills every required group by using
 * up one matching id per group. aggregateMenuItems builds on that check to collapse a completed
 * menu's component lines into one priced bill line, or to unlink the components when the menu is
 * incomplete. getMenuOrderData and getMenuOrderLog render grouped menus as text, and the other
 * helpers look up prices, names, VAT items and menu_id values.
 */
package com.ixvibex.pos.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.order.ComandaData;
import com.ixvibex.pos.order.ComandaPhase;
import com.ixvibex.pos.order.MovedItemList;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Holds only static methods and keeps no state between calls; each method closes the cursors it
 * opens before returning.
 */
public class MenuUtils {

    /**
     * searchs for a Menu defined by its id (_id field)
     *
     * @param id value of the _id field
     * @return a Menu object containing menu data
     */
    public static Menu getMenuById(String id) {
        Menu menu = null;
        String query = "SELECT _id, menu_name, menu_price_1, menu_price_2, menu_price_3, menu_price_4, menu_vat, menu_coperto, menu_id FROM menu WHERE _id = ?";
        Cursor cursor = Static.getDataBase().rawQuery(query, new String[]{String.valueOf(id)});
        // Returns null when no row has this _id; callers that dereference the result need ids
        // that come from existing menu rows.
        if (cursor.moveToFirst()) {
            menu = new Menu();
            menu.menuId = cursor.getString(cursor.getColumnIndex("_id"));
            menu.menuName = cursor.getString(cursor.getColumnIndex("menu_name"));
            menu.menuPrice1 = cursor.getFloat(cursor.getColumnIndex("menu_price_1"));
            menu.menuPrice2 = cursor.getFloat(cursor.getColumnIndex("menu_price_2"));
            menu.menuPrice3 = cursor.getFloat(cursor.getColumnIndex("menu_price_3"));
            menu.menuPrice4 = cursor.getFloat(cursor.getColumnIndex("menu_price_4"));
            menu.menuVat = cursor.getInt(cursor.getColumnIndex("menu_vat"));
            menu.menuCoperto = cursor.getInt(cursor.getColumnIndex("menu_coperto"));
            menu.menuIdAutoinc = cursor.getInt(cursor.getColumnIndex("menu_id"));

            // Loads the menu's product groups: one menu_tags row per group, identified by its
            // position.
            query = "SELECT menu_tags_position, menu_tags_tag_id, menu_tags_optional FROM menu_tags WHERE menu_tags_menu_id = ?";
            Cursor cursorM = Static.getDataBase().rawQuery(query, new String[]{String.valueOf(menu.menuId)});
            if (cursorM.moveToFirst()) {
                // Both arrays are sized by the row count and filled by menu_tags_position, so the
                // code relies on positions running from 0 to count - 1. For example, three rows
                // with positions 0, 1 and 2 give a productGroups array of length 3.
                menu.productGroups = new int[cursorM.getCount()][];
                menu.optionalGroups = new boolean[cursorM.getCount()];
                do {
                    int pos = cursorM.getInt(cursorM.getColumnIndex("menu_tags_position"));
                    // menu_tags_tag_id is a text field that Utils.getTagListFromTextField parses
                    // into the tag ids of this group.
                    menu.productGroups[pos] = Utils.getTagListFromTextField(cursorM.getString(cursorM.getColumnIndex("menu_tags_tag_id")));
                    // A group is optional only when the column holds exactly 1; any other value
                    // makes it required.
                    menu.optionalGroups[pos] = cursorM.getInt(cursorM.getColumnIndex("menu_tags_optional")) == 1;
                } while (cursorM.moveToNext());
            }
            if (cursorM != null) cursorM.close();
        }
        if (cursor != null) cursor.close();
        return menu;
    }

    /**
     * Searches for existing menu by its id found in comanda table
     *
     * @param menuId    value of the comanda_menu_id field found in comanda table
     * @param productId value of the product id
     * @param repartoId id of the reparto
     * @return Menu object
     */
    public static Menu getMenuByMenuId(String menuId, long productId, long repartoId) {
        // Finds the menu type of an existing menu instance through the comanda rows that carry
        // this comanda_menu_id; GROUP BY collapses the many component rows into one row per menu
        // type.
        String query = "SELECT menu.*, comanda_menu_id FROM menu LEFT JOIN comanda ON menu._id = comanda.comanda_menu_type WHERE comanda_menu_id = ?  GROUP BY comanda_menu_type";
        Menu menu = null;
        Cursor cursor = Static.getDataBase().rawQuery(query, new String[]{String.valueOf(menuId)});

        // if the menu is not found in comanda table, search in venduto table
        if (cursor.getCount() == 0) {
            cursor.close();
            // Fallback through sold items. venduto_menu_id must match, the sold product id must
            // equal the menu's menu_id, the sold description must equal the menu name, and
            // repartoId must equal venduto_reparto.
            query = "SELECT menu.* FROM menu, venduto WHERE venduto_product_id = "
                    + productId + " AND venduto_reparto = " + repartoId + " AND venduto_menu_id = ?" +
                    " AND menu_id = venduto_product_id AND menu_name = venduto_descrizione";
            cursor = Static.getDataBase().rawQuery(query, new String[]{String.valueOf(menuId)});
        }

        // Only the first row of whichever query ran is read; the steps that follow mirror
        // getMenuById.
        if (cursor.moveToFirst()) {
            menu = new Menu();
            menu.menuId = cursor.getString(cursor.getColumnIndex("_id"));
            menu.menuName = cursor.getString(cursor.getColumnIndex("menu_name"));
            menu.menuPrice1 = cursor.getFloat(cursor.getColumnIndex("menu_price_1"));
            menu.menuPrice2 = cursor.getFloat(cursor.getColumnIndex("menu_price_2"));
            menu.menuPrice3 = cursor.getFloat(cursor.getColumnIndex("menu_price_3"));
            menu.menuPrice4 = cursor.getFloat(cursor.getColumnIndex("menu_price_4"));
            menu.menuVat = cursor.getInt(cursor.getColumnIndex("menu_vat"));
            menu.menuCoperto = cursor.getInt(cursor.getColumnIndex("menu_coperto"));
            menu.menuIdAutoinc = cursor.getInt(cursor.getColumnIndex("menu_id"));

            query = "SELECT * FROM menu_tags WHERE menu_tags_menu_id = ?";
            Cursor cursorM = Static.dataBase.rawQuery(query, new String[]{String.valueOf(menu.menuId)});
            if (cursorM.moveToFirst()) {
                menu.productGroups = new int[cursorM.getCount()][];
                menu.optionalGroups = new boolean[cursorM.getCount()];
                do {
                    int pos = cursorM.getInt(cursorM.getColumnIndex("menu_tags_position"));
                    menu.productGroups[pos] = Utils.getTagListFromTextField(cursorM.getString(cursorM.getColumnIndex("menu_tags_tag_id")));
                    menu.optionalGroups[pos] = cursorM.getInt(cursorM.getColumnIndex("menu_tags_optional")) == 1;
                } while (cursorM.moveToNext());
            }
            if (cursorM != null) cursorM.close();
        }
        if (cursor != null) cursor.close();
        return menu;
    }

    /**
     * Gets the list of products associated with given menu all organized in single array list
     *
     * @param id   conto id (comanda_conto field)
     * @param menu menu id (comanda_menu_id field)
     */
    public static ArrayList<Product> getMenuProductList(int id, String menu) {
        ArrayList<Product> products = new ArrayList<>();
        // Each comanda_ row for this conto and menu instance adds one product, so repeated rows
        // give repeated entries in the order the rows come back.
        String query = "SELECT * FROM comanda_ WHERE comanda_conto = " + id + " AND comanda_menu_id = ?";
        Cursor cursor = Static.dataBase.rawQuery(query, new String[]{String.valueOf(menu)});
        if (cursor.moveToFirst()) {
            do {
                products.add(ProductList.getProductById(cursor.getInt(cursor.getColumnIndex("comanda_product"))));
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return products;
    }

    /**
     * Gets a list of products according to the tags found in menu_tags where position equals
     * to the position parameter for a menu product
     *
     * @param menu     menu id
     * @param position position of the tag(s) in menu_tags table for a specific menu
     */
    public static ArrayList<Product> getProductList(String menu, int position) {
        String query = "SELECT * FROM menu_tags WHERE menu_tags_menu_id = ? AND menu_tags_position = " + position;
        Cursor cursor = Static.dataBase.rawQuery(query, new String[]{String.valueOf(menu)});
        ArrayList<Product> products = new ArrayList<>();
        // Only the first menu_tags row at this position is used; each tag id it holds then
        // contributes that tag's active products.
        if (cursor.moveToFirst()) {
            int[] tagIds = Utils.getTagListFromTextField(cursor.getString(cursor.getColumnIndex("menu_tags_tag_id")));
            // A product that carries more than one of the group's tags is added once per matching
            // tag, so the list can hold the same product several times.
            for (int id : tagIds) {
                String productQuery = "SELECT product_tags_product_id FROM product_tags INNER JOIN product ON product_tags.product_tags_product_id = product._id WHERE product_tags_tag_id = " + id + " AND product_active = 1";
                Cursor productCursor = Static.dataBase.rawQuery(productQuery, null);
                if (productCursor.moveToFirst()) {
                    do {
                        products.add(ProductList.getProductById(productCursor.getInt(productCursor.getColumnIndex("product_tags_product_id"))));
                    } while (productCursor.moveToNext());
                }
                if (productCursor != null) productCursor.close();
            }
        }
        if (cursor != null) cursor.close();
        return products;
    }

    /**
     * Builds one Menu per distinct (comanda_menu_type, comanda_menu_id) pair in a conto. Each menu
     * type is loaded with getMenuById, and its instance id is stored in m.id. Rows whose type is
     * null, empty or the text "null" are plain items and are skipped, and types with no menu row
     * are dropped.
     */
    public static ArrayList<Menu> getMenuListFromConto(int id) {
        ArrayList<Menu> list = new ArrayList<>();
        String query = "SELECT DISTINCT comanda_menu_type, comanda_menu_id FROM comanda_ WHERE comanda_conto = " + id;
        Cursor cursor = Static.dataBase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String s = cursor.getString(cursor.getColumnIndex("comanda_menu_type"));
                if (s != null && !s.equals("null") && !s.equals("")) {
                    Menu m = getMenuById(s);
                    if (m != null) {
                        m.id = cursor.getString(cursor.getColumnIndex("comanda_menu_id"));
                        list.add(m);
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return list;
    }

    /**
     * Rewrites a bill so that each completed menu instance appears as one priced line. Component
     * lines are grouped by menuId (the instance id) and checked with isMenuCompletedProcess. They
     * are then either replaced by a single menu line or unlinked from the menu so they bill as
     * ordinary items. The list is changed in place and returned; a null list gives null.
     */
    public static POSBillItemList aggregateMenuItems(POSBillItemList bfullist) {
        if (bfullist != null) {
            // Only lines linked to a menu instance take part; all other lines stay as they are.
            ArrayList<POSBillItem> listMenu = new ArrayList<>();
            for (POSBillItem item : bfullist.blist) {
                if (!TextUtils.isEmpty(item.menuId))
                    listMenu.add(item);
            }

            // listMenuToBill holds one Menu per instance, whose notes, noteId and
            // soldMenuItemQuantity collect the component names, ids and sold quantities. mapMenu
            // maps each instance id to every item id seen for it, including the id of the menu's
            // own line.
            ArrayList<Menu> listMenuToBill = new ArrayList<>();
            HashMap<String, ArrayList<Long>> mapMenu = new HashMap<>();

            if (listMenu.size() != 0) {
                for (POSBillItem item : listMenu) {
                    String menuId = item.getMenuId();
                    boolean found = false;
                    for (Menu menu : listMenuToBill) {
                        if (menu.id.equals(menuId)) {
                            // A line whose itemId is 0 or equals the menu's menu_id is the menu
                            // line itself, not a component, so it adds nothing to the notes and
                            // leaves found false.
                            if (item.itemId == 0 || item.itemId == menu.menuIdAutoinc) {//quantita
                            } else {
                                Log.d("Menu.java", item.itemName);
                                menu.notes += item.itemName + "\n ";
                                // keep ids and sold quantities of the menu items
                                menu.noteId += item.itemId + ";";
                                menu.soldMenuItemQuantity += item.itemQuantitySold + ";";
                                found = true;
                            }
                        }
                    }
                    // Reached for the first component of an instance and also for menu lines,
                    // which match no collected entry. A fresh Menu is loaded and kept only when
                    // the item is a component, so the first component sets the phase of the whole
                    // menu line.
                    if (!found) {
                        Menu menu = MenuUtils.getMenuById(item.getMenuType());
                        if (menu != null) {
                            if (item.itemId == 0 || item.itemId == menu.menuIdAutoinc) {
                                //nothing
                            } else {
                                menu.id = menuId;
                                menu.phase = item.itemPhase;
                                menu.notes += item.itemName + "\n ";
                                // keep ids and sold quantities of the menu items
                                menu.noteId += item.itemId + ";";
                                menu.soldMenuItemQuantity += item.itemQuantitySold + ";";
                                listMenuToBill.add(menu);
                            }
                        }
                    }
                    // Every item id, the menu line's included, is recorded under its instance id;
                    // this list is what the completeness check uses up.
                    if (menuId != null) {
                        if (mapMenu.containsKey(menuId)) {
                            mapMenu.get(menuId).add(item.itemId);
                        } else {
                            ArrayList<Long> ardPro = new ArrayList<>();
                            ardPro.add(item.itemId);
                            mapMenu.put(menuId, ardPro);
                        }
                    }
                }


                VatTable vTable = new VatTable();
                for (final Menu menu : listMenuToBill) {
                    // The copy is taken first because isMenuCompletedProcess removes matched ids
                    // from the list stored in mapMenu. The copy keeps every id so the components
                    // can still be unlinked when the menu is incomplete.
                    List<Long> listProd = new ArrayList<>(mapMenu.get(menu.id));
                    // A bill recreated from an existing document counts as a cancellation, which
                    // makes optional groups required as well.
                    if (isMenuCompletedProcess(menu.menuId, mapMenu.get(menu.id), bfullist.recreatedDocumentId != 0)) {

                        int value = 1;
                        // Every line of this instance is removed from the bill, and the price list
                        // used is the one on the last of those lines visited.
                        for (POSBillItem item : listMenu) {
                            if (menu.id.equals(item.getMenuId())) {
                                value = item.priceListChoose;
                                bfullist.blist.remove(item);
                            }
                        }

                        // Price lists 1 to 4 select the matching price and any other value keeps
                        // menuPrice1; unlike getMenuPrice, nothing falls back when the chosen
                        // price is zero.
                        Float prezzo = menu.menuPrice1;
                        switch (value) {
                            case 1:
                                prezzo = menu.menuPrice1;
                                break;
                            case 2:
                                prezzo = menu.menuPrice2;
                                break;
                            case 3:
                                prezzo = menu.menuPrice3;
                                break;
                            case 4:
                                prezzo = menu.menuPrice4;
                                break;
                        }

                        // The menu line has quantity 1, carries the joined component names as its
                        // note, and keeps their ids as a ';'-separated string.
                        POSBillItem i = new POSBillItem(0, menu.menuName, 0, 0,
                                1, prezzo, menu.phase, menu.notes,
                                menu.menuVat, vTable.getVatValueByIndex(menu.menuVat),
                                menu.menuVat == 0, 1f, 0, false, true,
                                System.currentTimeMillis() / 1000, -1);
                        // The new line carries the instance id in menuId and the menu's _id in
                        // menuType, the same values its component lines carried, while itemIdMenu
                        // holds the ';'-separated component ids.
                        i.itemIdMenu = menu.noteId;
                        i.menuId = menu.id;
                        i.menuType = menu.menuId;

                        // When menuCoperto is 0, each completed menu takes one coperto unit off
                        // the bill. The first coperto line loses one unit if it has more than one;
                        // otherwise it is removed. Nothing changes when the bill has no coperto
                        // line.
                        if (menu.menuCoperto == 0) {
                            // take one unit off the first item of type 14
                            for (POSBillItem item : bfullist.getItemList()) {
                                if (item.itemType == POSBillItemList.ITEM_COPERTO && item.itemQuantity > 1) {
                                    item.itemQuantity -= 1;
                                    break;
                                } else if (item.itemType == POSBillItemList.ITEM_COPERTO) {
                                    bfullist.blist.remove(item);
                                    break;
                                }
                            }
                        }

                        bfullist.addOrIncrement(i);

                    } else {
                        // Incomplete menu: each component id (not 0 and not the menu's menu_id)
                        // unlinks the first line with that id that still has a menu type. Two
                        // components with the same product id therefore unlink two different
                        // lines.
                        for (Long mI : listProd) {
                            if (mI != 0 && mI != menu.menuIdAutoinc) {
                                for (POSBillItem it : bfullist.blist) {
                                    if (it.getItemId() == mI
                                            && !TextUtils.isEmpty(it.getMenuType())) {
                                        it.setMenuId(null);
                                        it.setMenuType(null);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                bfullist.rearrange();
            }
            return bfullist;
        }
        return null;
    }

    /**
     * Checks whether the given products fill every required product group of the menu.
     * Matched products are removed from the list.
     *
     * @param menu      menu id
     * @param arrayList array of product ids
     * @return true or false
     */
    public static boolean isMenuCompleted(String menu, ArrayList<Long> arrayList) {
        return isMenuCompletedProcess(menu, arrayList, false);
    }

    /**
     * Matching is greedy. Groups are visited in position order, and each group takes the first id
     * in the list whose product tags share a tag with it; that id is then removed so it cannot
     * fill another group. Example: groups [[3], [5]] with ids [10, 11], where 10 is tagged 3 and
     * 11 is tagged 5, give group 0 → 10 and group 1 → 11, so the result is true. With ids [10]
     * alone, group 1 finds nothing and the result is false.
     */
    private static boolean isMenuCompletedProcess(String menu, ArrayList<Long> arrayList, boolean isCancellation) {
        // A null or empty list never completes a menu.
        if (arrayList == null || arrayList.size() <= 0) {
            return false;
        }
        Menu list = getMenuById(menu);
        if (list.productGroups != null && list.productGroups.length > 0) {
            int pos = 0;
            for (int[] menuItems : list.productGroups) {
                // optional groups are required too when isCancellation is set
                if (!(list.optionalGroups[pos] && !isCancellation)) {
                    long item = -1;
                    for (Long arr : arrayList) {
                        int[] prodTags = ProductList.getTags(arr);
                        for (int menuTag : menuItems) {
                            if (ArrayUtils.contains(prodTags, menuTag)) {
                                item = arr;
                                break;
                            }
                        }
                        if (item != -1) {
                            break;
                        }
                    }
                    if (item == -1) {
                        return false;
                    }
                    // item is a long, so this call boxes it to Long and uses remove(Object),
                    // dropping the first equal id rather than treating the value as an index.
                    arrayList.remove(item);
                }
                pos++;
            }
        } else {
            // A menu without product groups never counts as complete.
            return false;
        }
        return true;
    }

    public static VatItem getTakeAwayVat(String codeOrId, VatTable vatTable) {
        // The take-away VAT index comes from the POS preferences, default 1, and getVAT resolves
        // it against the given table.
        int value = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TAKEAWAY_BILL_VAT, 1);
        return getVAT(codeOrId, value, vatTable);
    }

    private static VatItem getVAT(String codeOrId, int vatValue,
                                  VatTable vatTable) {
        // A positive value is matched against each entry's VAT index and the first match is
        // returned. 0 yields a new vat-free item, and a negative value or an index missing from
        // the table yields null.
        if (vatValue > 0) {
            for (int i = 0; i < vatTable.size(); i++) {
                if (vatTable.getVatIndexByPosition(i) == vatValue)
                    return vatTable.getVatItemByPosition(i);
            }
        } else if (vatValue == 0) {
            VatItem vfree = new VatItem();
            vfree.vatFree = true;
            return vfree;
        }
        return null;
    }

    /**
     * Scans every menu row and returns the largest menu_id plus one; an empty table gives 1.
     */
    public static int getMenuNextIdAutoinc() {
        String query = "SELECT * FROM menu";
        Cursor cursor = Static.dataBase.rawQuery(query, null);
        int autoinc = 0;
        int menuId;
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                menuId = cursor.getInt(cursor.getColumnIndex("menu_id"));
                if (menuId > autoinc) {
                    autoinc = menuId;
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();

        return autoinc + 1;
    }

    /**
     * Returns the menu_id of the menu with this _id, or 0 when there is no such menu.
     */
    public static int getMenuIdAutoInc(String menuId) {
        int autoinc = 0;
        final String querystr = "SELECT * FROM menu WHERE _id = ?";
        Cursor cursor = Static.dataBase.rawQuery(querystr, new String[]{String.valueOf(menuId)});
        if (cursor.moveToFirst()) {
            autoinc = cursor.getInt(cursor.getColumnIndex("menu_id"));
        }
        if (cursor != null) cursor.close();
        return autoinc;
    }

    /**
     * Looks up by menu_id, not _id, and returns an empty string when no row matches.
     */
    public static String getMenuName(int menu) {
        final String querystr = "SELECT * FROM menu WHERE menu_id = " + menu;
        Cursor cursor = Static.dataBase.rawQuery(querystr, null);
        String name = "";
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("menu_name"));
        }
        if (cursor != null) cursor.close();
        return name;
    }

    /**
     * Returns 0 for an unknown menu. Price lists 1 to 4 pick their own price and any other value
     * uses menuPrice1. A chosen price of 0 or less also falls back to menuPrice1, so price list 3
     * with menuPrice3 = 0 returns menuPrice1.
     */
    public static float getMenuPrice(String menuId, int priceList) {
        Menu menu = getMenuById(menuId);
        if (menu == null) {
            return 0;
        }

        Float prezzo = menu.menuPrice1;
        switch (priceList) {
            case 1:
                prezzo = menu.menuPrice1;
                break;
            case 2:
                prezzo = menu.menuPrice2;
                break;
            case 3:
                prezzo = menu.menuPrice3;
                break;
            case 4:
                prezzo = menu.menuPrice4;
                break;
        }

        return prezzo > 0 ? prezzo : menu.menuPrice1;
    }

    /**
     * Returns the menu order representation string and the number of coperti
     *
     * @param blist bill product list
     * @return pair with the formatted text and the coperti count
     */
    public static Pair<String, Integer> getMenuOrderData(POSBillItemList blist) {
        // Lines grouped into whole menus are removed from blist.blist as the method goes, so the
        // caller's list is changed. menuList keeps one entry per menu line for counting, while
        // menuSet holds each menu once through Menu's equals and hashCode.
        int coperti = 0;
        StringBuilder dataCustomDisp = new StringBuilder();
        ArrayList<Menu> menuList = new ArrayList<>(); //menu found
        Set<Menu> menuSet = new HashSet<>(); //no duplicate
        for (POSBillItem item : blist.blist) {
            if (!TextUtils.isEmpty(item.menuType)) {
                Menu menu = MenuUtils.getMenuById(item.menuType);
                menuList.add(menu);
                menuSet.add(menu);
            }
        }

        if (menuSet.size() > 0) {
            for (Menu singleMenu : menuSet) {
                // Number of whole menus is the count of this menu's lines divided by its group
                // count, rounded down. For example, 7 lines of a 3-group menu give 2 menus, and
                // the leftover line is listed on its own further down.
                int qty = Collections.frequency(menuList, singleMenu) / singleMenu.productGroups.length;
                if (qty > 0) {
                    for (int i = 0; i < qty; i++) {
                        StringBuilder itemNames = new StringBuilder();
                        List<POSBillItem> listToDelete = new ArrayList<>();
                        // Collects one menu's worth of lines: lines of this menu whose name is not
                        // yet in the text, up to one per group. The name check keeps the same
                        // product from being used twice in one menu.
                        for (POSBillItem item : blist.blist) {
                            if (item.menuType != null && item.menuType.equals(singleMenu.menuId) &&
								    !itemNames.toString().contains(item.itemName) &&
								    listToDelete.size() < singleMenu.productGroups.length) {
                                    itemNames.append("\n");
                                    itemNames.append(item.itemName);
                                    listToDelete.add(item);
                            }
                        }

                        for (POSBillItem toDelete : listToDelete) {
                                blist.blist.remove(toDelete);
                        }
                        // Each whole menu whose menuCoperto is 0 adds one coperto.
                        if (singleMenu.menuCoperto == 0) {
                            coperti++;
                        }
						String name = itemNames.toString();
						String prefix = " X " + singleMenu.menuName + " ";
						String prezzo = Utils.formatPrice(singleMenu.menuPrice1);
						// Merges identical menus. When the same component text was already
						// written, the nearest prefix before it is found, and the single character
						// just before that prefix is read as the count and incremented. The header
						// is then rewritten with the new count and the total price. For example, a
						// second identical Lunch turns "1 X Lunch " plus the price into "2 X Lunch
						// " plus the formatted double price, and the component text stays the
						// same.
						if (dataCustomDisp.toString().contains(name)) {
							int idx = dataCustomDisp.indexOf(name);
							int prefixIdx = dataCustomDisp.substring(0, idx).lastIndexOf(prefix);
							if (prefixIdx != -1) {
								int quantity = Integer.parseInt(String.valueOf(dataCustomDisp.charAt(prefixIdx - 1)));
								quantity++;
								dataCustomDisp.replace(prefixIdx - 1, idx,
                                        quantity + " X " + singleMenu.menuName + " " +
                                        Utils.formatPrice(singleMenu.menuPrice1 * quantity));
							} else {
                                // The component text already appears, but not after this menu's
                                // prefix, so a new entry with count 1 is written.
                                dataCustomDisp.append("\n").append(1).append(prefix).append(prezzo).append(name).append("\n");
							}
						} else {
                            dataCustomDisp.append("\n").append(1).append(prefix).append(prezzo).append(name).append("\n");
						}
					}
                }
            }
            // Lines not absorbed into a whole menu are listed one per line with their sold
            // quantity. Such a line adds a coperto when the remaining bill ids still complete its
            // menu and that menu's menuCoperto is 0. isMenuCompleted gets a fresh id list on each
            // call, so one check does not use up ids for the next.
            for (POSBillItem i : blist.blist) {
                if (!TextUtils.isEmpty(i.menuType)) {
                        dataCustomDisp.append("\n").append((int) i.itemQuantitySold).append(" X ").append(i.itemName);
                    if (MenuUtils.isMenuCompleted(i.menuType, getProductIds(blist.blist)) && MenuUtils.getMenuById(i.menuType).menuCoperto == 0) {
                            coperti++;
                    }
                }
            }

        }
        return new Pair<>(dataCustomDisp.toString(), coperti);
    }

    private static ArrayList<Long> getProductIds(ArrayList<POSBillItem> blist) {
        // Collects the itemId of every line in list order, keeping duplicates.
        ArrayList<Long> ids = new ArrayList<Long>();
        for (POSBillItem item : blist) {
            ids.add(item.itemId);
        }
        return ids;
    }

    /**
     * Returns the menu order log text
     *
     * @param comandaList order item list
     * @return formatted text
     */
    public static String getMenuOrderLog(List<ComandaData.ComandaDataItem> comandaList) {
        // Applies the same grouping and merging as getMenuOrderData to order items and their
        // descr, without counting coperti. Grouped items are removed from comandaList, so the
        // caller's list changes.
        StringBuilder dataCustomDisp = new StringBuilder();
        ArrayList<Menu> menuList = new ArrayList<>(); //menu found
        Set<Menu> menuSet = new HashSet<>(); //no duplicate
        for (ComandaData.ComandaDataItem item : comandaList) {
            if (!TextUtils.isEmpty(item.menuType)) {
                Menu menu = MenuUtils.getMenuById(item.menuType);
                menuList.add(menu);
                menuSet.add(menu);

            }
        }

        if (menuSet.size() > 0) {
            for (Menu singleMenu : menuSet) {
                int qty = Collections.frequency(menuList, singleMenu) / singleMenu.productGroups.length;
                if (qty > 0) {
                    for (int i = 0; i < qty; i++) {
                        StringBuilder itemNames = new StringBuilder();
                        List<ComandaData.ComandaDataItem> listToDelete = new ArrayList<>();
                        for (ComandaData.ComandaDataItem item : comandaList) {
                            if (item.menuType != null && item.menuType.equals(singleMenu.menuId) &&
                                    !itemNames.toString().contains(item.descr) &&
                                    listToDelete.size() < singleMenu.productGroups.length) {
                                itemNames.append("\n");
                                itemNames.append(item.descr);
                                listToDelete.add(item);
                            }
                        }

                        for (ComandaData.ComandaDataItem toDelete : listToDelete) {
                            comandaList.remove(toDelete);
                        }
                        String name = itemNames.toString();
                        String prefix = " X " + singleMenu.menuName + " ";
                        String prezzo = Utils.formatPrice(singleMenu.menuPrice1);
                        if (dataCustomDisp.toString().contains(name)) {
                            int idx = dataCustomDisp.indexOf(name);
                            int prefixIdx = dataCustomDisp.substring(0, idx).lastIndexOf(prefix);
                            if (prefixIdx != -1) {
                                int quantity = Integer.parseInt(String.valueOf(dataCustomDisp.charAt(prefixIdx - 1)));
                                quantity++;
                                dataCustomDisp.replace(prefixIdx - 1, idx,
                                        quantity + " X " + singleMenu.menuName + " " +
                                                Utils.formatPrice(singleMenu.menuPrice1 * quantity));
                            } else {
                                dataCustomDisp.append("\n").append(1).append(prefix).append(prezzo).append(name).append("\n");
                            }
                        } else {
                            dataCustomDisp.append("\n").append(1).append(prefix).append(prezzo).append(name).append("\n");
                        }
                    }
                }
            }
            // Unlike getMenuOrderData, every remaining item is listed here, whether it belongs to
            // a menu or not.
            for (ComandaData.ComandaDataItem item : comandaList) {
                dataCustomDisp.append("\n").append((int) item.quantitySold).append(" X ").append(item.descr);
            }

        }
        return dataCustomDisp.toString();
    }

    public static MovedItemList getMovedItemListForMenu(Conto conto, Context context) {
        // Collects the conto's sent lines that are not menu lines (empty itemIdMenu). Each becomes
        // a ComandaData with the line's name, price, quantity, product, printers, phase, note and
        // size, with its database ids left at 0. A null bill list gives an empty result.
        MovedItemList movedItemList = new MovedItemList();
        int movedIndex = 0;
        POSBillItemList posBillItemList = POSBillItemList.C(context, conto, true);
        if (posBillItemList == null)
            return movedItemList;
        for (int i = 0; i < posBillItemList.size(); i++) {
            POSBillItem item = posBillItemList.get(i);
            if (item.itemSent && TextUtils.isEmpty(item.getItemIdMenu())) {
                movedItemList.addItems(new ComandaData(
                        0,  //id
                        "",  //dataAsDbString
                        0,  //conto
                        0,  //takeaway
                        item.itemName,  //descr
                        item.getSecondaryName(),  //secDescr
                        item.getItemPrice(),  //prezzo
                        item.itemQuantity,  //quantita
                        item.itemId,  //productId
                        item.itemCategory,  //rep
                        0L,  //idComandaItem
                        true,  //sent
                        "",  //codiceMenu
                        item.itemPhase,  //phase
                        false,  //bis
                        false,  //printed
                        item.getPrimaryPrinters(),  //primaryPrinters
                        item.getSecondaryPrinters(),  //secondaryPrinters
                        0,  //menuId
                        item.itemNote,  //note
                        null,  //sentDate
                        0,  //price_list_choose
                        item.itemSaleMeasure,  //peso_variabile
                        item.itemQuantitySold,  //quantitySold
                        item.itemSize //anagraficaSize
                ), item.itemQuantity, 0, "");
                // movedIndex counts the entries added so far, so it points at the entry just added.
                movedItemList.get(movedIndex).comandaDataItem.sent = true;
                movedItemList.get(movedIndex).quantity = item.itemQuantity;
                movedIndex++;
            }
        }
        return movedItemList;
    }

    public static boolean checkIsHaveItemIsNotItemMenu(ComandaPhase comandaPhase) {
        // True only when the phase holds both menu items (non-empty menuId) and plain items; an
        // empty phase, or one holding only a single kind, gives false.
        boolean isHaveMenuItem =  false;
        boolean isHaveSingleItem =  false;

        for(ComandaData comandaData : comandaPhase.comandaItem){
            if(!TextUtils.isEmpty(comandaData.item.menuId))
                isHaveMenuItem = true;
            else
                isHaveSingleItem = true;
        }
        return isHaveMenuItem && isHaveSingleItem;
    }
}
