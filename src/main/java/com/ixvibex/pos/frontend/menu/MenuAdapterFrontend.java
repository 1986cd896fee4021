/*
 * Shows each menu as a list row with a button; tapping it opens a MenuCompositionDialog where the
 * user picks the products for that menu. Picks go into a private staging item list
 * (posBillItemListAux) and into a parallel product list. When the dialog closes and
 * Menu.isMenuCompleted accepts the picked product ids, the staged items are aggregated and the
 * first resulting item is priced from the front-end price list and added to the PosMainPage bill
 * list. The caller's activity, item list and chosen menus are read once from MenuParamsInterface
 * in the constructor.
 */
package com.ixvibex.pos.frontend.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.order.MenuCompositionDialog;
import com.ixvibex.pos.ui.components.PosButton;
import com.ixvibex.pos.utils.MenuUtils;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

class MenuAdapterFrontend extends ArrayAdapter<Menu> {

    LayoutInflater li;
    public ArrayList<Menu> menuList;
    public int layout;
    public ArrayList<Menu> chosenMenuList;
    POSBillItemList posBillItemList;
    /**
     * Staging list for the products picked in the open dialog; it is cleared before each dialog
     * and after each close, and it is replaced by the aggregated list when a menu completes.
     */
    POSBillItemList posBillItemListAux;
    /**
     * Products picked in the current dialog, kept in step with posBillItemListAux; the dialog
     * receives this same list object.
     */
    ArrayList<Product> arrayProductList = new ArrayList<>();

    private final MenuParamsInterface menuParamsInterface;

    // This class caches the TextView object of every list row
    class ViewHolder {
        TextView deptName;
        TextView deptVat;
        TextView deptIndex;
        ImageView deptIcon;
    }

    public MenuAdapterFrontend(MenuParamsInterface caller, int layout, int textViewResourceId, ArrayList<Menu> objects) {
        super(caller.getActivity(), layout, textViewResourceId, objects);
        li = (LayoutInflater) caller.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.menuList = objects;
        this.layout = layout;
        this.chosenMenuList = caller.getChosenMenuList();
        this.posBillItemList = caller.getPosBillItemList();
        this.menuParamsInterface = caller;
        posBillItemListAux = new POSBillItemList(caller.getActivity());
        posBillItemListAux.sendToDisplayActive = true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            row = li.inflate(layout, null);

            holder = new ViewHolder();
            holder.deptName = (TextView) row.findViewById(R.id.item_dept_text);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        Menu tempMenu = menuList.get(position);

        holder.deptName.setText(tempMenu.menuName);

        // The click listener is replaced on every bind, so a recycled row always acts on its
        // current position.
        PosButton listBtn = (PosButton) row.findViewById(R.id.list_btn);
        listBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menu menu = menuList.get(position);

                // Tapping a menu that has no product groups does nothing.
                if (menu.productGroups != null && menu.productGroups.length != 0) {
                    // The copy gets a fresh random UUID as its id, so each selection is a separate
                    // menu instance whose id later tags every staged bill item; the group arrays
                    // are shared by reference and not duplicated.
                    Menu menuCopy = new Menu();
                    menuCopy.id = UUID.randomUUID().toString();
                    menuCopy.menuId = menu.menuId;
                    menuCopy.productGroups = menu.productGroups;
                    menuCopy.optionalGroups = menu.optionalGroups;
                    menuCopy.menuName = menu.menuName;
                    popupMenuSelection(menuCopy);
                }
            }
        });

        return row;
    }

    public void popupMenuSelection(final Menu menu) {

        // Clears the staging state left by an earlier dialog; the staging list is also closed when
        // it is empty after clearing.
        posBillItemListAux.clear();
        arrayProductList.clear();
        if (posBillItemListAux.blist.isEmpty()) {
            posBillItemListAux.close();
        }
        final MenuCompositionDialog menuCompositionDialog = new MenuCompositionDialog(menuParamsInterface.getActivity(), menu.id, menu.menuId, arrayProductList);
        menuCompositionDialog.setCancelable(false);
        menuCompositionDialog.setDeleteMenuButtonVisibility(View.GONE);
        // Each setOnClickListener call passes a different listener interface: one for a product
        // added, one for the menu deleted and one for the menu closed.
        menuCompositionDialog.setOnClickListener(new MenuCompositionDialog.OnAddProductListener() {

            @Override
            public void OnAddProduct(Product p, String menuId, Product oldSelectedProduct) {
                // Items are staged only when the hosting activity is PosMainPage; otherwise the
                // pick is ignored.
                if (menuParamsInterface.getActivity() instanceof PosMainPage) {
                    // The new item takes the copy's UUID as its menu id and the menu's table id as
                    // its menu type, which is how the replacement loop below finds the items of
                    // this menu instance.
                    POSBillItem bill_item = PosMainPage.getInstance().contoAddItem(posBillItemListAux, p);
                    bill_item.setMenuId(menu.id);
                    bill_item.setMenuType(menu.menuId);
                    arrayProductList.add(p);

                    // When this pick replaces an earlier one, staged items of this menu instance
                    // whose item id matches the old product are removed, and one matching entry is
                    // dropped from arrayProductList.
                    if(oldSelectedProduct!=null){
                        for (int i=0; i<posBillItemListAux.size(); i++){
                            POSBillItem positem = posBillItemListAux.get(i);
                            if(positem.getMenuId()!=null && positem.getMenuId().equals(menu.id) &&
                                    positem.getMenuType()!=null && positem.getMenuType().equals(menu.menuId) &&
                                    positem.getItemId() == oldSelectedProduct.getId()){
                                posBillItemListAux.remove(i);
                            }
                        }
                        removeProductToArrayProductList(oldSelectedProduct);
                    }
                }
            }
        });
        menuCompositionDialog.setOnClickListener(new MenuCompositionDialog.OnDeleteMenuListener() {

            @Override
            public void OnDeleteMenu(String menuId) {
                menuCompositionDialog.dismiss();
            }
        });

        menuCompositionDialog.setOnClickListener(new MenuCompositionDialog.OnCloseMenuListener() {
            @Override
            public void OnCloseMenu(String menuId) {
                // Completion is checked against the picked product ids; an incomplete menu shows a
                // toast and its picks are discarded.
                if (menuParamsInterface.getActivity() instanceof PosMainPage) {
                    ArrayList<Long> listIdProduct = convertProductListToListId(arrayProductList);
                    boolean res = Menu.isMenuCompleted(menu.menuId, listIdProduct);
                    if (res) {
                        // The list returned by Menu.aggregateMenuItems replaces the staging list;
                        // only its first item is added to the bill, and it is given the menu
                        // price.
                        posBillItemListAux = Menu.aggregateMenuItems(posBillItemListAux);
                        POSBillItem bill_item = posBillItemListAux.get(0);
                        if(bill_item != null){
                            // If PosMainPage now holds a different bill item list from the one
                            // captured at construction, the adapter switches to it so that the
                            // item lands on the current bill.
                            if (!posBillItemList.equals(PosMainPage.getInstance().posBillItemList))
                                posBillItemList = PosMainPage.getInstance().posBillItemList;
                            bill_item.itemSaved = false;
                            // The item is marked unsaved with uniqueId 0 before it is added, and
                            // createTemporaryVendutoMenuRecords is then given the picked products.
                            bill_item.uniqueId = 0;
                            bill_item.setItemPrice(MenuUtils.getMenuPrice(bill_item.getMenuType(), Static.listino_frontend));
                            posBillItemList.add(bill_item);
                            bill_item.createTemporaryVendutoMenuRecords(arrayProductList);
                            PosMainPage.getInstance().updateContoList();
                            PosMainPage.getInstance().updateOpenedBills();

                        }
                        else{
                            Toast.makeText(menuParamsInterface.getActivity(), R.string.error_generic, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(menuParamsInterface.getActivity(), R.string.alert_incomplete_menu, Toast.LENGTH_LONG).show();
                    }
                }
                // The staging list is cleared on every close path, complete or not; after a
                // completed menu this clears the aggregated list, not the original one.
                posBillItemListAux.clear();
                menuCompositionDialog.dismiss();
            }
        });
        menuCompositionDialog.show();
    }

    /**
     * Removes only the first product whose id equals the given product's id, so one replacement
     * drops one pick even when the same product was picked twice.
     */
    private void removeProductToArrayProductList(Product oldSelectedProduct) {
        for(int i=0; i<arrayProductList.size(); i++){
            if(arrayProductList.get(i).getId().equals(oldSelectedProduct.getId())){
                arrayProductList.remove(i);
                return;
            }

        }
    }

    /**
     * Maps the products to their ids in list order, keeping duplicates, as input for
     * Menu.isMenuCompleted.
     */
    public ArrayList<Long> convertProductListToListId(ArrayList<Product> listProduct){
        ArrayList<Long>listIdProduct = new ArrayList<>();
        Iterator<Product> iter = listProduct.iterator();
        Product p;
        while(iter.hasNext()) {
            p = iter.next();
            listIdProduct.add(p.getId());
        }
        return listIdProduct;
    }
}
