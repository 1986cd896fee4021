/*
 * Edits the menus stored in the database table menu and their product groups in menu_tags, with a
 * list of saved menus beside an editing form. Clicking a list entry sets menuId and showMenu fills
 * the form and one group row per menu_tags row. Saving either updates the row for menuId or
 * inserts a new one when menuId is null; checkTags then rejects the groups if a product is reached
 * through more than one tag, and otherwise insertTags replaces the menu's menu_tags rows with the
 * rows currently in groupLayout. Deleting flags the menu row as deleted and removes its group
 * rows. menuId, menuList and the children of groupLayout are the state these handlers share.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.Tag;
import com.ixvibex.pos.ui.components.TagListView;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class MenuFragment extends Fragment {

	/**
	 * Inflated in onCreateView; every later view lookup goes through it, so onCreateView must run
	 * before onActivityCreated and the click handlers.
	 */
	View rootView;
	Activity ctx = null;
	
	private Spinner menuVat;
	private RadioGroup menuCoperto;
    
    /**
     * Id of the menu in the form; null means a new, unsaved menu (set by newMenu, deleteMenu, or a
     * click on the placeholder entry), which makes saveMenu insert instead of update.
     */
    String menuId;
    EditText menuName;
    /**
     * The four price fields map to the columns menu_price_1 to menu_price_4 in showMenu and
     * saveMenu.
     */
    private PosEditText menuPrice1;
    private PosEditText menuPrice2;
    private PosEditText menuPrice3;
    private PosEditText menuPrice4;
    EditText menuStatsTag;
    
    /**
     * Holds one inflated row per product group; the children and their order are exactly what
     * checkTags checks and insertTags writes.
     */
    private LinearLayout groupLayout;
    private Button addMenuProductGroupButton;
    /**
     * Backs the list adapter; it is replaced by a fresh getMenuList result after each save or
     * delete, and newMenu appends an unsaved placeholder with a null menuId to its end.
     */
    ArrayList<Menu> menuList = new ArrayList<Menu>();
    private VatTable vatTable;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		ctx = getActivity();
        super.onCreateView(inflater, container, savedInstanceState);
        
        rootView = inflater.inflate(R.layout.listino_menu,container,false);
        FontUtils.setCustomFont(rootView.findViewById(R.id.menu_main));
        
        return rootView;
    }
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// Created before getMenuList runs further down, because getMenuList resolves each menu's
		// VAT through vatTable.
		vatTable = VatTable.create();
        final Button newMenuButton = (Button) rootView.findViewById(R.id.new_menu);
        newMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				newMenu();
			}
		});
		
		final Button deleteMenuButton = (Button) rootView.findViewById(R.id.delete_menu);
		deleteMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				String message = getString(R.string.alert_delete_menu);
				builder.setTitle(Utils.getAppName(ctx))
				.setMessage(message).setIcon(R.drawable.warning_black)
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the menuId of the entry shown when the user confirms.
						deleteMenu(menuId);
						dialog.dismiss();
					}
				})
				.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog ad = builder.create();
				ad.show();
			}
		});
        
        final Button saveMenuButton = (Button) rootView.findViewById(R.id.save_menu);
        saveMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveMenu();
			}
		});
        
        menuName = (EditText) rootView.findViewById(R.id.menu_name);
        menuPrice1 = (PosEditText) rootView.findViewById(R.id.menu_cost1);
        menuPrice2 = (PosEditText) rootView.findViewById(R.id.menu_cost2);
        menuPrice3 = (PosEditText) rootView.findViewById(R.id.menu_cost3);
        menuPrice4 = (PosEditText) rootView.findViewById(R.id.menu_cost4);
        menuVat = (Spinner) rootView.findViewById(R.id.menu_vat);
        menuCoperto = (RadioGroup) rootView.findViewById(R.id.menu_coperto_radio_group);
        menuStatsTag = (EditText) rootView.findViewById(R.id.menu_stats_tag);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.new_menu_product_group_row);
        
        menuList = getMenuList();
        // Assigned before the adapter is built, because the MenuAdapter constructor sets this
        // label's visibility.
        noMenuLabel = (TextView) rootView.findViewById(R.id.no_menu_label);
        adapter = new MenuAdapter(ctx, R.layout.menuconfiglistrow, R.id.item_name, menuList);
        final ListView lv = (ListView) rootView.findViewById(R.id.menu_list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// menuId is read before the placeholder is removed, so the clicked entry's id is
				// kept; clicking the placeholder itself sets menuId to null and then removes it.
				menuId = menuList.get(position).menuId;
				lv.setItemChecked(position, true);
				// newMenu appends the placeholder at the end, so only the last entry is checked
				// and removed.
				if(menuList.get(menuList.size()-1).menuId == null){
					menuList.remove(menuList.size()-1);
					adapter.refresh(menuList);
				}
				showMenu();
			}
		});
        
        addMenuProductGroupButton = (Button) rootView.findViewById(R.id.add_menu_product_group);
        addMenuProductGroupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new group row starts with no tags; it lives only in groupLayout until the next
				// save writes it to menu_tags.
				final View groupRow = ctx.getLayoutInflater().inflate(R.layout.menu_product_group_row, null);
				FontUtils.setCustomFont(groupRow);
				final ImageButton removeProductGroupButton = (ImageButton) groupRow.findViewById(R.id.remove_menu_product_group);
				removeProductGroupButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeGroupView(groupRow);	
					}
				});
				TagListView tagListView = (TagListView) groupRow.findViewById(R.id.tag_list);
				tagListView.setTagListName(ctx.getString(R.string.tags));
				tagListView.populate(new int[] { }, new String[] { });
				addGroupView(groupRow);
			}
		});
        
        // The first label is dropped, so spinner position p shows labels[p + 1]; with 4 labels the
        // spinner offers 3. An empty labels array makes copyOfRange throw
        // IllegalArgumentException, since from (1) exceeds to (0).
        String[] labels = vatTable.getLabels(ctx, true);
        String[] subLabels = null;
        subLabels = Arrays.copyOfRange(labels, 1, labels.length);
		ArrayAdapter<String> vatAdapter=new ArrayAdapter<String>(ctx, R.layout.spinner_layout, subLabels);
        menuVat.setAdapter(vatAdapter);
	}
	
	/**
	 * Appends at the end with 2-pixel margins; this order becomes menu_tags_position when
	 * insertTags saves.
	 */
	private void addGroupView(View v) {
		LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams (
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		margin.setMargins(2, 2, 2, 2);
		groupLayout.addView(v, margin);
    }
	
	/**
	 * Only the view is removed; the stored menu_tags rows change on the next save.
	 */
	private void removeGroupView(View v) {
		groupLayout.removeView(v);
    }

		
	/**
	 * Visualizza i dati di un menu e i suoi gruppi di prodotti
	 */
	private void showMenu() {
		// If no row matches menuId, the form keeps its previous values and group rows, yet the
		// content panel is still made visible at the end.
		String sql = "SELECT * FROM menu WHERE _id = " + "'" + menuId +"'";
		Cursor cursor = Static.dataBase.rawQuery(sql, null);
		if(cursor.moveToFirst()){
			menuName.setText(cursor.getString(cursor.getColumnIndex("menu_name")));
			menuPrice1.setText(cursor.getString(cursor.getColumnIndex("menu_price_1")));
			menuPrice2.setText(cursor.getString(cursor.getColumnIndex("menu_price_2")));
			menuPrice3.setText(cursor.getString(cursor.getColumnIndex("menu_price_3")));
			menuPrice4.setText(cursor.getString(cursor.getColumnIndex("menu_price_4")));
			menuStatsTag.setText(cursor.getString(cursor.getColumnIndex("menu_stats_tag")));
			// menu_vat holds a VAT index, turned into a spinner position; an index that vatTable
			// does not resolve falls back to the first position.
			VatItem vatItem = vatTable.getVatItemByIndex(cursor.getInt(cursor.getColumnIndex("menu_vat")));
			if(vatItem != null)
				menuVat.setSelection(vatTable.getVatPositionByIndex(vatItem.vatIndex));
			else
				menuVat.setSelection(0);
			// 0 selects coperto_compreso and any other value coperto_non_compreso, matching the 0
			// or 1 that saveMenu writes.
			int coperto = cursor.getInt(cursor.getColumnIndex("menu_coperto"));
			if(coperto==0){
				menuCoperto.check(R.id.coperto_compreso);
			} else
				menuCoperto.check(R.id.coperto_non_compreso);
	
			groupLayout.removeAllViews();
			// Rows are rebuilt in menu_tags_position order, so the form shows groups in the order
			// they were saved.
			String tagGroupsSql =  "SELECT * FROM menu_tags WHERE menu_tags_menu_id = " + "'" + menuId + "'" + " ORDER BY menu_tags_position";
			Cursor tagGroupsCursor = Static.dataBase.rawQuery(tagGroupsSql, null);
			if (tagGroupsCursor.moveToFirst()) {

				do {
					final View groupRow = ctx.getLayoutInflater().inflate(R.layout.menu_product_group_row, null);
					FontUtils.setCustomFont(groupRow);
					final ImageButton removeProductGroupButton = (ImageButton) groupRow.findViewById(R.id.remove_menu_product_group);
					removeProductGroupButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeGroupView(groupRow);		
						}
					});
					TagListView tagListView;
					tagListView = (TagListView) groupRow.findViewById(R.id.tag_list);
					tagListView.setTagListName("Tags");
					// The tag ids are stored as text, as written by insertTags from getTagIdList,
					// and parsed back to ints; names are then looked up for display.
					String tagIdsText = tagGroupsCursor.getString(tagGroupsCursor.getColumnIndex("menu_tags_tag_id"));
					int tagIds[] = Utils.getTagListFromTextField(tagIdsText);
					String tagNames[] = Tag.getNamesFromIds(tagIds);
					tagListView.populate(tagIds,tagNames);
					CheckBox optional = (CheckBox) groupRow.findViewById(R.id.optional);
					int optional_tag = tagGroupsCursor.getInt(tagGroupsCursor.getColumnIndex("menu_tags_optional"));
					// Checked only when the stored value is exactly 1.
					optional.setChecked(optional_tag==1);
					addGroupView(groupRow);
				} while(tagGroupsCursor.moveToNext());
			}
			tagGroupsCursor.close();
		}
		cursor.close();
		rootView.findViewById(R.id.menu_content).setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Inner class so it can reach the fragment's noMenuLabel; both the constructor and refresh
	 * show that label when the list is empty and hide it otherwise.
	 */
	public class MenuAdapter extends ArrayAdapter<Menu> {
		public ArrayList<Menu> list;
        public LayoutInflater li;
        public int layout;
        
        public class ViewHolder {
        	public TextView menuName;
        	public TextView menuCost;
        }
        
        public MenuAdapter(Context c, int resource, int textViewResourceId, ArrayList<Menu> list) {
			super(c, resource, textViewResourceId, list);
			li =(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// getCount and getView read this field, not the superclass storage, so it must be set
			// before getCount is called two lines below.
			this.list = list;
			layout = resource;
			if(getCount()==0){
				noMenuLabel.setVisibility(View.VISIBLE);
			} else {
				noMenuLabel.setVisibility(View.GONE);
			}
		}
        
        /**
         * Swaps in the new list reference before notifying, so the redraw reads the new list.
         */
        public void refresh (ArrayList<Menu> list) {
        	this.list = list;
        	this.notifyDataSetChanged();
        	if(getCount()==0){
				noMenuLabel.setVisibility(View.VISIBLE);
			} else {
				noMenuLabel.setVisibility(View.GONE);
			}
    	}
        
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;

			// Inflates a row once and caches its two TextViews in the tag; recycled rows reuse
			// them.
			if (convertView == null) {
				convertView = li.inflate(layout, null);
				holder = new ViewHolder();
				holder.menuName = (TextView) convertView.findViewById(R.id.menu_name);
				holder.menuCost = (TextView) convertView.findViewById(R.id.menu_cost);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.menuName.setText(list.get(position).menuName);
			holder.menuName.setTypeface(FontUtils.regular);
			// Only the first of the four prices is shown in the list.
			holder.menuCost.setText(Utils.formatPrice(list.get(position).menuPrice1));
			holder.menuCost.setTypeface(FontUtils.light);
			
			return convertView;
		}
	}
	
	/**
	 * Restituisce la lista di menu contenuti nel database
	 */
	public ArrayList<Menu> getMenuList() {
		// Skips rows with menu_deleted = 1, the flag deleteMenu sets, so deleted menus never reach
		// the list.
		ArrayList<Menu> menuList = new ArrayList<Menu>();
		String sql = "SELECT * FROM menu";
		sql += " WHERE menu_deleted = 0";
		Cursor menuCursor = Static.dataBase.rawQuery(sql, null);
		if (menuCursor.moveToFirst()) {
			do {
				Menu menu = new Menu();
				menu.menuId = menuCursor.getString(menuCursor.getColumnIndex("_id"));
				menu.menuName = menuCursor.getString(menuCursor.getColumnIndex("menu_name"));
				menu.menuPrice1 = menuCursor.getFloat(menuCursor.getColumnIndex("menu_price_1"));
				menu.menuPrice2 = menuCursor.getFloat(menuCursor.getColumnIndex("menu_price_2"));
				menu.menuPrice3 = menuCursor.getFloat(menuCursor.getColumnIndex("menu_price_3"));
				menu.menuPrice4 = menuCursor.getFloat(menuCursor.getColumnIndex("menu_price_4"));
				menu.menuStatsTag = menuCursor.getString(menuCursor.getColumnIndex("menu_stats_tag"));
				// If the stored index does not resolve, menu.menuVat keeps whatever default Menu
				// gives it.
				VatItem vatItem = vatTable.getVatItemByIndex(menuCursor.getInt(menuCursor.getColumnIndex("menu_vat")));
				if(vatItem != null)
					menu.menuVat = vatItem.vatIndex;
				menu.menuCoperto = menuCursor.getInt(menuCursor.getColumnIndex("menu_coperto"));
				menuList.add(menu);
			} while (menuCursor.moveToNext());
		}
		menuCursor.close();
		return menuList;
	}
	
	/**
	 * Salva i dati immessi nel database
	 */
	private void saveMenu() {
		String menuName = this.menuName.getText().toString();
        // Only an empty name is refused; a name of spaces has nonzero length and is saved.
        if(menuName.length()==0){
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			String message = getString(R.string.empty_field) + " - " + getString(R.string.menu_name);
			builder.setTitle(Utils.getAppName(ctx))
			.setMessage(message).setIcon(R.drawable.warning_black)
			.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog ad = builder.create();
			ad.show();
        } else{
			ContentValues data = new ContentValues();
			data.put("menu_name", menuName);
			data.put("menu_price_1", menuPrice1.getValue());
			data.put("menu_price_2", menuPrice2.getValue());
			data.put("menu_price_3", menuPrice3.getValue());
			data.put("menu_price_4", menuPrice4.getValue());
			data.put("menu_stats_tag", menuStatsTag.getText().toString());
			int selectedVatPosition = menuVat.getSelectedItemPosition();
			// Converts the spinner position back to a VAT index, the inverse of the mapping used
			// in showMenu.
			data.put("menu_vat", vatTable.getVatIndexByPosition(selectedVatPosition));
			int selectedCopertoId = menuCoperto.getCheckedRadioButtonId();
			// Any other checked id, including -1 when nothing is checked, stores 1.
			if (selectedCopertoId == R.id.coperto_compreso)
				data.put("menu_coperto", 0);
			else
				data.put("menu_coperto", 1);
			if (menuId != null) {
				int rows = 0;
				// NOTIFY_MENU_CHANGE is queued before every write to the menu tables in this class.
				PosApplication.getInstance().queueNotifications(Notification.NOTIFY_MENU_CHANGE);
				rows = Static.dataBase.update("menu", data, "_id = '" + menuId + "'", null);
				// The confirmation appears only when at least one row was updated; checkTags runs
				// either way.
				if (rows > 0) {
					Utils.genericConfirmation(ctx, R.string.save_done, 2,0);
				}
				// The menu row is already written here, so rejected groups leave the menu saved
				// with its previous menu_tags rows.
				checkTags(menuId);
				// Reloading from the database also drops any placeholder, since it has no row.
				menuList = getMenuList();
				adapter.refresh(menuList);
			} else {
				// menuId is set before the insert so that checkTags, and any later save, work on
				// the new row. If insertOrThrow throws, menuId still holds the unsaved UUID.
				menuId = UUID.randomUUID().toString();
				data.put("_id",menuId);
				long id = 0;
				PosApplication.getInstance().queueNotifications(Notification.NOTIFY_MENU_CHANGE);
				id = Static.dataBase.insertOrThrow("menu", null, data);
				// insertOrThrow returns the new row id, so a positive id means the insert took
				// place.
				if(id > 0) {
					Utils.genericConfirmation(ctx, R.string.save_done, 2,0);
				}
				checkTags(menuId);
				menuList = getMenuList();
                adapter.refresh(menuList);
			}
        }
	}
	
	/**
	 * Deleta il menu con l'id passato come argomento
	 */
	private void deleteMenu(String menuId) {
        // The menu row is kept and only flagged, while its group rows are deleted outright.
        PosApplication.getInstance().queueNotifications(Notification.NOTIFY_MENU_CHANGE);
		Static.dataBase.execSQL("UPDATE menu SET menu_deleted = 1 WHERE _id ='" + menuId + "'");
		Static.dataBase.execSQL("DELETE FROM menu_tags WHERE menu_tags_menu_id ='" + menuId + "'");
		// Clears the form back to the state newMenu starts from, hides the editor and clears the
		// list selection.
		this.menuId = null;
		menuName.setText("");
		menuPrice1.setText("");
		menuPrice2.setText("");
		menuPrice3.setText("");
		menuPrice4.setText("");
		menuStatsTag.setText("");
		int position = 0;
		menuVat.setSelection(position);
		menuCoperto.check(R.id.coperto_compreso);
		groupLayout.removeAllViews();
		rootView.findViewById(R.id.menu_content).setVisibility(View.GONE);
		ListView lv = (ListView) rootView.findViewById(R.id.menu_list);
		lv.clearChoices();
		menuList = getMenuList();
		adapter.refresh(menuList);
	}
	
	/**
	 * Calling this twice without saving or clicking an entry appends two placeholders, and a list
	 * click removes only the last one.
	 */
	private void newMenu() {
		/* voce provvisoria per il menu non ancora salvato */
		Menu menu = new Menu();
		menu.menuName = ctx.getString(R.string.menu);
		menuList.add(menu);
		menuId = null; 
		menuName.setText("");
		menuPrice1.setText("");
		menuPrice2.setText("");
		menuPrice3.setText("");
		menuPrice4.setText("");
		menuStatsTag.setText("");
		int position = 0;
		menuVat.setSelection(position);
		menuCoperto.check(R.id.coperto_compreso);
		groupLayout.removeAllViews();
		ListView lv = (ListView) rootView.findViewById(R.id.menu_list);
		// The placeholder is the last entry, so its index is size - 1.
		lv.setItemChecked(menuList.size()-1, true);
		// The same adapter object as the field, fetched from the ListView.
		final MenuAdapter adapter = (MenuAdapter) lv.getAdapter();
		adapter.refresh(menuList);
		rootView.findViewById(R.id.menu_content).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Collects the product ids of every tag in every row, in row order, and keeps scanning after a
	 * clash so the whole layout is checked. Example: row 1 has a tag with products {1, 2}, row 2 a
	 * tag with {2, 3}; product 2 is already collected when row 2 is read, so flag turns false, the
	 * warning is shown and insertTags is not called. A tag appearing twice clashes as well,
	 * because all its products are already collected the second time.
	 */
	private void checkTags(String menuId) {
		ArrayList<Integer> idList = new ArrayList<Integer>();
        boolean flag = true;
		for(int i=0; i<groupLayout.getChildCount(); i++){
			LinearLayout groupRow = (LinearLayout) groupLayout.getChildAt(i);
			TagListView tagListView = (TagListView) groupRow.findViewById(R.id.tag_list);
			int tagIds[] = tagListView.getTagIdArray();
			// Duplicates are checked only against products from earlier tags. newProductIds is merged
			// after each tag, so a product listed twice under the same tag does not count as a
			// clash.
			for(int id : tagIds) {
				ArrayList<Integer> productsIdList = Tag.getProductsIdByTag(id);
				ArrayList<Integer> newProductIds = new ArrayList<Integer>();
				for(int pid : productsIdList) {
					if(!idList.contains(pid))
						newProductIds.add(pid);
					else{
						flag = false;
					}
				}
				idList.addAll(newProductIds);
			}
		}
		if(!flag){
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			String message = getString(R.string.alert_common_product_in_tags);
			builder.setTitle(Utils.getAppName(ctx)).setMessage(message)
			.setIcon(R.drawable.warning_black)
			.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog ad = builder.create();
			ad.show();
		} else {
			insertTags(menuId);
		}
	}
	
	/**
	 * Deletes all of the menu's rows first, then inserts one per group row that has tags. Rows
	 * without tags are skipped and take no position, so positions stay contiguous: rows [A, empty,
	 * B] get positions 0 and 1.
	 */
	private void insertTags(String menuId) {
		Static.dataBase.delete("menu_tags", "menu_tags_menu_id = " + "'" + menuId + "'", null);
		int tagPosition = 0;
		for(int i=0; i<groupLayout.getChildCount(); i++){
			LinearLayout temp = (LinearLayout) groupLayout.getChildAt(i);
			TagListView tagListView = (TagListView) temp.findViewById(R.id.tag_list);
			String tagId = "";
			tagId = tagListView.getTagIdList();
			if(!tagId.equals("")){
				CheckBox optional = (CheckBox) temp.findViewById(R.id.optional);
				int optionalTag = 0;
				if(optional.isChecked())
					optionalTag = 1;
				ContentValues data = new ContentValues();
				data.put("menu_tags_menu_id", menuId);
				data.put("menu_tags_tag_id", tagId);
				data.put("menu_tags_position", tagPosition++);
				data.put("menu_tags_optional", optionalTag);
				Static.dataBase.insertOrThrow("menu_tags", null, data);
			}
		}
	}
	
	/**
	 * Assigned in onActivityCreated before the adapter is created, since MenuAdapter sets its
	 * visibility.
	 */
	TextView noMenuLabel;
	/**
	 * Created in onActivityCreated; saveMenu, deleteMenu and the item click handler refresh it
	 * after changing menuList.
	 */
	private MenuAdapter adapter;
	
}
