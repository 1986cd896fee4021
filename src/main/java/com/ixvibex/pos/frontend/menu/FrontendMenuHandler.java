/*
 * Loads every non-deleted menu with its product-group tags from the database and shows them in the
 * activity's menu ListView through MenuAdapterFrontend. One shared instance holds the activity,
 * the bill (Conto), the bill item list and the menus already chosen for that bill. initMenuGrid
 * sets all four and must run before the MenuParamsInterface getters return anything but null,
 * because the adapter reads them through those getters in its constructor.
 */
package com.ixvibex.pos.frontend.menu;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.utils.MenuUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class FrontendMenuHandler implements MenuParamsInterface {

    private static FrontendMenuHandler instance;

    private Activity activity = null;

    private Conto currentConto;

    private ArrayList<Menu> chosenMenuList;

    POSBillItemList posBillItemList;

    private FrontendMenuHandler() {
        // Singleton
    }

    /**
     * Creates the shared handler on the first call; later calls return the same object, so state
     * from the last initMenuGrid persists between screens.
     */
    public static FrontendMenuHandler getInstance() {
        if (instance == null) {
            instance = new FrontendMenuHandler();
        }
        return instance;
    }

    /**
     * Each call overwrites the stored activity, bill and item list, then builds a new adapter from
     * a fresh database read, so calling it again refreshes the grid.
     */
    public void initMenuGrid(Activity caller, Conto conto, POSBillItemList posBillItemList) {
        this.activity = caller;
        this.currentConto = conto;
        this.posBillItemList = posBillItemList;
        // The menus already on this bill are fetched by its id and handed to the adapter through
        // getChosenMenuList.
        chosenMenuList = MenuUtils.getMenuListFromConto((int) currentConto.contoId);

        MenuAdapterFrontend myadapter = new MenuAdapterFrontend(this, R.layout.dept_list_item_no_image,
                R.id.item_name, getMenuList());

        ListView listView = (ListView) caller.findViewById(R.id.menu_list);
        listView.setAdapter(myadapter);
    }

    /**
     * Builds one Menu for each row of the menu table whose menu_deleted is 0 and runs a second
     * query per menu for its tag rows; each tag row's menu_tags_position chooses the slot it fills
     * in productGroups and optionalGroups.
     */
    private ArrayList<Menu> getMenuList() {
        ArrayList<Menu> arrayListMenu = new ArrayList<>();

        Cursor cursor = Static.getDataBase().rawQuery("SELECT * FROM menu WHERE menu_deleted = " + 0, null);
        if (cursor.moveToFirst()) {
            do {
                Menu menu = new Menu();

                menu.menuId = cursor.getString(cursor.getColumnIndex("_id"));
                menu.menuName = cursor.getString(cursor.getColumnIndex("menu_name"));
                menu.menuPrice1 = cursor.getFloat(cursor.getColumnIndex("menu_price_1"));
                menu.menuPrice2 = cursor.getFloat(cursor.getColumnIndex("menu_price_2"));
                menu.menuPrice3 = cursor.getFloat(cursor.getColumnIndex("menu_price_3"));
                menu.menuPrice4 = cursor.getFloat(cursor.getColumnIndex("menu_price_4"));
                menu.menuVat = cursor.getInt(cursor.getColumnIndex("menu_vat"));
                menu.menuIdAutoinc = cursor.getInt(cursor.getColumnIndex("menu_id"));

                String SQL = "SELECT * FROM menu_tags WHERE menu_tags_menu_id = '" + menu.menuId + "'";
                Cursor tagsCursor = Static.getDataBase().rawQuery(SQL, null);

                if (tagsCursor.moveToFirst()) {
                    // Both arrays are sized by the number of tag rows, so positions must run from
                    // 0 to count-1; a position at or beyond the count throws
                    // ArrayIndexOutOfBoundsException, and a gap leaves that group null. For
                    // example, three rows with positions 0, 1 and 2 fill productGroups[0..2]. When
                    // a menu has no tag rows, neither array is assigned here.
                    menu.productGroups = new int[tagsCursor.getCount()][];
                    menu.optionalGroups = new boolean[tagsCursor.getCount()];
                    do {
                        int position = tagsCursor.getInt(tagsCursor.getColumnIndex("menu_tags_position"));
                        int[] list = Utils.getTagListFromTextField(tagsCursor.getString(tagsCursor.getColumnIndex("menu_tags_tag_id")));
                        menu.productGroups[position] = list;
                        // A group is optional only when menu_tags_optional is exactly 1.
                        menu.optionalGroups[position] = (tagsCursor.getInt(tagsCursor.getColumnIndex("menu_tags_optional")) == 1);
                    } while (tagsCursor.moveToNext());
                }
                tagsCursor.close();

                arrayListMenu.add(menu);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return arrayListMenu;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Conto getCurrentConto() {
        return currentConto;
    }

    @Override
    public POSBillItemList getPosBillItemList() {
        return posBillItemList;
    }

    @Override
    public ArrayList<Menu> getChosenMenuList() {
        return chosenMenuList;
    }
}
