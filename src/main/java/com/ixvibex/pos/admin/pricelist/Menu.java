/*
 * Models a set menu loaded from the menu table, with its ordered tag groups from menu_tags, and
 * offers static queries over Static.dataBase for menus and products ordered on a bill.
 * aggregateMenuItems groups bill lines by ordered-menu id. It asks isMenuCompleted whether each
 * group fills every required tag group, and replaces a complete group with one menu line priced
 * from its price list. getMenuById is the loader the other methods share; it returns null when the
 * id has no row.
 */
package com.ixvibex.pos.admin.pricelist;

import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.ProductProductTags;

import org.apache.commons.lang3.ArrayUtils;

public class Menu {
	
	/**
	 * Id of the menu definition, the _id of the menu row; the id field below holds one ordered
	 * instance instead.
	 */
	public String menuId;
	public String menuName;
	/**
	 * One price per price list; aggregateMenuItems picks one using the comanda_listino number 1 to
	 * 4.
	 */
	public float menuPrice1;
	public float menuPrice2;
	public float menuPrice3;
	public float menuPrice4;
	/**
	 * Index into VatTable, turned into a rate when the menu bill line is built.
	 */
	public int menuVat;
	/**
	 * When 0, turning a complete menu into a bill line removes one unit of the bill's ITEM_COPERTO
	 * line.
	 */
	public int menuCoperto;
	public String menuStatsTag;
	/**
	 * One array of tag ids per group, indexed by menu_tags_position; a product fills a group when
	 * it carries any of the group's tags. Null when the menu has no tag rows.
	 */
	public int[][] productGroups;
	/**
	 * Parallel to productGroups; isMenuCompleted skips groups marked true.
	 */
	public boolean[] optionalGroups;
	/**
	 * Item names of one ordered menu, each followed by a space and a newline, collected by
	 * aggregateMenuItems for the menu line.
	 */
	public String notes = "";
	public String id;
	/**
	 * Phase of the first bill item seen for this ordered menu.
	 */
	public int phase;
	/**
	 * The menu_id of the row: the id a bill line of the menu itself carries.
	 */
	public int menuIdAutoinc;
	/**
	 * Ids and sold quantities of the items of an ordered menu, each followed by ';'.
	 */
	public String noteId = "";
	public String soldMenuItemQuantity = "";
	
	/**
	 * Loads the menu row and its tag groups, or returns null when no row matches. Tag rows are
	 * stored by position, so positions must run from 0 to the row count minus 1; for example, rows
	 * at positions 0, 1 and 2 fill arrays of length 3.
	 */
	public static Menu getMenuById(String menuId)
	{
		String query = "SELECT * FROM menu WHERE _id = ?";
		Menu item = null;
		Cursor c = Static.dataBase.rawQuery(query, new String[]{String.valueOf(menuId)});
		if (c.moveToFirst())
		{
			item = new Menu();
			item.menuId = c.getString(c.getColumnIndex("_id"));
			item.menuName = c.getString(c.getColumnIndex("menu_name"));
			item.menuPrice1 = c.getFloat(c.getColumnIndex("menu_price_1"));
			item.menuPrice2 = c.getFloat(c.getColumnIndex("menu_price_2"));
			item.menuPrice3 = c.getFloat(c.getColumnIndex("menu_price_3"));
			item.menuPrice4 = c.getFloat(c.getColumnIndex("menu_price_4"));
			item.menuVat = c.getInt(c.getColumnIndex("menu_vat"));
			item.menuCoperto = c.getInt(c.getColumnIndex("menu_coperto"));
			item.menuStatsTag = c.getString(c.getColumnIndex("menu_stats_tag"));

			query = "SELECT * FROM menu_tags WHERE menu_tags_menu_id = ?";
			Cursor tagsCursor = Static.dataBase.rawQuery(query, new String[]{String.valueOf(item.menuId)});

			if (tagsCursor.moveToFirst())
			{
				item.productGroups = new int[tagsCursor.getCount()][];
				item.optionalGroups = new boolean[tagsCursor.getCount()];
				do{
					int group_position = tagsCursor.getInt(tagsCursor.getColumnIndex("menu_tags_position"));
					item.productGroups[group_position] = Utils.getTagListFromTextField(tagsCursor.getString(tagsCursor.getColumnIndex("menu_tags_tag_id")));
					item.optionalGroups[group_position] = tagsCursor.getInt(tagsCursor.getColumnIndex("menu_tags_optional")) == 1;
				}while (tagsCursor.moveToNext());

			}
			tagsCursor.close();
		}
				
		c.close();
		
		return item;
	}
	
	/**
	 * Returns one product per comanda_ row of the bill with this menu id, so a product ordered
	 * twice appears twice; the list is empty when no row matches.
	 */
	public static ArrayList<Product> getMenuProductList(int contoId, String menuId)
	{
		ArrayList<Product> productList = new ArrayList<Product>();
		
		String query = "SELECT * FROM comanda_ WHERE comanda_conto = "+contoId+" AND comanda_menu_id = ?";
		Cursor c = Static.dataBase.rawQuery(query, new String[]{String.valueOf(menuId)});
		if (c.moveToFirst())
		{
			do
			{
				int prodId = c.getInt(c.getColumnIndex("comanda_product"));
				productList.add(ProductList.getProductById(prodId));
			} while (c.moveToNext());
		}
		
		c.close();
		
		return productList;
	}
	/**
	 * Lists the products that can fill one group of a menu: every product carrying any of that
	 * group's tags. A product with two of the group's tags is added twice, and a missing group
	 * gives an empty list.
	 */
	public static ArrayList<Product> getProductList (String typeMenu, int position){

		String query = "SELECT * FROM menu_tags WHERE menu_tags_menu_id = ? AND menu_tags_position = "+ position;
		Cursor c = Static.dataBase.rawQuery(query, new String[]{String.valueOf(typeMenu)});
		ArrayList<Product> productList = new ArrayList<Product>();
		if (c.moveToFirst())
		{
			int[] tags = Utils.getTagListFromTextField(c.getString(c.getColumnIndex("menu_tags_tag_id")));
			ProductService.INSTANCE.servicesInit();
			for (int tag : tags)
				for (ProductProductTags productTag : ProductService.INSTANCE.GetProductTags(tag))
					productList.add(ProductList.getProductById(productTag.getProductTagsProductId()));

		}

		c.close();

		return productList;
	}

	/**
	 * Returns one Menu per distinct pair of menu type and ordered id on the bill, each a fresh
	 * definition whose id is set to the ordered instance. Rows whose type is null, empty or the
	 * text "null" are skipped.
	 */
	public static ArrayList<Menu> getMenuListFromConto(int contoId){

		ArrayList<Menu> menuList = new ArrayList<>();
		String query = "SELECT DISTINCT comanda_menu_type, comanda_menu_id FROM comanda_ WHERE comanda_conto = "+contoId;
		Cursor c = Static.dataBase.rawQuery(query, null);
		if (c.moveToFirst()){

			do {

				String typeMenu = c.getString(c.getColumnIndex("comanda_menu_type"));
				if (typeMenu != null && !"null".equals(typeMenu) && !typeMenu.isEmpty()){

						Menu tempMenu = Menu.getMenuById(typeMenu);
						tempMenu.id = c.getString(c.getColumnIndex("comanda_menu_id"));
						menuList.add(tempMenu);
				}
			} while (c.moveToNext());
		}

		c.close();
		return menuList;
	}
	/**
	 * Collapses complete ordered menus into single bill lines and returns the same list object,
	 * changed in place; null input gives null. Items of incomplete menus stay as they are.
	 */
	public static POSBillItemList aggregateMenuItems(POSBillItemList itemlist){
		POSBillItemList bill = itemlist;
		ArrayList<POSBillItem> menuItemList = new ArrayList<POSBillItem>();
		if (itemlist != null) {
			for (POSBillItem item : itemlist.blist) {
				if (item.menuId != null)
					menuItemList.add(item);

			}
			// raggruppamento delle voci per menu, dove:
			// * id identifica il singolo menu ordinato
			// * phase è la fase di comanda
			// * notes elenca i nomi delle voci del menu


			ArrayList<Menu> menuList = new ArrayList<>();
			// Maps each ordered-menu id to the item ids in it; isMenuCompleted later consumes
			// these lists.
			HashMap<String, List<Long>> idAndproductsMenusMap = new HashMap<>();
			if (menuItemList.size() != 0) {

				for (POSBillItem item : menuItemList) {
					// The first item of an ordered menu loads its definition through getMenuType;
					// later items with the same id only add their names to notes.
					boolean alreadyIn = false;
					String id = item.getMenuId();
					for (Menu menu : menuList)
						if (menu.id.equals(id)) {
							Log.d("Menu.java", item.itemName);
							menu.notes += item.itemName + " \n";
							alreadyIn = true;
						}
					if (!alreadyIn) {
						Menu tempMenu = getMenuById(item.getMenuType());
						// A menu type with no menu row gets no entry, so its items stay on the
						// bill.
						if (tempMenu != null) {
							tempMenu.id = id;
							tempMenu.phase = item.itemPhase;
							tempMenu.notes += item.itemName + " \n";
							menuList.add(tempMenu);
						}
					}
					if (id != null) {
						if (idAndproductsMenusMap.containsKey(id)) {
							idAndproductsMenusMap.get(id).add(item.itemId);
						} else {
							List<Long> items = new ArrayList<>();
							items.add(item.itemId);
							idAndproductsMenusMap.put(id, items);
						}
					}
				}
				VatTable vt = VatTable.create();

				for (Menu menu : menuList) {
					List<Long> menuItemsList = idAndproductsMenusMap.get(menu.id);
					// Every map value is built as an ArrayList, so the cast holds; isMenuCompleted
					// removes matched ids from this list.
					if (isMenuCompleted(menu.menuId, (ArrayList<Long>) menuItemsList)) {
						// All items of this ordered menu leave the bill before the single menu
						// line is added.
						for (POSBillItem item : menuItemList) {
							if (menu.id.equals(item.getMenuId()))
								bill.blist.remove(item);
						}
						// Falls back to price 1 when no comanda row exists or the stored number is
						// outside 1 to 4; for example, comanda_listino 3 picks menuPrice3. Only
						// the first distinct value is read.
						float price = menu.menuPrice1;

						String query = "SELECT DISTINCT comanda_listino FROM comanda WHERE comanda_menu_id = ?";
						Cursor c = Static.dataBase.rawQuery(query, new String[]{String.valueOf(menu.id)});

						if (c.moveToFirst()) {
							int priceNum = c.getInt(c.getColumnIndex("comanda_listino"));

							switch (priceNum) {
								case 1:
									price = menu.menuPrice1;
									break;
								case 2:
									price = menu.menuPrice2;
									break;
								case 3:
									price = menu.menuPrice3;
									break;
								case 4:
									price = menu.menuPrice4;
									break;
							}
						}
						c.close();
						// The earliest phase time among the menu's comanda rows, or 0 if there are
						// none, becomes the menu line's phase time.
						long item_phase_time = 0;
						String phaseTimeQuery = "SELECT comanda_phase_time FROM comanda WHERE comanda_menu_id = ? " +
								"ORDER BY comanda_phase_time ASC LIMIT 1";
						Cursor phaseTimeCursor = Static.dataBase.rawQuery(phaseTimeQuery, new String[]{String.valueOf(menu.id)});
						if (phaseTimeCursor.moveToFirst()) {
							item_phase_time = phaseTimeCursor.getLong(phaseTimeCursor.getColumnIndex("comanda_phase_time"));
						}
						phaseTimeCursor.close();
						// The line carries the menu name, the chosen price, the first item's
						// phase, the collected notes, and the VAT index with its rate from the
						// table.
						POSBillItem item = new POSBillItem(
								0,
								menu.menuName,
								0,
								0,
								1,
								price,
								menu.phase,
								menu.notes,
								menu.menuVat,
								vt.getVatValueByIndex(menu.menuVat),
								false,
								1,
								0,
								false,
								true,
								item_phase_time,
								-1);
						// menuId holds the ordered instance and menuType holds the definition,
						// matching how the source items were grouped.
						item.menuId = menu.id;
						item.menuType = menu.menuId;
						item.itemProductType = 1;

						item.itemAtecoId = AtecoCodesHelper.getDefaultAtecoId();
						item.itemSottonatura = null;

						// Only the first ITEM_COPERTO line is touched: a quantity above 1 drops by
						// one, otherwise the line is removed, and break ends the scan after either
						// change.
						if (menu.menuCoperto == 0) {
							// remove coperto
							for (POSBillItem checkitem : bill.getItemList()) {
								if (checkitem.itemType == POSBillItemList.ITEM_COPERTO) {
									if (checkitem.itemQuantity > 1) {
										checkitem.itemQuantity--;
									} else
										bill.blist.remove(checkitem);
									break;
								}
							}
						}
						bill.addOrIncrement(item);
					}
				}
				// Runs once, after every complete menu has been replaced.
				bill.rearrange();
			}
		}
		return  bill;
	}
	/**
	 * True when each required group is matched by a distinct product id. For each group, the first
	 * product carrying any of its tags is taken and removed from the caller's list, so one product
	 * fills at most one group. Example: required groups {3} and {7} with products 10 (tag 3) and
	 * 11 (tag 7) give true; with only 10 the result is false. Null or empty ids, or a menu without
	 * groups, give false.
	 */
	public static boolean isMenuCompleted(String product_type_menu,  ArrayList<Long> productsIds ){
		if (productsIds == null || productsIds.size() <= 0)
			return false;
		Menu menu = getMenuById(product_type_menu);
		if (menu.productGroups == null || menu.productGroups.length <=0 )
			return false;

		int menuNumber = 0;
		for (int [] tag : menu.productGroups){
			// Optional groups still advance menuNumber, which keeps it aligned with
			// optionalGroups.
			if (menu.optionalGroups[menuNumber]) {
				menuNumber++;
				continue;
			}
			long productIdFinded = -1;
			for (Long productId : productsIds){
				int [] productTags = ProductList.getTags(productId);

				for (int j = 0; j < tag.length; j++)
					if (ArrayUtils.contains(productTags, tag[j])) {
						productIdFinded = productId;
						break;
					}

				if (productIdFinded != -1)
					break;
			}
			// productIdFinded is a long, which boxes to Long, so remove(Object) drops the id by
			// value, not by index.
			if (productIdFinded == -1)
				return false;
			else
				productsIds.remove(productIdFinded);
			menuNumber++;
		}
		return true;
	}


	/**
	 * Overloads rather than overrides equals(Object), so collection lookups do not use it; it
	 * compares ordered-instance ids.
	 */
	public boolean equals(Menu menu){
		return menu.id.equals(this.id);
	}
}
