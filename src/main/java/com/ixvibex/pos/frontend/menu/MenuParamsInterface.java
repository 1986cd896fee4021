/*
 * Supplies the activity, the current bill, the bill item list and the chosen menus that
 * MenuAdapterFrontend reads from its host.
 */
package com.ixvibex.pos.frontend.menu;

import android.app.Activity;

import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;

import java.util.ArrayList;

interface MenuParamsInterface {

    Activity getActivity();

    Conto getCurrentConto();

    POSBillItemList getPosBillItemList();

    ArrayList<Menu> getChosenMenuList();
}
